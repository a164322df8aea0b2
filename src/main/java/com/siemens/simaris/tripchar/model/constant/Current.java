/*
 * Lists the current quantities of a protection setting, all measured in amperes. Labels come from
 * the shared LabelProvider, keyed by the constant name, and constants go into parcels by name.
 */
package com.siemens.simaris.tripchar.model.constant;

import android.os.Parcel;
import android.os.Parcelable;

public enum Current implements IPhysicalValue, Parcelable
{
    In, Icu, Icn,

    Ir, Isd, Ii, Ig, Ip,

    Igt, Igtgt, Igtgtgt, Ie;

    @Override
    public String toString()
    {
        // Yields the mapped label, or the constant name when no map is set or the map has no
        // entry.
        return LabelProvider.getLabel(name());
    }

    public String getDescription()
    {
        // Looks up the unit name in the same map and brackets it, giving "[A]" when unit A has no
        // entry.
        return String.format("[%s]", LabelProvider.getLabel(getUnit().name()));
    }

    @Override
    public Unit getUnit()
    {
        return Unit.A;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(name());
    }

    public static final Parcelable.Creator<Current> CREATOR = new Parcelable.Creator<Current>()
    {
        @Override
        public Current[] newArray(int aSize)
        {
            return new Current[aSize];
        }

        @Override
        public Current createFromParcel(Parcel aSource)
        {
            // valueOf throws IllegalArgumentException when the name read matches no constant.
            return Current.valueOf(aSource.readString());
        }
    };
}
