package com.siemens.simaris.curves.core.model;

import android.os.Parcelable;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>List Entry</b></em>'.
 * <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * </p>
 * <ul>
 *   <li>{@link com.siemens.simaris.curves.core.model.ListEntry#getLabel <em>Label</em>}</li>
 *   <li>{@link com.siemens.simaris.curves.core.model.ListEntry#isVisible <em>Visible</em>}</li>
 * </ul>
 */
public interface ListEntry extends Parcelable {
	/**
	 * Returns the value of the '<em><b>Label</b></em>' attribute.
	 * @return the value of the '<em>Label</em>' attribute.
	 * @see #setLabel(String)
	 */
	String getLabel();

	/**
	 * Sets the value of the '{@link com.siemens.simaris.curves.core.model.ListEntry#getLabel <em>Label</em>}' attribute.
	 * @param value the new value of the '<em>Label</em>' attribute.
	 * @see #getLabel()
	 */
	void setLabel(String value);

	/**
	 * Returns the value of the '<em><b>Visible</b></em>' attribute.
	 * @return the value of the '<em>Visible</em>' attribute.
	 * @see #setVisible(boolean)
	 */
	boolean isVisible();

	/**
	 * Sets the value of the '{@link com.siemens.simaris.curves.core.model.ListEntry#isVisible <em>Visible</em>}' attribute.
	 * @param value the new value of the '<em>Visible</em>' attribute.
	 * @see #isVisible()
	 */
	void setVisible(boolean value);

}
