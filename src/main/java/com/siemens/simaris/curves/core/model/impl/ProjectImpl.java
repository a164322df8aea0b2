/*
 * Holds project data in plain fields with getters and setters, next to the list of entries. No
 * setter checks or copies its value, so a Date passed in stays shared with the caller, and later
 * changes to that Date show through the getter. The entries list is created once and never
 * replaced, so it is never null, even when the project has no entries.
 */
package com.siemens.simaris.curves.core.model.impl;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.siemens.simaris.curves.core.model.ListEntry;
import com.siemens.simaris.curves.core.model.Project;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Project</b></em>': the project data of the
 * documentation page and its list entries. All values are null until set.
 * <!-- end-user-doc -->
 */
public class ProjectImpl implements Project {

	private String name;
	private String shortDescription;
	private String user;
	private String userOffice;
	private Date created;
	private Date changed;
	private String client;
	private String clientLocation;
	private String comment;
	private String country;
	private String language;
	private String version;

	/** The live list of entries; callers add to it directly. */
	private final List<ListEntry> entries = new ArrayList<>();

	/**
	 * The constructor is protected, so instances come from subclasses or from code in the same
	 * package.
	 */
	protected ProjectImpl() {
		super();
	}

	public String getName() {
		return name;
	}

	public void setName(String value) {
		name = value;
	}

	public String getShortDescription() {
		return shortDescription;
	}

	public void setShortDescription(String value) {
		shortDescription = value;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String value) {
		user = value;
	}

	public String getUserOffice() {
		return userOffice;
	}

	public void setUserOffice(String value) {
		userOffice = value;
	}

	public Date getCreated() {
		return created;
	}

	public void setCreated(Date value) {
		created = value;
	}

	public Date getChanged() {
		return changed;
	}

	public void setChanged(Date value) {
		changed = value;
	}

	public String getClient() {
		return client;
	}

	public void setClient(String value) {
		client = value;
	}

	public String getClientLocation() {
		return clientLocation;
	}

	public void setClientLocation(String value) {
		clientLocation = value;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String value) {
		comment = value;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String value) {
		country = value;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String value) {
		language = value;
	}

	/**
	 * This is the list itself, not a copy: whatever the caller adds or removes changes this
	 * project.
	 */
	public List<ListEntry> getEntries() {
		return entries;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String value) {
		version = value;
	}
}
