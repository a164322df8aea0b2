package com.siemens.simaris.curves.core.model;

import android.os.Parcelable;

import org.eclipse.swt.graphics.RGB;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Mark</b></em>'.
 * <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * </p>
 * <ul>
 *   <li>{@link com.siemens.simaris.curves.core.model.Mark#getRgb <em>Rgb</em>}</li>
 *   <li>{@link com.siemens.simaris.curves.core.model.Mark#getCurrent <em>Current</em>}</li>
 *   <li>{@link com.siemens.simaris.curves.core.model.Mark#getTime <em>Time</em>}</li>
 *   <li>{@link com.siemens.simaris.curves.core.model.Mark#getShowIn <em>Show In</em>}</li>
 *   <li>{@link com.siemens.simaris.curves.core.model.Mark#getOwner <em>Owner</em>}</li>
 * </ul>
 */
public interface Mark extends ListEntry, Parcelable {

	/**
	 * Returns the value of the '<em><b>Rgb</b></em>' attribute.
	 * @return the value of the '<em>Rgb</em>' attribute.
	 * @see #setRgb(RGB)
	 */
	RGB getRgb();

	/**
	 * Sets the value of the '{@link com.siemens.simaris.curves.core.model.Mark#getRgb <em>Rgb</em>}' attribute.
	 * @param value the new value of the '<em>Rgb</em>' attribute.
	 * @see #getRgb()
	 */
	void setRgb(RGB value);

	/**
	 * Returns the value of the '<em><b>Current</b></em>' attribute.
	 * The default value is <code>"NaN"</code>.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Current</em>' attribute.
	 * @see #setCurrent(double)
	 */
	double getCurrent();

	/**
	 * Sets the value of the '{@link com.siemens.simaris.curves.core.model.Mark#getCurrent <em>Current</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Current</em>' attribute.
	 * @see #getCurrent()
	 */
	void setCurrent(double value);

	/**
	 * Returns the value of the '<em><b>Time</b></em>' attribute.
	 * The default value is <code>"NaN"</code>.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Time</em>' attribute.
	 * @see #setTime(double)
	 */
	double getTime();

	/**
	 * Sets the value of the '{@link com.siemens.simaris.curves.core.model.Mark#getTime <em>Time</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Time</em>' attribute.
	 * @see #getTime()
	 */
	void setTime(double value);

	/**
	 * Returns the value of the '<em><b>Show In</b></em>' attribute.
	 * The default value is <code>"CharacteristicsView"</code>.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Show In</em>' attribute.
	 * @see #setShowIn(View)
	 */
	View getShowIn();

	/**
	 * Sets the value of the '{@link com.siemens.simaris.curves.core.model.Mark#getShowIn <em>Show In</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Show In</em>' attribute.
	 * @see #getShowIn()
	 */
	void setShowIn(View value);

	/**
	 * Returns the value of the '<em><b>Owner</b></em>' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Owner</em>' reference.
	 * @see #setOwner(EObjectItem)
	 */
	EObjectItem getOwner();

	/**
	 * Sets the value of the '{@link com.siemens.simaris.curves.core.model.Mark#getOwner <em>Owner</em>}' reference.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param value the new value of the '<em>Owner</em>' reference.
	 * @see #getOwner()
	 */
	void setOwner(EObjectItem value);
}
