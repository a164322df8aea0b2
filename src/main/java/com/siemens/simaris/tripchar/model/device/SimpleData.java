/*
 * Holds fixed trip-unit data: the current settings, the time settings, and lower and upper
 * tolerance curve data. There are no characteristics to choose from: getCharacteristic returns
 * null, getCharacteristics returns an empty list, and set(Characteristic) returns this unchanged.
 * Parceling writes the four parts in the order current settings, time settings, lower data, upper
 * data. The creator reads them back in that order and passes them to the constructor in the same
 * positions.
 */
package com.siemens.simaris.tripchar.model.device;

import android.os.Parcel;
import android.os.Parcelable;

import com.siemens.simaris.tripchar.model.constant.Characteristic;
import com.siemens.simaris.tripchar.model.curve.CurveData;
import com.siemens.simaris.tripchar.model.device.setting.ISettings;

import java.util.Collection;
import java.util.Collections;

public class SimpleData implements ITripUnitDataProvider {
	private static final long serialVersionUID = -1786647370508794352L;

	public static final Parcelable.Creator<SimpleData> CREATOR = new Parcelable.Creator<SimpleData>() {

		@Override
		public SimpleData[] newArray(final int size) {
			return new SimpleData[size];
		}

		@Override
		public SimpleData createFromParcel(final Parcel source) {
			// The four readParcelable calls are evaluated left to right, which matches both the
			// constructor's parameter order and the write order in writeToParcel.
			return new SimpleData((ISettings)source.readParcelable(this.getClass().getClassLoader()), (ISettings)source.readParcelable(this.getClass().getClassLoader()),
					(CurveData)source.readParcelable(this.getClass().getClassLoader()), (CurveData)source.readParcelable(this.getClass().getClassLoader()));
		}
	};

	/**
	 * The lowertolerance argument becomes lowerData and uppertolerance becomes upperData; the
	 * getters return them as given.
	 */
	public SimpleData(final ISettings currentSettings, final ISettings timeSettings, final CurveData lowertolerance, final CurveData uppertolerance) {
		this.currentSettings = currentSettings;
		this.timeSettings = timeSettings;
		this.lowerData = lowertolerance;
		this.upperData = uppertolerance;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public Characteristic getCharacteristic() {
		return null;
	}

	@Override
	public Collection<Characteristic> getCharacteristics() {
		// Collections.emptyList returns an immutable list, so callers cannot add characteristics
		// through it.
		return Collections.emptyList();
	}

	@Override
	public ISettings getCurrentSettings() {
		return this.currentSettings;
	}

	@Override
	public CurveData getLowerData() {
		return this.lowerData;
	}

	@Override
	public ISettings getTimeSettings() {
		return this.timeSettings;
	}

	@Override
	public CurveData getUpperData() {
		return this.upperData;
	}

	@Override
	public ITripUnitDataProvider set(final Characteristic characteristic) {
		// With no characteristics to switch, the same provider is returned unchanged.
		return this;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeParcelable(this.currentSettings, flags);
		dest.writeParcelable(this.timeSettings, flags);
		dest.writeParcelable(this.lowerData, flags);
		dest.writeParcelable(this.upperData, flags);
	}

	private final ISettings currentSettings;
	private final ISettings timeSettings;
	private final CurveData lowerData;
	private final CurveData upperData;
}
