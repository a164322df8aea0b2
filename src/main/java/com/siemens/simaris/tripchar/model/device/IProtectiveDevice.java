package com.siemens.simaris.tripchar.model.device;

import android.os.Parcelable;

import com.siemens.simaris.tripchar.model.constant.Characteristic;
import com.siemens.simaris.tripchar.model.constant.Current;
import com.siemens.simaris.tripchar.model.constant.ProtectiveFunction;
import com.siemens.simaris.tripchar.model.constant.Time;
import com.siemens.simaris.tripchar.model.curve.ICharacteristicCurve;
import com.siemens.simaris.tripchar.model.curve.IToleranceBand;

import java.io.Serializable;
import java.util.Collection;
import java.util.Collections;

// -------------------------------------------------------------------------------------------------
/**
 * Interface for (all) protective devices.
 */
public interface IProtectiveDevice extends Serializable, Parcelable {
    /**
     * Result for elements, that do exist, but cannot be modified.
     */
    public static final int UNMODIFIABLE_COUNT = 1;

    /**
     * Result for elements, that do exist, but cannot be accessed by an (adjustable) index.
     */
    public static final int UNMODIFIABLE_INDEX = 0;

    /**
     * Result for elements, that do not exist.
     */
    public static final int NO_COUNT = 0;

    /**
     * Result for elements, that do not exist.
     */
    public static final Collection<Characteristic> NO_CHARACTERISTICS = Collections.emptyList();

    /**
     * Result for elements, that do not exist.
     */
    public static final int NO_INDEX = -1;

    /**
     * Result for elements, that do not exist.
     */
    public static final double NO_VALUE = Double.NaN;

    /**
     * Gets the number of all possible discrete currents for this protective device.
     *
     * @param reference reference of currents to return
     *
     * @return number of discrete currents
     */
    public abstract int count(final Current reference);

    /**
     * Gets the number of all possible discrete delay times for this protective device.
     *
     * @param reference reference of delay times to return
     *
     * @return number of discrete delay times
     */
    public abstract int count(final Time reference);

    /**
     * Gets the active characteristic of the given protective function.
     *
     * @param function protective function of the active characteristic
     *
     * @return active characteristic or {@code null} if the given function is not
     *         active
     */
    public abstract Characteristic getCharacteristic(final ProtectiveFunction function);

    /**
     * Gets all characteristics for the given protective function.
     *
     * @param function the protective function to get the characteristics for
     *
     * @return characteristics of the given function or {@code null} if the
     *         protective function is not supported
     */
    public abstract Collection<Characteristic> getCharacteristics(final ProtectiveFunction function);

    /**
     * Gets a lower tolerance factor for the given current to a protective function for the trippingCharacteristic.
     * @param function ProtectiveFunction
     * @param current current of interest
     * @return lower boundary tolerace factor
     */
    public abstract double getLowerTolerance(final ProtectiveFunction function, final Current current);

    /**
     * Gets a upper boundary tolerance factor for the given current to a given protective function for the trippingCharacteristic.
     * @param function ProtectiveFunction
     * @param current current of interest
     * @return upper tolerance factor
     */
    public abstract double getUpperTolerance(final ProtectiveFunction function, final Current current);

    /**
     * Gets all protective functions of this protective device.
     *
     * @return a collection of protective functions
     */
    public abstract Collection<ProtectiveFunction> getProtectiveFunctions();

    /**
     * Gets the current reference of the given current.
     *
     * @param current to get the reference of
     *
     * @return the current reference or {@code null} if the given criterion is not
     *         supported
     */
    public abstract Current getReference(final Current current);

    /**
     * Gets the characteristic of the cut off current through energy of the
     * protective device.
     *
     * @return cut off current {@code ICharacteristicCurve}
     */
    public abstract ICharacteristicCurve getCutOffCurrent();

    /**
     * Gets the characteristic of the let through energy of the protective
     * device.
     *
     * @return let through energy {@code ICharacteristicCurve}
     */
    public abstract ICharacteristicCurve getLetThroughEnergy();

    /**
     * Gets the characteristic of the tripping characteristic of the given
     * protective function.
     *
     * @param function protective function of the characteristic
     *
     * @return tripping characteristic or {@code null} if the given function is
     *         not supported
     */
    public abstract IToleranceBand getTrippingCharacteristic(final ProtectiveFunction function);

    /**
     * Gets the tripping characteristics.
     */
    public abstract IToleranceBand getTrippingCharacteristic();

    /**
     * Checks if the given current exists in this protective device.
     * 
     * @param reference reference current to check
     * 
     * @return result of check
     */
    public abstract boolean has(final Current reference);

    /**
     * Checks if the given delay time exists in this protective device.
     *
     * @param reference reference delay time to check
     *
     * @return result of check
     */
    public abstract boolean has(final Time reference);

    /**
     * Gets the index of the selected current with the given current reference.
     *
     * @param reference reference current to get index for
     *
     * @return index of the selected current
     */
    public abstract int index(final Current reference);

    /**
     * Gets the index of the selected delay time with the given time reference.
     *
     * @param reference reference delay time to get index for
     *
     * @return index of the selected delay time
     */
    public abstract int index(final Time reference);

    /**
     * Checks if the given protective function is active in this protective
     * device.
     *
     * @param function protective function to check the activity for
     *
     * @return {@code true} if the protective function is active
     */
    public abstract boolean isActive(final ProtectiveFunction function);

    /**
     * Checks whether the current function is locked
     * @param function with the current
     * @return true if the current function is locked. False if not locked.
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
     * Checks if the given protective function is disengageable.
     *
     * @param function protective function to check the disengageability for
     *
     * @return {@code true} if the protective function is disengageable
     */
    public abstract boolean isDisengageable(final ProtectiveFunction function);

    /**
     * Checks if the given protective function is switchable.
     *
     * @param function protective function to check the switchability for
     *
     * @return {@code true} if the protective function is switchable
     */
    public abstract boolean isSwitchable(final ProtectiveFunction function);

    /**
     * Gets the last current in this protective device.
     *
     * @param reference reference current to get
     *
     * @return last current or {@code Double.NaN} if no currents do
     *         exist
     */
    public abstract double max(final Current reference);

    /**
     * Gets the last delay time in this protective device.
     *
     * @param reference reference delay time to get
     *
     * @return last delay time or {@code Double.NaN} if no times do
     *         exist
     */
    public abstract double max(final Time reference);

    /**
     * Gets the first current in this protective device.
     *
     * @param reference reference current to get
     *
     * @return first current or {@code Double.NaN} if no currents do
     *         exist
     */
    public abstract double min(final Current reference);

    /**
     * Gets the first delay time in this protective device.
     *
     * @param reference reference delay time to get
     *
     * @return first delay time or {@code Double.NaN} if no times do
     *         exist
     */
    public abstract double min(final Time reference);

    /**
     * Removes all group locks in all protective functions
     */
    public abstract void removeAllLocks();

    /**
     * Sets the given current as the active one.
     *
     * @param reference active current reference
     * @param value value to set as the active current
     *
     * @return {@code this} protective device with any changes
     */
    public abstract IProtectiveDevice set(final Current reference, final double value);

    /**
     * Sets the nth current as the active one.
     *
     * @param reference reference current
     * @param index index of the current to set as active
     *
     * @return {@code this} protective device with any changes
     */
    public abstract IProtectiveDevice set(final Current reference, final int index);

    /**
     * Sets the given characteristic as the active one for the given function.
     *
     * @param function protective function for the given characteristic
     * @param characteristic image of this protective device
     *
     * @return {@code this} protective device with any changes
     */
    public abstract IProtectiveDevice set(
        final ProtectiveFunction function,
        final Characteristic characteristic);

    /**
     * Sets the given delay time as the active one.
     *
     * @param reference reference delay time
     * @param value value to set as the active delay time
     *
     * @return {@code this} protective device with any changes
     */
    public abstract IProtectiveDevice set(final Time reference, final double value);

    /**
     * Sets the nth delay time as the active one.
     *
     * @param reference reference delay time
     * @param index index of the delay time to set as active
     *
     * @return {@code this} protective device with any changes
     */
    public abstract IProtectiveDevice set(final Time reference, final int index);

    /**
     * Sets the given protective function as active/inactive.
     *
     * @param function protective function to set active/inactive (if disengageable)
     * @param active active/inactive flag
     *
     * @return {@code this} protective device with any changes
     */
    public abstract IProtectiveDevice setActive(final ProtectiveFunction function, final boolean active);

    /**
     * Sets the reference for the current / magnetictrip function <code>trip_current_setting</code>.
     * @param trip_current_setting the new reference
     * @param value value of the reference
     * @return {@code this} protective device with any changes
     */
    public abstract IProtectiveDevice setReference(final Current trip_current_setting, final double value);

    /**
     * Sets the lock for the given function to locked / unlocked.
     * @param function the {@code ProtectiveFunction} of the current to be locked / unlocked
     * @param locked the current groupLockedMap status of the given function
     */
    public abstract void setCurrentLocked(final ProtectiveFunction function, final boolean locked);

    /**
     * Sets the lock for the given function to locked / unlocked.
     * @param function the {@code ProtectiveFunction} of the current to be locked / unlocked
     * @param locked the current groupLockedMap status of the given function
     */
    public abstract void setTimeLocked(final ProtectiveFunction function, final boolean locked);

    /**
     * Sets the lock for the given function to locked / unlocked.
     * @param locked true set to locked, false sets to unlocked.
     */
    public abstract void setGroupLocked(final boolean locked);

    /**
     * Gets the current value in this protective device.
     *
     * @param reference reference current of the active current to get
     *
     * @return current value or {@code Double.NaN} if no currents do
     *         exist
     */
    public abstract double valueOf(final Current reference);

    /**
     * Gets the current delay time value in this protective device.
     *
     * @param reference reference delay time of the active delay time to get
     *
     * @return current delay time value or {@code Double.NaN} if no
     *         times do exist
     */
    public abstract double valueOf(final Time reference);

    /**
     * Checks whether any characteristic or functions are locked.
     * @return true if any function is locked in the group.
     */
    public abstract boolean isAnyLocked();
}
// -------------------------------------------------------------------------------------------------
