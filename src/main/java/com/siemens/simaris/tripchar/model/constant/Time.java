/*
 * Lists the delay-time quantities of a protection setting, all measured in seconds. Labels come
 * from the shared LabelProvider, keyed by the constant name, and constants go into parcels by
 * name.
 */
package com.siemens.simaris.tripchar.model.constant;

import android.os.Parcel;
import android.os.Parcelable;

public enum Time implements IPhysicalValue, Parcelable
{
    tr, tsd, ti, tg, tgt, tgtgt, tgtgtgt, te;

    @Override
    public String toString()
    {
        return LabelProvider.getLabel(name());
    }

    public String getDescription()
    {
        // Gives "[s]" when the unit has no mapped label.
        return String.format("[%s]", LabelProvider.getLabel(getUnit().name()));
    }

    @Override
    public Unit getUnit()
    {
        return Unit.s;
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

    public static final Parcelable.Creator<Time> CREATOR = new Parcelable.Creator<Time>()
    {
        @Override
        public Time[] newArray(int aSize)
        {
            return new Time[aSize];
        }

        @Override
        public Time createFromParcel(Parcel aSource)
        {
            // valueOf throws IllegalArgumentException for a name that matches no constant.
            return Time.valueOf(aSource.readString());
        }
    };
}
