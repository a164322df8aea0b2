package com.siemens.simaris.curves.core.model;

import Common.Product.CProduct;

import com.siemens.simaris.tripchar.model.device.IProtectiveDeviceWrapper;
import com.siemens.simaris.tripchar.ui.CurveStyle;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>EObject Item</b></em>'.
 * <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * </p>
 * <ul>
 *   <li>{@link com.siemens.simaris.curves.core.model.EObjectItem#getProduct <em>Product</em>}</li>
 *   <li>{@link com.siemens.simaris.curves.core.model.EObjectItem#getProtectiveDevice <em>Protective Device</em>}</li>
 *   <li>{@link com.siemens.simaris.curves.core.model.EObjectItem#getCurveStyle <em>Curve Style</em>}</li>
 * </ul>
 */
public interface EObjectItem extends ListEntry {
    /**
     * Returns the value of the '<em><b>Product</b></em>' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return the value of the '<em>Product</em>' attribute.
     * @see #setProduct(CProduct)
     */
    CProduct getProduct();

    /**
     * Sets the value of the '{@link com.siemens.simaris.curves.core.model.EObjectItem#getProduct <em>Product</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @param value the new value of the '<em>Product</em>' attribute.
     * @see #getProduct()
     */
    void setProduct(CProduct value);

    /**
     * Returns the value of the '<em><b>Protective Device</b></em>' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return the value of the '<em>Protective Device</em>' attribute.
     * @see #setProtectiveDevice(IProtectiveDeviceWrapper)
     */
    IProtectiveDeviceWrapper getProtectiveDevice();

    /**
     * Sets the value of the '{@link com.siemens.simaris.curves.core.model.EObjectItem#getProtectiveDevice <em>Protective Device</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @param value the new value of the '<em>Protective Device</em>' attribute.
     * @see #getProtectiveDevice()
     */
    void setProtectiveDevice(IProtectiveDeviceWrapper value);

    /**
     * Returns the value of the '<em><b>Curve Style</b></em>' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return the value of the '<em>Curve Style</em>' attribute.
     * @see #setCurveStyle(CurveStyle)
     */
    CurveStyle getCurveStyle();

    /**
     * Sets the value of the '{@link com.siemens.simaris.curves.core.model.EObjectItem#getCurveStyle <em>Curve Style</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @param value the new value of the '<em>Curve Style</em>' attribute.
     * @see #getCurveStyle()
     */
    void setCurveStyle(CurveStyle value);

} // EObjectItem
