/*
 * Represents a short-circuit line whose only setting is a pickup current, stepped from 0.1 to 3e6
 * in steps of 0.1, with no delay time, tripping band, locks or characteristics. The range comes
 * from a FromMin generator wrapped in a MultiSettingGenerator. count, index, min, max and both
 * current setters query that generator with a factor of 1.0. Instances never change: a setter
 * returns a new instance holding the snapped value, or this when the value is unchanged, so
 * callers must keep the returned device. Only the current is parceled, and the constructor
 * rebuilds the generators.
 */
package com.siemens.simaris.tripchar.model.device;

import android.os.Parcel;
import android.os.Parcelable;

import com.siemens.simaris.tripchar.model.constant.Characteristic;
import com.siemens.simaris.tripchar.model.constant.Current;
import com.siemens.simaris.tripchar.model.constant.ProtectiveFunction;
import com.siemens.simaris.tripchar.model.constant.Time;
import com.siemens.simaris.tripchar.model.curve.ICharacteristicCurve;
import com.siemens.simaris.tripchar.model.curve.IToleranceBand;
import com.siemens.simaris.tripchar.model.device.setting.FromMin;
import com.siemens.simaris.tripchar.model.device.setting.ISettings;
import com.siemens.simaris.tripchar.model.device.setting.MultiSettingGenerator;
import com.siemens.simaris.tripchar.model.device.setting.Pair;
import com.siemens.simaris.tripchar.model.device.setting.SettingGenerator;

import java.util.Collection;
import java.util.LinkedList;

public class ShortCircuitLine implements IProtectiveDevice {
	public static final Parcelable.Creator<ShortCircuitLine> CREATOR = new Parcelable.Creator<ShortCircuitLine>() {
		@Override
		public ShortCircuitLine[] newArray(final int size) {
			return new ShortCircuitLine[size];
		}

		@Override
		public ShortCircuitLine createFromParcel(final Parcel source) {
			// Only the stored current is read back; the private constructor rebuilds the setting
			// generators from the range constants.
			return new ShortCircuitLine(source.readDouble());
		}
	};
	/**
	 * The listed function is used only for its PICKUP_CURRENT constant and as the single entry of
	 * getProtectiveFunctions.
	 */
	private static final ProtectiveFunction DUMMY = ProtectiveFunction.SHORT_CIRCUIT;
	private static final double RANGE_START = 0.1;
	private static final double RANGE_END = 3e6;
	private static final double RANGE_STEP = 0.1;
	private static final long serialVersionUID = 5059776572836762579L;

	private ShortCircuitLine(final double current) {
		// gen must be assigned before the next statement, because the list initializer reads it
		// through ShortCircuitLine.this.
		this.gen = new FromMin(new Pair<Double, Double>(RANGE_START, RANGE_END), RANGE_STEP);
		this.settings = new MultiSettingGenerator(new LinkedList<SettingGenerator>() {
			{
				this.add(ShortCircuitLine.this.gen);
			}
		}, new Pair<Double, Double>(RANGE_START, RANGE_END));
		this.current = current;
	}

	public ShortCircuitLine() {
		// A new line starts at the bottom of the range, 0.1.
		this(RANGE_START);
	}

	@Override
	public int count(final Current current) {
		// The step count is taken from the generator at factor 1.0, so it follows the fixed range
		// and step rather than the stored value.
		return current == DUMMY.PICKUP_CURRENT ? this.settings.size(1.0) : IProtectiveDevice.NO_COUNT;
	}

	@Override
	public int count(final Time time) {
		return IProtectiveDevice.NO_COUNT;
	}

	@Override
	public void removeAllLocks() {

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
		return new LinkedList<ProtectiveFunction>() {
			{
				this.add(DUMMY);
			}
		};
	}

	@Override
	public Current getReference(final Current current) {
		return null;
	}

	@Override
	public IToleranceBand getTrippingCharacteristic() {
		return null;
	}

	@Override
	public IToleranceBand getTrippingCharacteristic(final ProtectiveFunction function) {
		return null;
	}

	@Override
	public boolean has(final Current current) {
		return current == DUMMY.PICKUP_CURRENT;
	}

	@Override
	public boolean has(final Time time) {
		return false;
	}

	@Override
	public int index(final Current current) {
		// The position of the stored current within the generated steps.
		return current == DUMMY.PICKUP_CURRENT ? this.settings.indexOf(1.0, this.current) : IProtectiveDevice.NO_INDEX;
	}

	@Override
	public int index(final Time time) {
		return IProtectiveDevice.NO_INDEX;
	}

	@Override
	public boolean isActive(final ProtectiveFunction function) {
		// Reports inactive even for the one function that getProtectiveFunctions lists.
		return false;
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
		return current == DUMMY.PICKUP_CURRENT ? this.settings.max(1.0) : Double.NaN;
	}

	@Override
	public double max(final Time time) {
		return Double.NaN;
	}

	@Override
	public double min(final Current current) {
		return current == DUMMY.PICKUP_CURRENT ? this.settings.min(1.0) : Double.NaN;
	}

	@Override
	public double min(final Time time) {
		return Double.NaN;
	}

	@Override
	public IProtectiveDevice set(final ProtectiveFunction function, final Characteristic characteristic) {
		return this;
	}

	@Override
	public IProtectiveDevice set(final Current current, final double value) {
		if (current == DUMMY.PICKUP_CURRENT) {
			// findNext snaps the requested value onto a generated step. Double.compare then
			// decides identity, so if the current is 0.1 and 0.1 comes back, this same instance is
			// returned.
			final double tmp = this.settings.findNext(1.0, value);
			return Double.compare(tmp, this.current) == 0 ? this : new ShortCircuitLine(tmp);
		}
		return this;
	}

	@Override
	public IProtectiveDevice set(final Current current, final int index) {
		if (current == DUMMY.PICKUP_CURRENT) {
			// getAt picks the step at the index; a step equal to the current keeps this instance.
			final double tmp = this.settings.getAt(1.0, index);
			return Double.compare(tmp, this.current) == 0 ? this : new ShortCircuitLine(tmp);
		}
		return this;
	}

	@Override
	public IProtectiveDevice set(final Time time, final double value) {
		return this;
	}

	@Override
	public IProtectiveDevice set(final Time time, final int index) {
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
		return current == DUMMY.PICKUP_CURRENT ? this.current : Double.NaN;
	}

	@Override
	public double valueOf(final Time time) {
		return Double.NaN;
	}

	@Override
	public void setCurrentLocked(final ProtectiveFunction function, final boolean value) {

	}

	@Override
	public boolean isCurrentLocked(final ProtectiveFunction function) {
		return false;
	}

	@Override
	public void setTimeLocked(final ProtectiveFunction function, final boolean value) {

	}

	@Override
	public boolean isTimeLocked(final ProtectiveFunction function) {
		return false;
	}

	@Override
	public void setGroupLocked(final boolean value) {

	}

	@Override
	public boolean isGroupLocked() {
		return false;
	}

	@Override
	public boolean isAnyLocked() {
		return false;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		// The single double written here is the only state CREATOR reads back.
		dest.writeDouble(this.current);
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

	private final double current;
	/**
	 * gen is kept as a field so the anonymous list initializer in the constructor can reach it.
	 */
	private final SettingGenerator gen;
	private final ISettings settings;
}
