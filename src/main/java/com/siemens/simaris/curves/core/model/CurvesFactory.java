package com.siemens.simaris.curves.core.model;

import com.siemens.simaris.curves.core.model.impl.CurvesFactoryImpl;

/**
 * <!-- begin-user-doc -->
 * The <b>Factory</b> for the model.
 * It provides a create method for each non-abstract class of the model.
 * <!-- end-user-doc -->
 * @see com.siemens.simaris.curves.core.model.CurvesPackage
 */
public interface CurvesFactory {
    /**
     * The singleton instance of the factory.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    CurvesFactory eINSTANCE = CurvesFactoryImpl.init();

    /**
     * Returns a new object of class '<em>EObject Item</em>'.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return a new object of class '<em>EObject Item</em>'.
     * @generated
     */
    EObjectItem createEObjectItem();

    /**
     * Returns a new object of class '<em>Mark</em>'.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return a new object of class '<em>Mark</em>'.
     * @generated
     */
    Mark createMark();

    /**
     * Returns a new object of class '<em>Project</em>'.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return a new object of class '<em>Project</em>'.
     * @generated
     */
    Project createProject();

}
