/*
 * Enumerates trip characteristic types, each with a fixed display label given at construction. A
 * constant's text comes first from the shared LabelProvider map, keyed by the constant name, and
 * falls back to the built-in label. Constants go into Android parcels by name.
 */
package com.siemens.simaris.tripchar.model.constant;

import android.os.Parcel;
import android.os.Parcelable;

public enum Characteristic implements Parcelable
{
    DEFAULT("Default"),

    STD("Std"),

    I2t("I\u00b2t"),

    I4t("I\u2074t"),

    I5t("I\u2075t"),

    TV("TV"),

    M("M"),

    UMZ("UMZ"),

    ISI("IEC-SI"),

    IVI("IEC-VI"),

    IEI("IEC-EI"),

    ILTI("IEC-LTI");

    /**
     * Built-in label, which toString uses only when LabelProvider has no other text for the
     * constant.
     */
    private final String toString;

    Characteristic(String aLabel)
    {
        toString = aLabel;
    }

    @Override
    public String toString()
    {
        String result = getDescription();
        // getDescription returns name() when no usable mapped label exists, so equality picks the
        // built-in label; an unmapped I2t shows "I²t", not "I2t".
        return name().equals(result) ? toString : result;
    }

    public String getDescription()
    {
        String result = LabelProvider.getLabel(name());
        // An entry mapped to null or to empty text also falls back to the constant name.
        if (result == null || result.isEmpty())
        {
            result = name();
        }
        return result;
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

    public static final Parcelable.Creator<Characteristic> CREATOR = new Parcelable.Creator<Characteristic>()
    {
        @Override
        public Characteristic[] newArray(int aSize)
        {
            return new Characteristic[aSize];
        }

        @Override
        public Characteristic createFromParcel(Parcel aSource)
        {
            // valueOf throws IllegalArgumentException for a name that matches no constant.
            return Characteristic.valueOf(aSource.readString());
        }
    };
}
