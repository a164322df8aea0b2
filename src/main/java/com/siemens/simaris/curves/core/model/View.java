package com.siemens.simaris.curves.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * <!-- begin-user-doc -->
 * A representation of the literals of the enumeration '<em><b>View</b></em>',
 * and utility methods for working with them.
 * <!-- end-user-doc -->
 */
public enum View implements Parcelable {
    /**
     * The '<em><b>Characteristics View</b></em>' literal object.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #CHARACTERISTICS_VIEW_VALUE
     * @generated
     * @ordered
     */
    CHARACTERISTICS_VIEW(0, "CharacteristicsView", "CharacteristicsView"),

    /**
     * The '<em><b>Let Through Current</b></em>' literal object.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #LET_THROUGH_CURRENT_VALUE
     * @generated
     * @ordered
     */
    LET_THROUGH_CURRENT(1, "LetThroughCurrent", "LetThroughCurrent"),

    /**
     * The '<em><b>Let Through Energy</b></em>' literal object.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #LET_THROUGH_ENERGY_VALUE
     * @generated
     * @ordered
     */
    LET_THROUGH_ENERGY(2, "LetThroughEnergy", "LetThroughEnergy");

    /**
     * The '<em><b>Characteristics View</b></em>' literal value.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #CHARACTERISTICS_VIEW
     * @generated
     * @ordered
     */
    public static final int CHARACTERISTICS_VIEW_VALUE = 0;

    /**
     * The '<em><b>Let Through Current</b></em>' literal value.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #LET_THROUGH_CURRENT
     * @generated
     * @ordered
     */
    public static final int LET_THROUGH_CURRENT_VALUE = 1;

    /**
     * The '<em><b>Let Through Energy</b></em>' literal value.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #LET_THROUGH_ENERGY
     * @generated
     * @ordered
     */
    public static final int LET_THROUGH_ENERGY_VALUE = 2;

    /**
     * An array of all the '<em><b>View</b></em>' enumerators.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    private static final View[] VALUES_ARRAY = new View[] {
        CHARACTERISTICS_VIEW,
        LET_THROUGH_CURRENT,
        LET_THROUGH_ENERGY,
    };

    /**
     * A public read-only list of all the '<em><b>View</b></em>' enumerators.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    public static final List<View> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

    /**
     * Returns a '<em><b>View</b></em>' literal with the specified literal value.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @param literal the literal.
     * @return the matching enumerator or <code>null</code>.
     * @generated
     */
    public static View get(String literal) {
        for (View result : VALUES_ARRAY) {
            if (result.toString().equals(literal)) {
                return result;
            }
        }
        return null;
    }

    /**
     * Returns a '<em><b>View</b></em>' literal with the specified name.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @param name the name.
     * @return the matching enumerator or <code>null</code>.
     * @generated
     */
    public static View getByName(String name) {
        for (View result : VALUES_ARRAY) {
            if (result.getName().equals(name)) {
                return result;
            }
        }
        return null;
    }

    /**
     * Returns a '<em><b>View</b></em>' literal with the specified integer value.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @param value the integer value.
     * @return the matching enumerator or <code>null</code>.
     * @generated
     */
    public static View get(int value) {
        switch (value) {
            case CHARACTERISTICS_VIEW_VALUE: return CHARACTERISTICS_VIEW;
            case LET_THROUGH_CURRENT_VALUE: return LET_THROUGH_CURRENT;
            case LET_THROUGH_ENERGY_VALUE: return LET_THROUGH_ENERGY;
        }
        return null;
    }

    private final int value;

    private final String name;

    private final String literal;

    /**
     * Only this class can construct instances.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    private View(int value, String name, String literal) {
        this.value = value;
        this.name = name;
        this.literal = literal;
    }

    /**
     * Returns the '<em><b>Value</b></em>' of the '<em><b>View</b></em>' literal.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return the value.
     * @generated
     */
    public int getValue() {
        return value;
    }

    /**
     * Returns the '<em><b>Name</b></em>' of the '<em><b>View</b></em>' literal.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return the name.
     * @generated
     */
    public String getName() {
        return name;
    }

    /**
     * Returns the '<em><b>Literal</b></em>' of the '<em><b>View</b></em>' literal.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return the literal.
     * @generated
     */
    public String getLiteral() {
        return literal;
    }

    /**
     * Returns the literal value of the enumerator, which is its string representation.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    @Override
    public String toString() {
        return literal;
    }
    
	public static final Parcelable.Creator<View> CREATOR = new Parcelable.Creator<View>() {
		public View createFromParcel(Parcel in) {
			return View.valueOf(in.readString());
		}
		public View[] newArray(int size) {
			return new View[size];
		}
	};
	
	@Override
    public void writeToParcel(Parcel out, int flags) {
		out.writeString(name());
    }

	@Override
	public int describeContents() {
		return 0;
	}
     
} //View
