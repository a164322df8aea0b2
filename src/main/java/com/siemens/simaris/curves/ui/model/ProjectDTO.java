/*
 * Copies a Project's descriptive fields once, at construction, into a read-only holder. Later
 * reassignments on the Project are not reflected here.
 */
package com.siemens.simaris.curves.ui.model;

import com.siemens.simaris.curves.core.model.Project;

import java.util.Date;

public class ProjectDTO {

	private final String mName;
	private final String mClient;
	private final String mClientLocation;
	private final String mComment;
	private final String mCountry;
	private final Date mChanged;
	private final Date mCreated;
	private final String mLanguage;
	private final String mShortDescription;
	private final String mUser;
	private final String mUserOffice;

	public ProjectDTO(final Project project) {

		// A null project is refused up front instead of failing on the first getter call.
		if (null == project) {
			throw new IllegalArgumentException("Project cannot be null!");
		}

		mName = project.getName();
		mClient = project.getClient();
		mClientLocation = project.getClientLocation();
		mComment = project.getComment();
		mCountry = project.getCountry();
		// The Date references are stored as the project returns them, with no copy made here, so
		// getChanged and getCreated hand out those same objects.
		mChanged = project.getChanged();
		mCreated = project.getCreated();
		mLanguage = project.getLanguage();
		mShortDescription = project.getShortDescription();
		mUser = project.getUser();
		mUserOffice = project.getUserOffice();
	}

	public String getName() {
		return mName;
	}

	public String getShortDescription() {
		return mShortDescription;
	}

	public String getUser() {
		return mUser;
	}

	public String getUserOffice() {
		return mUserOffice;
	}

	public Date getCreated() {
		return mCreated;
	}

	public Date getChanged() {
		return mChanged;
	}

	public String getClient() {
		return mClient;
	}

	public String getClientLocation() {
		return mClientLocation;
	}

	public String getComment() {
		return mComment;
	}

	public String getCountry() {
		return mCountry;
	}

	public String getLanguage() {
		return mLanguage;
	}
}
