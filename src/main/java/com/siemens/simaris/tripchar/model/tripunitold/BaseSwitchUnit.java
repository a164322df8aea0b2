/*
 * Wraps a map of trip units, one per protective function, into a single protective device: almost
 * every per-function query or setter looks up that function's unit and delegates to it, returning
 * a fixed default (NaN, 0, -1, 1.0, false or null) when the switch has no unit for it. The
 * instance subscribes to each unit's change events, clears its cached overall tripping band, and
 * re-fires each event to universal listeners and to the listeners of the function that changed.
 * The overall band is built lazily from all units, stretched to the icu and, unless uncut, cut
 * there. The switch can be written to and rebuilt from an Android Parcel.
 */
package com.siemens.simaris.tripchar.model.tripunitold;

import android.os.Parcel;
import android.os.Parcelable;

import com.siemens.simaris.android.ParcelHelper;
import com.siemens.simaris.tripchar.model.constant.Characteristic;
import com.siemens.simaris.tripchar.model.constant.Current;
import com.siemens.simaris.tripchar.model.constant.ProtectiveFunction;
import com.siemens.simaris.tripchar.model.constant.Time;
import com.siemens.simaris.tripchar.model.curve.ICharacteristicCurve;
import com.siemens.simaris.tripchar.model.curve.IToleranceBand;
import com.siemens.simaris.tripchar.model.curve.MultipliedToleranceBand;
import com.siemens.simaris.tripchar.model.device.IProtectiveDevice;
import com.siemens.simaris.tripchar.model.device.IProtectiveDeviceWrapper;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Arrays;
import java.util.Collection;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.TreeSet;

/**
 * A switch made up of trip units for its protective functions.
 */
public class BaseSwitchUnit implements IProtectiveDeviceWrapper, PropertyChangeListener {

    /**
     * Java serialization skips the transient listener fields and the cached band, so after
     * deserialization they are null and are rebuilt on demand by initialize and
     * getTrippingCharacteristic.
     */
    private static final long serialVersionUID = -847119742098475341L;

    /**
     * The protective functions of the switch.
     */
    private final Map<ProtectiveFunction, ITripUnitOld> tripUnits = new EnumMap<>(ProtectiveFunction.class);

    /**
     * The curve for the current limitation effect.
     */
    private final ICharacteristicCurve cutOffCurrent;

    /**
     * The curve for the I²T value.
     */
    private final ICharacteristicCurve letThroughEnergy;

    /**
     * The reverse map.
     */
    private final Map<ITripUnitOld, ProtectiveFunction> reverseMap = new HashMap<>();

    /**
     * Change support for all protective functions. It will be fired
     * after a changed has been registered.
     */
    private transient PropertyChangeSupport universalListener = new PropertyChangeSupport(this);

    /**
     * Change support of individual protective functions.
     */
    private transient Map<ProtectiveFunction, PropertyChangeSupport> changeSupporters = new HashMap<ProtectiveFunction, PropertyChangeSupport>() {

        {
            // Creates a support for every ProtectiveFunction value, including functions this
            // switch has no unit for; listeners can be registered for those, but propertyChange
            // never routes events to them because reverseMap only holds existing units.
            for (ProtectiveFunction pFunction : ProtectiveFunction.values()) {
                put(pFunction, new PropertyChangeSupport(this));
            }
        }
    };

    /**
     * The chosen and stretched tripping Characteristic
     */
    private transient IToleranceBand mTrippingCharacteristic = null;

    /**
     * The icu of the switch (used for cutting and stretching).
     */
    private final double valIcu;

    /**
     * Stores whether the tripping characteristic is left uncut at the icu.
     */
    private final boolean mUncutted;

    /**
     * Factory for creating BaseSwitchUnit instances from a parcel.
     */
    public static final Parcelable.Creator<BaseSwitchUnit> CREATOR = new Parcelable.Creator<BaseSwitchUnit>() {

        // Part of the Parcelable contract; the array is left unfilled.
        @Override
        public BaseSwitchUnit[] newArray(int size) {
            return new BaseSwitchUnit[size];
        }

        // Reads the fields in exactly the order writeToParcel writes them (map, let-through energy
        // curve, cut-off curve, icu, uncut flag); changing one side without the other corrupts the
        // rebuilt switch.
        @Override
        public BaseSwitchUnit createFromParcel(Parcel source) {
            final ClassLoader loader = this.getClass().getClassLoader();
            // A plain HashMap is enough here because the constructor copies the entries into its
            // own EnumMap.
            Map<ProtectiveFunction, ITripUnitOld> tripUnits = new HashMap<>();
            source.readMap(tripUnits, loader);
            ICharacteristicCurve letThroughEnergyCurve = source.readParcelable(getClass().getClassLoader());
            ICharacteristicCurve cutOffCurve = source.readParcelable(getClass().getClassLoader());
            double valIcu = source.readDouble();
            boolean flag = ParcelHelper.readBoolean(source);
            // Going through the constructor rather than setting fields directly also re-subscribes
            // to every trip unit and refills reverseMap.
            return new BaseSwitchUnit(tripUnits, letThroughEnergyCurve, cutOffCurve, valIcu, flag);
        }
    };

    /**
     * Recreates the listener support if it is missing.
     */
    private void initialize() {
        // universalListener is null only when the object came from Java deserialization, because
        // transient fields are then left at their default values.
        if (universalListener == null) {
            // Rebuilds changeSupporters if needed and re-subscribes to each unit before the
            // universal support exists again.
            setInternalListeners();
            universalListener = new PropertyChangeSupport(this);
        }
    }

    @Override
    public void setInternalListeners() {
        if (changeSupporters == null) {
            changeSupporters = new HashMap<>();

            for (ProtectiveFunction pFunction : ProtectiveFunction.values()) {
                changeSupporters.put(pFunction, new PropertyChangeSupport(this));
            }
        }

        // Subscribes this switch to each unit and records which function the unit serves, so
        // propertyChange can map an event source back to its function.
        for (Map.Entry<ProtectiveFunction, ITripUnitOld> entry : this.tripUnits.entrySet()) {
            entry.getValue().addChangeListener(this);
            this.reverseMap.put(entry.getValue(), entry.getKey());
        }
    }

    /**
     * Initializes a switch.
     *
     * @param units  The protective functions of the switch.
     * @param letThroughEnergy The curve for the I²T value.
     */
    public BaseSwitchUnit(Map<ProtectiveFunction, ITripUnitOld> units, ICharacteristicCurve letThroughEnergy, ICharacteristicCurve cutOffCurrent, double icu, boolean uncutted) {
        // Only the unit map is required; the curves are stored as given, even when null.
        Objects.requireNonNull(units, "No trip units provided.");
        // tripUnits is still empty at this point, so this call only makes sure changeSupporters
        // exists; the loop below does the subscribing.
        setInternalListeners();

        this.valIcu = icu;
        this.mUncutted = uncutted;
        this.cutOffCurrent = cutOffCurrent;
        this.letThroughEnergy = letThroughEnergy;

        // Copies into the EnumMap, so later changes to the caller's map do not reach this switch,
        // and iteration follows the enum declaration order.
        this.tripUnits.putAll(units);

        for (Map.Entry<ProtectiveFunction, ITripUnitOld> entry : this.tripUnits.entrySet()) {
            entry.getValue().addChangeListener(this);
            this.reverseMap.put(entry.getValue(), entry.getKey());
        }
    }

    @Override
    public void addChangeListener(PropertyChangeListener listener) {
        // Every listener method calls initialize first so it also works on a deserialized
        // instance.
        initialize();

        // PropertyChangeSupport accepts duplicates, so the check keeps a listener from being added
        // twice and receiving each event twice.
        if (!Arrays.asList(universalListener.getPropertyChangeListeners()).contains(listener)) {
            universalListener.addPropertyChangeListener(listener);
        }
    }

    @Override
    public void addChangeListener(ProtectiveFunction pFunction, String property, PropertyChangeListener listener) {
        initialize();

        // The map holds every function value, so this is null only when pFunction itself is null
        // or the map was rebuilt without it.
        PropertyChangeSupport propertyChangeSupport = changeSupporters.get(pFunction);

        if (propertyChangeSupport != null) {
            // The duplicate check only looks at listeners registered for this property name, so
            // the same listener may still be registered under other names.
            if (!Arrays.asList(propertyChangeSupport.getPropertyChangeListeners(property)).contains(listener)) {
                propertyChangeSupport.addPropertyChangeListener(property, listener);
            }
        } else {
            System.out.println("missing support");
        }
    }

    @Override
    public void updateReferences(ProtectiveFunction pFunction, Time time) {
        ITripUnitOld t = this.tripUnits.get(pFunction);

        if (t != null) {
            t.updateReferenceValues(time);
        }
    }

    @Override
    public int count(ProtectiveFunction pFunction, Current current) {
        ITripUnitOld t = this.tripUnits.get(pFunction);
        // A missing unit reports zero settings, so loops over setting indices run zero times.
        return t != null ? t.getSettingCount(current) : 0;
    }

    @Override
    public int count(ProtectiveFunction pFunction, Time time) {
        ITripUnitOld t = this.tripUnits.get(pFunction);
        return t != null ? t.getSettingCount(time) : 0;
    }

    @Override
    public double getAbsoluteSetting(ProtectiveFunction pFunction, Current current) {
        ITripUnitOld t = this.tripUnits.get(pFunction);
        // Missing units give NaN rather than 0 so callers can tell an absent setting from a real
        // zero value.
        return t != null ? t.getAbsoluteSetting(current) : Double.NaN;
    }

    @Override
    public double getAbsoluteSetting(ProtectiveFunction pFunction, Time time) {
        ITripUnitOld t = this.tripUnits.get(pFunction);
        return t != null ? t.getAbsoluteSetting(time) : Double.NaN;
    }

    @Override
    public double getRelativeSetting(ProtectiveFunction pFunction, Current current) {
        ITripUnitOld t = this.tripUnits.get(pFunction);
        return t != null ? t.getRelativeSetting(current) : Double.NaN;
    }

    @Override
    public Characteristic getCharacteristic(ProtectiveFunction pFunction) {
        ITripUnitOld t = this.tripUnits.get(pFunction);
        return t != null ? t.getCharacteristic() : null;
    }

    @Override
    public Collection<Characteristic> getCharacteristics(ProtectiveFunction pFunction) {
        ITripUnitOld t = this.tripUnits.get(pFunction);
        return t != null ? t.getCharacteristics() : IProtectiveDevice.NO_CHARACTERISTICS;
    }

    @Override
    public double getUpperTolerance(ProtectiveFunction pFunction, Current current) {
        ITripUnitOld t = this.tripUnits.get(pFunction);
        // A missing unit reports a tolerance of 1.0 for both the upper and the lower bound.
        return t != null ? t.getUpperTolerance(current) : 1.0;
    }

    @Override
    public double getLowerTolerance(ProtectiveFunction pFunction, Current current) {
        ITripUnitOld t = this.tripUnits.get(pFunction);
        return t != null ? t.getLowerTolerance(current) : 1.0;
    }

    @Override
    public ICharacteristicCurve getCutOffCurrent() {
        return cutOffCurrent;
    }

    @Override
    public int getIndex(ProtectiveFunction pFunction, Current current) {
        ITripUnitOld t = this.tripUnits.get(pFunction);
        // -1 signals that no setting is selected because the function has no unit.
        return t != null ? t.getSettingIndex(current) : -1;
    }

    @Override
    public int getIndex(ProtectiveFunction pFunction, Time time) {
        ITripUnitOld t = this.tripUnits.get(pFunction);
        return t != null ? t.getSettingIndex(time) : -1;
    }

    @Override
    public ICharacteristicCurve getLetThroughEnergy() {
        return letThroughEnergy;
    }

    @Override
    public double getMax(ProtectiveFunction pFunction, Current current) {
        ITripUnitOld t = this.tripUnits.get(pFunction);
        return t != null ? t.getMax(current) : Double.NaN;
    }

    @Override
    public double getMax(ProtectiveFunction pFunction, Time time) {
        ITripUnitOld t = this.tripUnits.get(pFunction);
        return t != null ? t.getMax(time) : Double.NaN;
    }

    @Override
    public double getMin(ProtectiveFunction pFunction, Current current) {
        ITripUnitOld t = this.tripUnits.get(pFunction);
        return t != null ? t.getMin(current) : Double.NaN;
    }

    @Override
    public double getMin(ProtectiveFunction pFunction, Time time) {
        ITripUnitOld t = this.tripUnits.get(pFunction);
        return t != null ? t.getMin(time) : Double.NaN;
    }

    @Override
    public Collection<ProtectiveFunction> getProtectiveFunctions() {
        // Returns a fresh sorted copy, so callers cannot change the unit map's keys through it;
        // the order is the enum's natural order.
        return new TreeSet<>(this.tripUnits.keySet());
    }

    @Override
    public String getProtectiveFunctionsString() {
        // Joins the IDs with no separator in sorted function order; an empty switch yields an
        // empty string.
        String str = "";
        for (ProtectiveFunction pFunct : getProtectiveFunctions()) {
            str += pFunct.getID();
        }
        return str;
    }

    @Override
    public IToleranceBand getTrippingCharacteristic() {
        // The band is cached; every setter that changes a setting, and every change event from a
        // unit, resets it to null so the next call rebuilds it.
        if (mTrippingCharacteristic == null) {
            mTrippingCharacteristic = BaseTripCharBuilder.getTrippingCharacteristic(this.tripUnits);
            if (mTrippingCharacteristic != null) {
                // Stretches first and then cuts at the same icu, so the band reaches the icu
                // exactly even when the units' band ends earlier; with mUncutted set it only gets
                // stretched.
                mTrippingCharacteristic = mTrippingCharacteristic.stretchRight(this.valIcu);
                if (!mUncutted) {
                    mTrippingCharacteristic = mTrippingCharacteristic.cutRight(this.valIcu);
                }
            }
        }

        return mTrippingCharacteristic;
    }

    @Override
    public IToleranceBand getTrippingCharacteristic(ProtectiveFunction pF) {
        ITripUnitOld t = this.tripUnits.get(pF);
        // Unlike the overall band, the per-function band comes straight from the unit and is
        // neither stretched nor cut at the icu, and it is not cached here.
        return t != null ? t.getTrippingCharacteristic() : null;
    }

    @Override
    public IToleranceBand getTrippingCharacteristic(double multiplier) {
        // Builds on the cached overall band, so the multiplied result includes the stretch and cut
        // at the icu.
        return MultipliedToleranceBand.multiplyBy(getTrippingCharacteristic(), multiplier);
    }

    @Override
    public IToleranceBand getTrippingCharacteristic(ProtectiveFunction pF, double multiplier) {
        return MultipliedToleranceBand.multiplyBy(getTrippingCharacteristic(pF), multiplier);
    }

    @Override
    public boolean hasPickupCurrent(ProtectiveFunction pFunction) {
        ITripUnitOld t = this.tripUnits.get(pFunction);
        return t != null ? t.hasPickupCurrent() : false;
    }

    @Override
    public boolean hasDelayTime(ProtectiveFunction pFunction) {
        ITripUnitOld t = this.tripUnits.get(pFunction);
        return t != null ? t.hasDelayTime() : false;
    }

    @Override
    public void initSettings(IProtectiveDeviceWrapper devip) {
        for (ProtectiveFunction pFunction : devip.getProtectiveFunctions()) {
            // Only functions present in both devices are copied; functions that only one of them
            // has are skipped.
            if (this.getProtectiveFunctions().contains(pFunction)) {
                // Copies characteristic, pickup current, delay time and active state, in that
                // order.
                this.setCharacteristic(pFunction, devip.getCharacteristic(pFunction));

                // find nearest pickup current
                this.setToNearest(pFunction, pFunction.PICKUP_CURRENT, devip.getAbsoluteSetting(pFunction, pFunction.PICKUP_CURRENT));

                // find nearest delay time
                this.setToNearest(pFunction, pFunction.DELAY_TIME,
                        Double.isInfinite(devip.getAbsoluteSetting(pFunction, pFunction.DELAY_TIME)) ? 0 :
                                !Double.isNaN(devip.getAbsoluteSetting(pFunction, pFunction.DELAY_TIME)) ? devip.getAbsoluteSetting(pFunction, pFunction.DELAY_TIME) : 1.0);

                this.setActive(pFunction, devip.isActive(pFunction));
            }

        }
    }

    @Override
    public boolean isActive(ProtectiveFunction pFunction) {
        ITripUnitOld t = this.tripUnits.get(pFunction);
        return t != null ? t.isEngaged() : false;
    }

    @Override
    public boolean isGeneralAdjustable(ProtectiveFunction pFunction, Current current) {
        ITripUnitOld t = this.tripUnits.get(pFunction);
        return t != null ? t.isGeneralAdjustable(current) : false;
    }

    @Override
    public boolean isGeneralAdjustable(ProtectiveFunction pFunction, Time time) {
        ITripUnitOld t = this.tripUnits.get(pFunction);
        return t != null ? t.isGeneralAdjustable(time) : false;
    }

    @Override
    public boolean isAdjustable(ProtectiveFunction pFunction, Current current) {
        ITripUnitOld t = this.tripUnits.get(pFunction);
        return t != null ? t.isAdjustable(current) : false;
    }

    @Override
    public boolean isAdjustable(ProtectiveFunction pFunction, Time time) {
        ITripUnitOld t = this.tripUnits.get(pFunction);
        return t != null ? t.isAdjustable(time) : false;
    }

    @Override
    public boolean isDisengageable(ProtectiveFunction pFunction) {
        ITripUnitOld t = this.tripUnits.get(pFunction);
        return t != null ? t.isDisengageable() : false;
    }

    @Override
    public boolean isSwitchable(ProtectiveFunction pFunction) {
        // Switchable means the unit offers more than one characteristic to choose from.
        return getCharacteristics(pFunction).size() > 1;
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        initialize();

        // Any change in a unit can change the overall band, so the cache is cleared before
        // listeners are told.
        this.mTrippingCharacteristic = null;

        // Old and new values always differ here, so universal listeners are notified on every unit
        // event, whatever property changed.
        this.universalListener.firePropertyChange("changed", false, true);

        Object src = event.getSource();
        if (src != null) {
            // Events whose source is not one of this switch's units reach only the universal
            // listeners.
            ProtectiveFunction p = this.reverseMap.get(src);
            if (p != null) {
                PropertyChangeSupport propertyChangeSupport = this.changeSupporters.get(p);
                if (propertyChangeSupport != null) {
                    // Passes the unit's original property name and values through, so per-function
                    // listeners see the same event data as the unit emitted.
                    propertyChangeSupport.firePropertyChange(event.getPropertyName(), event.getOldValue(), event.getNewValue());
                } else {
                    System.out.println("missing support");
                }
            }
        }
    }

    @Override
    public void removeChangeListener(PropertyChangeListener listener) {
        initialize();
        universalListener.removePropertyChangeListener(listener);
    }

    @Override
    public void removeChangeListener(ProtectiveFunction pFunction, PropertyChangeListener listener) {
        initialize();

        PropertyChangeSupport ps = changeSupporters.get(pFunction);

        if (ps != null) {
            // A per-function listener is removed from each name in INTERNAL_PROPERTIES, so
            // registrations under other property names stay in place.
            for (String prop : INTERNAL_PROPERTIES) {
                ps.removePropertyChangeListener(prop, listener);
            }
        } else {
            System.out.println("missing support");
        }

    }

    @Override
    public void setCharacteristic(ProtectiveFunction pFunction, Characteristic charac) {
        ITripUnitOld t = this.tripUnits.get(pFunction);
        if (t != null) {
            t.setCharacteristic(pFunction, charac);
        }
    }

    public void setMultiplier(ProtectiveFunction pFunction, Current current, double multiplier) {
        ITripUnitOld t = this.tripUnits.get(pFunction);
        if (t != null) {
            t.setMultiplier(current, multiplier);
        }
    }

    @Override
    public void setToNearest(ProtectiveFunction pFunction, Current current, double x) {
        ITripUnitOld t = this.tripUnits.get(pFunction);
        if (t != null) {
            t.setToNearest(current, x);
            // Current setters only reset the cache; unlike the time setters below they do not
            // refresh the unit's reference values.
            this.mTrippingCharacteristic = null;
        }

    }

    @Override
    public void setToNearestLower(ProtectiveFunction pFunction, Current current, double x) {
        ITripUnitOld t = this.tripUnits.get(pFunction);
        if (t != null) {
            t.setToNearestLower(current, x);
            this.mTrippingCharacteristic = null;
        }
    }

    @Override
    public void setToNearestGreater(ProtectiveFunction pFunction, Current current, double x) {
        ITripUnitOld t = this.tripUnits.get(pFunction);
        if (t != null) {
            t.setToNearestGreater(current, x);
            this.mTrippingCharacteristic = null;
        }
    }

    @Override
    public void setToNearest(ProtectiveFunction pFunction, Time time, double x) {
        ITripUnitOld t = this.tripUnits.get(pFunction);
        if (t != null) {
            t.setToNearest(time, x);
            // The time setters refresh the unit's reference values for that time right after the
            // new value is chosen.
            t.updateReferenceValues(time);
            this.mTrippingCharacteristic = null;
        }
    }

    @Override
    public void setToNearestLower(ProtectiveFunction pFunction, Time time, double x) {
        ITripUnitOld t = this.tripUnits.get(pFunction);
        if (t != null) {
            t.setToNearestLower(time, x);
            t.updateReferenceValues(time);
            this.mTrippingCharacteristic = null;
        }
    }

    @Override
    public void setToNearestGreater(ProtectiveFunction pFunction, Time time, double x) {
        ITripUnitOld t = this.tripUnits.get(pFunction);
        if (t != null) {
            t.setToNearestGreater(time, x);
            t.updateReferenceValues(time);
            this.mTrippingCharacteristic = null;
        }
    }

    @Override
    public void setToValAt(ProtectiveFunction pFunction, Current current, int index) {
        ITripUnitOld t = this.tripUnits.get(pFunction);
        if (t != null) {
            // Clamps the index into the unit's setting range: with 5 settings, -3 becomes 0 and 9
            // becomes 4; with no settings the result is -1.
            index = Math.min(Math.max(index, 0), t.getSettingCount(current) - 1);
            t.setToValAt(current, index);
            this.mTrippingCharacteristic = null;
        }
    }

    @Override
    public void setToValAt(ProtectiveFunction pFunction, Time time, int index) {
        ITripUnitOld t = this.tripUnits.get(pFunction);
        if (t != null) {
            index = Math.min(Math.max(index, 0), t.getSettingCount(time) - 1);
            t.setToValAt(time, index);
            this.mTrippingCharacteristic = null;
        }
    }

    @Override
    public void setActive(ProtectiveFunction pFunction, boolean active) {
        ITripUnitOld t = this.tripUnits.get(pFunction);
        if (t != null) {
            t.setActive(active);
            this.mTrippingCharacteristic = null;
        }
    }

    @Override
    public boolean isCurrentLocked(ProtectiveFunction pFunction) {
        ITripUnitOld t = this.tripUnits.get(pFunction);
        return t != null ? t.isCurrentLocked() : false;
    }

    @Override
    public void setCurrentLocked(ProtectiveFunction pFunction, boolean lock) {
        ITripUnitOld t = this.tripUnits.get(pFunction);
        if (t != null) {
            t.setCurrentLocked(lock);
        }
    }

    @Override
    public boolean isTimeLocked(ProtectiveFunction pFunction) {
        ITripUnitOld t = this.tripUnits.get(pFunction);
        return t != null ? t.isTimeLocked() : false;
    }

    @Override
    public void setTimeLocked(ProtectiveFunction pFunction, boolean lock) {
        ITripUnitOld t = this.tripUnits.get(pFunction);
        if (t != null) {
            t.setTimeLocked(lock);
        }
    }

    @Override
    public boolean isGroupLocked() {
        for (ITripUnitOld t : this.tripUnits.values()) {
            // Returns the group lock state of the first unit in enum order and ignores the rest; a
            // switch without units reports false.
            return t.isGroupLocked();
        }
        return false;
    }

    @Override
    public void setGroupLocked(boolean lock) {
        for (ITripUnitOld t : this.tripUnits.values()) {
            t.setGroupLocked(lock);
        }
    }

    @Override
    public boolean isAnyLocked() {
        boolean flag = false;
        for (ITripUnitOld t : tripUnits.values()) {
            // The assignment keeps the latest result, and the loop stops at the first locked unit,
            // so the method returns true as soon as any unit is locked.
            if (flag = t.isAnyLocked()) {
                break;
            }
        }
        return flag;
    }

    @Override
    public void removeAllLocks() {
        for (ITripUnitOld t : this.tripUnits.values()) {
            t.removeAllLocks();
        }
    }

    @Override
    public Map<ProtectiveFunction, ITripUnitOld> getTripUnits() {
        // Returns the internal map itself, not a copy, so changes made through it bypass the
        // listener wiring and the cache reset.
        return this.tripUnits;
    }

    @Override
    public boolean isShortCircuitLine() {
        // This switch type never reports itself as a short-circuit line.
        return false;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the Parcelable contents flag is 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flag) {
        // Must stay in the same order as createFromParcel reads; the curves are written with the
        // caller's flags and the uncut flag goes through ParcelHelper.
        dest.writeMap(this.tripUnits);
        dest.writeParcelable(letThroughEnergy, flag);
        dest.writeParcelable(cutOffCurrent, flag);
        dest.writeDouble(this.valIcu);
        ParcelHelper.writeBoolean(dest, mUncutted);
    }
}
