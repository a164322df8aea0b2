package com.siemens.simaris.tripchar.model.tripunitold;

import android.os.Parcelable;

import com.siemens.simaris.tripchar.model.constant.Characteristic;
import com.siemens.simaris.tripchar.model.constant.Current;
import com.siemens.simaris.tripchar.model.constant.ProtectiveFunction;
import com.siemens.simaris.tripchar.model.constant.Time;
import com.siemens.simaris.tripchar.model.curve.IToleranceBand;

import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.util.Collection;

/**
 * The OLD interface for a trip unit within the protection device.
 *
 */
public interface ITripUnitOld extends Serializable, Parcelable
{
   /**
    * Add a listener to the trip unit. The listener will be notifyed about any
    * changes that affect the internal state of a trip unit.
    * 
    * @param pListener The PropertyChangeListener to be notified
    */
   void addChangeListener(PropertyChangeListener pListener);
   
   /**
    * Add a listener to the trip unit. The listener will be notifyed about any
    * changes that affect the internal state of a trip unit.
    * 
    * @param pKey      The reference key for the pListener
    * @param pListener The PropertyChangeListener to be notified
    */
   void addChangeListener(String pKey, PropertyChangeListener pListener);
   
   /**
    * Calculate the real setting for Ii / Ti (eg. Ii = setting * In)
    * @param pCurrentType The parameter getting the value, could eg. be Ii
    * @return Absolute value of the given parameter.
    */
   double getAbsoluteSetting(Current pCurrentType);
   
   /**
    * Calculate the real setting for Ii / Ti (eg. Ti = setting * tr)
    * @param pTimeType The parameter getting the value, could eg. be Ti
    * @return Absolute value of the given parameter.
    */
   double getAbsoluteSetting(Time pTimeType);
   
   /**
    * Get the active characteristic
    * 
    * @return Active characteristic.
    */
   Characteristic getCharacteristic();

   /**
    * Get all available characteristics for this trip unit.
    * 
    * @return Available characteristics.
    */
   Collection<Characteristic> getCharacteristics();

   /**
    * Getter for the lower tolerance
    *
    * @param pCurrentType The parameter which should be checked
    * @return The tolerance as a relative number (t of original = 1.5 t)
    */
   double getLowerTolerance(Current pCurrentType);

   /**
    * Determine the maximum for the setting of the characteristic.
    * In the case of a characteristic without any settings the maximum
    * POSITIVE_INFINITY will be returned.
    *
    * @param pCurrentType The parameter which should be checked
    * @return Maximum for the given parameter.
    */
   double getMax(Current pCurrentType);
   
   /**
    * Determine the maximum for the setting of the characteristic.
    * In the case of a characteristic without any settings the maximum
    * POSITIVE_INFINITY will be returned.
    *
    * @param pTimeType The parameter getting checked
    * @return Maximum for the given parameter.
    */
   double getMax(Time pTimeType);
   
   /**
    * Determine the minimum for the setting of the characteristic.
    * In the case of a characteristic without any settings the minimum
    * POSITIVE_INFINITY will be returned.
    *
    * @param pCurrentType The parameter which should be checked
    * @return Minimum for the given parameter.
    */
   double getMin(Current pCurrentType);
   
   /**
    * Determine the minimum for the setting of the characteristic.
    * In the case of a characteristic without any settings the minimum
    * POSITIVE_INFINITY will be returned.
    *
    * @param pTimeType The parameter which should be checked
    * @return Minimum for the given parameter.
    */
   double getMin(Time pTimeType);

   /**
    * Determine the relative setting for Ii and Ti.
    * @param pCurrentType The parameter getting the value, could eg. be Ii
    * @return the current relative setting for the given parameter
    */
   double getRelativeSetting(Current pCurrentType);

   /**
    * Determine the number of steps for the given parameter
    * @param pCurrentType The type of the setting, could eg. be Ii
    * @return The number of steps
    */
   int getSettingCount(Current pCurrentType);

   /**
    * Determine the number of steps for the given parameter
    * @param pTimeType The parameter to be adjusted, could eg. be Ti
    * @return The number of steps
    */
   int getSettingCount(Time pTimeType);

   /**
    * Determine the current index for the given parameter (Ii)
    * @param pCurrentType The parameter to be adjusted, could eg. be Ii
    *
    * @return The current index
    */
   int getSettingIndex(Current pCurrentType);

   /**
    * Determine the current index for the given parameter (Ti)
    * @param pTimeType The parameter to be adjusted, could eg. be Ti
    *
    * @return The current index
    */
   int getSettingIndex(Time pTimeType);
   
   /**
    * Get the tripping characteristic for the trip-unit.
    * 
    * @return Tripping characteristic for the trip-unit as
    *         {@link IToleranceBand}
    */
   IToleranceBand getTrippingCharacteristic();
   
   /**
    * Get the tripping characteristic for the trip-unit. If the tripping
    * characteristic is a band interval (see {@link IToleranceBand}) , then a
    * population should be provided whose values will subdivide the band
    * interval into a series of tripping curves.
    * 
    * @param pPopulation Population for sampling continuous dataset of tripping
    *        curve values OR <code>null</code> for finite discrete values of
    *        tripping curve.
    * @return Tripping characteristic for the trip-unit as
    *         {@link IToleranceBand}
    */
   IToleranceBand getTrippingCharacteristic(IToleranceBand pPopulation);
   
   /**
    * Getter for the upper tolerance
    *
    * @param pCurrentType The parameter which should be checked
    * @return The tolerance as a relative number (t of original = 1.5 t)
    */
   double getUpperTolerance(Current pCurrentType);

   /**
    * This method return true if the given trip unit has a curve multiplier.
    * 
    * @param pCurrent Current parameter to get tested for a curve multiplier
    * 
    * @return True, if a curve multiplier is available, false otherwise.
    */
   boolean hasCurveMultiplier(Current pCurrent);

   /**
    * Test whether there is a delay time to set, or not.
    * Delay time may either be a pure setting, or combined with a curve
    * multiplier, too.
    * Setting and/or curve multiplier available and signals true.
    * 
    * @return <code>true</code>, if delay time is available,
    *         <code>false</code> otherwise
    */
   boolean hasDelayTime();

   /**
    * Test whether there is a pickup current to set, or not.
    * Pickup current may either be a pure setting, or combined with a curve
    * multiplier, too.
    * Setting and/or curve multiplier available and signals true.
    * 
    * @return <code>true</code>, if pickup current is available,
    *         <code>false</code> otherwise
    */
   boolean hasPickupCurrent();
   
   /**
    * Check whether the given parameter is adjustable within the actual
    * configuration.
    * If the characteristic's adjustable by group adjustment, or if the
    * hardware adjustment is locked, then false will be returned.
    * 
    * @param pCurrentType The parameter which should be checked
    * @return Booleon adjustable > true, locked > false
    */
   boolean isAdjustable(Current pCurrentType);
   
   /**
    * Check whether the given parameter is adjustable within the actual
    * configuration.
    * If the characteristic's adjustable by group adjustment, or if the
    * hardware adjustment is locked, then false will be returned.
    * 
    * @param pTimeType The parameter which should be checked
    * @return Booleon adjustable > true, locked > false
    */
   boolean isAdjustable(Time pTimeType);

   /**
    * Return true if at least one of the trip-unit is locked.
    * 
    * @return <code>true</code>, if one or more of the contained locks are set,
    *         <code>false</code> otherwise.
    */
   boolean isAnyLocked();

   /**
    * Determine whether the trip unit can be disengaged.
    * 
    * @return <code>true</code>, if it can be disengaged,
    *         <code>false</code> otherwise.
    */
   boolean isDisengageable();

   /**
    * Determine whether the trip unit is engaged.
    * 
    * @return <code>true</code>, if it is engaged,
    *         <code>false</code> otherwise.
    */
   boolean isEngaged();

   /**
    * Determine whether the given parameter can be adjusted via general settings.
    * Otherwise see {@link #isGeneralAdjustable(Time)}.
    * 
    * @param pCurrentType The parameter to be queried.
    * @return <code>true</code>, if it can be adjusted via general settings,
    *         <code>false</code> otherwise.
    */
   boolean isGeneralAdjustable(Current pCurrentType);

   /**
    * Determine whether the given parameter can be adjusted via general settings.
    * Otherwise see {@link #isGeneralAdjustable(Current)}.
    * 
    * @param pTimeType The parameter to be queried.
    * @return <code>true</code>, if it can be adjusted via general settings,
    *         <code>false</code> otherwise.
    */
   boolean isGeneralAdjustable(Time pTimeType);

   /**
    * This getter returns the current lock.
    * 
    * @return The lock of the current parameter.
    */
   boolean isCurrentLocked();

   /**
    * This getter returns the group lock.
    * 
    * @return The lock of the group.
    */
   boolean isGroupLocked();

   /**
    * This getter returns the time lock.
    * 
    * @return The lock of the time parameter.
    */
   boolean isTimeLocked();

   /**
    * This method removes all locks for this trip unit.
    */
   void removeAllLocks();

   /**
    * Remove a listener from the trip unit.
    * 
    * @param pListener The PropertyChangeListener to be removed
    * 
    * @see #addChangeListener(PropertyChangeListener)
    */
   void removeChangeListener(PropertyChangeListener pListener);

   /**
    * This setter sets the characteristic for the given protective function.
    * 
    * @param pFunction The protective function.
    * @param pCurve The characteristic.
    */
   void setCharacteristic(ProtectiveFunction pFunction, Characteristic pCurve);

   /**
    * This method sets a current lock on this trip unit.
    * 
    * @param pLocked Sets the current lock
    */
   void setCurrentLocked(boolean pLocked);

   /**
    * This setter sets the curve multiplier for a value.
    * 
    * @param pCurrentType Current parameter to get the Multiplier
    * @param pCurveMultiplier The new curve multiplier.
    */
   void setCurveMultiplier(Current pCurrentType, double pCurveMultiplier);

   /**
    * This method sets a group lock on this trip unit.
    * 
    * @param pLocked Sets the group lock
    */
   void setGroupLocked(boolean pLocked);

   /**
    * This method sets the given multiplier to the given time/current selection.
    *
    * @param pCurrentType Type of the multiplier
    * @param pMultiplier  New value
    */
   void setMultiplier(Current pCurrentType, double pMultiplier);

   /**
    * Set the protection function state.
    * 
    * @param pActive The state of this protection function
    */
   void setActive(boolean pActive);
   
   /**
    * This method sets a time lock on this trip unit.
    * 
    * @param pLocked Sets the time lock
    */
   void setTimeLocked(boolean pLocked);

   /**
    * Set the parameter to the nearest setting from the setting list.
    * 
    * @param pCurrentType The parameter which should be changed
    * @param pVal Reference value for setting Ii
    */
   void setToNearest(Current pCurrentType, double pVal);

   /**
    * Set the parameter to the nearest setting from the setting list.
    * 
    * @param pTimeType The parameter which should be changed
    * @param pVal Reference value for setting Ti
    */
   void setToNearest(Time pTimeType, double pVal);

   /**
    * Set the parameter to the next greater setting from the setting list.
    * 
    * @param pCurrentType The parameter which should be changed
    * @param pVal Reference value for setting Ii
    */
   void setToNearestGreater(Current pCurrentType, double pVal);

   /**
    * Set the parameter to the next greater setting from the setting list.
    * 
    * @param pTimeType The parameter which should be changed
    * @param pVal Reference value for setting Ti
    */
   void setToNearestGreater(Time pTimeType, double pVal);

   /**
    * Set the parameter to the next lower setting from the setting list.
    * 
    * @param pCurrentType The parameter which should be changed
    * @param pVal Reference value for setting Ii
    */
   void setToNearestLower(Current pCurrentType, double pVal);
   
   /**
    * Set the parameter to the next lower setting from the setting list.
    * @param pTimeType The parameter to be adjusted, could eg. be Ti
    * @param pVal The value to be compared with
    */
   void setToNearestLower(Time pTimeType, double pVal);

   /**
    * Set the parameter to the given setting index.
    * 
    * @param pCurrentType The parameter which should be changed, could eg. be Ii
    * @param pIdx The index to be used
    */
   void setToValAt(Current pCurrentType, int pIdx);
   
   /**
    * Set the Ti parameter to the given value/index.
    * 
    * @param pTimeType The parameter which should be changed, could eg. be Ti
    * @param pIdx The index to be used
    */
   void setToValAt(Time pTimeType, int pIdx);
   
   /**
    * Update all reference values for the internal settings depending on the
    * given reference value.
    * 
    * @param pTimePos Position of the time switch (Ti.x)
    */
   void updateReferenceValues(Time pTimePos);
}
