/*
 * Models a relay with one protective function: its pickup current and delay time live in a
 * TripUnitProperties object, and its other currents are fixed values from a map. Each query
 * compares its argument by identity with the function's PICKUP_CURRENT or DELAY_TIME constant. It
 * then answers from the trip unit, from the fixed map, or with a NaN, NO_COUNT or NO_INDEX
 * sentinel. Setters change the trip unit in place only while the matching lock flags are clear,
 * then rebuild the cached tolerance band through CurveBuilder so that reads follow the settings.
 * Parceling writes the function, the currents map, the trip unit and the three lock flags, and the
 * creator reads them back in that same order.
 */
package com.siemens.simaris.tripchar.model.device;

import android.os.Parcel;
import android.os.Parcelable;

import com.siemens.simaris.android.ParcelHelper;
import com.siemens.simaris.tripchar.model.constant.Characteristic;
import com.siemens.simaris.tripchar.model.constant.Current;
import com.siemens.simaris.tripchar.model.constant.ProtectiveFunction;
import com.siemens.simaris.tripchar.model.constant.Time;
import com.siemens.simaris.tripchar.model.curve.CurveBuilder;
import com.siemens.simaris.tripchar.model.curve.ICharacteristicCurve;
import com.siemens.simaris.tripchar.model.curve.IToleranceBand;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class Relais implements IProtectiveDevice {
	private static final long serialVersionUID = -4776794651294132243L;

	public static final Parcelable.Creator<Relais> CREATOR = new Parcelable.Creator<Relais>() {
		@Override
		public Relais[] newArray(final int size) {
			return new Relais[size];
		}

		@Override
		public Relais createFromParcel(final Parcel source) {
			// The creator's own class loader is passed to readParcelable and readMap so the nested
			// Parcelable types can be rebuilt.
			final ClassLoader loader = getClass().getClassLoader();
			final ProtectiveFunction function = (ProtectiveFunction)source.readParcelable(loader);
			final Map<Current, Double> currents = new HashMap<Current, Double>();
			source.readMap(currents, loader);
			// The private constructor already builds the tripping band; the lock flags are
			// restored afterwards because construction leaves them false. Unlike the public
			// constructor, this map stays a plain mutable HashMap.
			final Relais ret = new Relais(function, currents, (TripUnitProperties)source.readParcelable(loader));
			ret.mCurrentLocked = ParcelHelper.readBoolean(source);
			ret.mTimeLocked = ParcelHelper.readBoolean(source);
			ret.mGroupLocked = ParcelHelper.readBoolean(source);
			return ret;
		}
	};

	public Relais(final ProtectiveDeviceDTO dto, final ProtectiveFunction function, final TripUnitProperties tripUnit) {
		// putAll copies the DTO's entries into a new map, which is then wrapped unmodifiable, so
		// this device reads a fixed snapshot of the currents.
		this(function, Collections.unmodifiableMap(new HashMap<Current, Double>() {
			{
				this.putAll(dto.getCurrents());
			}
		}), tripUnit);
	}

	private Relais(final ProtectiveFunction function, final Map<Current, Double> currents, final TripUnitProperties tripUnit) {
		this.function = function;
		this.currents = currents;
		this.tripUnit = tripUnit;
		// The band is built eagerly, so tripUnit and currents must already be usable here.
		updateTrippingCharacteristic();
	}

	@Override
	public int count(final Current current) {
		// A pickup current answers with the trip unit's step count, another held current with
		// UNMODIFIABLE_COUNT, and an absent one with NO_COUNT; the pickup counts as held even when
		// the map lacks it.
		return this.has(current) ? current == this.function.PICKUP_CURRENT ? this.tripUnit.getPickupCurrentCount() : IProtectiveDevice.UNMODIFIABLE_COUNT : IProtectiveDevice.NO_COUNT;
	}

	@Override
	public int count(final Time time) {
		return time == this.function.DELAY_TIME ? this.tripUnit.getDelayTimeCount() : IProtectiveDevice.NO_COUNT;
	}

	@Override
	public void removeAllLocks() {
		// The chained assignment clears all three flags at once.
		this.mGroupLocked = this.mTimeLocked = this.mCurrentLocked = false;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public Characteristic getCharacteristic(final ProtectiveFunction function) {
		return null;
	}

	@Override
	public Collection<Characteristic> getCharacteristics(final ProtectiveFunction function) {
		return NO_CHARACTERISTICS;
	}

	@Override
	public ICharacteristicCurve getCutOffCurrent() {
		return null;
	}

	@Override
	public Collection<ProtectiveFunction> getProtectiveFunctions() {
		// A new single-element list is built on each call, so callers can change it without
		// touching the device.
		return new LinkedList<ProtectiveFunction>() {
			{
				this.add(function);
			}
		};
	}

	@Override
	public Current getReference(final Current current) {
		return current == this.function.PICKUP_CURRENT ? this.tripUnit.getReference() : null;
	}

	@Override
	public IToleranceBand getTrippingCharacteristic() {
		// tripChar is transient, so after Java deserialization it is null and gets rebuilt here on
		// first read.
		if (this.tripChar == null) {
			updateTrippingCharacteristic();
		}
		return this.tripChar;
	}

	@Override
	public IToleranceBand getTrippingCharacteristic(final ProtectiveFunction function) {
		if (this.tripChar == null) {
			updateTrippingCharacteristic();
		}
		// The band is rebuilt even when the function does not match, but it is only returned for
		// this device's function.
		return function == this.function ? this.tripChar : null;
	}

	public void updateTrippingCharacteristic() {
		// The rated current comes from the fixed map under Current.In, while pickup current and
		// delay time come from the live trip unit.
		this.tripChar = CurveBuilder.getTrippingCharacteristic(this.function, this.tripUnit.getLowerData(), this.tripUnit.getUpperData(),
				this.currents.get(Current.In), this.tripUnit.getPickupCurrent(), this.tripUnit.getDelayTime());
	}

	@Override
	public boolean has(final Current current) {
		return this.currents.containsKey(current) || this.function.PICKUP_CURRENT == current;
	}

	@Override
	public boolean has(final Time time) {
		return time == this.function.DELAY_TIME;
	}

	@Override
	public int index(final Current current) {
		// Follows the same three-way choice as count(Current), with the trip unit's index for the
		// pickup current.
		return this.has(current) ? current == this.function.PICKUP_CURRENT ? this.tripUnit.getPickupCurrentIndex() : IProtectiveDevice.UNMODIFIABLE_INDEX : IProtectiveDevice.NO_INDEX;
	}

	@Override
	public int index(final Time time) {
		return time == this.function.DELAY_TIME ? this.tripUnit.getDelayTimeIndex() : IProtectiveDevice.NO_INDEX;
	}

	@Override
	public boolean isActive(final ProtectiveFunction function) {
		return function == this.function;
	}

	@Override
	public boolean isDisengageable(final ProtectiveFunction function) {
		return false;
	}

	@Override
	public boolean isSwitchable(final ProtectiveFunction function) {
		return this.getCharacteristics(function).size() > 1;
	}

	@Override
	public double max(final Current current) {
		// For a fixed current, min and max both equal its stored value, since it has no range.
		return this.has(current) ? current == this.function.PICKUP_CURRENT ? this.tripUnit.getPickupCurrentMax() : this.currents.get(current) : Double.NaN;
	}

	@Override
	public double max(final Time time) {
		return time == this.function.DELAY_TIME ? this.tripUnit.getDelayTimeMax() : Double.NaN;
	}

	@Override
	public double min(final Current current) {
		return this.has(current) ? current == this.function.PICKUP_CURRENT ? this.tripUnit.getPickupCurrentMin() : this.currents.get(current) : Double.NaN;
	}

	@Override
	public double min(final Time time) {
		return time == this.function.DELAY_TIME ? this.tripUnit.getDelayTimeMin() : Double.NaN;
	}

	@Override
	public IProtectiveDevice set(final ProtectiveFunction function, final Characteristic characteristic) {
		return this;
	}

	@Override
	public IProtectiveDevice set(final Current current, final double value) {
		// Either lock blocks the change silently, and this is returned in every case, so a caller
		// cannot tell whether the value was applied.
		if (current == this.function.PICKUP_CURRENT && !this.mGroupLocked && !this.mCurrentLocked) {
			this.tripUnit.setPickupCurrent(value);
			updateTrippingCharacteristic();
		}
		return this;
	}

	@Override
	public IProtectiveDevice set(final Current current, final int index) {
		if (current == this.function.PICKUP_CURRENT && !this.mGroupLocked && !this.mCurrentLocked) {
			// Unlike the value setter, the index setter skips the update and rebuild when the
			// index is already selected.
			if (this.index(current) != index) {
				this.tripUnit.setPickupCurrent(index);
				updateTrippingCharacteristic();
			}
		}
		return this;
	}

	@Override
	public IProtectiveDevice set(final Time time, final double value) {
		// Besides the locks, the trip unit must report a delay time, or the call does nothing.
		if (time == this.function.DELAY_TIME && this.tripUnit.hasDelayTime() && !this.mGroupLocked && !this.mTimeLocked) {
			this.tripUnit.setDelayTime(value);
			updateTrippingCharacteristic();
		}
		return this;
	}

	@Override
	public IProtectiveDevice set(final Time time, final int index) {
		if (time == this.function.DELAY_TIME && this.tripUnit.hasDelayTime() && !this.mGroupLocked && !this.mTimeLocked) {
			if (index != this.index(time)) {
				this.tripUnit.setDelayTime(index);
				updateTrippingCharacteristic();
			}
		}
		return this;
	}

	@Override
	public IProtectiveDevice setActive(final ProtectiveFunction function, final boolean active) {
		return this;
	}

	@Override
	public IProtectiveDevice setReference(final Current current, final double value) {
		return this;
	}

	@Override
	public double valueOf(final Current current) {
		return this.has(current) ? current == this.function.PICKUP_CURRENT ? this.tripUnit.getPickupCurrent() : this.currents.get(current) : Double.NaN;
	}

	@Override
	public double valueOf(final Time time) {
		return time == this.function.DELAY_TIME ? this.tripUnit.getDelayTime() : Double.NaN;
	}

	@Override
	public boolean isCurrentLocked(final ProtectiveFunction function) {
		// The function argument is ignored, because this device has only one function and one set
		// of flags.
		return this.mCurrentLocked;
	}

	@Override
	public void setCurrentLocked(final ProtectiveFunction function, final boolean value) {
		this.mCurrentLocked = value;
	}

	@Override
	public boolean isTimeLocked(final ProtectiveFunction function) {
		return this.mTimeLocked;
	}

	@Override
	public void setTimeLocked(final ProtectiveFunction function, final boolean value) {
		this.mTimeLocked = value;
	}

	@Override
	public boolean isGroupLocked() {
		return this.mGroupLocked;
	}

	@Override
	public void setGroupLocked(final boolean value) {
		this.mGroupLocked = value;
	}

	@Override
	public boolean isAnyLocked() {
		return this.mGroupLocked || this.mTimeLocked || this.mCurrentLocked;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		// The write order must match the read order in CREATOR.createFromParcel.
		dest.writeParcelable(this.function, flags);
		dest.writeMap(this.currents);
		dest.writeParcelable(this.tripUnit, flags);
		ParcelHelper.writeBoolean(dest, this.mCurrentLocked);
		ParcelHelper.writeBoolean(dest, this.mTimeLocked);
		ParcelHelper.writeBoolean(dest, this.mGroupLocked);
	}

	@Override
	public double getUpperTolerance(final ProtectiveFunction function, final Current current) {
		return 1;
	}

	@Override
	public double getLowerTolerance(final ProtectiveFunction function, final Current current) {
		return 1;
	}

	@Override
	public ICharacteristicCurve getLetThroughEnergy() {
		return null;
	}

	private final ProtectiveFunction function;
	private final Map<Current, Double> currents;
	private final TripUnitProperties tripUnit;
	/**
	 * The band is not parceled; it is rebuilt by the constructor or lazily by the getters.
	 */
	private transient IToleranceBand tripChar;
	private boolean mCurrentLocked;
	private boolean mTimeLocked;
	private boolean mGroupLocked;
}
