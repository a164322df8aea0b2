package com.siemens.simaris.tripchar.model.curve;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Collection;
import java.util.LinkedList;
import java.util.Objects;

/**
 * Curve whose x-coordinates are multiplied by a constant factor.
 */
public class MultipliedBaseCurve implements ICharacteristicCurve
{

	/**
	 * The parcel holds the already multiplied curve, so it is rebuilt with factor 1 and its points
	 * are not scaled a second time.
	 */
	public static final Parcelable.Creator<MultipliedBaseCurve> CREATOR = new Parcelable.Creator<MultipliedBaseCurve>() {
		@Override
		public MultipliedBaseCurve[] newArray(final int size) {
			return new MultipliedBaseCurve[size];
		}

		@Override
		public MultipliedBaseCurve createFromParcel(final Parcel in) {
			final ICharacteristicCurve baseCurve = in.readParcelable(getClass().getClassLoader());
			return new MultipliedBaseCurve(baseCurve, 1d);
		}
	};

	/**
	 * Serial version UID.
	 */
	private static final long serialVersionUID = 7472170391758066056L;

	/**
	 * The curve holding the multiplied points.
	 */
	private final ICharacteristicCurve mMultipliedCurve;

	/**
	 * @param curve     the curve to multiply
	 * @param amplifier The factor by which the x-coordinate of each point is multiplied
	 */
	public MultipliedBaseCurve(final ICharacteristicCurve curve, final double amplifier)
	{
		Objects.requireNonNull(curve, "Not enough curves provided.");
		mMultipliedCurve = multiplyCurve(curve, amplifier);
		// The copy is built from points alone, so the protection flag is carried over explicitly.
		mMultipliedCurve.setProtected(curve.isProtected());
	}

	/**
	 * Multiplies the curve with the given amplifier
	 *
	 * @param curve     the curve to multiply
	 * @param amplifier The factor by which the x-coordinate of each point is multiplied
	 * @return a new base curve, which is a multiplied view of the given one
	 */
	private ICharacteristicCurve multiplyCurve(final ICharacteristicCurve curve, final double amplifier) {
		final Collection<CurvePoint> multipliedPoints = new LinkedList<>();
		for (final CurvePoint point : curve.getPoints())
		{
			CurvePoint amplifiedPoint;
			// Only x is scaled: with amplifier 2, point (3, 0.5) becomes (6, 0.5). Part type and
			// tags are copied to the new point.
			amplifiedPoint = new CurvePoint.Double(point.getX() * amplifier, point.getY());
			amplifiedPoint.setPartType(point.getPartType());
			amplifiedPoint.putAllTags(point.getTags());
			multipliedPoints.add(amplifiedPoint);
		}
		// The given curve stays unchanged; all later calls work on this copy.
		return new BaseCurve(multipliedPoints.toArray(new CurvePoint[]{}));
	}

	/**
	 * Delegated to the copy, so xcoord is in multiplied coordinates and the result is the copy's
	 * curve type, not a MultipliedBaseCurve.
	 */
	@Override
	public ICharacteristicCurve cutLeft(final double xcoord)
	{
		return mMultipliedCurve.cutLeft(xcoord);
	}

	@Override
	public ICharacteristicCurve cutRight(final double xcoord)
	{
		return mMultipliedCurve.cutRight(xcoord);
	}

	@Override
	public ICharacteristicCurve stretchRight(final double newMaxX) {
		return mMultipliedCurve.stretchRight(newMaxX);
	}

	@Override
	public ICharacteristicCurve getBoundedCurve(final BoundingBox boundingBox)
	{
		return mMultipliedCurve.getBoundedCurve(boundingBox);
	}

	@Override
	public BoundingBox getBoundingBox()
	{
		return mMultipliedCurve.getBoundingBox();
	}

	@Override
	public void setProtected(final boolean isProtected)
	{
		// Changes the copy only, not the curve passed to the constructor.
		mMultipliedCurve.setProtected(isProtected);
	}

	@Override
	public boolean isProtected()
	{
		return mMultipliedCurve.isProtected();
	}

	@Override
	public int describeContents() {return 0;}

	@Override
	public CurvePoint[] getPoints()
	{
		return mMultipliedCurve.getPoints();
	}

	@Override
	public ILineSegment[] getSegments()
	{
		return mMultipliedCurve.getSegments();
	}

	@Override
	public double getX(final double y)
	{
		return mMultipliedCurve.getX(y);
	}

	@Override
	public double getY(final double x)
	{
		return mMultipliedCurve.getY(x);
	}

	@Override
	public double getY(final double x, final boolean allowAproximation)
	{
		return mMultipliedCurve.getY(x, allowAproximation);
	}

	@Override
	public String toString()
	{
		final StringBuffer buffer = new StringBuffer();
		final CurvePoint[] points = mMultipliedCurve.getPoints();
		for (final CurvePoint point : points)
		{
			buffer.append(point + " ");
		}
		return new String(buffer);
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeParcelable(mMultipliedCurve, flags);
	}
}
