package com.siemens.simaris.tripchar.model.device;

import android.os.Parcelable;

import com.siemens.simaris.tripchar.model.constant.Characteristic;
import com.siemens.simaris.tripchar.model.constant.Current;
import com.siemens.simaris.tripchar.model.constant.ProtectiveFunction;
import com.siemens.simaris.tripchar.model.constant.Time;
import com.siemens.simaris.tripchar.model.curve.ICharacteristicCurve;
import com.siemens.simaris.tripchar.model.curve.IToleranceBand;
import com.siemens.simaris.tripchar.model.tripunitold.ITripUnitOld;

import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.util.Collection;
import java.util.Map;

/**
 * Interface for wrappers of {@code IProtectiveDevice} for special use cases.
 */
public interface IProtectiveDeviceWrapper extends Serializable, Parcelable {
    /**
     * Property name for the current setting of a protective function. It can be passed as the
     * property argument of addChangeListener and is listed in INTERNAL_PROPERTIES.
     */
    public static final String PROPERTY_RELEASE_CURRENT_SETTING = "I_SETTING";
    /**
     * Companion of PROPERTY_RELEASE_CURRENT_SETTING for the number of current settings. It is also
     * listed in INTERNAL_PROPERTIES.
     */
    public static final String PROPERTY_RELEASE_CURRENT_SETTING_COUNT = "I_SETTING_COUNT";
    /**
     * Property name for the time setting of a protective function. It is the Time counterpart of
     * PROPERTY_RELEASE_CURRENT_SETTING and is listed in INTERNAL_PROPERTIES.
     */
    public static final String PROPERTY_TRIPPING_TIME_SETTING = "T_SETTING";
    /**
     * Companion of PROPERTY_TRIPPING_TIME_SETTING for the number of time settings. It is also
     * listed in INTERNAL_PROPERTIES.
     */
    public static final String PROPERTY_TRIPPING_TIME_SETTING_COUNT = "T_SETTING_COUNT";
    /**
     * Property name for the characteristic of a function, the value that setCharacteristic
     * changes. It is listed in INTERNAL_PROPERTIES.
     */
    public static final String PROPERTY_CHARACTERISTIC = "CHARACTERISTIC";
    /**
     * Property name for the disabled state. Note that the setter on this interface is setActive,
     * so the property and the setter are named with opposite sense.
     */
    public static final String PROPERTY_DISABLED = "DISABLED";
    /**
     * Property name for the current lock of a function, paired with isCurrentLocked and
     * setCurrentLocked.
     */
    public static final String PROPERTY_CURRENT_LOCKED = "CURRENT_LOCKED";
    /**
     * Property name for the time lock of a function, paired with isTimeLocked and setTimeLocked.
     */
    public static final String PROPERTY_TIME_LOCKED = "TIME_LOCKED";
    /**
     * Property name for the group lock. It is the only entry that INTERNAL_PROPERTIES marks for
     * mods rather than for all devices.
     */
    public static final String PROPERTY_GROUP_LOCKED = "GROUP_LOCKED";


    /**
     * Names of all properties that are handled internally.
     */
    public static final String[] INTERNAL_PROPERTIES = new String[] {
        PROPERTY_CHARACTERISTIC,   // -> all devices
        PROPERTY_DISABLED,         // -> all devices
        PROPERTY_RELEASE_CURRENT_SETTING, // -> all devices
        PROPERTY_RELEASE_CURRENT_SETTING_COUNT, // -> all devices
        PROPERTY_TRIPPING_TIME_SETTING, // -> all devices
        PROPERTY_TRIPPING_TIME_SETTING_COUNT, // -> all devices
        PROPERTY_CURRENT_LOCKED, // -> all devices
        PROPERTY_TIME_LOCKED, // -> all devices
        PROPERTY_GROUP_LOCKED, // -> mods
    };

    /**
     * Adds a change listener for the given protective function.
     *
     * @param function protective function of the change listener
     * @param property name of the property to add the change listener for
     * @param changeListener change listener to add
     */
    public abstract void addChangeListener(
        final ProtectiveFunction function,
        final String property,
        final PropertyChangeListener changeListener);

    /**
     * This function can add change listeners of all kind to the model object to check if changes happened.
     *
     * @param changeListener change listener to add
     */
    public abstract void addChangeListener(final PropertyChangeListener changeListener);

    /**
     * Gets the number of available settings for the given protective function and current reference.
     *
     * @param function protective function of the requested settings
     * @param reference reference current of the requested settings
     *
     * @return number of available settings
     */
    public abstract int count(final ProtectiveFunction function, final Current reference);

    /**
     * Gets the number of available settings for the given protective function and time reference.
     *
     * @param function protective function of the requested settings
     * @param reference reference time of the requested settings
     *
     * @return number of available settings
     */
    public abstract int count(final ProtectiveFunction function, final Time reference);

    /**
     * Gets the absolute setting for the given protective function and current reference.
     *
     * @param function protective function of the requested absolute setting
     * @param reference reference current of the requested absolute setting
     *
     * @return the absolute setting or {@code Double.NaN} if this group does not support the given setting
     */
    public abstract double getAbsoluteSetting(final ProtectiveFunction function, final Current reference);

    /**
     * Gets the absolute setting for the given protective function and time reference.
     *
     * @param function protective function of the requested absolute setting
     * @param reference reference time of the requested absolute setting
     *
     * @return the absolute setting or {@code Double.NaN} if this group does not support the given setting
     */
    public abstract double getAbsoluteSetting(final ProtectiveFunction function, final Time reference);

    /**
     * Gets all protective functions.
     *
     * @return collection of protective functions
     */
    public abstract Collection<ProtectiveFunction> getProtectiveFunctions();

    /**
     * Gets the protective functions as a string.
     *
     * @return protective functions as a string
     */
    public abstract String getProtectiveFunctionsString();

    /**
     * Gets the index of the active setting for the given protective function and current reference.
     *
     * @param function protective function of the requested setting
     * @param reference reference current of the requested setting
     *
     * @return index of the active setting
     */
    public abstract int getIndex(final ProtectiveFunction function, final Current reference);

    /**
     * Gets the index of the active setting for the given protective function and time reference.
     *
     * @param function protective function of the requested setting
     * @param reference reference time of the requested setting
     *
     * @return index of the active setting
     */
    public abstract int getIndex(final ProtectiveFunction function, final Time reference);

    /**
     * Gets the characteristic for the given protective function.
     *
     * @param function protective function to get the characteristic for
     *
     * @return characteristic of the given protective function
     */
    public abstract Characteristic getCharacteristic(final ProtectiveFunction function);

    /**
     * Gets all characteristics for the given protective function.
     *
     * @param function the protective function to get the characteristics for
     *
     * @return characteristics of the given function or {@code null} if the protective function is not supported
     */
    public abstract Collection<Characteristic> getCharacteristics(final ProtectiveFunction function);

    /**
     * Gets the characteristic of the cut off current through energy of selected protective device.
     *
     * @return cut off current {@code ICharacteristicCurve}
     */
    public abstract ICharacteristicCurve getCutOffCurrent();

    /**
     * Gets the characteristic of the let through energy of the selected protective device.
     *
     * @return let through energy {@code ICharacteristicCurve}
     */
    public abstract ICharacteristicCurve getLetThroughEnergy();

    /**
     * Gets the largest setting for the given protective function and current reference.
     *
     * @param function protective function of the requested settings
     * @param reference reference current of the requested settings
     *
     * @return largest setting or {@code Double.NaN} if this group does not support the given setting
     */
    public abstract double getMax(final ProtectiveFunction function, final Current reference);

    /**
     * Gets the largest setting for the given protective function and time reference.
     *
     * @param function protective function of the requested settings
     * @param reference reference time of the requested settings
     *
     * @return largest setting or {@code Double.NaN} if this group does not support the given setting
     */
    public abstract double getMax(final ProtectiveFunction function, final Time reference);

    /**
     * Gets the smallest setting for the given protective function and current reference.
     *
     * @param function protective function of the requested settings
     * @param reference reference current of the requested settings
     *
     * @return smallest setting or {@code Double.NaN} if this group does not support the given setting
     */
    public abstract double getMin(final ProtectiveFunction function, final Current reference);

    /**
     * Gets the smallest setting for the given protective function and time reference.
     *
     * @param function protective function of the requested settings
     * @param reference reference time of the requested settings
     *
     * @return smallest setting or {@code Double.NaN} if this group does not support the given setting
     */
    public abstract double getMin(final ProtectiveFunction function, final Time reference);

    /**
     * Gets the relative setting for the given protective function and current reference.
     *
     * @param function protective function of the requested relative setting
     * @param reference reference current of the requested relative setting
     *
     * @return the relative setting or {@code Double.NaN} if this group does not support the given setting
     */
    public abstract double getRelativeSetting(final ProtectiveFunction function, final Current reference);

    /**
     * Gets the map of all trip units represented by their {@code ProtectiveFunction}. The return map
     * has a deep copy of all trip units in the original map.
     *
     * @return map with protective functions as keys and sorted trip units as values
     */
    public abstract Map<ProtectiveFunction, ITripUnitOld> getTripUnits();

    /**
     * Gets a lower boundary tolerance factor for the given current to a protective function for the trippingCharacteristic.
     * @param proFun ProtectiveFunction
     * @param refCur current of interest
     * @return lower boundary tolerace factor
     */
    public abstract double getLowerTolerance(final ProtectiveFunction proFun, final Current refCur);

    /**
     * Gets a upper boundary tolerance factor for the given current to a given protective function for the trippingCharacteristic.
     * @param proFun ProtectiveFunction
     * @param refCur current of interest
     * @return upper tolerance factor
     */
    public abstract double getUpperTolerance(final ProtectiveFunction proFun, final Current refCur);

    /**
     * Gets the characteristic of the tripping characteristic of the given protective function.
     *
     * @param proFun protective function of the characteristic
     *
     * @return tripping characteristic or {@code null} if the given function is not supported
     */
    public abstract IToleranceBand getTrippingCharacteristic(final ProtectiveFunction proFun);

    /**
     * Gets the tripping characteristic of the given protective function.
     *
     * @param proFun protective function of the characteristic
     * @param lowerLimit limit in seconds
     * @return tripping characteristic
     */
    public abstract IToleranceBand getTrippingCharacteristic(final ProtectiveFunction proFun, final double lowerLimit);

    /**
     * Gets the tripping characteristic.
     *
     * @param lowerLimit limit in seconds
     * @return tripping characteristic for all protection functions
     */
    public abstract IToleranceBand getTrippingCharacteristic(final double lowerLimit);

    /**
     * Gets the characteristic good for all protection functions.
     */
    public abstract IToleranceBand getTrippingCharacteristic();

    /**
     * Gets if a protection function has a delay time.
     *
     * @param proFun protection function to check
     * @return true if the protection function has a delay time setting. False if it has not.
     */
    public abstract boolean hasDelayTime(final ProtectiveFunction proFun);

    /**
     * Gets if a protection function has a pickup current.
     *
     * @param proFun protection function to that checks if the trip unit has a pickup currents
     * @return true if the protection function has a pickup current setting. False if it has not.
     */
    public abstract boolean hasPickupCurrent(final ProtectiveFunction proFun);

    /**
     * Initializes settings with the settings of the given device.
     *
     * @param device device to set as template
     */
    public abstract void initSettings(final IProtectiveDeviceWrapper device);

    /**
     * Checks if the given protective function is active in this group.
     *
     * @param function protective function to check the existence of
     *
     * @return {@code true} if the given protective function is active
     */
    public abstract boolean isActive(final ProtectiveFunction function);

    /**
     * Checks if the setting for the given protective function and current reference is adjustable in this
     * group i.e. more than one value is available in all devices.
     *
     * @param function protective function to check the adjustability for
     * @param reference reference current of the setting to check for adjustability
     *
     * @return {@code true} if the given protective function and current reference do exist but are not adjustable
     */
    public abstract boolean isAdjustable(final ProtectiveFunction function, final Current reference);

    /**
     * Checks if the setting for the given protective function and current reference is adjustable in this group.
     * This also includes the state if there currently are more than one values available in all devices.
     *
     * @param function protective function to check the adjustability for
     * @param reference reference current of the setting to check for adjustability
     *
     * @return {@code true} if the given protective function does exist but is not adjustable
     */
    public abstract boolean isGeneralAdjustable(final ProtectiveFunction function, final Current reference);

    /**
     * Checks if the setting for the given protective function and time reference is adjustable in this group i.e.
     * more than one value is available in all devices.
     *
     * @param function protective function to check the adjustability for
     * @param reference reference time of the setting to check for adjustability
     *
     * @return {@code true} if the given protective function does exist but is not adjustable
     */
    public abstract boolean isAdjustable(final ProtectiveFunction function, final Time reference);

    /**
     * Checks if the setting for the given protective function and time reference is adjustable in this group.
     * This also includes the state if there currently are more than one values available in all devices.
     *
     * @param function protective function to check the adjustability for
     * @param reference reference current of the setting to check for adjustability
     *
     * @return {@code true} if the given protective function does exist but is not adjustable
     */
    public abstract boolean isGeneralAdjustable(final ProtectiveFunction function, final Time reference);

    /**
     * Checks whether the respective current function is locked.
     * @param function with the current
     * @return {@code true} if the current function is locked. False if not locked.
     */
    public abstract boolean isCurrentLocked(final ProtectiveFunction function);

    /**
     * Checks whether the time function is locked
     * @param function with the time
     * @return true if the time function is locked. False if not locked.
     */
    public abstract boolean isTimeLocked(final ProtectiveFunction function);

    /**
     * Checks whether the group of the function is locked
     * @return true if a function in the activCharaMap is locked. False if not locked.
     */
    public abstract boolean isGroupLocked();

    /**
     * Checks whether any characteristic or function is locked.
     * @return true if any function is locked.
     */
    public abstract boolean isAnyLocked();

    /**
     * Checks if the given protective function is disengageable.
     *
     * @param function protective function to check the disengageability for
     * @return {@code true} if the protective function is disengageable
     */
    public abstract boolean isDisengageable(final ProtectiveFunction function);

    /**
     * Checks if the selected protective device is a short circuit line trip unit.
     *
     * @return {@code true} if the respective device is a short circuit line
     */
    public abstract boolean isShortCircuitLine();

    /**
     * Checks if the given protective function is switchable.
     *
     * @param function protective function to check the switchability for
     * @return {@code true} if the protective function is switchable
     */
    public abstract boolean isSwitchable(final ProtectiveFunction function);

    /**
     * Removes all lock markers for characteristics of this group.
     */
    public abstract void removeAllLocks();

    /**
     * Removes the given change listener for a given protective devices function.
     *
     * @param function protective function of the change listener
     * @param changeListener change listener to remove
     */
    public abstract void removeChangeListener(final ProtectiveFunction function, final PropertyChangeListener changeListener);

    /**
     * This function removes given change listeners of all kind from the model object.
     *
     * @param changeListener change listener to remove
     */
    public abstract void removeChangeListener(final PropertyChangeListener changeListener);

    /**
     * Sets the given protective function as active/inactive.
     *
     * @param function protective function to set active/inactive (if disengageable)
     * @param active active/inactive flag
     */
    public abstract void setActive(final ProtectiveFunction function, final boolean active);

    /**
     * Sets the given characteristic as the active one for the given function.
     *
     * @param function protective function for the given characteristic
     * @param characteristic characteristic to set active
     */
    public abstract void setCharacteristic(final ProtectiveFunction function, final Characteristic characteristic);

    /**
     * Sets the internal listeners.
     */
    public abstract void setInternalListeners();


    /**
     * Sets the lock markers to the given locked status.
     *
     * @param function the {@code ProtectiveFunction} of the group to lock/unlock
     * @param locked the locked status the locks of the group should be set to
     */
    public abstract void setCurrentLocked(final ProtectiveFunction function, final boolean locked);

    /**
     * Sets the lock markers to the given locked status.
     *
     * @param function the {@code ProtectiveFunction} of the group to lock/unlock
     * @param locked the locked status the locks of the group should be set to
     */
    public abstract void setTimeLocked(final ProtectiveFunction function, final boolean locked);

    /**
     * Sets the lock markers to the given locked status.
     * @param locked the locked status the locks of the group should be set to
     */
    public abstract void setGroupLocked(final boolean locked);

    /**
     * Sets all functions of all devices in this group to the nearest setting of the given protective device.
     *
     * @param function protection function of the respective trip unit
     * @param current current in A
     * @param value value for absolute setting in s
     *
     */
    public abstract void setToNearest(final ProtectiveFunction function, final Current current, final double value);

    /**
     * Sets the protective devices to the nearest setting value of the given group.
     * @param timeGroup protective function of the respective trip unit
     * @param time time raise
     * @param threshold value for absolute setting in s
     */
    public abstract void setToNearest(final ProtectiveFunction timeGroup, final Time time, final double threshold);

    /**
     * Sets all functions of all devices in this group to the nearest setting of the given protective device.
     *
     * @param reference the reference of the given current in A
     * @param value value for absolute setting in s e.g. X * In
     * @param function protective function of given trip unit to consider for setting others
     *
     */
    public abstract void setToNearestGreater(final ProtectiveFunction function, final Current reference, final double value);

    /**
     * Sets the protective devices to the nearest setting value of the given group. If there is no greater
     * value, thr highest one is selected.
     *
     * @param timeRef the reference of the given time e.g. Isd
     * @param value value for absolute setting in s
     * @param group protective function of given trip unit to consider for setting others
     */
    public abstract void setToNearestGreater(final ProtectiveFunction group, final Time timeRef, final double value);

    /**
     * Sets all functions of all devices in this group to the nearest setting of the given protective device.
     *
     * @param timeGroup protective function of given trip unit to consider for setting others
     * @param reference the reference of the given current in A
     * @param value value for absolute setting in s
     *
     */
    public abstract void setToNearestLower(final ProtectiveFunction timeGroup, final Current reference, final double value);

    /**
     * Sets the protective devices to the nearest lower setting value of the given group. If there is no lower
     * value, thr highest one is selected.
     * @param group timer of the device
     * @param timeRef the reference of the given time e.g. Isd
     * @param value value for absolute setting in s
     */
    public abstract void setToNearestLower(final ProtectiveFunction group, final Time timeRef, final double value);

    /**
     * Sets the respective current value to the value at the given index.
     *
     * @param function the protection function of the requested protection device
     * @param current reference current of the setting
     * @param index index of the value to set
     *
     */
    public abstract void setToValAt(final ProtectiveFunction function, final Current current, final int index);

    /**
     * Sets the respective time value to the value at the given index.
     *
     * @param function protection function of the respective trip unit
     * @param time reference time of the setting
     * @param index index of the value to set
     */
    public abstract void setToValAt(final ProtectiveFunction function, final Time time, final int index);

    /**
     * This method updates the reference for the current functions.
     *
     * @param function function of the respective protective device
     * @param newTimeReference new time reference
     */
    public abstract void updateReferences(final ProtectiveFunction function, final Time newTimeReference);
}
