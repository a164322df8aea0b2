package com.siemens.simaris.tripchar.model.curve;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * Tolerance band whose x-coordinates are multiplied by a constant factor.
 */
public class MultipliedToleranceBand implements IToleranceBand
{

	/**
	 * The parcel holds the already multiplied band, so factor 1 rebuilds it without scaling again.
	 */
	public static final Parcelable.Creator<MultipliedToleranceBand> CREATOR = new Parcelable.Creator<MultipliedToleranceBand>() {
		@Override
		public MultipliedToleranceBand[] newArray(final int size) {
			return new MultipliedToleranceBand[size];
		}

		@Override
		public MultipliedToleranceBand createFromParcel(final Parcel in) {
			final IToleranceBand toleranceBand = in.readParcelable(getClass().getClassLoader());
			return new MultipliedToleranceBand(toleranceBand, 1d);
		}
	};

	/**
	 * Serial version UID.
	 */
	private static final long serialVersionUID = 7472170391758066056L;

	/**
	 * The tolerance band holding the multiplied curves.
	 */
	private final IToleranceBand multipliedToleranceBand;

	/**
	 * Returns MultipliedToleranceBand if a conversion was necessary.
	 *
	 * @param toleranceBand the original tolerance band.
	 * @param amplifier The factor by which the x-coordinate of each point is multiplied.
	 * @return converted tolerance band
	 */
	public static IToleranceBand multiplyBy(final IToleranceBand toleranceBand, final double amplifier)
	{
		IToleranceBand convertedToleranceBand;
		convertedToleranceBand = null;
		// A null band yields null.
		if (toleranceBand != null)
		{
			// Exact comparison: only a factor of exactly 1 returns the given band itself; any
			// other value, including 0 or negative ones, builds a scaled copy.
			if (amplifier != 1d)
			{
				convertedToleranceBand = new MultipliedToleranceBand(toleranceBand, amplifier);
			}
			else
			{
				convertedToleranceBand = toleranceBand;
			}
		}
		return convertedToleranceBand;
	}

	/**
	 * @param toleranceBand tolerance bands to multiplied form
	 * @param amplifier     The factor by which the x-coordinate of each point is multiplied
	 */
	public MultipliedToleranceBand(final IToleranceBand toleranceBand, final double amplifier)
	{
		// Fails fast on null before getLower and getUpper are read.
		Objects.requireNonNull(toleranceBand, "Not enough curves provided.");
		multipliedToleranceBand = mulTB(toleranceBand, amplifier);
	}

	/**
	 * Multiplies the curve with the given amplifier.
	 *
	 * @param toleranceBand the curve to multiply
	 * @param amplifier     The factor by which the x-coordinate of each point is multiplied
	 * @return multiplied tolerance band
	 */
	private BaseToleranceBand mulTB(final IToleranceBand toleranceBand, final double amplifier) {
		MultipliedBaseCurve lower;
		MultipliedBaseCurve upper;
		// Both bounds get the same factor; each MultipliedBaseCurve makes its own copy, leaving
		// the given band unchanged.
		lower = new MultipliedBaseCurve(toleranceBand.getLower(), amplifier);
		upper = new MultipliedBaseCurve(toleranceBand.getUpper(), amplifier);

		return new BaseToleranceBand(lower, upper);
	}

	/**
	 * Delegated to the scaled band: xcoord is in multiplied coordinates and the result is not a
	 * MultipliedToleranceBand.
	 */
	@Override
	public IToleranceBand cutLeft(final double xcoord)
	{
		return multipliedToleranceBand.cutLeft(xcoord);
	}

	@Override
	public IToleranceBand cutRight(final double xcoord)
	{
		return multipliedToleranceBand.cutRight(xcoord);
	}

	@Override
	public IToleranceBand stretchRight(final double newMaxX) {
		return multipliedToleranceBand.stretchRight(newMaxX);
	}

	@Override
	public IToleranceBand getBoundedCurve(final BoundingBox boundingBox)
	{
		return multipliedToleranceBand.getBoundedCurve(boundingBox);
	}

	@Override
	public int describeContents() {return 0;}

	@Override
	public ICharacteristicCurve getLower()
	{
		return multipliedToleranceBand.getLower();
	}

	@Override
	public ICharacteristicCurve getUpper()
	{
		return multipliedToleranceBand.getUpper();
	}

	@Override
	public BoundingBox getBoundingBox()
	{
		return multipliedToleranceBand.getBoundingBox();
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		// Writes the scaled band, which the creator reads back with factor 1.
		dest.writeParcelable(multipliedToleranceBand, flags);
	}
}
