package com.siemens.simaris.tripchar.model.device.setting;

import android.os.Parcel;
import android.os.Parcelable;

import com.siemens.simaris.tripchar.model.math.Numeric;

/**
 * The class FromMin is a {@link SettingGenerator} which generates a sorted
 * sequence of possible values and returns the n-th element of the sequence. For
 * this purpose the class is equipped with four instance fields.
 * <p>
 * <ul>
 * <li>
 * <code>double step</code><br> The field <code>step</code> (<b>step size</b>)
 * denotes the difference between two values.
 * </li>
 * <li>
 * <code>double min</code><br> The field <code>min</code> (<b>minimum value</b>)
 * denotes the smallest possible value.</li>
 * <li>
 * <code>double max</code><br> The field <code>max</code> (<b>maximum value</b>)
 * denotes the biggest possible value.</li>
 * <li>
 * int <code>size</code><br> The field <code>size</code> (<b>size</b>) will
 * denote the number of elements. The value is calculated from the other
 * fields.</li>
 * </ul>
 * <p>
 * Let us consider the following illustrative example:
 * 
 * <table summary="An illustrative example">
 * <tr>
 * <td><b>Field</b></td>
 * <td><b>Description</b></td>
 * <td><b>Value</b></td>
 * </tr>
 * <tr>
 * <td><code>step</code></td>
 * <td><code>step size</code></td>
 * <td>0.2</td>
 * </tr>
 * <tr>
 * <td><code>min</code></td>
 * <td><code>min. value</code></td>
 * <td>1.0</td>
 * </tr>
 * <tr>
 * <td><code>max</code></td>
 * <td><code>max. value</code></td>
 * <td>2.0</td>
 * </tr>
 * <tr>
 * <td><code>size</code></td>
 * <td><code>size</code></td>
 * <td>6</td>
 * </tr>
 * <tr>
 * <td></td>
 * <td><code>sequence</code></td>
 * <td>1.0, 1.2, 1.4, 1.6, 1.8, 2.0</td>
 * </tr>
 * </table>
 */
public class FromMin implements SettingGenerator {
	/**
	 * Parcelable creator for Parcelable which implements
	 * {@link FromMin}.<br>
	 * Class implements best practice Parcelable pattern.
	 */
	public static final Parcelable.Creator<FromMin> CREATOR = new Parcelable.Creator<FromMin>() {
		/*
		 * (non-Javadoc)
		 * @see android.os.Parcelable.Creator#newArray(int)
		 */
		@Override
		public FromMin[] newArray(int size) {
			return new FromMin[size];
		}

		/*
		 * (non-Javadoc)
		 * @see
		 * android.os.Parcelable.Creator#createFromParcel(android.os.Parcel)
		 */
		@Override
		public FromMin createFromParcel(Parcel in) {
			// create new instance
			return new FromMin(in.readDouble(), in.readDouble(), in.readDouble(), in.readInt());
		}
	};

	/**
	 * Serial version UID for {@link FromMin}.
	 */
	private static final long serialVersionUID = 9015814961691484708L;

	/**
	 * The field <code>step</code> (<b>step size</b>) denotes the difference
	 * between two values.
	 */
	private final double step;

	/**
	 * The field <code>min</code> (<b>minimum value</b>) denotes the smallest
	 * possible value.
	 */
	private final double min;

	/**
	 * The field <code>max</code> (<b>maximum value</b>) denotes the biggest
	 * possible value.
	 */
	private final double max;

	/**
	 * The field <code>size</code> (<b>size</b>) will denote the number of
	 * elements. The value is calculated from the other fields.
	 */
	private final int size;

	/**
	 * Private constructor for {@link Parcelable}.<br>
	 * Creates an instance of {@link FromMin} by a set of parameters.
	 * <p>
	 * @param step
	 *            the step size, the difference of two values
	 * @param min
	 *            the min value, the smallest possible value
	 * @param max
	 *            the max value, the biggest possible value
	 * @param size
	 *            the size, the number of elements
	 */
	private FromMin(double step, double min, double max, int size) {
		// The size is taken as given and not recalculated. This keeps a parcelled instance's size
		// exactly as it was written.
		this.step = step;
		this.min = min;
		this.max = max;
		this.size = size;
	}

	/**
	 * Create a new generator.
	 * @param bound
	 *            minimum and maximum value setting generator can generate
	 * @param step
	 *            difference between two values
	 */
	public FromMin(Pair<Double, Double> bound, double step) {
		this.step = step;
		// Both bounds go through the same Numeric.stabilize call as every generated setting. This
		// lets max be compared against calcSetting results with Double.compare.
		this.min = Numeric.stabilize(bound.getFirst(), STABILIZATION_FACTOR);
		this.max = Numeric.stabilize(bound.getSecond(), STABILIZATION_FACTOR);

		// The (int) cast truncates, so this counts the whole steps that fit, plus one position for
		// min.
		final int minSize = (int) ((this.max - this.min) / step) + 1;
		// One position is added when the last whole step lands below max. Example: min 1.0, max
		// 2.1 and step 0.5 fit 2 steps, giving 1.0, 1.5, 2.0. Since 2.0 < 2.1, size becomes 4.
		final boolean overflow = Double.compare(calcSetting(minSize - 1), this.max) < 0;

		this.size = overflow ? minSize + 1 : minSize;
	}

	/**
	 * Create setting at the specified {@code position}, calculated from
	 * minimum and step size.
	 * @param position
	 *            position of setting
	 * @return setting at the specified {@code position}
	 */
	private double calcSetting(int position) {
		// Each value is computed from min directly rather than by adding steps repeatedly.
		// Rounding error therefore does not grow with the position.
		return Numeric.stabilize(min + position * step, STABILIZATION_FACTOR);
	}

	/*
	 * (non-Javadoc)
	 * @see com.siemens.simaris.tripchar.model.device.setting.SettingGenerator#
	 * contains(double)
	 */
	@Override
	public boolean contains(double setting) {
		// This checks the range only, not whether the value lies on a step. With min 1.0, max 2.0
		// and step 0.2, the value 1.1 returns true.
		return Double.compare(this.min, setting) <= 0 && Double.compare(setting, this.max) <= 0;
	}

	/**
	 * Find next setting which is greater or equal than {@code value}.<br>
	 * Respect set minimum and maximum.
	 * @param value
	 *            value
	 * @return next setting
	 */
	@Override
	public double findNextGreaterEqual(double value) {
		// value above min?
		// value is not NaN?
		if (Double.compare(value, this.min) > 0 && !Double.isNaN(value)) {
			// value greater equal max?
			if (Double.compare(value, this.max) >= 0) {
				// return max
				return this.max;
			}

			// calc possible solution
			double setting = get(indexOf(value));

			// solution is below value?
			if (Double.compare(setting, value) < 0) {
				// return upper solution
				return get(indexOf(value) + 1);
			}

			// return setting
			return setting;
		}

		// return min
		return this.min;
	}

	/**
	 * Find next setting which is less or equal than {@code value}.<br>
	 * Respect set minimum and maximum.
	 * @param value
	 *            value
	 * @return next setting
	 */
	@Override
	public double findNextLessEqual(double value) {
		// find next setting
		double next = findNextGreaterEqual(value);

		// first find next setting and then find the next lower setting
		if (Double.compare(next, value) > 0) {
			// get position of (first) next setting
			final int pos = indexOf(next);

			// return (next) lower setting
			return get(Math.max(pos - 1, 0));
		}

		// return setting, since its value is less equal than {@code value}
		return next;
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * com.siemens.simaris.tripchar.model.device.setting.SettingGenerator#get
	 * (int)
	 */
	@Override
	public double get(int position) {
		// position less than 0 or greater than size?
		if (position < 0 || position >= this.size) {
			// throw exception
			throw new IndexOutOfBoundsException("index out of bound: " + position);
		}

		// calculate value for position, the last position is max
		return position == this.size - 1 ? this.max : calcSetting(position);
	}

	/**
	 * @return the max
	 */
	public double getMax() {
		return this.max;
	}

	/**
	 * @return the min
	 */
	public double getMin() {
		return this.min;
	}

	/**
	 * Calculate index of a given {@code setting}.
	 * @param setting
	 *            setting
	 * @return position of {@code setting}
	 */
	@Override
	public int indexOf(double setting) {
		// clamp setting to the range, then calculate
		double value = Double.compare(setting, this.max) == 1 ? this.max : Double.compare(setting, this.min) == -1 ? this.min : setting;

		// The bounds map exactly to 0 and size - 1, so max always resolves to the last position.
		// Interior values round to the nearest step. Example: 1.25 with min 1.0 and step 0.2 gives
		// round(1.25) = 1.
		double index = Double.compare(value, this.max) == 0 ? this.size - 1 : Double.compare(value, this.min) == 0 ? 0 : Math.round((value - this.min) / this.step);

		// Math.round returns a long. The clamping above keeps the index small enough for the int
		// cast.
		return (int) index;
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * com.siemens.simaris.tripchar.model.device.setting.SettingGenerator#size()
	 */
	@Override
	public int size() {
		// return pre calculated size
		return this.size;
	}

	/*
	 * (non-Javadoc)
	 * @see android.os.Parcelable#describeContents()
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/*
	 * (non-Javadoc)
	 * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// write setting generator
		dest.writeDouble(this.step);
		// The order step, min, max, size matches createFromParcel. Size is written rather than
		// recalculated on read.
		dest.writeDouble(this.min);
		dest.writeDouble(this.max);
		dest.writeInt(this.size);
	}

}
