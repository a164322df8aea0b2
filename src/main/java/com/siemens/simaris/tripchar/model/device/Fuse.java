/*
 * Implements a protective device whose settings cannot be changed, built from a data object with a
 * map of currents, one protective function, a tripping tolerance band, and curves for cut-off
 * current and let-through energy. Queries are answered from the currents map. A current present in
 * the map reports count 1, index 0, and its stored value as min, max and value. Absent currents
 * and every time query return the interface's "no" constants. Setters and lock methods change
 * nothing, and writeToParcel and CREATOR must keep the same field order.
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

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

// -------------------------------------------------------------------------------------------------
public class Fuse implements IProtectiveDevice {
    private static final long serialVersionUID = 1846236691416571301L;

    // ---------------------------------------------------------------------------------------------
    // wird zum Übergeben in Parcel gebraucht
    public static final Parcelable.Creator<Fuse> CREATOR = new Parcelable.Creator<Fuse>() {
        public Fuse[] newArray(final int size) {
            return new Fuse[size];
        }

        public Fuse createFromParcel(final Parcel source) {
            // getClass() here is the anonymous Creator class, and its class loader is used to
            // resolve the parcelable classes read below.
            final ClassLoader classLoader = getClass().getClassLoader();
            final Map<Current, Double> currents = new HashMap<Current, Double>();
            source.readMap(currents, classLoader);
            // The cut-off current is written second, so it must be read second; swapping these
            // reads would put each curve in the other's field.
            final ICharacteristicCurve cutOffCurrent = source.<ICharacteristicCurve> readParcelable(classLoader);
            final ICharacteristicCurve letThroughEnergy = source.<ICharacteristicCurve> readParcelable(classLoader);
            final ProtectiveFunction function = source.<ProtectiveFunction> readParcelable(classLoader);
            final IToleranceBand trippingCharacteristic = source.<IToleranceBand> readParcelable(classLoader);
            // The private constructor takes function and tripping characteristic before the two
            // curves, unlike the read order, so the arguments are matched by name, not position.
            return new Fuse(
                currents, function, trippingCharacteristic, cutOffCurrent, letThroughEnergy);
        }
    };

    // ---------------------------------------------------------------------------------------------
    private final Map<Current, Double> currents;
    private final ProtectiveFunction function;
    private final ICharacteristicCurve cutOffCurrent;
    private final ICharacteristicCurve letThroughEnergy;
    private final IToleranceBand trippingCharacteristic;

    // ---------------------------------------------------------------------------------------------
    public Fuse(
            final ProtectiveDeviceDTO fuseData,
            final ProtectiveFunction function,
            final IToleranceBand trippingCharacteristic) {

        // Copies the data object's currents into a new map before wrapping it, so later changes to
        // the data object's map do not show up in this fuse.
        this.currents = Collections.unmodifiableMap(new HashMap<Current, Double>() {
            private static final long serialVersionUID = -8733710612626225955L;
            {
                this.putAll(fuseData.getCurrents());
            }
        });
        this.function = function;
        this.cutOffCurrent = fuseData.getCutOffCurrent();
        this.letThroughEnergy = fuseData.getLetThroughEnergy();
        this.trippingCharacteristic = trippingCharacteristic;
    }

    // ---------------------------------------------------------------------------------------------
    private Fuse(
            final Map<Current, Double> currents,
            final ProtectiveFunction function,
            final IToleranceBand trippingCharacteristic,
            final ICharacteristicCurve cutOffCurrent,
            final ICharacteristicCurve letThroughEnergy) {

        // Wraps the given map without copying it; the only caller is CREATOR, which passes a
        // freshly filled local map.
        this.currents = Collections.unmodifiableMap(currents);
        this.function = function;
        this.cutOffCurrent = cutOffCurrent;
        this.letThroughEnergy = letThroughEnergy;
        this.trippingCharacteristic = trippingCharacteristic;
    }

    // ---------------------------------------------------------------------------------------------
    @Override
    public int describeContents() {
        return 0;
    }

    // ---------------------------------------------------------------------------------------------
    @Override
    public int count(final Current current) {
        // A current either exists with exactly one fixed setting or not at all, e.g. a key in the
        // map gives 1 and any other key gives 0.
        return this.has(current) ? IProtectiveDevice.UNMODIFIABLE_COUNT : IProtectiveDevice.NO_COUNT;
    }

    @Override
    public int count(final Time time) {
        // Fuses carry no delay times, so every Time query in this class reports absence.
        return IProtectiveDevice.NO_COUNT;
    }

    @Override
    public Characteristic getCharacteristic(final ProtectiveFunction function) {
        return null;
    }

    @Override
    public Collection<Characteristic> getCharacteristics(final ProtectiveFunction function) {
        return IProtectiveDevice.NO_CHARACTERISTICS;
    }

    @Override
    public double getLowerTolerance(final ProtectiveFunction function, final Current current) {
        // Returns a factor of 1 for every function and current; the arguments are ignored.
        return 1;
    }

    @Override
    public double getUpperTolerance(final ProtectiveFunction function, final Current current) {
        return 1;
    }

    @Override
    public Current getReference(final Current current) {
        return null;
    }

    @Override
    public boolean has(final Current current) {
        return this.currents.containsKey(current);
    }

    @Override
    public boolean has(final Time time) {
        return false;
    }

    @Override
    public int index(final Current current) {
        // An existing current has no adjustable index, so it reports UNMODIFIABLE_INDEX (0); a
        // missing one reports NO_INDEX (-1).
        return this.has(current) ? IProtectiveDevice.UNMODIFIABLE_INDEX : IProtectiveDevice.NO_INDEX;
    }

    @Override
    public int index(final Time time) {
        return IProtectiveDevice.NO_INDEX;
    }

    @Override
    public boolean isActive(final ProtectiveFunction function) {
        // Compares by reference, so only the same ProtectiveFunction instance given at
        // construction counts as active.
        return function == this.function;
    }

    @Override
    public boolean isDisengageable(final ProtectiveFunction function) {
        return false;
    }

    @Override
    public boolean isSwitchable(final ProtectiveFunction function) {
        return false;
    }

    @Override
    public double max(final Current current) {
        // max, min and valueOf all return the same stored value because each current has only one
        // setting, and NaN when the current is missing.
        return this.has(current) ? this.currents.get(current) : IProtectiveDevice.NO_VALUE;
    }

    @Override
    public double max(final Time time) {
        return IProtectiveDevice.NO_VALUE;
    }

    @Override
    public double min(final Current current) {
        return this.has(current) ? this.currents.get(current) : IProtectiveDevice.NO_VALUE;
    }

    @Override
    public double min(final Time time) {
        return IProtectiveDevice.NO_VALUE;
    }

    @Override
    public IProtectiveDevice set(final Current current, final double value) {
        // All setters ignore their arguments and return this unchanged, so call chains keep
        // working but nothing is set.
        return this;
    }

    @Override
    public IProtectiveDevice set(final Current current, final int nthValue) {
        return this;
    }

    @Override
    public IProtectiveDevice set(final ProtectiveFunction function, final Characteristic characteristic) {
        return this;
    }

    @Override
    public IProtectiveDevice set(final Time time, final double value) {
        return this;
    }

    @Override
    public IProtectiveDevice set(final Time time, final int nthValue) {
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
        return this.has(current) ? this.currents.get(current) : IProtectiveDevice.NO_VALUE;
    }

    @Override
    public double valueOf(final Time time) {
        return IProtectiveDevice.NO_VALUE;
    }

    @Override
    public ICharacteristicCurve getCutOffCurrent() {
        return this.cutOffCurrent;
    }

    @Override
    public ICharacteristicCurve getLetThroughEnergy() {
        return this.letThroughEnergy;
    }

    @Override
    public Collection<ProtectiveFunction> getProtectiveFunctions() {
        // Builds a new one-element list on each call, so changes a caller makes to it do not reach
        // the fuse.
        return new LinkedList<ProtectiveFunction>() {
            private static final long serialVersionUID = -9003914778842980102L;
            {
                this.add(Fuse.this.function);
            }
        };
    }

    @Override
    public IToleranceBand getTrippingCharacteristic() {
        return this.trippingCharacteristic;
    }

    @Override
    public IToleranceBand getTrippingCharacteristic(final ProtectiveFunction function) {
        // Returns the band only for the fuse's own function (by reference), and null for any
        // other.
        return (function == this.function) ? this.trippingCharacteristic : null;
    }

    // ---------------------------------------------------------------------------------------------
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // This write order (map, cut-off, let-through, function, tripping) is the contract that
        // CREATOR's reads depend on.
        dest.writeMap(this.currents);
        dest.writeParcelable(this.cutOffCurrent, flags);
        dest.writeParcelable(this.letThroughEnergy, flags);
        dest.writeParcelable(this.function, flags);
        dest.writeParcelable(this.trippingCharacteristic, flags);
    }

    // ---------------------------------------------------------------------------------------------
    @Override
    public boolean isCurrentLocked(final ProtectiveFunction function) {
        // Fuses have no locks; the lock queries always report false and the lock setters are
        // no-ops.
        return false;
    }

    // ---------------------------------------------------------------------------------------------
    @Override
    public boolean isTimeLocked(final ProtectiveFunction function) {
        return false;
    }

    // ---------------------------------------------------------------------------------------------
    @Override
    public boolean isGroupLocked() {
        return false;
    }

    // ---------------------------------------------------------------------------------------------
    @Override
    public void removeAllLocks() {
    }

    // ---------------------------------------------------------------------------------------------
    @Override
    public void setCurrentLocked(final ProtectiveFunction function, final boolean locked) {
    }

    // ---------------------------------------------------------------------------------------------
    @Override
    public void setGroupLocked(final boolean locked) {
    }

    // ---------------------------------------------------------------------------------------------
    @Override
    public void setTimeLocked(final ProtectiveFunction function, final boolean locked) {
    }

    // ---------------------------------------------------------------------------------------------
    @Override
    public boolean isAnyLocked() {
        return false;
    }

}
