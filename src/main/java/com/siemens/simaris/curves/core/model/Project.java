package com.siemens.simaris.curves.core.model;

import java.util.Date;
import java.util.List;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Project</b></em>'.
 * <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * </p>
 * <ul>
 *   <li>{@link com.siemens.simaris.curves.core.model.Project#getName <em>Name</em>}</li>
 *   <li>{@link com.siemens.simaris.curves.core.model.Project#getShortDescription <em>Short Description</em>}</li>
 *   <li>{@link com.siemens.simaris.curves.core.model.Project#getUser <em>User</em>}</li>
 *   <li>{@link com.siemens.simaris.curves.core.model.Project#getUserOffice <em>User Office</em>}</li>
 *   <li>{@link com.siemens.simaris.curves.core.model.Project#getCreated <em>Created</em>}</li>
 *   <li>{@link com.siemens.simaris.curves.core.model.Project#getChanged <em>Changed</em>}</li>
 *   <li>{@link com.siemens.simaris.curves.core.model.Project#getClient <em>Client</em>}</li>
 *   <li>{@link com.siemens.simaris.curves.core.model.Project#getClientLocation <em>Client Location</em>}</li>
 *   <li>{@link com.siemens.simaris.curves.core.model.Project#getComment <em>Comment</em>}</li>
 *   <li>{@link com.siemens.simaris.curves.core.model.Project#getCountry <em>Country</em>}</li>
 *   <li>{@link com.siemens.simaris.curves.core.model.Project#getLanguage <em>Language</em>}</li>
 *   <li>{@link com.siemens.simaris.curves.core.model.Project#getEntries <em>Entries</em>}</li>
 *   <li>{@link com.siemens.simaris.curves.core.model.Project#getVersion <em>Version</em>}</li>
 * </ul>
 */
public interface Project {

	/**
	 * Returns the value of the '<em><b>Name</b></em>' attribute.
	 * @return the value of the '<em>Name</em>' attribute.
	 * @see #setName(String)
	 */
	String getName();

	/**
	 * Sets the value of the '{@link com.siemens.simaris.curves.core.model.Project#getName <em>Name</em>}' attribute.
	 * @param value the new value of the '<em>Name</em>' attribute.
	 * @see #getName()
	 */
	void setName(String value);

	/**
	 * Returns the value of the '<em><b>Short Description</b></em>' attribute.
	 * @return the value of the '<em>Short Description</em>' attribute.
	 * @see #setShortDescription(String)
	 */
	String getShortDescription();

	/**
	 * Sets the value of the '{@link com.siemens.simaris.curves.core.model.Project#getShortDescription <em>Short Description</em>}' attribute.
	 * @param value the new value of the '<em>Short Description</em>' attribute.
	 * @see #getShortDescription()
	 */
	void setShortDescription(String value);

	/**
	 * Returns the value of the '<em><b>User</b></em>' attribute.
	 * @return the value of the '<em>User</em>' attribute.
	 * @see #setUser(String)
	 */
	String getUser();

	/**
	 * Sets the value of the '{@link com.siemens.simaris.curves.core.model.Project#getUser <em>User</em>}' attribute.
	 * @param value the new value of the '<em>User</em>' attribute.
	 * @see #getUser()
	 */
	void setUser(String value);

	/**
	 * Returns the value of the '<em><b>User Office</b></em>' attribute.
	 * @return the value of the '<em>User Office</em>' attribute.
	 * @see #setUserOffice(String)
	 */
	String getUserOffice();

	/**
	 * Sets the value of the '{@link com.siemens.simaris.curves.core.model.Project#getUserOffice <em>User Office</em>}' attribute.
	 * @param value the new value of the '<em>User Office</em>' attribute.
	 * @see #getUserOffice()
	 */
	void setUserOffice(String value);

	/**
	 * Returns the value of the '<em><b>Created</b></em>' attribute.
	 * @return the value of the '<em>Created</em>' attribute.
	 * @see #setCreated(Date)
	 */
	Date getCreated();

	/**
	 * Sets the value of the '{@link com.siemens.simaris.curves.core.model.Project#getCreated <em>Created</em>}' attribute.
	 * @param value the new value of the '<em>Created</em>' attribute.
	 * @see #getCreated()
	 */
	void setCreated(Date value);

	/**
	 * Returns the value of the '<em><b>Changed</b></em>' attribute.
	 * @return the value of the '<em>Changed</em>' attribute.
	 * @see #setChanged(Date)
	 */
	Date getChanged();

	/**
	 * Sets the value of the '{@link com.siemens.simaris.curves.core.model.Project#getChanged <em>Changed</em>}' attribute.
	 * @param value the new value of the '<em>Changed</em>' attribute.
	 * @see #getChanged()
	 */
	void setChanged(Date value);

	/**
	 * Returns the value of the '<em><b>Client</b></em>' attribute.
	 * @return the value of the '<em>Client</em>' attribute.
	 * @see #setClient(String)
	 */
	String getClient();

	/**
	 * Sets the value of the '{@link com.siemens.simaris.curves.core.model.Project#getClient <em>Client</em>}' attribute.
	 * @param value the new value of the '<em>Client</em>' attribute.
	 * @see #getClient()
	 */
	void setClient(String value);

	/**
	 * Returns the value of the '<em><b>Client Location</b></em>' attribute.
	 * @return the value of the '<em>Client Location</em>' attribute.
	 * @see #setClientLocation(String)
	 */
	String getClientLocation();

	/**
	 * Sets the value of the '{@link com.siemens.simaris.curves.core.model.Project#getClientLocation <em>Client Location</em>}' attribute.
	 * @param value the new value of the '<em>Client Location</em>' attribute.
	 * @see #getClientLocation()
	 */
	void setClientLocation(String value);

	/**
	 * Returns the value of the '<em><b>Comment</b></em>' attribute.
	 * @return the value of the '<em>Comment</em>' attribute.
	 * @see #setComment(String)
	 */
	String getComment();

	/**
	 * Sets the value of the '{@link com.siemens.simaris.curves.core.model.Project#getComment <em>Comment</em>}' attribute.
	 * @param value the new value of the '<em>Comment</em>' attribute.
	 * @see #getComment()
	 */
	void setComment(String value);

	/**
	 * Returns the value of the '<em><b>Country</b></em>' attribute.
	 * @return the value of the '<em>Country</em>' attribute.
	 * @see #setCountry(String)
	 */
	String getCountry();

	/**
	 * Sets the value of the '{@link com.siemens.simaris.curves.core.model.Project#getCountry <em>Country</em>}' attribute.
	 * @param value the new value of the '<em>Country</em>' attribute.
	 * @see #getCountry()
	 */
	void setCountry(String value);

	/**
	 * Returns the value of the '<em><b>Language</b></em>' attribute.
	 * @return the value of the '<em>Language</em>' attribute.
	 * @see #setLanguage(String)
	 */
	String getLanguage();

	/**
	 * Sets the value of the '{@link com.siemens.simaris.curves.core.model.Project#getLanguage <em>Language</em>}' attribute.
	 * @param value the new value of the '<em>Language</em>' attribute.
	 * @see #getLanguage()
	 */
	void setLanguage(String value);

	/**
	 * Returns the value of the '<em><b>Entries</b></em>' containment reference list.
	 * The list contents are of type {@link com.siemens.simaris.curves.core.model.ListEntry}.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Entries</em>' containment reference list.
	 */
	List<ListEntry> getEntries();

	/**
	 * Returns the value of the '<em><b>Version</b></em>' attribute.
	 * @return the value of the '<em>Version</em>' attribute.
	 * @see #setVersion(String)
	 */
	String getVersion();

	/**
	 * Sets the value of the '{@link com.siemens.simaris.curves.core.model.Project#getVersion <em>Version</em>}' attribute.
	 * @param value the new value of the '<em>Version</em>' attribute.
	 * @see #getVersion()
	 */
	void setVersion(String value);

}
