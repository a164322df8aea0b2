/*
 * Enumerates protective functions, each pairing an identifier with the Current that sets its
 * pickup and the Time that sets its delay; FUSE and SHORT_CIRCUIT have no delay time. Two static
 * maps built from the constants give reverse lookup from a Current or a Time to its function.
 * Constants go into parcels by name.
 */
package com.siemens.simaris.tripchar.model.constant;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public enum ProtectiveFunction implements Parcelable
{

    L("L", Current.Ir, Time.tr),

    MV_L("I>", Current.Igt, Time.tgt),

    S("S", Current.Isd, Time.tsd),

    MV_S("I>>", Current.Igtgt, Time.tgtgt),

    I("I", Current.Ii, Time.ti),

    MV_I("I>>>", Current.Igtgtgt, Time.tgtgtgt),

    G("G", Current.Ig, Time.tg),

    MV_G("Ie", Current.Ie, Time.te),

    FUSE("", Current.In, null),

    SHORT_CIRCUIT("", Current.Ip, null);

    public final Current PICKUP_CURRENT;

    public final Time DELAY_TIME;

    private final String mID;

    /**
     * Filled after all constants exist, because static fields initialise in declaration order
     * after the enum constants. The ten pickup currents are distinct, so each maps to exactly one
     * function; Icu and Icn get no entry.
     */
    private static final Map<Current, ProtectiveFunction> currentMap = new HashMap<Current, ProtectiveFunction>()
    {{
            for (ProtectiveFunction function: ProtectiveFunction.values())
            {
                put(function.PICKUP_CURRENT, function);
            }
    }};

    /**
     * FUSE and SHORT_CIRCUIT both put a null key and the later put wins, so a null Time maps to
     * SHORT_CIRCUIT.
     */
    private static final Map<Time, ProtectiveFunction> timeMap = new HashMap<Time, ProtectiveFunction>()
    {{
            for (ProtectiveFunction function: ProtectiveFunction.values())
            {
                put(function.DELAY_TIME, function);
            }
    }};

    public static ProtectiveFunction getFunction(Current aCurrent)
    {
        // Returns null for a current with no entry, such as Icu or Icn.
        return currentMap.get(aCurrent);
    }


    public static ProtectiveFunction getFunction(Time aTime)
    {
        return timeMap.get(aTime);
    }

    ProtectiveFunction(String aId, Current aCurrent, Time aTime)
    {
        mID = aId;

        PICKUP_CURRENT = aCurrent;
        DELAY_TIME = aTime;
    }

    public String getID()
    {
        return mID;
    }

    public String getDescription()
    {
        return LabelProvider.getLabel(name());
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

    public static final Parcelable.Creator<ProtectiveFunction> CREATOR = new Parcelable.Creator<ProtectiveFunction>()
    {
        @Override
        public ProtectiveFunction[] newArray(int aSize)
        {
            return new ProtectiveFunction[aSize];
        }

        @Override
        public ProtectiveFunction createFromParcel(Parcel aSource)
        {
            return ProtectiveFunction.valueOf(aSource.readString());
        }
    };
}
