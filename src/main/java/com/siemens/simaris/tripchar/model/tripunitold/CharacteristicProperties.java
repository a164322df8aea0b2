package com.siemens.simaris.tripchar.model.tripunitold;

import android.os.Parcel;
import android.os.Parcelable;

import com.siemens.simaris.android.ParcelHelper;
import com.siemens.simaris.tripchar.model.constant.Current;
import com.siemens.simaris.tripchar.model.constant.Time;
import com.siemens.simaris.tripchar.model.curve.CurveData;
import com.siemens.simaris.tripchar.model.device.setting.ISettings;
import com.siemens.simaris.tripchar.model.device.setting.SettingList;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Container for all important information on the settings of a given 
 * characteristic.
 */
public class CharacteristicProperties implements Serializable, Parcelable
{
   /** */
   public final static double DEFAULT_MIN     = Double.POSITIVE_INFINITY;
   
   /** */
   public final static double DEFAULT_MAX     = Double.POSITIVE_INFINITY;
   
   /**  */
   public final static double DEFAULT_SETTING = 1;

   /** */
   private static final long serialVersionUID = 6155650344795953671L;
   
   /** Ii/In setting "list". */
   private final ISettings allCurrentSettings;
   
   /** Current settings. */
   private ISettings currentSettings;
   
   /** Ti/tr setting "list". */
   private final ISettings timeSettings;

   /** Units to reference Ii/In matches for current settings. */
   private final Map<Integer, ReferenceMatch> refMatches;
   
   /** The lower curve data. */
   private final CurveData mLower;

   /** The upper curve data. */
   private final CurveData mUpper;

   /** The absolute current value (x-value). */
   private double current;
   
   /** The absolute time value (y-value) */
   private double time;

   /**
    * Default constructor.
    * @param pCurrents Settings list for Ii
    * @param pTimes Settings list for Ti
    * @param pLower Lower limit curve data
    * @param pUpper Upper limit curve data
    * @param pRefs Tells at what index of the original allCurrentSettings a 
    *              reference value for that setting appears
    */
   public CharacteristicProperties(
        ISettings pCurrents, ISettings pTimes, CurveData pLower, 
        CurveData pUpper, Map<Integer, ReferenceMatch> pRefs)
   {
      // Only pCurrents is required; a null list throws NullPointerException here. Times, curves
      // and reference matches may be null, and the queries below then fall back to infinity, 0,
      // -1, false or 1.
      super();
      allCurrentSettings = Objects.requireNonNull(pCurrents, 
                "No setting sources provided.");
      
      // Initially set the current setting list to the full-list
      currentSettings = allCurrentSettings;

      timeSettings = pTimes;
      // A null or empty map turns updateReferenceValues into a no-op.
      refMatches   = pRefs;
      mLower       = pLower;
      mUpper       = pUpper;
      // Both start at 1, whatever the lists contain, until a setter or parcel restore replaces
      // them.
      current      = DEFAULT_SETTING;
      time         = DEFAULT_SETTING;
   }

   /**
    * Getter for the low data
    *
    * @return the low data CurveData or NULL, if not available
    */
   public CurveData getLowerData()
   {
      return mLower;
   }

   /**
    * Determine the maximum for the setting of the characteristic.
    * In the case of a characteristic without any settings the maximum
    * POSITIVE_INFINITY will be returned.
    *
    * @param pCurrentType The type of the setting ({@link Current}
    * @param pVal (optional) Reference value for the setting
    * @return Maximum for the given parameter.
    */
   public double getMax(Current pCurrentType, double pVal)
   {
      // A relative list is scaled by the reference. For example, a list maximum of 10 with pVal
      // 400 gives 4000, while an absolute list returns 10 unchanged.
      double max = DEFAULT_MAX;

      if (currentSettings != null) {
         max = currentSettings.max(pVal) * ((currentSettings.valuesAreAbsolute())
               ? 1
               : pVal);
      }

      return max;
   }

   /**
    * Determine the maximum for the setting of the characteristic.
    * In the case of a characteristic without any settings the maximum
    * POSITIVE_INFINITY will be returned.
    *
    * @param pTimeType The type of the setting ({@link Time}
    * @param pVal (optional) Reference value for the setting
    * @return Maximum for the given parameter.
    */
   public double getMax(Time pTimeType, int pVal)
   {
      // Unlike the current overload, the time maximum is never multiplied by pVal.
      double max = DEFAULT_MAX;

      if (timeSettings != null) {
         max = timeSettings.max(pVal);
      }

      return max;
   }

   /**
    * Determine the minimum for the setting of the characteristic.
    * In the case of a characteristic without any settings the minimum
    * POSITIVE_INFINITY will be returned.
    *
    * @param pCurrentType The type of the setting ({@link Current}
    * @param pVal (optional) Reference value for the setting
    * @return Minimum for the given parameter.
    */
   public double getMin(Current pCurrentType, double pVal)
   {
      // DEFAULT_MIN is positive infinity, so without settings both min and max report infinity.
      double min = DEFAULT_MIN;

      if (currentSettings != null) {
         min = currentSettings.min(pVal) * ((currentSettings.valuesAreAbsolute())
               ? 1
               : pVal);
      }

      return min;
   }

   /**
    * Determine the minimum for the setting of the characteristic.
    * In the case of a characteristic without any settings the minimum
    * POSITIVE_INFINITY will be returned.
    *
    * @param pTimeType The type of the setting ({@link Time}
    * @param pVal (optional) Reference value for the setting
    * @return Minimum for the given parameter.
    */
   public double getMin(Time pTimeType, int pVal)
   {
      // Like getMax for time, the result is not scaled by pVal.
      double min = DEFAULT_MIN;

      if (timeSettings != null) {
         min = timeSettings.min(pVal);
      }

      return min;
   }
   
   /**
    * Determine the current setting for the given characteristic parameter. In
    * the case of a characteristic without a setting the setting
    * POSITIVE_INFINITY will be returned.
    * 
    * @param pCurrentType The type of the setting (Ii)
    * @return Current setting for this parameter.
    */
   public double getSetting(Current pCurrentType)
   {
      // The type argument is not used; there is a single current value per instance.
      return (hasSetting(pCurrentType)) ? current : Double.POSITIVE_INFINITY;
   }  
   
   /**
    * Determine the current setting for the given characteristic parameter. In
    * the case of a characteristic without a setting the setting
    * POSITIVE_INFINITY will be returned.
    * 
    * @param pTimeType The type of the setting (ti)
    * @return Current setting for this parameter.
    */
   public double getSetting(Time pTimeType)
   {
      return (hasSetting(pTimeType)) ? time : Double.POSITIVE_INFINITY;
   }
   
   /**
    * Determine the number of settings for the given characteristic parameter. In
    * the case of a characteristic without a setting 0 will be returned.
    * 
    * @param pCurrentType The type of the setting (Ii)
    * @param pVal (optional) Reference value for the setting
    * @return Count for this settings for the given parameter.
    */
   public int getSettingCount(Current pCurrentType, double pVal)
   {
      int numSettings = 0;

      if (currentSettings != null) {
         numSettings = currentSettings.size(pVal);
      }

      return numSettings;
   }

   /**
    * Determine the number of settings for the given characteristic parameter. In
    * the case of a characteristic without a setting 0 will be returned.
    * 
    * @param pTimeType The type of the setting (ti)
    * @param pVal (optional) Reference value for the setting
    * @return Count for this settings for the given parameter.
    */
   public int getSettingCount(Time pTimeType, int pVal)
   {
      int numSettings = 0;

      if (timeSettings != null) {
         numSettings = timeSettings.size(pVal);
      }

      return numSettings;
   }

   /**
    * Determine the current setting index for the given characteristic parameter.
    * In the case of a characteristic without a setting -1 will be returned.
    * 
    * @param pCurrentType The type of the setting (Ii)
    * @param pIref Reference value for the setting
    * @return Current setting index for this parameter.
    */
   public int getSettingIndex(Current pCurrentType, double pIref)
   {
      int idx = -1;
      if (currentSettings != null)
      {
         // For a relative list the stored factor is scaled before the lookup. For example, current
         // 2 with pIref 400 looks up 800.
         double val = current;
         if (!currentSettings.valuesAreAbsolute()) {
            val *= pIref;
         }
         idx = currentSettings.indexOf(pIref, val);
      }
      
      return idx;
   }

   /**
    * Determine the current setting index for the given characteristic parameter.
    * In the case of a characteristic without a setting -1 will be returned.
    * 
    * @param pTimeType The type of the setting (Ti)
    * @param pRef Reference value for the setting
    * @return Current setting index for this parameter.
    */
   public int getSettingIndex(Time pTimeType, double pRef)
   {
      int idx = -1;
      if (timeSettings != null)
      {
         // Same scaling as the current overload: relative lists multiply time by pRef before
         // indexOf.
         double val = time;
         if (!timeSettings.valuesAreAbsolute()) {
            val *= pRef;
         }
         idx = timeSettings.indexOf(pRef, val);
      }
      
      return idx;
   }

   /**
    * Getter for the upper data
    *
    * @return the upper data or NULL, if not available
    */
   public CurveData getUpperData()
   {
      return mUpper;
   }

   /**
    * Returns whether or not some curve data is available. True is returned when
    * low and high curve are not null.
    *
    * @return True if low and high are available
    */
   public boolean hasCurveData()
   {
      // Both curves are needed; the tolerance getters fall back to 1 when either is null.
      return mLower != null && mUpper != null;
   }

   /**
    * Return the upper tolerance in x direction.
    *
    * @return The upper tolerance as a factor (1 symmetric, larger => asymmetric)
    */
   public double getUpperTolerance()
   {
      return hasCurveData() ? mUpper.getToleranceX() : 1;
   }

   /**
    * Return the lower tolerance in x direction.
    *
    * @return The lower tolerance as a factor (1 symmetric, larger => asymmetric)
    */
   public double getLowerTolerance()
   {
      return hasCurveData() ? mLower.getToleranceX() : 1;
   }
   
   /**
    * Test whether there is a pickup current/time to set, or not.
    * Does not consider curve multiplier. Just setting available and signals
    * true.
    * 
    * @return <code>true</code>, if pickup current is available,
    *         <code>false</code> otherwise
    */
   public boolean hasPickupCurrent()
   {
      // Only checks that a list exists; the list may still hold no entries.
      return (currentSettings != null);
   }
   
   /**
    * Test whether there is a delay time to set, or not.
    * Does not consider curve multiplier. Just setting available and signals
    * true.
    * 
    * @return <code>true</code>, if delay time is available,
    *         <code>false</code> otherwise
    */
   public boolean hasDelayTime()
   {
      return (timeSettings != null);
   }

   /**
    * Test whether the given parameter has a setting or not.
    * 
    * @param pCurrentType The type of the setting, could eg. be Ii
    * @return True if parameter has a setting, false otherwise.
    */
   public boolean hasSetting(Current pCurrentType)
   {
      // The type is ignored; any Current value gives the same answer.
      return hasPickupCurrent();
   }

   /**
    * Test whether the given parameter has a setting or not.
    * 
    * @param pTimeType The type of the setting, could eg. be Ti
    * @return True if parameter has a setting, false otherwise.
    */
   public boolean hasSetting(Time pTimeType)
   {
      return hasDelayTime();
   }

   /**
    * Test whether or not the setting list is absolute or relative.
    *
    * @param pCurrentType The type of the adjustable parameter
    * @return True if the list is absolute, false otherwise.
    */
   public boolean isValueAbsolute(Current pCurrentType)
   {
      boolean isAbsolute = false;

      if (currentSettings != null) {
         isAbsolute = currentSettings.valuesAreAbsolute();
      }

      return isAbsolute;
   }

   /**
    * Set the parameter to the nearest setting from the setting list.
    * 
    * @param pCurrentType The type of the setting, could eg. be Ii
    * @param pVal The value to be compared with
    * @param pIref Iref to pVal
    */
   public void setToNearest(Current pCurrentType, double pVal, double pIref)
   {
      if (currentSettings != null)
      {
         final double val = pVal;
         
         // findNext supplies a first candidate. The entry one index lower is then compared, and it
         // replaces the candidate only when strictly closer, so ties keep findNext's result.
         current = currentSettings.findNext(pIref, val);
         
         // Check if another index would produce a smaller result
         int idx = currentSettings.indexOf(pIref, current);
         // Index 0 has no lower neighbour, and -1 (not found) also skips the comparison. For
         // example, with candidate 4, lower entry 3 and val 3.4, the result is 3.
         if (idx > 0)
         {
            idx--;
            
            // Check if next smaller would be more accurate - if so replace
            if (Math.abs(val - currentSettings.getAt(pIref, idx)) < Math.abs(val - current)) {
               current = currentSettings.getAt(pIref, idx); 
            }
         }
      }
   }

   /**
    * Set the parameter to the nearest setting from the setting list.
    * 
    * @param pTimeType The type of the setting, could eg. be Ti
    * @param pVal The value to be compared with
    * @param pIref Iref to pVal
    */
   public void setToNearest(Time pTimeType, double pVal, int pIref)
   {
      // Treat no setting as a success
      if (hasDelayTime()) {
         if (timeSettings != null) {
            
            final double val = pVal;
            
            // Same nearest rule as the current overload, but the reference is an int here.
            time = timeSettings.findNext(pIref, val);
            
            // Check if another index would produce a smaller result
            int idx = timeSettings.indexOf(pIref, time);
            if (idx > 0) {
               idx--;
               
               // Check if next smaller would be more accurate - if so replace
               if (Math.abs(val - timeSettings.getAt(pIref, idx)) < Math.abs(val - time)) {
                  time = timeSettings.getAt(pIref, idx); 
               }
            }
         }
      }
   }
   
   /**
    * Set the parameter to the value with the given index position from the 
    * settings list.
    * 
    * @param pCurrentType The type of the setting, could eg. be Ii
    * @param pIdx The position of the value in the full settings list, starting with 0
    * @param pIref The reference value for the setting
    * 
    */
   public void setToValAt(Current pCurrentType, int pIdx, double pIref)
   {
      if (hasPickupCurrent()) {
         if (currentSettings != null) {
            // pIdx is passed to getAt as given; the range is not checked here.
            current = currentSettings.getAt(pIref, pIdx);
         }
      }
   }

   /**
    * Set the parameter to the value with the given index position from the 
    * settings list.
    * 
    * @param pTimeType The type of the setting, could eg. be Ti
    * @param pIdx The position of the value in the full settings list, starting with 0
    * @param pIref The reference value for the setting
    * 
    */
   public void setToValAt(Time pTimeType, int pIdx, int pIref)
   {
      if (hasDelayTime()) {
         if (timeSettings != null) {
            time = timeSettings.getAt(pIref, pIdx);
         }
      }
   }

   /**
    * Updates the reference values and the current settings list depending
    * on the given reference value.
    *
    * @param pTimePos   Time parameter to be used for updating.
    */
   public void updateReferenceValues(Time pTimePos)
   {
      // The list is rebuilt from allCurrentSettings on every call, so repeated calls never narrow
      // it further than one pass does.
      if (refMatches != null && refMatches.size() > 0) {
         List<Double> currentSettingsList = new ArrayList<>();
         // Reference 1 reads the raw list entries without scaling.
         for (int i = 0; i < allCurrentSettings.size(1d); i++)
         {
            // Add it, if it's no ISettings entry with a special property.
            // (Otherwise there could be some index problems.)
            if (!refMatches.containsKey(i) ||
                  (    refMatches.get(i).getIndex() == i
                       && refMatches.get(i).getRefValue() == getSetting(pTimePos)
                  )
               )
            {
               currentSettingsList.add(allCurrentSettings.getAt(1d, i));
            }
         }
         
         // Update the current settings and the current setting, if needed.
         double[] currentSettingsArray = new double[currentSettingsList.size()];
         // SettingList takes a primitive array, so the boxed list is copied by hand.
         int index = 0;
         for (double item : currentSettingsList) {
            currentSettingsArray[index++] = item;
         }
         
         // The absolute/relative flag is carried over from the list being replaced. The new object
         // breaks the identity with allCurrentSettings, so it is parcelled from now on.
         currentSettings = new SettingList(currentSettingsArray, currentSettings.valuesAreAbsolute());
         // Only the upper bound is enforced. For example, current 10 with a new maximum of 8
         // becomes 8; a value below the new minimum is left as it is.
         if ( current > currentSettings.max(1d) ) {
            current = currentSettings.max(1d);
         }
      }
   }

   /**
    * {@inheritDoc}
    */
   @Override public int describeContents()
   {
      return 0;
   }

   /**
    * {@inheritDoc}
    */
   @Override public void writeToParcel(Parcel pParcel, int pFlags)
   {
      // The write order must match createFromParcel: four parcelables, the map, the flag, an
      // optional narrowed list, then current and time.
      pParcel.writeParcelable(allCurrentSettings, pFlags);
      pParcel.writeParcelable(timeSettings, pFlags);
      pParcel.writeParcelable(mLower, pFlags);
      pParcel.writeParcelable(mUpper, pFlags);
      pParcel.writeMap(refMatches);
      // This is a reference comparison, not equals. It is true only after the list was replaced by
      // updateReferenceValues or restored that way.
      boolean hasDifferingSettings = allCurrentSettings != currentSettings;
      ParcelHelper.writeBoolean(pParcel, hasDifferingSettings);
      if (hasDifferingSettings) pParcel.writeParcelable(currentSettings, pFlags);
      pParcel.writeDouble(current);
      pParcel.writeDouble(time);
   }

   /**
    * Official creator instance for constructing the properties of a
    * characteristic from a previous state.
    */
   public static final Creator<CharacteristicProperties> CREATOR
         = new Creator<CharacteristicProperties>()
   {
      /**
       * {@inheritDoc}
       */
      @Override public CharacteristicProperties[] newArray(int pSize)
      {
         return new CharacteristicProperties[pSize];
      }

      /**
       * {@inheritDoc}
       */
      @Override public CharacteristicProperties createFromParcel(Parcel pParcel)
      {
         ClassLoader loader = getClass().getClassLoader();
         // The constructor resets currentSettings to the full list and current/time to 1. The
         // optional list and the two doubles that follow overwrite those defaults.
         CharacteristicProperties props = new CharacteristicProperties(
               pParcel.readParcelable(loader),
               pParcel.readParcelable(loader),
               pParcel.readParcelable(loader),
               pParcel.readParcelable(loader),
               readMap(pParcel, loader));
         
         if (ParcelHelper.readBoolean(pParcel)) {
            props.currentSettings = pParcel.readParcelable(loader);
         }
         
         // These reads must come after the optional list to stay in step with writeToParcel.
         props.current = pParcel.readDouble();
         props.time    = pParcel.readDouble();
         return props;
      }
   };
   
   /**
    * Read the references to reference values and units including the indexes
    * within the incoming parcel.
    *
    * @param pParcel    Parcel to be restored
    * @param pLoader    Classloader to be used for restore
    * @return Keys and values as mapped within the parcel are returned
    */
   private static Map<Integer, ReferenceMatch> readMap(Parcel pParcel, ClassLoader pLoader)
   {
      // The result is never null. A null map written by writeMap comes back as an empty one, and
      // updateReferenceValues treats both the same.
      HashMap<Integer, ReferenceMatch> refs = new HashMap<>();
      pParcel.readMap(refs, pLoader);
      return refs;
   }
}
