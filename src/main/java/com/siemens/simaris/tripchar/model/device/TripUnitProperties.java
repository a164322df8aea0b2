package com.siemens.simaris.tripchar.model.device;

import android.os.Parcel;
import android.os.Parcelable;

import com.siemens.simaris.android.ParcelHelper;
import com.siemens.simaris.tripchar.model.constant.Characteristic;
import com.siemens.simaris.tripchar.model.constant.Current;
import com.siemens.simaris.tripchar.model.curve.CurveData;

import java.io.Serializable;
import java.util.Collection;

/**
 * Trip unit properties represent state of a trip unit.<br>
 * Every method which changes the internal state modifies this instance and
 * returns it.
 */
public class TripUnitProperties implements Serializable, Parcelable {
	/**
	 * Macro value for "no count available".
	 */
	private static final int NO_COUNT = 0;

	/**
	 * Macro value for "no index available".
	 */
	private static final int NO_INDEX = -1;

	/**
	 * Macro value for "no value available".
	 */
	private static final double NO_VALUE = Double.NaN;

	/**
	 * Factor for translate base unit (seconds) into used unit (e.g. seconds).
	 */
	private static final int TIME_FACTOR = 1;

	/**
	 * Changing this value makes previously serialized instances fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 6135722089633506041L;
	/**
	 * Parcelable creator for Parcelable which implements
	 * {@link TripUnitProperties}.<br>
	 * Class implements best practice Parcelable pattern.
	 */
	public static final Parcelable.Creator<TripUnitProperties> CREATOR = new Parcelable.Creator<TripUnitProperties>() {
		/*
		 * (non-Javadoc)
		 * @see android.os.Parcelable.Creator#newArray(int)
		 */
		@Override
		public TripUnitProperties[] newArray(int size) {
			return new TripUnitProperties[size];
		}

		/*
		 * (non-Javadoc)
		 * @see
		 * android.os.Parcelable.Creator#createFromParcel(android.os.Parcel)
		 */
		@Override
		public TripUnitProperties createFromParcel(Parcel source) {
			// read from parcel
			ITripUnitDataProvider tripUnitData = source.readParcelable(getClass().getClassLoader());
			// Parcel values carry no names, so the read order must match writeToParcel exactly:
			// provider, disengageable, reference, current reference, pickup current, delay time,
			// disengaged.
			boolean disengageable = ParcelHelper.readBoolean(source);
			Current reference = source.readParcelable(getClass().getClassLoader());
			// These three doubles share one type, so swapping two reads would not fail; it would
			// silently exchange the values.
			double currentReference = source.readDouble();
			double pickupCurrent = source.readDouble();
			double delayTime = source.readDouble();
			boolean disengaged = ParcelHelper.readBoolean(source);

			// create instance
			return new TripUnitProperties(tripUnitData, disengageable, reference, currentReference, pickupCurrent, delayTime, disengaged);
		}
	};

	/**
	 * This field is replaced only when a characteristic change yields a new provider. All
	 * characteristic, curve and settings queries delegate to it.
	 */
	private ITripUnitDataProvider tripUnitData;

	/**
	 * This is fixed at construction. switchOn and switchOff change nothing unless it is true.
	 */
	private final boolean disengageable;

	private final Current reference;

	/**
	 * This is the reference passed to every current-settings query. When the settings are not
	 * absolute, it is also the factor that turns relative values into absolute currents.
	 */
	private double currentReference;

	/**
	 * This is kept in absolute units. Every setter multiplies relative settings values by
	 * currentReference before storing them.
	 */
	private double pickupCurrent;

	/**
	 * Time settings are always queried with reference 1.0, so delay times are never scaled.
	 */
	private double delayTime;

	/**
	 * The constructor accepts any value here. Afterwards it only changes through switchOn and
	 * switchOff, and only when disengageable is true.
	 */
	private boolean disengaged;

	/**
	 * Create a new trip unit properties object.
	 * @param tripUnitData
	 *            trip unit data
	 * @param disengageable
	 *            true, if the trip unit could be disengaged, otherwise false
	 * @param reference
	 *            reference type
	 * @param currentReference
	 *            current reference which belongs to reference type
	 * @param pickupCurrent
	 *            pickup current which belongs to current reference
	 * @param delayTime
	 *            delay time
	 * @param disengaged
	 *            if true, trip unit is disengaged, otherwise active
	 */
	public TripUnitProperties(ITripUnitDataProvider tripUnitData, boolean disengageable, Current reference, double currentReference, double pickupCurrent, double delayTime, boolean disengaged) {
		this.tripUnitData = tripUnitData;
		this.disengageable = disengageable;
		this.reference = reference;
		this.currentReference = currentReference;
		this.pickupCurrent = pickupCurrent;
		this.delayTime = delayTime;
		this.disengaged = disengaged;
	}

	/**
	 * Get characteristic of the trip unit.
	 * @return characteristic
	 */
	public Characteristic getCharacteristic() {
		return this.tripUnitData.getCharacteristic();
	}

	/**
	 * Get list of available characteristics.
	 * @return list of available characteristics
	 */
	public Collection<Characteristic> getCharacteristics() {
		return this.tripUnitData.getCharacteristics();
	}

	/**
	 * Get delay time.
	 * @return delay time
	 */
	public double getDelayTime() {
		// This returns NaN, not the stored field, when there are no time settings. Callers must
		// test the result with Double.isNaN, because NaN never equals itself.
		return hasDelayTime() ? this.delayTime : NO_VALUE;
	}

	/**
	 * Get delay time count.
	 * @return delay time count
	 */
	public int getDelayTimeCount() {
		// This returns 0 when the trip unit has no time settings.
		return hasDelayTime() ? this.tripUnitData.getTimeSettings().size(1.0) : NO_COUNT;
	}

	/**
	 * Get delay time index.
	 * @return delay time index
	 */
	public int getDelayTimeIndex() {
		// This returns -1 when the trip unit has no time settings.
		return hasDelayTime() ? this.tripUnitData.getTimeSettings().indexOf(1.0, this.delayTime) : NO_INDEX;
	}

	/**
	 * Get maximum delay time.
	 * @return maximum delay time
	 */
	public double getDelayTimeMax() {
		return hasDelayTime() ? this.tripUnitData.getTimeSettings().max(1.0) : NO_VALUE;
	}

	/**
	 * Get minimum delay time.
	 * @return minimum delay time
	 */
	public double getDelayTimeMin() {
		return hasDelayTime() ? this.tripUnitData.getTimeSettings().min(1.0) : NO_VALUE;
	}

	/**
	 * Get curve data of the lower curve.
	 * @return curve data of the lower curve
	 */
	public CurveData getLowerData() {
		return this.tripUnitData.getLowerData();
	}

	/**
	 * Get pickup current.
	 * @return pickup current
	 */
	public double getPickupCurrent() {
		return this.pickupCurrent;
	}

	/**
	 * Get pickup current count.
	 * @return pickup current count
	 */
	public int getPickupCurrentCount() {
		// The count is queried for the current reference, so it can change after
		// setCurrentReference.
		return this.tripUnitData.getCurrentSettings().size(this.currentReference);
	}

	/**
	 * Get pickup current index.
	 * @return pickup current index
	 */
	public int getPickupCurrentIndex() {
		// The stored pickup current is absolute. For relative settings, the lookup divides it by
		// the reference. Example: reference 100 and relative settings 0.4, 0.5, 1.0 map a pickup
		// current of 50 to index 1.
		return this.tripUnitData.getCurrentSettings().indexOf(this.currentReference, this.pickupCurrent);
	}

	/**
	 * Get maximum pickup current.
	 * @return maximum pickup current
	 */
	public double getPickupCurrentMax() {
		// The result is converted to absolute units, like the stored pickup current. Example: a
		// relative maximum of 1.0 with a reference of 630 gives 630.
		return testMul(this.tripUnitData.getCurrentSettings().max(this.currentReference));
	}

	/**
	 * Get minimum pickup current.
	 * @return minimum pickup current
	 */
	public double getPickupCurrentMin() {
		return testMul(this.tripUnitData.getCurrentSettings().min(this.currentReference));
	}

	/**
	 * Get reference.
	 * @return reference
	 */
	public Current getReference() {
		return this.reference;
	}

	/**
	 * Get curve data of the upper curve.
	 * @return curve data of the upper curve
	 */
	public CurveData getUpperData() {
		return this.tripUnitData.getUpperData();
	}

	/**
	 * Test if trip unit has delay time.
	 * @return true, if trip unit has delay time, otherwise false
	 */
	public boolean hasDelayTime() {
		// A null time settings object means the trip unit has no delay time. Every delay-time
		// getter and setter checks this first.
		return this.tripUnitData.getTimeSettings() != null;
	}

	/**
	 * Test if trip unit is active.
	 * @return true, if trip unit is active, otherwise false
	 */
	public boolean isActive() {
		return !this.disengaged;
	}

	/**
	 * Test if trip unit is disengageable.
	 * @return true, if trip unit is disengageable, otherwise false
	 */
	public boolean isDisengageable() {
		return this.disengageable;
	}

	/**
	 * Set characteristic.
	 * @param characteristic
	 *            representing characteristic
	 * @return this instance
	 */
	public TripUnitProperties set(Characteristic characteristic) {
		// set trip unit data
		ITripUnitDataProvider tripUnitData = this.tripUnitData.set(characteristic);

		// check: trip unit data is new one?
		if (this.tripUnitData != tripUnitData) {
			// pickup current: find next possible current
			double pickupCurrent = tripUnitData.getCurrentSettings().findNext(this.currentReference, this.pickupCurrent);

			// pickup current: query whether current settings are absolute
			this.pickupCurrent = tripUnitData.getCurrentSettings().valuesAreAbsolute() ? pickupCurrent : pickupCurrent * this.currentReference;

			// delay time: find next possible delay time
			// null pointer safety
			this.delayTime = tripUnitData.getTimeSettings() != null ? tripUnitData.getTimeSettings().findNext(1.0, this.delayTime) : this.delayTime;

			// store new trip unit data
			this.tripUnitData = tripUnitData;
		}

		// return new state
		return this;
	}

	/**
	 * Set current reference. This operation does nothing if the reference equals
	 * the current reference already set.
	 * @param currentReference
	 *            current reference
	 * @return this instance with new pickup current reference
	 */
	public TripUnitProperties setCurrentReference(double currentReference) {
		// current reference preserved?
		if (currentReference != this.currentReference) {
			// find next possible pickup current
			double pickupCurrent = this.tripUnitData.getCurrentSettings().findNext(currentReference, this.pickupCurrent);

			// check: current settings is absolute?
			double currentNRef = this.tripUnitData.getCurrentSettings().valuesAreAbsolute() ? pickupCurrent : pickupCurrent * currentReference;

			// fix together all states
			this.currentReference = currentReference;
			// The value is stored in absolute units. Example: findNext yields a relative 0.8, and
			// with a new reference of 400 the stored pickup current becomes 320.
			this.pickupCurrent = currentNRef;
		}

		// return new state
		return this;
	}

	/**
	 * Set delay time.
	 * @param delayTime
	 *            delay time
	 * @return this instance with new delay time
	 */
	public TripUnitProperties setDelayTime(double delayTime) {
		// has delay time?
		// old delay time does not equal new one?
		if (hasDelayTime() && delayTime != this.delayTime) {
			// find next possible delay time
			double time = this.tripUnitData.getTimeSettings().findNext(1.0, delayTime);

			// old delay time does not equal new one?
			if (time != this.delayTime) {
				// fix together all states
				this.delayTime = time;
			}
		}

		// return new state
		return this;
	}

	/**
	 * Set delay time.
	 * @param delayTimeIndex
	 *            index of delay time
	 * @return this instance with new delay time
	 */
	public TripUnitProperties setDelayTime(int delayTimeIndex) {
		// has delay time?
		// old delay time does not equal new one?
		if (hasDelayTime() && this.tripUnitData.getTimeSettings().indexOf(1.0, this.delayTime) != delayTimeIndex) {
			// fix together all states
			this.delayTime = this.tripUnitData.getTimeSettings().getAt(1.0, delayTimeIndex);
		}

		// return new state
		return this;
	}

	/**
	 * Set pickup current.
	 * @param pickupCurrent
	 *            pickup current
	 * @return this instance with new pickup current
	 */
	public TripUnitProperties setPickupCurrent(double pickupCurrent) {
		// old pickup current does not equal new one?
		if (pickupCurrent != this.pickupCurrent) {
			// find next possible pickup current
			double current = this.tripUnitData.getCurrentSettings().findNext(this.currentReference, pickupCurrent);

			// calculate new pickup current
			// check: current settings is absolute?
			current = this.tripUnitData.getCurrentSettings().valuesAreAbsolute() ? current : current * this.currentReference;

			// check: is new pickup current still different to old one?
			if (current != this.pickupCurrent) {
				// fix together all states
				this.pickupCurrent = current;
			}
		}

		// return new state
		return this;
	}

	/**
	 * Set pickup current.
	 * @param pickupCurrentIndex
	 *            index of pickup current
	 * @return this instance with new pickup current
	 */
	public TripUnitProperties setPickupCurrent(int pickupCurrentIndex) {
		// current index does not equal new one?
		if (this.tripUnitData.getCurrentSettings().indexOf(this.currentReference, this.pickupCurrent) != pickupCurrentIndex) {
			// get pickup current for index
			double pickupCurrent = this.tripUnitData.getCurrentSettings().getAt(this.currentReference, pickupCurrentIndex);

			// check: current settings is absolute?
			pickupCurrent = this.tripUnitData.getCurrentSettings().valuesAreAbsolute() ? pickupCurrent : pickupCurrent * this.currentReference;

			// fix together all states
			this.pickupCurrent = pickupCurrent;
		}

		// return new state
		return this;
	}

	/**
	 * Switch trip unit off. If trip unit is not disengageable or already
	 * switched off, nothing will be changed.
	 * @return this instance
	 */
	public TripUnitProperties switchOff() {
		// is disengageable?
		// already switched off?
		if (this.disengageable && !this.disengaged) {
			// fix together all states
			this.disengaged = true;
		}

		// return new state
		return this;
	}

	/**
	 * Switch trip unit on. If trip unit is not disengageable or already
	 * switched on, nothing will be changed.
	 * @return this instance
	 */
	public TripUnitProperties switchOn() {
		// is disengageable?
		// already switched on?
		if (this.disengageable && this.disengaged) {
			// fix together all states
			this.disengaged = false;
		}

		// return new state
		return this;
	}

	/**
	 * Multiply {@code value} with current setting reference, if current setting
	 * values are not absolute.
	 * @param value
	 *            value
	 * @return {@code value * ref} if current setting values are not absolute,
	 *         otherwise {@code value}
	 */
	private double testMul(double value) {
		// current settings values are not absolute?
		return !this.tripUnitData.getCurrentSettings().valuesAreAbsolute() ? value * this.currentReference : value;
	}

	/*
	 * (non-Javadoc)
	 * @see android.os.Parcelable#describeContents()
	 */
	@Override
	public int describeContents() {
		// Returns 0 because no file descriptors are written.
		return 0;
	}

	/*
	 * (non-Javadoc)
	 * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// write to parcel
		dest.writeParcelable(this.tripUnitData, flags);
		// The write order must match the read order in CREATOR.createFromParcel.
		ParcelHelper.writeBoolean(dest, this.disengageable);
		dest.writeParcelable(this.reference, flags);
		dest.writeDouble(this.currentReference);
		dest.writeDouble(this.pickupCurrent);
		dest.writeDouble(this.delayTime);
		ParcelHelper.writeBoolean(dest, this.disengaged);
	}

}
