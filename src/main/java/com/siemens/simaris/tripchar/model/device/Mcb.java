/*
 * Models a breaker whose settings are all fixed when it is built. The constructor takes the
 * currents and both curves from a ProtectiveDeviceDTO, along with the per-function tolerance
 * bands, current references and upper tolerances. After that the device is only read. Every
 * setter, lock setter and removeAllLocks leaves it unchanged, and the setters return the same
 * instance. Time queries always report absence, since the device has no delay times. A current
 * query answers only when that current is a key of the currents map. A Parcel round trip depends
 * on writeToParcel and CREATOR handling the same seven values in the same order.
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
import java.util.Map;

/**
 * This class represents a Miniature Circuit Breaker (MCB) within the protective
 * device model.
 */
public class Mcb implements IProtectiveDevice {

    private static final long serialVersionUID = -3831520326406989380L;

    /**
     * Reads in exactly the order writeToParcel writes: currents, cut-off curve, let-through curve,
     * tripping characteristics map, single tripping characteristic, references, tolerances.
     * Changing the order on one side only would shift every later read.
     */
    public static final Parcelable.Creator<Mcb> CREATOR = new Parcelable.Creator<Mcb>() {
        public Mcb createFromParcel(final Parcel source) {
            final ClassLoader classLoader = this.getClass().getClassLoader();
            final Map<Current, Double> currents = new HashMap<Current, Double>();
            source.readMap(currents, classLoader);
            final ICharacteristicCurve cutOff = source.readParcelable(classLoader);
            final ICharacteristicCurve energy = source.readParcelable(classLoader);
            final Map<ProtectiveFunction, IToleranceBand> tripChars = new HashMap<ProtectiveFunction, IToleranceBand>();
            source.readMap(tripChars, this.getClass().getClassLoader());
            final IToleranceBand tripChar = source.readParcelable(this.getClass().getClassLoader());
            final Map<Current, Current> refs = new HashMap<Current, Current>();
            source.readMap(refs, this.getClass().getClassLoader());
            final Map<ProtectiveFunction, Double> mTolerances = new HashMap<ProtectiveFunction, Double>();
            source.readMap(mTolerances, classLoader);
            // the restored currents and curves are handed over through a DTO
            return new Mcb(new ProtectiveDeviceDTO() {
                // Only the three getters the constructor reads are overridden; the DTO's other
                // properties keep the empty values from its no-argument constructor.
                @Override public Map<Current, Double> getCurrents() { return currents; }
                @Override public ICharacteristicCurve getCutOffCurrent() { return cutOff; }
                @Override public ICharacteristicCurve getLetThroughEnergy() { return energy; }
            }, tripChars, tripChar, refs, mTolerances);
        }

        public Mcb[] newArray(int size) {
            return new Mcb[size];
        }
    };

    /**
     * Fixed value per current key; its key set decides which currents the device reports at all.
     */
    private final Map<Current, Double> currents;
    private final ICharacteristicCurve cutOffCurrent;
    private final ICharacteristicCurve letThroughEnergy;
    private final Map<ProtectiveFunction, IToleranceBand> trippingCharacteristics;
    private final IToleranceBand trippingCharacteristic;
    private final Map<Current, Current> references;
    /**
     * Upper tolerance factor per protective function; getUpperTolerance accepts a null map or a
     * missing key.
     */
    private final Map<ProtectiveFunction, Double> mTolerances;

    /**
     * Creates a new MCB.
     * 
     * @param protectiveDevice Source of the currents, the cut-off current and
     *            the let-through energy.
     * @param trippingCharacteristics Values of tripping characteristics for every
     *            protective function.
     * @param trippingCharacteristic The tripping characteristic of this device.
     * @param references The reference values for the currents.
     * @param mTolerances The upper tolerances per protective function.
     */
    public Mcb(ProtectiveDeviceDTO protectiveDevice, final Map<ProtectiveFunction, IToleranceBand> trippingCharacteristics,
            IToleranceBand trippingCharacteristic, final Map<Current, Current> references, Map<ProtectiveFunction, Double> mTolerances) {
        // Each map is copied into a new HashMap and wrapped unmodifiable, so later changes to the
        // caller's maps do not reach this device. A null argument fails in putAll with a
        // NullPointerException.
        this.currents = Collections.unmodifiableMap(new HashMap<Current, Double>() {
            {
                this.putAll(protectiveDevice.getCurrents());
            }
        });
        this.references = Collections.unmodifiableMap(new HashMap<Current, Current>() {
            {
                this.putAll(references);
            }
        });
        this.trippingCharacteristics = Collections.unmodifiableMap(new HashMap<ProtectiveFunction, IToleranceBand>() {
            {
                this.putAll(trippingCharacteristics);
            }
        });
        // The curves and the single tolerance band are stored as given and can be null, for
        // example when the DTO leaves its curves unset.
        this.trippingCharacteristic = trippingCharacteristic;
        this.cutOffCurrent = protectiveDevice.getCutOffCurrent();
        this.letThroughEnergy = protectiveDevice.getLetThroughEnergy();
        this.mTolerances = mTolerances;
    }

    @Override
    public int count(Time time) {
        // The device has no delay times, so every Time reports NO_COUNT.
        return IProtectiveDevice.NO_COUNT;
    }

    @Override
    public int count(final Current current) {
        // A known current has exactly one fixed value, so it reports UNMODIFIABLE_COUNT rather
        // than a real count of steps.
        return this.has(current) ? IProtectiveDevice.UNMODIFIABLE_COUNT : IProtectiveDevice.NO_COUNT;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public Collection<Characteristic> getCharacteristics(ProtectiveFunction func) {
        // No selectable characteristics for any function; isSwitchable builds on this.
        return NO_CHARACTERISTICS;
    }

    @Override
    public Characteristic getCharacteristic(ProtectiveFunction func) {
        // No characteristic is selected, so the result is null for every function.
        return null;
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
        // The functions of this device are exactly the keys of the tripping characteristics map;
        // the view can't be used to change it.
        return Collections.unmodifiableCollection(this.trippingCharacteristics.keySet());
    }

    @Override
    public Current getReference(Current current) {
        // Null when the current has no reference entry.
        return this.references.get(current);
    }

    @Override
    public IToleranceBand getTrippingCharacteristic() {
        return this.trippingCharacteristic;
    }

    @Override
    public IToleranceBand getTrippingCharacteristic(ProtectiveFunction function) {
        // Null for a function without a tolerance band, the same functions for which isActive is
        // false.
        return this.trippingCharacteristics.get(function);
    }

    @Override
    public boolean has(Time time) {
        return false;
    }

    @Override
    public boolean has(Current current) {
        // Every current-based query is gated by this key check.
        return this.currents.containsKey(current);
    }

    @Override
    public int index(Time time) {
        return IProtectiveDevice.NO_INDEX;
    }

    @Override
    public int index(Current current) {
        // A known current has a single fixed position, UNMODIFIABLE_INDEX; unknown ones get
        // NO_INDEX.
        return this.has(current) ? IProtectiveDevice.UNMODIFIABLE_INDEX : IProtectiveDevice.NO_INDEX;
    }

    @Override
    public boolean isActive(ProtectiveFunction function) {
        // Uses the same key set as getProtectiveFunctions, so a function is active only if it has
        // a tolerance band.
        return this.trippingCharacteristics.keySet().contains(function);
    }

    @Override
    public boolean isCurrentLocked(ProtectiveFunction function) {
        return false;
    }

    @Override
    public boolean isDisengageable(ProtectiveFunction function) {
        return false;
    }

    @Override
    public boolean isGroupLocked() {
        return false;
    }

    @Override
    public boolean isSwitchable(ProtectiveFunction function) {
        // The result follows the size of NO_CHARACTERISTICS; it is true only if that collection
        // holds more than one entry.
        return this.getCharacteristics(function).size() > 1;
    }

    @Override
    public boolean isTimeLocked(ProtectiveFunction function) {
        return false;
    }

    @Override
    public double max(Time time) {
        return Double.NaN;
    }

    @Override
    public double max(Current current) {
        // min, max and valueOf return the same stored number, because a fixed current has no
        // range; a current stored as 16.0 gives 16.0 for all three. Unknown currents give NaN.
        return this.has(current) ? this.currents.get(current) : Double.NaN;
    }

    @Override
    public double min(Time time) {
        return Double.NaN;
    }

    @Override
    public double min(Current current) {
        return this.has(current) ? this.currents.get(current) : Double.NaN;
    }

    @Override
    public double valueOf(Time time) {
        return Double.NaN;
    }

    @Override
    public double valueOf(Current current) {
        return this.has(current) ? this.currents.get(current) : Double.NaN;
    }

    @Override
    public double getUpperTolerance(ProtectiveFunction function, Current current) {
        // The factor defaults to 1.0 when the map is null or has no entry for the function; the
        // current argument is not used. With {F=1.2}, F gives 1.2 and any other function gives
        // 1.0.
        if (this.mTolerances == null || this.mTolerances.get(function) == null) {
            return 1.0;
        }
        return this.mTolerances.get(function);
    }

    @Override
    public double getLowerTolerance(ProtectiveFunction function, Current current) {
        // The lower factor is 1.0 for every function and current.
        return 1.0;
    }

    /**
     * This model has no characteristics for delay time.
     */
    @Override
    public IProtectiveDevice set(Time time, double val) {
        // Returns the same unchanged instance, so chained setter calls keep working on this
        // device.
        return this;
    }

    /**
     * This model has no characteristics for delay time.
     */
    @Override
    public IProtectiveDevice set(Time time, int index) {
        return this;
    }

    /**
     * This model has no characteristics for current adjustments.
     */
    @Override
    public IProtectiveDevice set(Current current, double val) {
        return this;
    }

    /**
     * This model has no characteristics for current adjustments.
     */
    @Override
    public IProtectiveDevice set(Current current, int index) {
        return this;
    }

    /**
     * This model has no variable characteristic curves.
     */
    @Override
    public IProtectiveDevice set(ProtectiveFunction function, Characteristic char_) {
        return this;
    }

    /**
     * This model has no user switchable characteristics.
     */
    @Override
    public IProtectiveDevice setActive(ProtectiveFunction function, boolean flag) {
        return this;
    }

    /**
     * This model has no delay times.
     */
    @Override
    public void setTimeLocked(ProtectiveFunction function, boolean flag) {
        // never locked
    }

    /**
     * Adding or removing locks to currents is not possible with this device, as
     * currents are not variable.
     */
    @Override
    public void setCurrentLocked(ProtectiveFunction function, boolean flag) {
        // never locked
    }

    /**
     * Adding or removing a lock is not possible for this device.
     */
    @Override
    public void setGroupLocked(boolean flag) {
        // never locked
    }

    /**
     * Always returns <code>false</code>, as this protective device can not be
     * locked.
     */
    @Override
    public boolean isAnyLocked() {
        // never locked
        return false;
    }

    /**
     * No locks can be removed from this device.
     */
    @Override
    public void removeAllLocks() {
        // no locks available
    }

    /**
     * Setting current reference values is not possible for this protective
     * device.
     */
    @Override
    public IProtectiveDevice setReference(Current current, double ref) {
        // The reference value is ignored and nothing is stored.
        return this;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in the order CREATOR reads.
        dest.writeMap(this.currents);
        dest.writeParcelable(this.cutOffCurrent, flags);
        dest.writeParcelable(this.letThroughEnergy, flags);
        dest.writeMap(this.trippingCharacteristics);
        dest.writeParcelable(this.trippingCharacteristic, flags);
        dest.writeMap(this.references);
        dest.writeMap(this.mTolerances);
    }

}
