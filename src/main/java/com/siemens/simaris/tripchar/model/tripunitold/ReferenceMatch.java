/*
 * Holds one reference match as a text, a number and an index, and lets it travel between Android
 * components as a Parcel or through Java serialization.
 */
package com.siemens.simaris.tripchar.model.tripunitold;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ReferenceMatch implements Cloneable, Serializable, Parcelable {

	/**
	 * Serial Version ID
	 */
	static final long serialVersionUID = -6034093752242244619L;
	
	/**
	 * Defaults of empty text, NaN and -1 stay in place until a setter or a parcel read replaces
	 * them.
	 */
	private String refData = "";
	private double refValue = Double.NaN;
	private int index = -1;
	
	
	public String getRefData() {
		return refData;
	}

	public void setRefData(String refData) {
		this.refData = refData;
	}

	public double getRefValue() {
		return refValue;
	}

	public void setRefValue(double refValue) {
		this.refValue = refValue;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	@Override
    public int describeContents()
    {
        return 0;
    }
	
	@Override
	public void writeToParcel(Parcel dest, int arg1) {
		// The write order must match the reads in createFromParcel; changing one side without the
		// other shifts every field read after it.
		dest.writeString(refData);
		dest.writeDouble(refValue);
		dest.writeInt(index);
	}

	public static final Parcelable.Creator<ReferenceMatch> CREATOR = new Parcelable.Creator<ReferenceMatch>()
    {
        public ReferenceMatch createFromParcel(Parcel in) {
            // Fields are filled directly in write order, so a null refData written to the parcel
            // comes back as null, not as the empty default.
            ReferenceMatch referenceMatch = new ReferenceMatch();
            referenceMatch.refData  = in.readString();
            referenceMatch.refValue = in.readDouble();
            referenceMatch.index    = in.readInt();
            return referenceMatch;        
        }

		@Override
        public ReferenceMatch[] newArray(int size) {
                return new ReferenceMatch[size];
        }
    };
	
}
