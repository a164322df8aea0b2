/*
 * Models a residual-current add-on tied to one protective function. That function's pickup current
 * and delay time are read from and written to a TripUnitProperties object. Any other current has a
 * fixed value from the currents map. Each setter forwards to the trip unit only when the argument
 * is the function's own PICKUP_CURRENT or DELAY_TIME and no blocking lock is set. There are three
 * lock flags, which are the only mutable state held here. They are written to and restored from a
 * Parcel along with the function, currents, trip unit and tolerance band, in one fixed order.
 */
package com.siemens.simaris.tripchar.model.device;

import android.os.Parcel;
import android.os.Parcelable;

import com.siemens.simaris.android.ParcelHelper;
import com.siemens.simaris.tripchar.model.constant.Characteristic;
import com.siemens.simaris.tripchar.model.constant.Current;
import com.siemens.simaris.tripchar.model.constant.ProtectiveFunction;
import com.siemens.simaris.tripchar.model.constant.Time;
import com.siemens.simaris.tripchar.model.curve.ICharacteristicCurve;
import com.siemens.simaris.tripchar.model.curve.IToleranceBand;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * Each lookup compares the argument by identity (==) with the PICKUP_CURRENT or DELAY_TIME member
 * of the stored function.
 */
public class RcdAddon implements IProtectiveDevice {

    private static final long serialVersionUID = -4776794651294132243L;

    /**
     * This field is used to instantiate the object from a parcel.
     */
    public static final Parcelable.Creator<RcdAddon> CREATOR = new Parcelable.Creator<RcdAddon>() {

        @Override
        public RcdAddon createFromParcel(Parcel in) {
            // The four objects are read in writeToParcel's order and then the three lock flags;
            // the locks are assigned after construction because no constructor accepts them.
            ClassLoader loader = this.getClass().getClassLoader();
            ProtectiveFunction function = in.readParcelable(loader);
            Map<Current, Double> currents = new HashMap<Current, Double>();
            in.readMap(currents, loader);
            TripUnitProperties tripUnit = in.readParcelable(loader);
            IToleranceBand tripChar = in.readParcelable(loader);
            // This path keeps the freshly read HashMap as it is, whereas the public constructor
            // wraps its copy unmodifiable.
            RcdAddon addon = new RcdAddon(function, currents, tripUnit, tripChar);
            addon.mCurrentLocked = ParcelHelper.readBoolean(in);
            addon.mTimeLocked = ParcelHelper.readBoolean(in);
            addon.mGroupLocked = ParcelHelper.readBoolean(in);
            return addon;
        }

        @Override
        public RcdAddon[] newArray(int size) {
            return new RcdAddon[size];
        }

    };

    /**
     * The one function this add-on serves; isActive, getProtectiveFunctions and
     * getTrippingCharacteristic(function) all refer to it.
     */
    private final ProtectiveFunction function;
    private final Map<Current, Double> currents;
    /**
     * Owns the adjustable pickup current and delay time; the setters below change state inside
     * this object, not in this class.
     */
    private final TripUnitProperties tripUnit;
    private final IToleranceBand tripChar;
    /**
     * Lock flags start false and change only through the lock setters, removeAllLocks or parcel
     * restore.
     */
    private boolean mCurrentLocked;
    private boolean mTimeLocked;
    private boolean mGroupLocked;

    /**
     * Creates a new RCD add on.
     * 
     * @param device the source of the non adjustable currents.
     * @param function the protective function, this add on is associated with.
     * @param tripUnit the trip unit of this add on.
     */
    public RcdAddon(ProtectiveDeviceDTO device, final ProtectiveFunction function, TripUnitProperties tripUnit) {
        // Copies the DTO's currents into an unmodifiable map; the chained constructors then pass
        // null as the tolerance band.
        this(function, Collections.unmodifiableMap(new HashMap<Current, Double>() {
            {
                this.putAll(device.getCurrents());
            }
        }), tripUnit);
    }

    /**
     * The configuration constructor.
     * 
     * @param function the protective function, this add on is associated with.
     * @param currents the values of all non adjustable settings.
     * @param tripUnit the trip unit of this add on.
     */
    private RcdAddon(ProtectiveFunction function, Map<Current, Double> currents, TripUnitProperties tripUnit) {
        this(function, currents, tripUnit, null);
    }

    /**
     * The configuration constructor.
     * 
     * @param function the protective function, this add on is associated with.
     * @param currents the values of all non adjustable settings.
     * @param tripUnit the trip unit of this add on.
     * @param tripChar the fixed tripping characteristic for this add on.
     */
    private RcdAddon(ProtectiveFunction function, Map<Current, Double> currents, TripUnitProperties tripUnit, IToleranceBand tripChar) {
        this.function = function;
        this.currents = currents;
        this.tripUnit = tripUnit;
        this.tripChar = tripChar;
    }

    @Override
    public int count(Time time) {
        // Only the function's delay time has steps, and the trip unit gives their count.
        return time == this.function.DELAY_TIME ? this.tripUnit.getDelayTimeCount() : IProtectiveDevice.NO_COUNT;
    }

    @Override
    public int count(Current current) {
        if (this.has(current)) {
            // The pickup current reports the trip unit's step count; any other known current is
            // fixed and reports UNMODIFIABLE_COUNT.
            return current == this.function.PICKUP_CURRENT ? this.tripUnit.getPickupCurrentCount() : IProtectiveDevice.UNMODIFIABLE_COUNT;
        }
        return IProtectiveDevice.NO_COUNT;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public Collection<Characteristic> getCharacteristics(ProtectiveFunction func) {
        return NO_CHARACTERISTICS;
    }

    @Override
    public Characteristic getCharacteristic(ProtectiveFunction func) {
        return null;
    }

    @Override
    public ICharacteristicCurve getCutOffCurrent() {
        return null;
    }

    @Override
    public ICharacteristicCurve getLetThroughEnergy() {
        return null;
    }

    @Override
    public Collection<ProtectiveFunction> getProtectiveFunctions() {
        // Builds a new one-element list on every call, so changing it does not affect the add-on.
        return new LinkedList<ProtectiveFunction>() {
            {
                this.add(RcdAddon.this.function);
            }
        };
    }

    @Override
    public Current getReference(Current current) {
        // Only the pickup current has a reference, taken from the trip unit.
        return current == this.function.PICKUP_CURRENT ? this.tripUnit.getReference() : null;
    }

    @Override
    public IToleranceBand getTrippingCharacteristic() {
        // With no function given there is no band; the per-function variant returns tripChar.
        return null;
    }

    @Override
    public IToleranceBand getTrippingCharacteristic(ProtectiveFunction function) {
        return function == this.function ? this.tripChar : null;
    }

    @Override
    public boolean has(Time time) {
        return time == this.function.DELAY_TIME;
    }

    @Override
    public boolean has(Current current) {
        // The pickup current counts as present even when the map lacks it, so pickup queries
        // always reach the trip unit.
        return this.currents.containsKey(current) || this.function.PICKUP_CURRENT == current;
    }

    @Override
    public int index(Time time) {
        return time == this.function.DELAY_TIME ? this.tripUnit.getDelayTimeIndex() : IProtectiveDevice.NO_INDEX;
    }

    @Override
    public int index(Current current) {
        if (this.has(current)) {
            // Mirrors count: the trip unit's index for the pickup current, UNMODIFIABLE_INDEX for
            // a fixed current.
            return current == this.function.PICKUP_CURRENT ? this.tripUnit.getPickupCurrentIndex() : IProtectiveDevice.UNMODIFIABLE_INDEX;
        }
        return IProtectiveDevice.NO_INDEX;
    }

    @Override
    public boolean isActive(ProtectiveFunction function) {
        return function == this.function;
    }

    @Override
    public boolean isCurrentLocked(ProtectiveFunction function) {
        // Each lock flag applies to the whole add-on; the function argument is ignored.
        return this.mCurrentLocked;
    }

    @Override
    public boolean isDisengageable(ProtectiveFunction function) {
        return false;
    }

    @Override
    public boolean isGroupLocked() {
        return this.mGroupLocked;
    }

    @Override
    public boolean isSwitchable(ProtectiveFunction function) {
        return false;
    }

    @Override
    public boolean isTimeLocked(ProtectiveFunction function) {
        return this.mTimeLocked;
    }

    @Override
    public double max(Time time) {
        // Delay time range bounds come from the trip unit; any other Time gives NaN.
        return time == this.function.DELAY_TIME ? this.tripUnit.getDelayTimeMax() : Double.NaN;
    }

    @Override
    public double max(Current current) {
        if (this.has(current)) {
            // For a fixed current min, max and value coincide; a map entry of 30.0 gives 30.0 for
            // all three, while the pickup current uses the trip unit's range.
            return current == this.function.PICKUP_CURRENT ? this.tripUnit.getPickupCurrentMax() : this.currents.get(current);
        }
        return Double.NaN;
    }

    @Override
    public double min(Time time) {
        return time == this.function.DELAY_TIME ? this.tripUnit.getDelayTimeMin() : Double.NaN;
    }

    @Override
    public double min(Current current) {
        if (this.has(current)) {
            return current == this.function.PICKUP_CURRENT ? this.tripUnit.getPickupCurrentMin() : this.currents.get(current);
        }
        return Double.NaN;
    }

    @Override
    public IProtectiveDevice set(Time time, double val) {
        // All four conditions must hold. A wrong Time, a trip unit without delay time, or a time
        // or group lock silently leaves the value unchanged.
        if (time == this.function.DELAY_TIME && this.tripUnit.hasDelayTime() && !this.mTimeLocked && !this.mGroupLocked) {
            this.tripUnit.setDelayTime(val);
        }
        return this;
    }

    @Override
    public IProtectiveDevice set(Time time, int index) {
        // Also skips the write when the index already equals the trip unit's current delay time
        // index.
        if (time == this.function.DELAY_TIME && this.tripUnit.hasDelayTime() && !this.mTimeLocked && !this.mGroupLocked && index != this.index(time)) {
            this.tripUnit.setDelayTime(index);
        }
        return this;
    }

    @Override
    public IProtectiveDevice set(Current current, double val) {
        // Unlike the delay time setter, there is no check that the trip unit supports the setting;
        // only the identity and the two locks are tested.
        if (current == this.function.PICKUP_CURRENT && !this.mCurrentLocked && !this.mGroupLocked) {
            this.tripUnit.setPickupCurrent(val);
        }
        return this;
    }

    @Override
    public IProtectiveDevice set(Current current, int index) {
        // Skips the write when the requested index already equals the current pickup index.
        if (current == this.function.PICKUP_CURRENT && !this.mCurrentLocked && !this.mGroupLocked && this.index(current) != index) {
            this.tripUnit.setPickupCurrent(index);
        }
        return this;
    }

    @Override
    public IProtectiveDevice set(ProtectiveFunction function, Characteristic char_) {
        return this;
    }

    @Override
    public IProtectiveDevice setActive(ProtectiveFunction function, boolean flag) {
        return this;
    }

    @Override
    public void setCurrentLocked(ProtectiveFunction function, boolean flag) {
        // The flags are independent. A group lock blocks both current and time setters whatever
        // the other two flags hold.
        this.mCurrentLocked = flag;
    }

    @Override
    public void setGroupLocked(boolean flag) {
        this.mGroupLocked = flag;
    }

    @Override
    public void setTimeLocked(ProtectiveFunction function, boolean flag) {
        this.mTimeLocked = flag;
    }

    @Override
    public IProtectiveDevice setReference(Current current, double ref) {
        return this;
    }

    @Override
    public boolean isAnyLocked() {
        // True when any of the three flags is set.
        return this.mGroupLocked || this.mTimeLocked || this.mCurrentLocked;
    }

    @Override
    public void removeAllLocks() {
        // Clears every flag, which re-enables all setters that have no other condition failing.
        this.mGroupLocked = false;
        this.mTimeLocked = false;
        this.mCurrentLocked = false;
    }

    @Override
    public double valueOf(Time time) {
        // The delay time value comes from the trip unit, so it reflects the latest setter call.
        return time == this.function.DELAY_TIME ? this.tripUnit.getDelayTime() : Double.NaN;
    }

    @Override
    public double valueOf(Current current) {
        if (this.has(current)) {
            return current == this.function.PICKUP_CURRENT ? this.tripUnit.getPickupCurrent() : this.currents.get(current);
        }
        return Double.NaN;
    }

    @Override
    public double getUpperTolerance(ProtectiveFunction function, Current current) {
        // Both tolerance factors are 1.0 regardless of function or current.
        return 1.0;
    }

    @Override
    public double getLowerTolerance(ProtectiveFunction function, Current current) {
        return 1.0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must match CREATOR's read order, with the three lock booleans written last.
        dest.writeParcelable(this.function, flags);
        dest.writeMap(this.currents);
        dest.writeParcelable(this.tripUnit, flags);
        dest.writeParcelable(this.tripChar, flags);
        ParcelHelper.writeBoolean(dest, this.mCurrentLocked);
        ParcelHelper.writeBoolean(dest, this.mTimeLocked);
        ParcelHelper.writeBoolean(dest, this.mGroupLocked);
    }

}
