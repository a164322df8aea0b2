package com.siemens.simaris.tripchar.model.device.setting;

import android.os.Parcel;
import android.os.Parcelable;

import com.siemens.simaris.android.ParcelHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Wrapper class for multiple setting generators.<br>
 * Every setting generator is responsible for an own discrete interval. The
 * intervals must be non-overlapping and sorted by ascending order. E.g. if we
 * have three intervals {@code [1:2], [5:8], [10:14]} it is only valid to create
 * a new wrapper generator with this generators in this order. So the minimum
 * setting is the minimum of the first interval and the maximum setting one is
 * the maximum from the last interval. All other values are missing.
 */
public class MultiSettingGenerator implements ISettings {
	/**
	 * Parcelable creator for Parcelable which implements
	 * {@link MultiSettingGenerator}.<br>
	 * Class implements best practice Parcelable pattern.
	 */
	public static final Parcelable.Creator<MultiSettingGenerator> CREATOR = new Parcelable.Creator<MultiSettingGenerator>() {
		/*
		 * (non-Javadoc)
		 * @see android.os.Parcelable.Creator#newArray(int)
		 */
		@Override
		public MultiSettingGenerator[] newArray(int size) {
			return new MultiSettingGenerator[size];
		}

		/*
		 * (non-Javadoc)
		 * @see
		 * android.os.Parcelable.Creator#createFromParcel(android.os.Parcel)
		 */
		@Override
		public MultiSettingGenerator createFromParcel(Parcel in) {
			// read setting generators from parcel
			Parcelable[] pGens = in.readParcelableArray(getClass().getClassLoader());

			// cast and add setting generators to list
			List<SettingGenerator> gens = new ArrayList<SettingGenerator>();

			// iterate over every setting generator parcel
			for (final Parcelable elem : pGens) {
				// The cast throws ClassCastException if a parcelled element is not a
				// SettingGenerator.
				gens.add(SettingGenerator.class.cast(elem));
			}

			// read bound
			Pair<Double, Double> bound = ParcelHelper.readDoublePair(in);

			// create new instance
			return new MultiSettingGenerator(gens, bound);
		}
	};

	/**
	 * Serial version UID for {@link MultiSettingGenerator}.
	 */
	private static final long serialVersionUID = -7042608202625222538L;

	/**
	 * Array of index offsets for every discrete interval.
	 */
	private final int[] indices;

	/**
	 * Array of maximum settings from every discrete interval.
	 */
	private final double[] settings;

	/**
	 * List of underlying setting generator.
	 */
	private final List<SettingGenerator> generators;

	/**
	 * Bound of full generated settings.
	 */
	private final Pair<Double, Double> bound;

	/**
	 * Create a new multi setting generator. The intervals must be
	 * non-overlapping and sorted by ascending order. E.g. if we have three
	 * intervals {@code [1:2], [5:8], [10:14]} it is only valid to create a new
	 * wrapper generators with this generators in this order. So the minimum
	 * setting is the minimum of the first interval and the maximum setting one
	 * is the maximum from the last interval. All other values are missing.
	 * @param generators
	 *            list of generators
	 * @param bound
	 *            full bound of generators
	 */
	public MultiSettingGenerator(List<SettingGenerator> generators, Pair<Double, Double> bound) {
		// assign data
		this.generators = new ArrayList<SettingGenerator>(generators);
		// The bounds act as factors: min and max multiply them by the reference.
		this.bound = bound;

		// initialize arrays
		this.indices = new int[generators.size()];
		// indices[i] is the global index of generator i's last element, with each generator
		// counted as size - 1. settings[i] is that generator's max. Both arrays rise in step,
		// which the binary searches require. Example: sizes 3, 4, 2 give indices 2, 5, 6.
		this.settings = new double[generators.size()];

		// calc local properties
		int offset = 0;

		// iterate over all generators
		for (int i = 0; i < generators.size(); ++i) {
			// increment offset by size of actual generator
			offset += generators.get(i).size() - 1;

			// set offset
			this.indices[i] = offset;

			// set setting
			this.settings[i] = generators.get(i).getMax();
		}
	}

	/**
	 * This method will correct a negative insertion point returned by a binary
	 * search to a zero based index. E.g. for {@code -4} this method will return
	 * {@code 3}.
	 * @param position
	 *            position to correct
	 * @return corrected position
	 */
	private int correctInsertionPoint(int position) {
		// calculate index for setting
		int i = position;

		// setting not found?
		if (i < 0) {
			// correct index
			i++;
			// This turns binarySearch's -(insertion point) - 1 back into the insertion point.
			// Example: -4 becomes 3.
			i = Math.abs(i);

			// search index is out of bounds (>= length of intervals)?
			// use last interval as correction
			if (i == this.generators.size()) {
				// A setting above the last max is assigned to the last generator.
				i--;
			}
		}

		// return index
		return i;
	}

	/**
	 * See interface documentation.
	 * @see com.siemens.simaris.tripchar.model.device.setting.ISettings#
	 *      findNext(double, double)
	 */
	@Override
	public double findNext(double reference, double setting) {
		// setting is NaN?
		if (Double.isNaN(setting)) {
			// use minimum, limited by maximum
			setting = Math.min(min(reference), max(reference));
		} else {
			// setting is out of global range?
			setting = Math.min(Math.max(min(reference), setting), max(reference));
		}

		// get generator index for setting
		int genIndex = generatorIndex(setting);

		// return possible setting
		return this.generators.get(genIndex).findNextGreaterEqual(setting);
	}

	/**
	 * Get generator index for given {@code setting}.
	 * @param setting
	 *            setting
	 * @return generator index
	 */
	private int generatorIndex(double setting) {
		// find index of setting
		int index = Arrays.binarySearch(this.settings, setting);
		// An exact match on a generator's max selects that generator. A value shared by two
		// neighbouring intervals therefore belongs to the lower one.
		return correctInsertionPoint(index);
	}

	/**
	 * Get generator index for given {@code index}.
	 * @param index
	 *            index
	 * @return generator index
	 */
	private int generatorIndex(int index) {
		// find index of setting
		int i = Arrays.binarySearch(this.indices, index);
		// A global index equal to indices[i] maps to generator i, whose last element it is.
		return correctInsertionPoint(i);
	}

	/**
	 * See interface documentation.
	 * @see
	 * com.siemens.simaris.tripchar.model.device.setting.ISettings#size(double)
	 */
	@Override
	public int size(double reference) {
		// calc size of settings
		int lastIndex = this.indices[this.indices.length - 1];
		// This reduces to realIndex(max) - realIndex(min). Example: 1 and 5 give a local size of
		// 4, plus 1 for the inclusive end, so 5 settings.
		int localSize = lastIndex - (lastIndex - realIndex(max(reference))) - realIndex(min(reference));
		return localSize + 1;
	}

	/**
	 * See interface documentation.
	 * @see com.siemens.simaris.tripchar.model.device.setting.ISettings#getAt(double, int)
	 */
	@Override
	public double getAt(double reference, int position) {
		// position out of bounds?
		if (position < 0 || position >= size(reference)) {
			// The position counts from min(reference), not from the first generated setting.
			throw new IndexOutOfBoundsException("index out of bound: " + position);
		}

		// get index for only intervals starting with the beginning of minimum
		int globalIndex = position + realIndex(min(reference));

		// get generator index for said interval
		int genIndex = generatorIndex(globalIndex);

		// correct current position, if there are previous generators
		int index = genIndex > 0 ? globalIndex - this.indices[genIndex - 1] : globalIndex;

		// get and return value
		return this.generators.get(genIndex).get(index);
	}

	/**
	 * See interface documentation.
	 * @see com.siemens.simaris.tripchar.model.device.setting.ISettings#indexOf(double, double)
	 */
	@Override
	public int indexOf(double reference, double setting) {
		// calculate index which only starts interval at minimum
		int beginIndex = realIndex(min(reference));

		// calculate index which only ends interval at maximum
		int endIndex = realIndex(findNext(reference, setting));

		// return difference between both indices
		return endIndex - beginIndex;
	}

	/**
	 * See interface documentation.
	 * @see com.siemens.simaris.tripchar.model.device.setting.ISettings#max(double)
	 */
	@Override
	public double max(double reference) {
		// get maximum for reference
		double maximum = this.bound.getSecond() * reference;

		// limit to maximum of the last interval
		List<SettingGenerator> genList = this.generators;
		// The maximum is limited both by the bound times the reference and by the last interval's
		// max.
		maximum = Math.min(maximum, genList.get(genList.size() - 1).getMax());

		// handle maximum to be less than minimum
		// maximum is incorrect?
		if (Double.compare(maximum, min(reference)) == -1) {
			// Example: reference 0 makes the maximum 0. If the first interval starts above 0, the
			// minimum stays above it and this throws.
			throw new IllegalStateException("max is below min");
		}

		// get corresponding generator index
		int index = generatorIndex(maximum);

		// return next lower setting
		return this.generators.get(index).findNextLessEqual(maximum);
	}

	/**
	 * See interface documentation.
	 * @see com.siemens.simaris.tripchar.model.device.setting.ISettings#min(double)
	 */
	@Override
	public double min(double reference) {
		// get minimum for reference
		double minimum = this.bound.getFirst() * reference;

		// at least minimum of first interval
		minimum = Math.max(minimum, this.generators.get(0).getMin());

		// at most maximum of the last interval
		List<SettingGenerator> genList = this.generators;
		// This keeps the minimum inside the generated ranges, so generatorIndex always finds an
		// interval.
		minimum = Math.min(minimum, genList.get(genList.size() - 1).getMax());

		// get corresponding generator index
		int index = generatorIndex(minimum);

		// return next highest setting
		return this.generators.get(index).findNextGreaterEqual(minimum);
	}

	/**
	 * Get real index of {@code setting}. The real index counts the produced
	 * elements of the generators, without the first element, which is already
	 * produced in the previous generator. {@code realIndex} is used to
	 * calculate the overall index to jump to.
	 * @param setting
	 *            setting
	 * @return real index
	 */
	private int realIndex(double setting) {
		// get corresponding generator index
		int genIndex = generatorIndex(setting);

		// we currently have no index?
		int index = 0;

		// generator index is not 0?
		if (genIndex > 0) {
			// we must skip every previous index
			index += this.indices[genIndex - 1];
		}

		// add index of setting itself
		return index + this.generators.get(genIndex).indexOf(setting);
	}

	/**
	 * See interface documentation.
	 * @see com.siemens.simaris.tripchar.model.device.setting.ISettings#valuesAreAbsolute()
	 */
	@Override
	public boolean valuesAreAbsolute() {
		// currently always absolute
		return true;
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
		// write generators
		dest.writeParcelableArray(this.generators.toArray(new SettingGenerator[0]), flags);
		// The generators are written before the bound. indices and settings are not written; the
		// constructor rebuilds them.
		ParcelHelper.writeDoublePair(dest, this.bound);
	}

}
