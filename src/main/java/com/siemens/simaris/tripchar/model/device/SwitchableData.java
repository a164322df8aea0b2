package com.siemens.simaris.tripchar.model.device;

import android.os.Parcel;
import android.os.Parcelable;

import com.siemens.simaris.tripchar.model.constant.Characteristic;
import com.siemens.simaris.tripchar.model.curve.CurveData;
import com.siemens.simaris.tripchar.model.device.setting.ISettings;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * Holds trip unit data for each characteristic plus the selected one. Getters delegate to the
 * selected entry, and switching returns a new instance over the same map.
 */
public class SwitchableData implements ITripUnitDataProvider {

	private static final long serialVersionUID = -3443268640389333292L;

	public static final Parcelable.Creator<SwitchableData> CREATOR = new Parcelable.Creator<SwitchableData>() {
		
		public SwitchableData[] newArray(int size) {
			return new SwitchableData[size];
		}

		@SuppressWarnings({ "unchecked", "rawtypes" })
		public SwitchableData createFromParcel(Parcel parcel) {
			Map<Characteristic, SimpleData> data = new HashMap<Characteristic, SimpleData>();
			// The selected characteristic is parceled after the map and restored by switching to it.
			parcel.readMap(data, getClass().getClassLoader());
			Characteristic selected = (Characteristic) parcel.readValue(getClass().getClassLoader());
			return (SwitchableData) new SwitchableData(data).set(selected);
		}
	};
	
	private final Characteristic characteristic;
	private final Map<Characteristic, SimpleData> tripUnitData;

	/**
	 * Constructor; needs a map of {@link Characteristic}s with associated {@link SimpleData} providing the corresponding data.
	 * 
	 * @param tripUnitData Map of characteristics and associated data.
	 */
	public SwitchableData(final Map<Characteristic, SimpleData> tripUnitData) {
		// The data is copied and then wrapped, so later changes to the caller's map have no
		// effect. A null map fails in putAll.
		this.tripUnitData = Collections.unmodifiableMap(new HashMap<Characteristic, SimpleData>() {{
			putAll(tripUnitData);
		}});
		if (tripUnitData.keySet().isEmpty()) throw new IllegalArgumentException("no data provided");
		// The first key of the caller's map becomes the initial characteristic; for a HashMap that
		// order is not defined.
		this.characteristic = tripUnitData.keySet().iterator().next();
	}

	/**
	 * Inner constructor; used internally when the current {@link Characteristic} is switched to another.
	 * 
	 * @param tripUnitData Map of characteristics and associated data.
	 * @param characteristic Preset characteristic.
	 */
	private SwitchableData(Map<Characteristic, SimpleData> tripUnitData, Characteristic characteristic) {
		// The map is used as given; the public constructor has already copied and wrapped it.
		this.tripUnitData = tripUnitData;
		this.characteristic = characteristic;
	}
	
	/**
	 * {@inheritDoc ITripUnitDataProvider}
	 * 
	 * @return The current {@link Characteristic}.
	 */
	public Characteristic getCharacteristic() {
		return characteristic;
	}

	/**
	 * {@inheritDoc ITripUnitDataProvider}
	 * 
	 * @return All available {@link Characteristic}s in no particular order.
	 */
	public Collection<Characteristic> getCharacteristics() {
		// A fresh list is returned on each call, so changing it does not touch the stored data.
		return new LinkedList<Characteristic>() {{
			addAll(tripUnitData.keySet());
		}};
	}

	/**
	 * {@inheritDoc ITripUnitDataProvider}
	 * 
	 * Delegates to appropriate provider.
	 * 
	 * @return Current settings
	 */
	public ISettings getCurrentSettings() {
		// The selected characteristic is always a key of the map, because it comes from the
		// constructor's key or from set() after containsKey.
		return tripUnitData.get(characteristic).getCurrentSettings();
	}
	
	/**
	 * {@inheritDoc ITripUnitDataProvider}
	 * 
	 * Delegates to appropriate provider.
	 * 
	 * @return Lower data
	 */
	public CurveData getLowerData() {
		return tripUnitData.get(characteristic).getLowerData();
	}
	
	/**
	 * {@inheritDoc ITripUnitDataProvider}
	 * 
	 * Delegates to appropriate provider.
	 * 
	 * @return Time settings
	 */
	public ISettings getTimeSettings() {
		return tripUnitData.get(characteristic).getTimeSettings();
	}
	
	/**
	 * {@inheritDoc ITripUnitDataProvider}
	 * 
	 * Delegates to appropriate provider.
	 * 
	 * @return Upper data
	 */
	public CurveData getUpperData() {
		return tripUnitData.get(characteristic).getUpperData();
	}

	/**
	 * {@inheritDoc ITripUnitDataProvider}
	 */
	public ITripUnitDataProvider set(Characteristic characteristic) {
		// An unknown characteristic, or the one already selected (compared by identity), returns
		// this unchanged.
		return (tripUnitData.containsKey(characteristic) && characteristic != this.characteristic) ? new SwitchableData(tripUnitData, characteristic) : this;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeMap(tripUnitData);
		dest.writeValue(characteristic);
	}

	public int describeContents() {
		return 0;
	}
}
