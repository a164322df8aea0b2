/*
 * Wraps a TripUnit and adds three lock flags and property-change events around its settings. Query
 * methods pass straight through to the wrapped unit. The setters change the unit, read the result
 * back and fire named events ("CHARACTERISTIC", "I_SETTING", "T_SETTING", their counts, "DISABLED"
 * and the lock names) through a PropertyChangeSupport, which initialize() recreates when it is
 * null. The setToNearest and setToValAt methods also refuse to act while a matching lock is set or
 * the unit is disengaged. For parceling, writeToParcel writes the trip unit and then the lock
 * flags, and CREATOR reads them back in the same order.
 */
package com.siemens.simaris.tripchar.model.tripunitold;

import android.os.Parcel;
import android.os.Parcelable;

import com.siemens.simaris.android.ParcelHelper;
import com.siemens.simaris.tripchar.model.constant.Characteristic;
import com.siemens.simaris.tripchar.model.constant.Current;
import com.siemens.simaris.tripchar.model.constant.ProtectiveFunction;
import com.siemens.simaris.tripchar.model.constant.Time;
import com.siemens.simaris.tripchar.model.curve.IToleranceBand;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Arrays;
import java.util.Collection;
import java.util.Objects;

public class BaseTripUnit implements ITripUnitOld {
   private static final long serialVersionUID = 4633492986981115013L;

   public static final Parcelable.Creator<BaseTripUnit> CREATOR = new Parcelable.Creator<BaseTripUnit>() {
      public BaseTripUnit[] newArray(int size) {
         return new BaseTripUnit[size];
      }

      // Reads the trip unit first and then the three flags in the order writeToParcel writes them,
      // so both methods must be changed together. The class loader used is that of this anonymous
      // creator class.
      public BaseTripUnit createFromParcel(Parcel source) {
         TripUnit tripUnit = (TripUnit)source.readParcelable(this.getClass()
               .getClassLoader());
         BaseTripUnit baseTripUnit = new BaseTripUnit(tripUnit);
         baseTripUnit.mCurrentLocked = ParcelHelper.readBoolean(source);
         baseTripUnit.mTimeLocked = ParcelHelper.readBoolean(source);
         baseTripUnit.mGroupLocked = ParcelHelper.readBoolean(source);
         return baseTripUnit;
      }
   };

   private final TripUnit tripUnit;
   /**
    * Transient, so it is null after Java deserialization; every method that touches it calls
    * initialize() first.
    */
   private transient PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
   /**
    * Blocks the Current variants of setToNearest, setToNearestLower, setToNearestGreater and
    * setToValAt; setMultiplier and setCurveMultiplier ignore it.
    */
   private boolean mCurrentLocked = false;
   /**
    * Blocks the Time variants of the setToNearest and setToValAt methods.
    */
   private boolean mTimeLocked = false;
   /**
    * Blocks both the Current and the Time setting changes that the other two flags guard.
    */
   private boolean mGroupLocked = false;

   /**
    * Rejects null, so tripUnit is non-null for the life of the object.
    */
   public BaseTripUnit(TripUnit tripUnit) {
      Objects.requireNonNull(tripUnit, "No trip unit provided.");
      this.tripUnit = tripUnit;
   }

   private void initialize() {
      if (this.changeSupport == null) {
         this.changeSupport = new PropertyChangeSupport(this);
      }

   }

   /**
    * The check skips a listener that is already present, so it is not notified twice per event.
    * getPropertyChangeListeners() returns listeners registered for a named property wrapped in
    * proxies, so only listeners added without a name are matched here.
    */
   public void addChangeListener(PropertyChangeListener listener) {
      this.initialize();
      if (!Arrays.asList(this.changeSupport.getPropertyChangeListeners()).contains(listener)) {
         this.changeSupport.addPropertyChangeListener(listener);
      }

   }

   /**
    * Compares only against listeners already registered for this property name.
    */
   public void addChangeListener(String propertyName, PropertyChangeListener listener) {
      this.initialize();
      if (!Arrays.asList(this.changeSupport.getPropertyChangeListeners(propertyName)).contains(listener)) {
         this.changeSupport.addPropertyChangeListener(propertyName, listener);
      }

   }

   /**
    * Gives the same value as getSetting(Current); both read tripUnit.getSetting.
    */
   public double getAbsoluteSetting(Current current) {
      return this.tripUnit.getSetting(current);
   }

   public double getAbsoluteSetting(Time time) {
      return this.tripUnit.getSetting(time);
   }

   public Characteristic getCharacteristic() {
      return this.tripUnit.getActiveCharacteristic();
   }

   public Collection<Characteristic> getCharacteristics() {
      return this.tripUnit.getCharacteristics();
   }

   public double getMax(Current current) {
      return this.tripUnit.getMax(current);
   }

   public double getMax(Time time) {
      return this.tripUnit.getMax(time);
   }

   public double getMin(Current current) {
      return this.tripUnit.getMin(current);
   }

   public double getMin(Time time) {
      return this.tripUnit.getMin(time);
   }

   /**
    * The argument is not used, so every Current gets the same tolerance; getLowerTolerance works
    * the same way.
    */
   public double getUpperTolerance(Current ignore) {
      return this.tripUnit.getUpperTolerance();
   }

   public double getLowerTolerance(Current ignore) {
      return this.tripUnit.getLowerTolerance();
   }

   public double getCurveMultiplier(Current current) {
      return this.tripUnit.getCurveMultiplier(current);
   }

   public double getMultiplier(Current current) {
      return this.tripUnit.getMultiplier(current);
   }

   public double getRelativeSetting(Current current) {
      return this.tripUnit.getRelativeSetting(current);
   }

   public double getSetting(Current current) {
      return this.tripUnit.getSetting(current);
   }

   public int getSettingCount(Current current) {
      return this.tripUnit.getSettingCount(current);
   }

   public int getSettingCount(Time time) {
      return this.tripUnit.getSettingCount(time);
   }

   public int getSettingIndex(Current current) {
      return this.tripUnit.getSettingIndex(current);
   }

   public int getSettingIndex(Time time) {
      return this.tripUnit.getSettingIndex(time);
   }

   /**
    * Returns null while the unit is disengaged, so callers must handle a missing band.
    */
   public IToleranceBand getTrippingCharacteristic() {
      return this.tripUnit.isEngaged() ? this.tripUnit.getTrippingCharacteristic() : null;
   }

   public IToleranceBand getTrippingCharacteristic(IToleranceBand range) {
      return this.tripUnit.isEngaged() ? this.tripUnit.getTrippingCharacteristic(range) : null;
   }

   public boolean hasPickupCurrent() {
      return this.tripUnit.hasPickupCurrent();
   }

   public boolean hasDelayTime() {
      return this.tripUnit.hasDelayTime();
   }

   public boolean hasMultiplier(Current current) {
      return this.tripUnit.hasMultiplier(current);
   }

   /**
    * Maps to the unit's hasSetting.
    */
   public boolean hasParameter(Current current) {
      return this.tripUnit.hasSetting(current);
   }

   public boolean isGeneralAdjustable(Current current) {
      return this.tripUnit.isGeneralAdjustable(current);
   }

   public boolean isGeneralAdjustable(Time time) {
      return this.tripUnit.isGeneralAdjustable(time);
   }

   public boolean isAdjustable(Current current) {
      return this.tripUnit.isAdjustable(current);
   }

   public boolean isAdjustable(Time time) {
      return this.tripUnit.isAdjustable(time);
   }

   public boolean isDisengageable() {
      return this.tripUnit.isDisengageable();
   }

   public boolean isEngaged() {
      return this.tripUnit.isEngaged();
   }

   public void removeChangeListener(PropertyChangeListener listener) {
      this.initialize();
      this.changeSupport.removePropertyChangeListener(listener);
   }

   public void removeChangeListener(String propertyName, PropertyChangeListener listener) {
      this.initialize();
      this.changeSupport.removePropertyChangeListener(propertyName, listener);
   }

   /**
    * Acts only when the unit is engaged and the new characteristic is a different reference; lock
    * flags are not checked. After the switch it re-announces the pickup-current and delay-time
    * settings of the given function. Their old values are NaN and -1, so the events fire for any
    * ordinary new value, even one that did not change.
    */
   public void setCharacteristic(ProtectiveFunction function, Characteristic characteristic) {
      this.initialize();
      if (this.isEngaged()) {
         Characteristic old = this.tripUnit.getActiveCharacteristic();
         if (old != characteristic) {
            this.tripUnit.setActiveCharacteristic(characteristic);
            this.changeSupport.firePropertyChange("CHARACTERISTIC", old, this.tripUnit.getActiveCharacteristic());
            Current current = function.PICKUP_CURRENT;
            this.changeSupport.firePropertyChange("I_SETTING", Double.NaN, this.tripUnit.getSetting(current));
            this.changeSupport.firePropertyChange("I_SETTING_COUNT", -1, this.tripUnit.getSettingCount(current));
            Time time = function.DELAY_TIME;
            this.changeSupport.firePropertyChange("T_SETTING", Double.NaN, this.tripUnit.getSetting(time));
            this.changeSupport.firePropertyChange("T_SETTING_COUNT", -1, this.tripUnit.getSettingCount(time));
         }
      }

   }

   /**
    * Reads the old multiplier before initialize(). A new value that compares equal with != causes
    * no update and no event. Neither locks nor engagement are checked.
    */
   public void setMultiplier(Current current, double multiplier) {
      double old = this.tripUnit.getMultiplier(current);
      this.initialize();
      if (old != multiplier) {
         this.tripUnit.setMultiplier(current, multiplier);
         this.changeSupport.firePropertyChange("I_SETTING", Double.NaN, this.tripUnit.getSetting(current));
         this.changeSupport.firePropertyChange("I_SETTING_COUNT", -1, this.tripUnit.getSettingCount(current));
      }

   }

   /**
    * Follows the same rules as setMultiplier(Current): events only on a changed value, and no lock
    * or engagement check.
    */
   public void setCurveMultiplier(Current current, double curveMultiplier) {
      double oldCurveMultiplier = this.tripUnit.getCurveMultiplier(current);
      this.initialize();
      if (oldCurveMultiplier != curveMultiplier) {
         this.tripUnit.setCurveMultiplier(current, curveMultiplier);
         this.changeSupport.firePropertyChange("I_SETTING", Double.NaN, this.tripUnit.getSetting(current));
         this.changeSupport.firePropertyChange("I_SETTING_COUNT", -1, this.tripUnit.getSettingCount(current));
      }

   }

   public boolean hasCurveMultiplier(Current current) {
      return this.tripUnit != null && this.tripUnit.hasCurveMultiplier(current);
   }

   /**
    * Unlike the Current variant, this one always writes the value and fires both events, even when
    * the multiplier is unchanged.
    */
   public void setMultiplier(Time time, double value) {
      this.tripUnit.setMultiplier(time, value);
      this.initialize();
      this.changeSupport.firePropertyChange("T_SETTING", Double.NaN, this.tripUnit.getSetting(time));
      this.changeSupport.firePropertyChange("T_SETTING_COUNT", -1, this.tripUnit.getSettingCount(time));
   }

   /**
    * Passes the real old setting, so no I_SETTING event fires when snapping leaves the value where
    * it was.
    */
   public void setToNearest(Current current, double value) {
      this.initialize();
      if (!this.isCurrentLocked() && !this.isGroupLocked() && this.isEngaged() && this.tripUnit.hasSetting(current)) {
         double oldSetting = this.tripUnit.getSetting(current);
         this.tripUnit.setToNearest(current, value);
         this.changeSupport.firePropertyChange("I_SETTING", oldSetting, this.tripUnit.getSetting(current));
      }

   }

   /**
    * Snaps to the nearest step. If that step lies above the requested value, it moves one index
    * back. With steps 100, 125, 160 at indices 0 to 2, a request of 150 snaps to 160 and then
    * drops to 125. A request of 140 stays at 125. A request of 90 stays at 100, because index 0
    * has no predecessor.
    */
   public void setToNearestLower(Current current, double value) {
      this.initialize();
      if (!this.isCurrentLocked() && !this.isGroupLocked() && this.isEngaged() && this.tripUnit.hasSetting(current)) {
         double oldSetting = this.tripUnit.getSetting(current);
         this.tripUnit.setToNearest(current, value);
         if (this.tripUnit.getSetting(current) > value) {
            int index = this.tripUnit.getSettingIndex(current);
            if (index > 0) {
               this.tripUnit.setToValAt(current, index - 1);
            }
         }

         this.changeSupport.firePropertyChange("I_SETTING", oldSetting, this.tripUnit.getSetting(current));
      }

   }

   /**
    * Mirrors setToNearestLower. With steps 100, 125, 160, a request of 130 snaps to 125 and then
    * rises to 160. At the last index the setting stays below the request.
    */
   public void setToNearestGreater(Current current, double value) {
      this.initialize();
      if (!this.isCurrentLocked() && !this.isGroupLocked() && this.isEngaged() && this.tripUnit.hasSetting(current)) {
         double oldSetting = this.tripUnit.getSetting(current);
         this.tripUnit.setToNearest(current, value);
         if (this.tripUnit.getSetting(current) < value) {
            int index = this.tripUnit.getSettingIndex(current);
            if (index < this.tripUnit.getSettingCount(current) - 1) {
               this.tripUnit.setToValAt(current, index + 1);
            }
         }

         this.changeSupport.firePropertyChange("I_SETTING", oldSetting, this.tripUnit.getSetting(current));
      }

   }

   /**
    * Time counterpart of setToNearest(Current); it is gated by the time lock instead of the
    * current lock.
    */
   public void setToNearest(Time time, double value) {
      this.initialize();
      if (!this.isTimeLocked() && !this.isGroupLocked() && this.isEngaged() && this.tripUnit.hasSetting(time)) {
         double oldSetting = this.tripUnit.getSetting(time);
         this.tripUnit.setToNearest(time, value);
         this.changeSupport.firePropertyChange("T_SETTING", oldSetting, this.tripUnit.getSetting(time));
      }

   }

   /**
    * Same stepping rule as the Current version: if the nearest step is above the request, it goes
    * back one index unless already at index 0.
    */
   public void setToNearestLower(Time time, double value) {
      this.initialize();
      if (!this.isTimeLocked() && !this.isGroupLocked() && this.isEngaged() && this.tripUnit.hasSetting(time)) {
         double oldSetting = this.tripUnit.getSetting(time);
         this.tripUnit.setToNearest(time, value);
         if (this.tripUnit.getSetting(time) > value) {
            int newIndex = this.tripUnit.getSettingIndex(time);
            if (newIndex > 0) {
               this.tripUnit.setToValAt(time, newIndex - 1);
            }
         }

         this.changeSupport.firePropertyChange("T_SETTING", oldSetting, this.tripUnit.getSetting(time));
      }

   }

   /**
    * Same stepping rule as the Current version: if the nearest step is below the request, it
    * advances one index unless already at the last one.
    */
   public void setToNearestGreater(Time time, double value) {
      this.initialize();
      if (!this.isTimeLocked() && !this.isGroupLocked() && this.isEngaged() && this.tripUnit.hasSetting(time)) {
         double oldSetting = this.tripUnit.getSetting(time);
         this.tripUnit.setToNearest(time, value);
         if (this.tripUnit.getSetting(time) < value) {
            int newIndex = this.tripUnit.getSettingIndex(time);
            if (newIndex < this.tripUnit.getSettingCount(time) - 1) {
               this.tripUnit.setToValAt(time, newIndex + 1);
            }
         }

         this.changeSupport.firePropertyChange("T_SETTING", oldSetting, this.tripUnit.getSetting(time));
      }

   }

   /**
    * Unlike setToNearest, this does not check hasSetting. The index is clamped into 0 to count-1,
    * so with 5 steps an index of 7 becomes 4 and an index of -2 becomes 0. With a count of 0 the
    * clamp yields -1.
    */
   public void setToValAt(Current current, int index) {
      this.initialize();
      if (!this.isCurrentLocked() && !this.isGroupLocked() && this.isEngaged()) {
         double oldValue = this.tripUnit.getSetting(current);
         index = Math.min(Math.max(index, 0), this.getSettingCount(current) - 1);
         this.tripUnit.setToValAt(current, index);
         this.changeSupport.firePropertyChange("I_SETTING", oldValue, this.tripUnit.getSetting(current));
      }

   }

   /**
    * Clamps the index the same way as the Current version before applying it.
    */
   public void setToValAt(Time time, int index) {
      this.initialize();
      if (!this.isTimeLocked() && !this.isGroupLocked() && this.isEngaged()) {
         double oldValue = this.tripUnit.getSetting(time);
         index = Math.min(Math.max(index, 0), this.getSettingCount(time) - 1);
         this.tripUnit.setToValAt(time, index);
         this.changeSupport.firePropertyChange("T_SETTING", oldValue, this.tripUnit.getSetting(time));
      }

   }

   /**
    * Changes state only if the unit can be disengaged and the requested state differs. The
    * "DISABLED" event carries the engaged state: its new value is true when the unit becomes
    * engaged.
    */
   public void setActive(boolean active) {
      this.initialize();
      if (this.isDisengageable() && this.isEngaged() != active) {
         this.tripUnit.setEngaged(active);
         this.changeSupport.firePropertyChange("DISABLED", !active, active);
      }

   }

   public void updateReferenceValues(Time baseTime) {
      this.tripUnit.updateReferenceValues(baseTime);
   }

   /**
    * Lock changes ignore engagement. The boolean overload of firePropertyChange sends nothing when
    * old and new are equal, so setting the same value is silent.
    */
   public void setCurrentLocked(boolean locked) {
      this.initialize();
      boolean old = this.mCurrentLocked;
      this.mCurrentLocked = locked;
      this.changeSupport.firePropertyChange("CURRENT_LOCKED", old, locked);
   }

   public boolean isCurrentLocked() {
      return this.mCurrentLocked;
   }

   public void setTimeLocked(boolean locked) {
      this.initialize();
      boolean old = this.mTimeLocked;
      this.mTimeLocked = locked;
      this.changeSupport.firePropertyChange("TIME_LOCKED", old, locked);
   }

   public boolean isTimeLocked() {
      return this.mTimeLocked;
   }

   public void setGroupLocked(boolean locked) {
      this.initialize();
      boolean old = this.mGroupLocked;
      this.mGroupLocked = locked;
      this.changeSupport.firePropertyChange("GROUP_LOCKED", old, locked);
   }

   public boolean isGroupLocked() {
      return this.mGroupLocked;
   }

   /**
    * True if any of the three flags is set.
    */
   public boolean isAnyLocked() {
      return this.mGroupLocked || this.mTimeLocked || this.mCurrentLocked;
   }

   /**
    * Clears the group lock first, then the time and current locks. Each setter fires its own
    * event, so up to three notifications go out.
    */
   public void removeAllLocks() {
      this.setGroupLocked(false);
      this.setTimeLocked(false);
      this.setCurrentLocked(false);
   }

   public int describeContents() {
      return 0;
   }

   /**
    * The field order here is the contract that CREATOR.createFromParcel relies on.
    */
   public void writeToParcel(Parcel out, int flags) {
      out.writeParcelable(this.tripUnit, flags);
      ParcelHelper.writeBoolean(out, this.mCurrentLocked);
      ParcelHelper.writeBoolean(out, this.mTimeLocked);
      ParcelHelper.writeBoolean(out, this.mGroupLocked);
   }
}
