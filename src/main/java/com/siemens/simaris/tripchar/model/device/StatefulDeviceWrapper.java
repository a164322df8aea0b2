/*
 * Wraps an IProtectiveDevice behind the wrapper interface: queries are forwarded to the device,
 * and each effective setter call replaces the device with the value returned by its set or
 * setActive call. After every such replacement, update walks all protective functions of the new
 * device and fires property change events. Each event goes to a per-function PropertyChangeSupport
 * and to one universal PropertyChangeSupport. Both listener holders are transient, so initialize
 * and setInternalListeners recreate them lazily when they are null. Parceling writes only the
 * device, and the Creator wraps the read device in a fresh wrapper.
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
import com.siemens.simaris.tripchar.model.curve.MultipliedToleranceBand;
import com.siemens.simaris.tripchar.model.tripunitold.ITripUnitOld;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

public class StatefulDeviceWrapper implements IProtectiveDeviceWrapper {

	private static final long serialVersionUID = 3084614165037344120L;

	public static final Parcelable.Creator<StatefulDeviceWrapper> CREATOR = new Parcelable.Creator<StatefulDeviceWrapper>() {
		
		public StatefulDeviceWrapper[] newArray(int size) {
			return new StatefulDeviceWrapper[size];
		}

		public StatefulDeviceWrapper createFromParcel(Parcel parcel) {
			// The device is read with the class loader of the anonymous Creator class; listeners
			// registered before parceling are not carried over.
			IProtectiveDevice device = (IProtectiveDevice) parcel.readParcelable(getClass().getClassLoader());
			StatefulDeviceWrapper sdw = new StatefulDeviceWrapper(device);
			sdw.setInternalListeners();
			return sdw;
		}
	};
	
	/**
	 * Receives every fired event regardless of protective function; transient, so it is null after
	 * Java deserialization, which initialize uses as its trigger.
	 */
	private transient PropertyChangeSupport universalListener = new PropertyChangeSupport(this);
	
	/**
	 * Holds one PropertyChangeSupport for each ProtectiveFunction enum value, created eagerly;
	 * transient, so it is rebuilt by setInternalListeners when null.
	 */
	private transient Map<ProtectiveFunction, PropertyChangeSupport> changeSupporters = new HashMap<ProtectiveFunction, PropertyChangeSupport>() {{
		for (ProtectiveFunction function : ProtectiveFunction.values())
			put(function, new PropertyChangeSupport(this));
	}};
	
	/**
	 * Reassigned from the result of device.set or device.setActive on every effective change, so a
	 * reference obtained before a setter may no longer be the wrapper's current device.
	 */
	private IProtectiveDevice device;
	
	public StatefulDeviceWrapper(IProtectiveDevice device) {
		this.device = device;
		setInternalListeners();
	}
	
	/**
	 * Treats a null universalListener as the sign that both transient holders were lost, and
	 * rebuilds the per-function map before the universal one; every add, remove and notify call
	 * runs this first.
	 */
	private void initialize() {
		if (universalListener == null) {
			setInternalListeners();
			universalListener = new PropertyChangeSupport(this);
		}
	}
	
	@Override
	public void setInternalListeners() {
		// Rebuilds only when the map is null, so listeners already registered on existing
		// supporters are kept.
		if (changeSupporters == null) {
			changeSupporters = new HashMap<ProtectiveFunction, PropertyChangeSupport>();
			for (ProtectiveFunction pf : ProtectiveFunction.values())
				changeSupporters.put(pf, new PropertyChangeSupport(this));
		}
	}
	
	@Override
	public void addChangeListener(PropertyChangeListener listener) {
		initialize();
		universalListener.addPropertyChangeListener(listener);
	}

	@Override
	public void addChangeListener(ProtectiveFunction function, String propertyName, PropertyChangeListener listener) {
		initialize();
		PropertyChangeSupport supporter = changeSupporters.get(function);
		// The map is keyed by enum values, so a null function finds no supporter and the listener
		// is dropped without error.
		if (supporter != null) supporter.addPropertyChangeListener(propertyName, listener);
	}

	@Override
	public int count(ProtectiveFunction function, Current unit) {
		// The function argument is ignored; the unit alone selects the setting on the device, as
		// in the other unit-based getters below.
		return device.count(unit);
	}

	@Override
	public int count(ProtectiveFunction function, Time unit) {
		return device.count(unit);
	}

	@Override
	public double getAbsoluteSetting(ProtectiveFunction function, Current unit) {
		return device.valueOf(unit);
	}

	@Override
	public double getAbsoluteSetting(ProtectiveFunction function, Time unit) {
		return device.valueOf(unit);
	}

	@Override
	public double getRelativeSetting(ProtectiveFunction function, Current unit) {
		// Relative and absolute settings are the same value here.
		return getAbsoluteSetting(function, unit);
	}

	@Override
	public Characteristic getCharacteristic(ProtectiveFunction function) {
		return device.getCharacteristic(function);
	}
	
	@Override
	public Collection<Characteristic> getCharacteristics(ProtectiveFunction function) {
		return device.getCharacteristics(function);
	}

	@Override
	public double getUpperTolerance(ProtectiveFunction function, Current unit) {
		return device.getUpperTolerance(function, unit);
	}
	
	@Override
	public double getLowerTolerance(ProtectiveFunction function, Current unit) {
		return device.getLowerTolerance(function, unit);
	}

	@Override
	public ICharacteristicCurve getCutOffCurrent() {
		return device.getCutOffCurrent();
	}

	@Override
	public int getIndex(ProtectiveFunction function, Current unit) {
		return device.index(unit);
	}

	@Override
	public int getIndex(ProtectiveFunction function, Time unit) {
		return device.index(unit);
	}
	
	@Override
	public ICharacteristicCurve getLetThroughEnergy() {
		return device.getLetThroughEnergy();
	}

	@Override
	public double getMax(ProtectiveFunction function, Current unit) {
		return device.max(unit);
	}

	@Override
	public double getMax(ProtectiveFunction function, Time unit) {
		return device.max(unit);
	}

	@Override
	public double getMin(ProtectiveFunction function, Current unit) {
		return device.min(unit);
	}

	@Override
	public double getMin(ProtectiveFunction function, Time unit) {
		return device.min(unit);
	}

	@Override
	public Collection<ProtectiveFunction> getProtectiveFunctions() {
		// Copies into a TreeSet, so callers get a separate set ordered by enum declaration order
		// of ProtectiveFunction.
		return new TreeSet<ProtectiveFunction>(device.getProtectiveFunctions());
	}
	
	@Override
	public String getProtectiveFunctionsString() {
		// Concatenates the IDs in that sorted order; a device with no functions yields an empty
		// string.
		String s = "";
		for (ProtectiveFunction pf : getProtectiveFunctions())
			s += pf.getID();
		return s;
	}

	@Override
	public IToleranceBand getTrippingCharacteristic() {
		return device.getTrippingCharacteristic();
	}

	@Override
	public IToleranceBand getTrippingCharacteristic(ProtectiveFunction function) {
		return device.getTrippingCharacteristic(function);
	}
	
	@Override
	public IToleranceBand getTrippingCharacteristic(double multiplier) {
		// Scales the overall band through MultipliedToleranceBand.multiplyBy; the overload below
		// does the same for one function's band.
		return MultipliedToleranceBand.multiplyBy(getTrippingCharacteristic(), multiplier);
	}
	
	@Override
	public IToleranceBand getTrippingCharacteristic(ProtectiveFunction function,
			double multiplier) {
		return MultipliedToleranceBand.multiplyBy(getTrippingCharacteristic(function), multiplier);
	}
	
	@Override
	public boolean hasPickupCurrent(ProtectiveFunction function) {
		return device.has(function.PICKUP_CURRENT);
	}
	
	@Override
	public boolean hasDelayTime(ProtectiveFunction function) {
		return device.has(function.DELAY_TIME);
	}
	
	@Override
	public void initSettings(IProtectiveDeviceWrapper unknownDevice) {
		// Copies settings only for functions both devices share. The characteristic is set first,
		// so the later value snapping runs against the device that the characteristic switch
		// produced.
		for (ProtectiveFunction pf : unknownDevice.getProtectiveFunctions()) {
			// getProtectiveFunctions builds a new TreeSet on each loop pass.
			if (getProtectiveFunctions().contains(pf)) {
				setCharacteristic(pf, unknownDevice.getCharacteristic(pf));
				setToNearest(pf, pf.PICKUP_CURRENT, unknownDevice.getAbsoluteSetting(pf, pf.PICKUP_CURRENT));
				// A NaN delay time on the source falls back to 1, which is then snapped like any
				// other requested value.
				setToNearest(pf, pf.DELAY_TIME, !Double.isNaN(unknownDevice.getAbsoluteSetting(pf, pf.DELAY_TIME)) ? unknownDevice.getAbsoluteSetting(pf, pf.DELAY_TIME) : 1);
				setActive(pf, unknownDevice.isActive(pf));
			}
		}
	}

	@Override
	public boolean isActive(ProtectiveFunction function) {
		return device.isActive(function);
	}
	
	@Override
	public boolean isGeneralAdjustable(ProtectiveFunction function, Current unit) {
		// A setting counts as adjustable only when the device offers more than one step; a count
		// of 1 or 0 means fixed.
		return device.count(unit) > 1;
	}
	
	@Override
	public boolean isGeneralAdjustable(ProtectiveFunction function, Time unit) {
		return device.count(unit) > 1;
	}
	
	@Override
	public boolean isAdjustable(ProtectiveFunction function, Current unit) {
		return device.count(unit) > 1;
	}
	
	@Override
	public boolean isAdjustable(ProtectiveFunction function, Time unit) {
		return device.count(unit) > 1;
	}

	@Override
	public boolean isDisengageable(ProtectiveFunction function) {
		return device.isDisengageable(function);
	}

	@Override
	public boolean isSwitchable(ProtectiveFunction function) {
		return device.isSwitchable(function);
	}
	
	@Override
	public boolean isShortCircuitLine() {
		return (device instanceof ShortCircuitLine);
	}

	/**
	 * Fires to the function's own supporter first and then to the universal one; a null function
	 * reaches only the universal listeners. PropertyChangeSupport skips the event when the two
	 * booleans are equal.
	 */
	private void notify(ProtectiveFunction function, String propertyName, boolean oldValue, boolean newValue) {
		initialize();
		if (function != null) {
			PropertyChangeSupport supporter = changeSupporters.get(function);
			if (supporter != null) supporter.firePropertyChange(propertyName, oldValue, newValue);
		}
		universalListener.firePropertyChange(propertyName, oldValue, newValue);
	}
	
	/**
	 * The int overload also fires nothing when the two values are equal.
	 */
	private void notify(ProtectiveFunction function, String propertyName, int oldValue, int newValue) {
		initialize();
		if (function != null) {
			PropertyChangeSupport supporter = changeSupporters.get(function);
			if (supporter != null) supporter.firePropertyChange(propertyName, oldValue, newValue);
		}
		universalListener.firePropertyChange(propertyName, oldValue, newValue);
	}
	
	/**
	 * PropertyChangeSupport suppresses the event only when both values are non-null and equal, so
	 * a null old value always fires. Boxed Double.equals treats NaN as equal to NaN, so NaN to NaN
	 * fires nothing.
	 */
	private void notify(ProtectiveFunction function, String propertyName, Object oldValue, Object newValue) {
		initialize();
		if (function != null) {
			PropertyChangeSupport supporter = changeSupporters.get(function);
			if (supporter != null) supporter.firePropertyChange(propertyName, oldValue, newValue);
		}
		universalListener.firePropertyChange(propertyName, oldValue, newValue);
	}

	@Override
	public void removeChangeListener(PropertyChangeListener listener) {
		initialize();
		universalListener.removePropertyChangeListener(listener);
	}
	
	@Override
	public void removeChangeListener(ProtectiveFunction function, PropertyChangeListener listener) {
		initialize();
		PropertyChangeSupport supporter = changeSupporters.get(function);
		// Removes the listener only under the names in INTERNAL_PROPERTIES; a registration under
		// any other property name stays.
		if (supporter != null) for (String s: INTERNAL_PROPERTIES)
			supporter.removePropertyChangeListener(s, listener);
	}

	@Override
	public void setCharacteristic(ProtectiveFunction function, Characteristic characteristic) {
		// Compares by reference; when the characteristic is unchanged, the device is not replaced
		// and no events fire.
		if (device.getCharacteristic(function) != characteristic) {
			device = device.set(function, characteristic);
			update(device);
		}
	}
	
	@Override
	public void setToNearest(ProtectiveFunction function, Current unit, double value) {
		// Exact double comparison; the value the device ends up with is whatever device.set picks,
		// which may differ from the value requested.
		if (device.valueOf(unit) != value) {
			device = device.set(unit, value);
			update(device);
		}
	}
	
	@Override
	public void setToNearestLower(ProtectiveFunction function, Current unit, double value) {
		// Snaps first, then steps one index down if the result is above the request. If steps are
		// 100, 125 and 160 and 120 snaps to 125, then 125 > 120, so index 1 moves to index 0,
		// giving 100. At index 0 it stays above. update may run twice here.
		setToNearest(function, unit, value);
		if (device.valueOf(unit) > value) {
			int index = device.index(unit);
			if (index > 0)
				update(device = device.set(unit, index - 1));
		}
	}
	
	@Override
	public void setToNearestGreater(ProtectiveFunction function, Current unit, double value) {
		setToNearest(function, unit, value);
		if (device.valueOf(unit) < value) {
			// Mirror of the lower variant: it steps up only while the index is below count minus
			// 1, so at the last step the value can remain below the request.
			int index = device.index(unit);
			if (index < device.count(unit) - 1)
				update(device = device.set(unit, index + 1));
		}
	}
	
	@Override
	public void setToNearest(ProtectiveFunction function, Time unit, double value) {
		if (device.valueOf(unit) != value) {
			device = device.set(unit, value);
			update(device);
		}
	}
	
	@Override
	public void setToNearestLower(ProtectiveFunction function, Time unit, double value) {
		setToNearest(function, unit, value);
		if (device.valueOf(unit) > value) {
			int index = device.index(unit);
			if (index > 0)
				update(device = device.set(unit, index - 1));
		}
	}
	
	@Override
	public void setToNearestGreater(ProtectiveFunction function, Time unit, double value) {
		setToNearest(function, unit, value);
		if (device.valueOf(unit) < value) {
			int index = device.index(unit);
			if (index < device.count(unit) - 1)
				update(device = device.set(unit, index + 1));
		}
	}
	
	@Override
	public void setToValAt(ProtectiveFunction function, Current unit, int index) {
		// Clamps the index into 0 to count minus 1. With count 4, index 7 becomes 3 and index -2
		// becomes 0. With count 0, the result is -1.
		int newIndex = Math.min(Math.max(index, 0), device.count(unit) - 1);
		if (device.index(unit) != newIndex) {
			device = device.set(unit, newIndex);
			update(device);
		}
	}
	
	@Override
	public void setToValAt(ProtectiveFunction function, Time unit, int index) {
		int newIndex = Math.min(Math.max(index, 0), device.count(unit) - 1);
		if (device.index(unit) != newIndex) {
			device = device.set(unit, newIndex);
			update(device);
		}
	}

	@Override
	public void setActive(ProtectiveFunction function, boolean active) {
		// The device is replaced, and events fire, only when the active state actually changes.
		if (device.isActive(function) != active) {
			device = device.setActive(function, active);
			update(device);
		}
	}

	/**
	 * Sends appropriate change notifiers depending on the updated device.
	 * 
	 * @param device Generated device.
	 */
	private void update(IProtectiveDevice device) {
		// Reports the state of every function of the new device, not just the one changed. Old
		// values NaN, -1 and null are passed, so an event fires unless the new value equals them;
		// a NaN setting or an index of -1 sends nothing. The parameter shadows the field, and
		// callers pass the new field value.
		for (ProtectiveFunction pf : device.getProtectiveFunctions()) {
			if (device.has(pf.PICKUP_CURRENT)) {
				notify(pf, "I_SETTING", Double.NaN, device.valueOf(pf.PICKUP_CURRENT));
				// The COUNT properties carry the current step index.
				notify(pf, "I_SETTING_COUNT", -1, device.index(pf.PICKUP_CURRENT));
			}
			if (device.has(pf.DELAY_TIME)) {
				notify(pf, "T_SETTING", Double.NaN, device.valueOf(pf.DELAY_TIME));
				notify(pf, "T_SETTING_COUNT", -1, device.index(pf.DELAY_TIME));
			}
			if (!device.getCharacteristics(pf).isEmpty())
				notify(pf, "CHARACTERISTIC", null, device.getCharacteristic(pf));
			// DISABLED is sent only for disengageable functions; its old value is the negation of
			// the new one, so it always fires.
			if (device.isDisengageable(pf))
				notify(pf, "DISABLED", !device.isActive(pf), device.isActive(pf));
		}
	}

	@Override
	public boolean isCurrentLocked(ProtectiveFunction function) {
		return device.isCurrentLocked(function);
	}

	@Override
	public boolean isTimeLocked(ProtectiveFunction function) {
		return device.isTimeLocked(function);
	}

	@Override
	public boolean isGroupLocked() {
		return device.isGroupLocked();
	}

	@Override
	public boolean isAnyLocked() {
		return device.isAnyLocked();
	}

	@Override
	public void removeAllLocks() {
		// Lock methods act on the current device directly, without reassigning it or calling
		// update, so lock changes fire no events.
		device.removeAllLocks();
	}

	@Override
	public void setCurrentLocked(ProtectiveFunction function, boolean isLocked) {
		device.setCurrentLocked(function, isLocked);
	}
	
	@Override
	public void setTimeLocked(ProtectiveFunction function, boolean isLocked) {
		device.setTimeLocked(function, isLocked);
	}

	@Override
	public void setGroupLocked(boolean isLocked) {
		device.setGroupLocked(isLocked);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Only the device is written; both listener holders are left out, and the Creator
		// recreates them.
		dest.writeParcelable(device, flags);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public Map<ProtectiveFunction, ITripUnitOld> getTripUnits() {
		return null;
	}

	@Override
	public void updateReferences(ProtectiveFunction function,
			Time newCharacteristic) {
		// ignore
		
	}

	public void setMultiplier(ProtectiveFunction function, Current unit,
			double value) {
		// ignore
	}
}
