package com.siemens.simaris.tripchar.model.device.setting;

import android.os.Parcel;
import android.os.Parcelable;

import com.siemens.simaris.android.ParcelHelper;

import java.util.Arrays;

/**
 * Class holding a sorted list of settings.
 */
public class SettingList implements ISettings {
	/**
	 * Parcelable creator for Parcelable which implements
	 * {@link SettingList}.<br>
	 * Class implements best practice Parcelable pattern.
	 */
	public static final Parcelable.Creator<SettingList> CREATOR = new Parcelable.Creator<SettingList>() {
		/*
		 * (non-Javadoc)
		 * @see android.os.Parcelable.Creator#newArray(int)
		 */
		@Override
		public SettingList[] newArray(int size) {
			return new SettingList[size];
		}

		/*
		 * (non-Javadoc)
		 * @see
		 * android.os.Parcelable.Creator#createFromParcel(android.os.Parcel)
		 */
		@Override
		public SettingList createFromParcel(Parcel in) {
			// read setting list from parcel
			double[] settings = ParcelHelper.readDoubleArray(in);
			// The read order, array then flag, must match writeToParcel.
			boolean absolute = ParcelHelper.readBoolean(in);

			// create new instance
			return new SettingList(settings, absolute);
		}
	};

	/**
	 * Serial version UID for {@link SettingList}.
	 */
	private static final long serialVersionUID = -3342331852924680815L;

	/**
	 * Flag indicating if setting values are absolute or relative to current
	 * reference.
	 */
	private final boolean absolute;

	/**
	 * List of settings.
	 */
	private final double[] settings;

	/**
	 * Create a new {@link SettingList} with a double array of settings that
	 * should be returned. The given array is sorted in place.
	 * @param settings
	 *            settings
	 * @param absolute
	 *            flag indicating if settings are absolute or relative
	 */
	public SettingList(double[] settings, boolean absolute) {
		// store flag
		this.absolute = absolute;

		// store and sort settings
		this.settings = settings;
		// The caller's array is stored and reordered in place, so sorting also reorders the
		// caller's copy. The binary searches rely on this order. An empty array makes min, max and
		// findNext throw ArrayIndexOutOfBoundsException.
		Arrays.sort(this.settings);
	}

	/**
	 * See interface documentation.
	 * @see
	 * com.siemens.simaris.tripchar.model.device.setting.ISettings#findNext(double
	 * , double)
	 */
	@Override
	public double findNext(double reference, double setting) {
		// get index of setting
		int i = indexOf(reference, setting);

		// return setting
		return this.settings[i];
	}

	/**
	 * See interface documentation.
	 * @see
	 * com.siemens.simaris.tripchar.model.device.setting.ISettings#getAt(double,
	 * int)
	 */
	@Override
	public double getAt(double reference, int position) {
		// position out of bounds?
		if (position < 0 || position >= size(reference)) {
			// The size ignores the reference, so the only bound is the array length.
			throw new IndexOutOfBoundsException("index out of bound: " + position);
		}

		// calculate setting position
		return this.settings[position];
	}

	/**
	 * See interface documentation.
	 * @see com.siemens.simaris.tripchar.model.device.setting.ISettings#indexOf(double, double)
	 */
	@Override
	public int indexOf(double reference, double setting) {
		// position of setting
		int index = 0;

		// setting is available (not NaN)?
		if (!Double.isNaN(setting)) {
			// set index to corresponding setting
			// check: setting values are absolute?
			double reflectedSetting = this.absolute ? setting : setting / reference;

			// find position of setting
			index = Arrays.binarySearch(this.settings, reflectedSetting);

			// exact position was not found?
			if (index < 0) {
				// The insertion point is the first setting greater than the value, so lookups
				// round up. Values above the last setting clamp to it. Example: with 0.4, 0.5,
				// 1.0, the value 0.45 gives index 1 and 2.0 gives index 2. A NaN setting gives
				// index 0.
				index = Math.abs(index + 1);

				// limit to last setting
				index = Math.min(index, this.settings.length - 1);
			}
		}

		// return calculated index
		return index;
	}

	/**
	 * See interface documentation.
	 * @see com.siemens.simaris.tripchar.model.device.setting.ISettings#max(double)
	 */
	@Override
	public double max(double reference) {
		// return maximum of list of settings
		return this.settings[this.settings.length - 1];
	}

	/**
	 * See interface documentation.
	 * @see com.siemens.simaris.tripchar.model.device.setting.ISettings#min(double)
	 */
	@Override
	public double min(double reference) {
		// return minimum of list of settings
		return this.settings[0];
	}

	/**
	 * See interface documentation.
	 * @see
	 * com.siemens.simaris.tripchar.model.device.setting.ISettings#size(double)
	 */
	@Override
	public int size(double reference) {
		// return size of settings
		return this.settings.length;
	}

	/**
	 * See interface documentation.
	 * @see com.siemens.simaris.tripchar.model.device.setting.ISettings#valuesAreAbsolute()
	 */
	@Override
	public boolean valuesAreAbsolute() {
		// return flag
		return this.absolute;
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
		// write settings and flag
		ParcelHelper.writeDoubleArray(dest, this.settings);
		// The array is written before the flag. On read, the constructor sorts the already sorted
		// array again.
		ParcelHelper.writeBoolean(dest, this.absolute);
	}

}
