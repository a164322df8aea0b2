/*
 * Represents a tolerance band as a required pair of characteristic curves, lower and upper. Each
 * transformation is applied to both curves and wrapped in a new band, so a band's curves are never
 * replaced after construction. The band's bounding box is the union of the two curve boxes.
 * Parcelling writes and reads the curves in the order lower, then upper.
 */
package com.siemens.simaris.tripchar.model.curve;

import android.os.Parcel;
import android.os.Parcelable;

public class BaseToleranceBand implements IToleranceBand
{

    private static final long serialVersionUID = 3549978589990819986L;

    private final ICharacteristicCurve lower;
    private final ICharacteristicCurve upper;

    public BaseToleranceBand(ICharacteristicCurve aLower, ICharacteristicCurve aUpper)
    {
        super();
        // Rejecting null here also covers createFromParcel, which passes on whatever curves it
        // read.
        if (aLower == null || aUpper == null)
        {
            throw new IllegalArgumentException("Not enough curves provided.");
        }
        lower = aLower;
        upper = aUpper;
    }

    @Override
    public IToleranceBand cutLeft(double aMinX)
    {
        return new BaseToleranceBand(lower.cutLeft(aMinX), upper.cutLeft(aMinX));
    }

    @Override
    public IToleranceBand cutRight(double aMaxX)
    {
        return new BaseToleranceBand(lower.cutRight(aMaxX), upper.cutRight(aMaxX));
    }

    @Override
    public IToleranceBand stretchRight(double aNewMaxX)
    {
        return new BaseToleranceBand(lower.stretchRight(aNewMaxX), upper.stretchRight(aNewMaxX));
    }

    @Override
    public IToleranceBand getBoundedCurve(final BoundingBox aBoundingBox)
    {
        ICharacteristicCurve boundedLower = lower.getBoundedCurve(aBoundingBox);
        ICharacteristicCurve boundedUpper = upper.getBoundedCurve(aBoundingBox);
        // If either bounded curve is null the whole band is dropped, so callers must handle a null
        // result.
        if (boundedLower != null && boundedUpper != null)
        {
            return new BaseToleranceBand(boundedLower, boundedUpper);
        }
        else
        {
            return null;
        }
    }

    @Override
    public BoundingBox getBoundingBox()
    {
        BoundingBox lowerBox = lower.getBoundingBox();
        BoundingBox upperBox = upper.getBoundingBox();
        // Union of both boxes: a lower box spanning x 1..10 and an upper box spanning x 2..20 give
        // a band box spanning x 1..20.
        CurvePoint ll = new CurvePoint.Double(Math.min(lowerBox.getX(), upperBox.getX()), Math.min(lowerBox.getY(), upperBox.getY()));
        CurvePoint ur = new CurvePoint.Double(Math.max(lowerBox.getMaxX(), upperBox.getMaxX()), Math.max(lowerBox.getMaxY(), upperBox.getMaxY()));
        return new BoundingBox(ll, ur);
    }

    // Field access: BEGIN
    @Override
    public ICharacteristicCurve getLower()
    {
        return lower;
    }

    @Override
    public ICharacteristicCurve getUpper()
    {
        return upper;
    }
    // Field access: END

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The order must match createFromParcel, which reads the lower curve first.
        dest.writeParcelable(lower, flags);
        dest.writeParcelable(upper, flags);
    }

    public static final Parcelable.Creator<BaseToleranceBand> CREATOR = new Parcelable.Creator<BaseToleranceBand>()
    {
        @Override
        public BaseToleranceBand[] newArray(int aSize)
        {
            return new BaseToleranceBand[aSize];
        }

        @Override
        public BaseToleranceBand createFromParcel(Parcel aSource)
        {
            // The Creator's class loader resolves the concrete curve classes stored in the parcel.
            ICharacteristicCurve lower = aSource.readParcelable(getClass().getClassLoader());
            ICharacteristicCurve upper = aSource.readParcelable(getClass().getClassLoader());
            return new BaseToleranceBand(lower, upper);
        }
    };
}
