package com.siemens.simaris.tripchar.model.tripunitold;

import android.os.Parcel;
import android.os.Parcelable;

import com.siemens.simaris.android.ParcelHelper;
import com.siemens.simaris.tripchar.model.constant.Characteristic;
import com.siemens.simaris.tripchar.model.constant.Current;
import com.siemens.simaris.tripchar.model.constant.Time;
import com.siemens.simaris.tripchar.model.curve.CurveData;
import com.siemens.simaris.tripchar.model.curve.IToleranceBand;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;
import java.util.Objects;

/**
 * Base class for trip units.
 * Supports a set of characteristics and related settings (usually
 * Isd and tsd).
 * 
 * A characteristic builder is used to generate the tripping
 * characteristics.
 * 
 */
public class TripUnit implements Serializable, Parcelable {

	/** Default multiplier (1.0). */
	public static final double DEFAULT_MULTIPLIER = 1.0d;

	/** Serial Version ID. */
	private static final long serialVersionUID = -7135351692079644770L;

	/** List of characteristics with their properties. */
	private final Map<Characteristic, CharacteristicProperties> mCharProps = new EnumMap<Characteristic, CharacteristicProperties>(
			Characteristic.class);

	/** Multiplier matrix for current values. */
	private final Map<Current, Double> mMultipliers = new EnumMap<Current, Double>(Current.class);

	/** Multiplier matrix for curve currents. */
	private final Map<Current, Double> mCurveMultipliers = new EnumMap<Current, Double>(Current.class);

	/** Characteristic builder (for generation of curves). */
	private transient ITripUnitTripCharBuilder mTripCharBuilder;

	/** Class name of the builder. */
	private String mBuilderClass;
	
	/** Identifies if trip unit is disengageable. */
	private final boolean mDisengageable;
	
	/** Identifies if trip unit is set to full range. */
	private final boolean mFullRange;

	/** If TripUnit is engaged (true) or disengaged (false). */
	private boolean mEngaged;

	/** Active characteristic. */
	private Characteristic mActiveCharacteristic;

	/**
	 * Creates a new TripUnit. No characteristic will be active initially. A
	 * characteristic must be set to active via
	 * {@link #setActiveCharacteristic(Characteristic)}
	 * 
	 * @param pTripCharBuilder
	 *            Characteristic builder (used for generation of curves)
	 * @param pDisengageable
	 *            Disengageable
	 * @param pFullRange
	 *            Full range.
	 */
	private TripUnit(ITripUnitTripCharBuilder pTripCharBuilder, boolean pDisengageable, boolean pFullRange) {
		// This leaves no active characteristic and mEngaged false; callers must set both, as the
		// public constructor and CREATOR do.
		super();

		mTripCharBuilder = pTripCharBuilder;
		// Only the class name survives Java serialization, since the builder field is transient. A
		// null builder leaves the name null, and curve generation then returns null.
		mBuilderClass = pTripCharBuilder != null ? pTripCharBuilder.getClass().getName() : null;
		mDisengageable = pDisengageable;
		mFullRange = pFullRange;
	}

	/**
	 * Full featured TripUnit constructor.
	 * 
	 * @param pCharacteristics
	 *            Characterstic(s) with their properties.
	 * @param pInitialCharacteristic
	 *            Initial active characteristic.
	 * @param pTripCharBuilder
	 *            Characteristic builder (used for curve generation).
	 * @param pDisengageable
	 *            Disengageable.
	 * @param pFullRange
	 *            Full range.
	 */
	public TripUnit(Map<Characteristic, CharacteristicProperties> pCharacteristics, Characteristic pInitialCharacteristic,
					ITripUnitTripCharBuilder pTripCharBuilder, boolean pDisengageable, boolean pFullRange) {
		this(pTripCharBuilder, pDisengageable, pFullRange);

		// A null map throws NullPointerException, and the initial characteristic must be one of
		// its keys or IllegalArgumentException is thrown.
		Objects.requireNonNull(pCharacteristics, "No characteristic data provided.");

		if ((pInitialCharacteristic == null) || !pCharacteristics.containsKey(pInitialCharacteristic)) {
			throw new IllegalArgumentException("No or invalid initial characteristic provided.");
		}

		// Entries are copied into this unit's EnumMap, so later additions to the caller's map are
		// not seen, while the property objects themselves are shared. A null key makes EnumMap
		// throw.
		for (Map.Entry<Characteristic, CharacteristicProperties> theEntry : pCharacteristics.entrySet()) {
			mCharProps.put(theEntry.getKey(), theEntry.getValue());
		}

		// New units start engaged.
		mEngaged = true;
		mActiveCharacteristic = pInitialCharacteristic;
	}

	/**
	 * Initializes the instance.
	 * 
	 * Only deserialized objects require to be initialized.
	 */
	private void initialize() {
		// Resolves the builder lazily after Java deserialization, where the transient field is
		// null but the class name is kept. Parcel restore resolves it up front instead.
		if (mTripCharBuilder == null && mBuilderClass != null) {
			mTripCharBuilder = getBuilderInstance(mBuilderClass);
		}
	}

	/**
	 * Returns the builder class instance identified by the given class name.
	 * 
	 * @param pClassName
	 *            Class name of the builder class.
	 * @return Builder class instance or null
	 */
	private static ITripUnitTripCharBuilder getBuilderInstance(String pClassName) {
		ITripUnitTripCharBuilder result = null;

		if (pClassName != null) {
			try {
				// The named class must offer a public static no-argument getInstance, as
				// SPartBuilder does. Lookup or invocation failures are printed and yield null.
				Class<?> builderClazz = Class.forName(pClassName);
				Method method = builderClazz.getMethod("getInstance");
				result = (ITripUnitTripCharBuilder) method.invoke(null);
			} catch (ClassNotFoundException | InvocationTargetException | IllegalArgumentException
					| IllegalAccessException | NoSuchMethodException ex) {
				ex.printStackTrace();
			}
		}

		return result;
	}

	/**
	 * Returns the active characteristic.
	 * 
	 * @return Active characteristic.
	 */
	public Characteristic getActiveCharacteristic() {
		return mActiveCharacteristic;
	}

	/**
	 * Returns all available characteristics.
	 * 
	 * @return Available characteristics.
	 */
	public Collection<Characteristic> getCharacteristics() {
		return this.mCharProps.keySet();
	}

	/**
	 * Returns the curve data of the lower tolerance band.
	 * 
	 * @return Curve data of the lower tolerance band.
	 */
	public CurveData getLowerData() {
		return this.getProperties().getLowerData();
	}

	/**
	 * Returns the maximum current value..
	 * 
	 * @return Maximum current value.
	 */
	public double getMax(Current pCurrent) {
		// Current limits take the unit's multiplier, while time limits always use 1, since time
		// settings are never scaled.
		return this.getProperties().getMax(pCurrent, this.getMultiplier(pCurrent));
	}

	/**
	 * Returns the maximum time value.
	 * 
	 * @return Maximum time value.
	 */
	public double getMax(Time pTime) {
		// The int cast of DEFAULT_MULTIPLIER is 1.
		return this.getProperties().getMax(pTime, (int) DEFAULT_MULTIPLIER);
	}
	
	/**
	 * Returns the minimum current value.
	 * 
	 * @return Minimum current value.
	 */
	public double getMin(Current pCurrent) {
		return this.getProperties().getMin(pCurrent, this.getMultiplier(pCurrent));
	}

	/**
	 * Returns the minimum time value.
	 * 
	 * @return Minimum time value.
	 */
	public double getMin(Time pTime) {
		return this.getProperties().getMin(pTime, (int) DEFAULT_MULTIPLIER);
	}

	/**
	 * Returns the upper tolerance.
	 * 
	 * @return Upper tolerance.
	 */
	public double getUpperTolerance() {
		return this.getProperties().getUpperTolerance();
	}

	/**
	 * Returns the lower tolerance.
	 * 
	 * @return Lower tolerance.
	 */
	public double getLowerTolerance() {
		return this.getProperties().getLowerTolerance();
	}

	/**
	 * Returns the multiplier of the given current value.
	 * 
	 * @param pCurrent
	 *            Current
	 * @return Multiplier or default multiplier.
	 */
	public double getMultiplier(Current pCurrent) {
		// A missing multiplier means DEFAULT_MULTIPLIER, 1.0.
		return this.hasMultiplier(pCurrent) ? mMultipliers.get(pCurrent) : DEFAULT_MULTIPLIER;
	}

	/**
	 * Returns the curve multiplier of the given current value.
	 * 
	 * @param pCurrent
	 *            Current
	 * @return Curve multiplier, or the multiplier if no curve multiplier is set.
	 */
	public double getCurveMultiplier(Current pCurrent) {
		// The curve multiplier takes precedence, then the plain multiplier, then 1.0.
		double result = getMultiplier(pCurrent);

		if (this.hasCurveMultiplier(pCurrent)) {
			result = this.mCurveMultipliers.get(pCurrent);
		}

		return result;
	}

	/**
	 * Returns the properties of the active characteristic.
	 * 
	 * @return Properties of the active characteristic.
	 */
	private CharacteristicProperties getProperties() {
		// Returns null when no characteristic is active; every getter that goes through here then
		// throws NullPointerException.
		return this.mCharProps.get(this.mActiveCharacteristic);
	}

	/**
	 * Returns the current setting of the given current value for the active
	 * characteristic, without applying the multiplier.
	 * 
	 * @param pCurrent
	 *            Current
	 * @return The currently set value.
	 */
	public double getRelativeSetting(Current pCurrent) {
		return this.getProperties().getSetting(pCurrent);
	}

	/**
	 * Returns the current setting of the given current value for the active
	 * characteristic. If the value is not absolute, the setting is scaled by
	 * the current multiplier.
	 * 
	 * @param pCurrent
	 *            Current
	 * @return The currently set value.
	 */
	public double getSetting(Current pCurrent) {
		double theSetting = this.getRelativeSetting(pCurrent);

		if (!this.isValueAbsolute(pCurrent)) {
			// Relative settings are scaled by the multiplier: a stored 3 with multiplier 0.5
			// yields 1.5. Absolute ones return the stored value.
			theSetting = theSetting * this.getMultiplier(pCurrent);
		}

		return theSetting;
	}

	/**
	 * Returns the current setting of the given time value for the active
	 * characteristic.
	 * 
	 * @param pTime
	 *            Time
	 * @return The currently set value.
	 */
	public double getSetting(Time pTime) {
		return this.getProperties().getSetting(pTime);
	}

	/**
	 * Returns the number of valid settings of the given current value for the
	 * active characteristic.
	 * 
	 * @param pCurrent
	 *            Current
	 * @return Number of valid settings.
	 */
	public int getSettingCount(Current pCurrent) {
		return this.getProperties().getSettingCount(pCurrent, this.getMultiplier(pCurrent));
	}

	/**
	 * Returns the number of valid settings of the given time value for the
	 * active characteristic.
	 * 
	 * @param pTime
	 *            Time
	 * @return Number of valid settings.
	 */
	public int getSettingCount(Time pTime) {
		return this.getProperties().getSettingCount(pTime, (int) DEFAULT_MULTIPLIER);
	}

	/**
	 * Returns the index of current setting of the given current value for the
	 * active characteristic.
	 * 
	 * @param pCurrent
	 *            Current
	 * @return Index of the current settings
	 */
	public int getSettingIndex(Current pCurrent) {
		return this.getProperties().getSettingIndex(pCurrent, this.getMultiplier(pCurrent));
	}

	/**
	 * Returns the index of current setting of the given time value for the
	 * active characteristic.
	 * 
	 * @param pTime
	 *            Time
	 * @return Index of the current settings
	 */
	public int getSettingIndex(Time pTime) {
		return this.getProperties().getSettingIndex(pTime, DEFAULT_MULTIPLIER);
	}

	/**
	 * Get tripping characteristic of the current setting of the active
	 * characteristic.
	 * 
	 * @return The tripping characteristic or null.
	 */
	public IToleranceBand getTrippingCharacteristic() {
		// The builder is resolved first, since a deserialized unit holds only its class name.
		initialize();

		IToleranceBand result = null;

		// Stays null when no builder could be resolved or the active characteristic has no curve
		// data.
		if ((mTripCharBuilder != null) && this.hasCurveData()) {
			result = mTripCharBuilder.getTrippingCharacteristic(this);
		}

		return result;
	}

	/**
	 * Returns the curve data of the upper tolerance band.
	 * 
	 * @return Curve data of the upper tolerance band.
	 */
	public CurveData getUpperData() {
		return this.getProperties().getUpperData();
	}

	/**
	 * Checks if the active characteristic is associated with valid curve data.
	 * 
	 * @return True, if the active characteristic has valid curve data.
	 */
	private boolean hasCurveData() {
		return this.getProperties().hasCurveData();
	}

	/**
	 * Returns the tripping characteristic of the current setting of the active characteristic.
	 */
	public IToleranceBand getTrippingCharacteristic(IToleranceBand pIToleranceBand)
	{
		IToleranceBand result = null;
		
		initialize();
		if ((this.mTripCharBuilder != null) && this.hasCurveData())
		{
			// The builder may still return null, for example when lower or upper data lack
			// intermediate points.
			result = mTripCharBuilder.getTrippingCharacteristic(this, pIToleranceBand);
		}
		
		return result;
	}

	/**
	 * Checks if the active characteristic has a pickup current setting.
	 * 
	 * @return True, if the TripUnit has a pickup current setting.
	 */
	public boolean hasPickupCurrent() {
		return this.getProperties().hasPickupCurrent();
	}

	/**
	 * Checks if the active characteristic has a delay time setting.
	 * 
	 * @return True, if the TripUnit has a delay time setting.
	 */
	public boolean hasDelayTime() {
		return this.getProperties().hasDelayTime();
	}

	/**
	 * @param pCurrent
	 * @return true if current has a multiplier.
	 */
	public boolean hasMultiplier(Current pCurrent) {
		return this.mMultipliers.get(pCurrent) != null;
	}
	
	/**
	 * @param pCurrent
	 *            Current.
	 * @return True, if the given current has a curve multiplier.
	 */
	public boolean hasCurveMultiplier(Current pCurrent) {
		return this.mCurveMultipliers.get(pCurrent) != null;
	}
	
	/**
	 * Checks if the given current has a setting in the active characteristic.
	 * 
	 * @param pCurrent
	 *            Current.
	 * @return True, if the given current has a setting.
	 */
	public boolean hasSetting(Current pCurrent) {
		return this.getProperties().hasSetting(pCurrent);
	}

	/**
	 * Checks if the given time has a setting in the active characteristic.
	 * 
	 * @param pTime
	 *            Time.
	 * @return True, if the given time has a setting.
	 */
	public boolean hasSetting(Time pTime) {
		return this.getProperties().hasSetting(pTime);
	}

	/**
	 * Checks if the given value can be adjusted (i.e. it has more than one valid 
	 * settings) for at least one characteristic.
	 * 
	 * @param pCurrent
	 *            Current.
	 * @return True, if the given current can be adjusted for at least one characteristic.
	 */
	public boolean isGeneralAdjustable(Current pCurrent) {
		boolean result = false;
		for (CharacteristicProperties property : mCharProps.values()) {
			// Counts with multiplier 1.0 across every characteristic and ignores the stored
			// multiplier, unlike isAdjustable.
			if (property.getSettingCount(pCurrent, DEFAULT_MULTIPLIER) > 1) {
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * Checks if the given value can be adjusted (i.e. it has more than one valid 
	 * settings) for at least one characteristic.
	 * 
	 * @param pTime
	 *            Time.
	 * @return True, if the given time can be adjusted for at least one characteristic.
	 */
	public boolean isGeneralAdjustable(Time pTime) {
		boolean result = false;
		for (CharacteristicProperties property : mCharProps.values()) {
			if (property.getSettingCount(pTime, (int) DEFAULT_MULTIPLIER) > 1) {
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * Checks if the given value can be adjusted (i.e. it has more than one valid 
	 * settings) for the currently active characteristic.
	 * 
	 * @param pCurrent
	 *            Current.
	 * @return True, if the given current can be adjusted (i.e. it has more than one valid settings).
	 */
	public boolean isAdjustable(Current pCurrent) {
		return this.getProperties().getSettingCount(pCurrent, this.getMultiplier(pCurrent)) > 1;
	}

	/**
	 * Checks if the given value can be adjusted (i.e. it has more than one valid 
	 * settings) for the currently active characteristic.
	 * 
	 * @param pTime
	 *            Time.
	 * @return True, if the given time can be adjusted (i.e. it has more than one valid settings).
	 */
	public boolean isAdjustable(Time pTime) {
		return this.getProperties().getSettingCount(pTime, (int) DEFAULT_MULTIPLIER) > 1;
	}

	/** If TripUnit is disengageable. */
	public boolean isDisengageable() {
		return this.mDisengageable;
	}

	/** If TripUnit is full range. */
	public boolean isFullRange() {
		return this.mFullRange;
	}

	/** If TripUnit is engaged (true) or disengaged (false). */
	public boolean isEngaged() {
		return this.mEngaged;
	}

	/**
	 * Checks if the given value is absolute (i.e. the multiplier needs not be
	 * applied) for the active characteristic.
	 * 
	 * @param pCurrent
	 *            Current.
	 * @return True, if the given current is absolute for the active characteristic.
	 */
	public boolean isValueAbsolute(Current pCurrent) {
		return this.getProperties().isValueAbsolute(pCurrent);
	}

	/**
	 * Sets the active characteristic.
	 * 
	 * @param pCharacteristic
	 *            Characteristic to be active.
	 */
	public void setActiveCharacteristic(Characteristic pCharacteristic) {
		// Characteristics not present in this unit are ignored silently, and the active one stays
		// unchanged.
		if (getCharacteristics().contains(pCharacteristic)) {
			mActiveCharacteristic = pCharacteristic;
		}
	}

	/**
	 * Sets if the TripUnit is engaged.
	 * 
	 * @param pEngaged
	 *            True if the TripUnit is engaged, false if disengaged.
	 */
	public void setEngaged(boolean pEngaged) {
		mEngaged = pEngaged;
	}

	/**
	 * Sets the multiplier for the given current, which will apply to all
	 * characteristics.
	 * 
	 * @param pCurrent
	 *            Current.
	 * @param pMultiplier
	 *            Multiplier (e.g. 0.5d for 50%)
	 */
	public void setMultiplier(Current pCurrent, double pMultiplier) {
		// Ignored when the active characteristic has no setting for this current. The multiplier
		// is stored before the loop so getMultiplier already returns the new value inside it.
		if (hasSetting(pCurrent)) {
			mMultipliers.put(pCurrent, pMultiplier);
			// Every characteristic is re-snapped, not only the active one: a relative setting of 4
			// with a new multiplier of 0.5 targets 2.0.
			for (CharacteristicProperties property : mCharProps.values()) {
				// set to nearest valid setting
				property.setToNearest(pCurrent, isValueAbsolute(pCurrent) ? 
						property.getSetting(pCurrent) : property.getSetting(pCurrent) * getMultiplier(pCurrent), getMultiplier(pCurrent));
			}
		}
	}
	
	/**
	 * Time multipliers are not supported; this method has no effect.
	 * 
	 * @param pTime
	 *            Time.
	 * @param pMultiplier
	 *            Multiplier (e.g. 0.5d for 50%)
	 */
	public void setMultiplier(Time pTime, double pMultiplier) {
	}
	
	/**
	 * Sets the curve multiplier for the given current.
	 * 
	 * @param pCurrent
	 *            Current.
	 * @param pMultiplier
	 *            Multiplier (e.g. 0.5d for 50%)
	 */
	public void setCurveMultiplier(Current pCurrent, double pMultiplier) {
		if (hasSetting(pCurrent)) {
			// Like setMultiplier, this stores the value only when the active characteristic has a
			// setting for this current, but settings are not re-snapped.
			this.mCurveMultipliers.put(pCurrent, pMultiplier);
		}
	}

	/**
	 * Sets the requested current setting of the given current value of the
	 * active characteristic. Non-matching settings are set to the nearest
	 * valid setting.
	 * 
	 * @param pCurrent
	 *            Current to be set.
	 * @param pValue
	 *            Value to be set.
	 */
	public void setToNearest(Current pCurrent, double pValue) {
		this.getProperties().setToNearest(pCurrent, pValue, this.getMultiplier(pCurrent));
	}

	/**
	 * Sets the requested setting of the given time value of the
	 * active characteristic. Non-matching settings are set to the nearest
	 * valid setting.
	 * 
	 * @param pTime
	 *            Time to be set.
	 * @param pValue
	 *            Value to be set.
	 */
	public void setToNearest(Time pTime, double pValue) {
		this.getProperties().setToNearest(pTime, pValue, (int) DEFAULT_MULTIPLIER);
	}

	/**
	 * Sets the requested current setting of the given current value of the
	 * active characteristic.
	 * 
	 * @param pCurrent
	 *            Current to be set.
	 * @param pIndex
	 *            Index to be set.
	 */
	public void setToValAt(Current pCurrent, int pIndex) {
		this.getProperties().setToValAt(pCurrent, pIndex, this.getMultiplier(pCurrent));
	}

	/**
	 * Sets the requested setting of the given time value of the
	 * active characteristic.
	 * 
	 * @param pTime
	 *            Time to be set.
	 * @param pIndex
	 *            Index to be set.
	 */
	public void setToValAt(Time pTime, int pIndex) {
		this.getProperties().setToValAt(pTime, pIndex, (int) DEFAULT_MULTIPLIER);
	}

	/**
	 * Recalculates reference matches of the given time for the active
	 * characteristic.
	 * 
	 * @param pTime
	 *            Changed time.
	 */
	public void updateReferenceValues(Time pTime) {
		this.getProperties().updateReferenceValues(pTime);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int arg1) {
		
		// The order here must match createFromParcel exactly: builder class, disengageable, full
		// range, properties, multipliers, curve multipliers, active characteristic, engaged.
		dest.writeString(mBuilderClass);
		ParcelHelper.writeBoolean(dest, mDisengageable);
		ParcelHelper.writeBoolean(dest, mFullRange);
		
		dest.writeMap(mCharProps);
		dest.writeMap(mMultipliers);
		dest.writeMap(mCurveMultipliers);
		
		dest.writeParcelable(mActiveCharacteristic, arg1);
		ParcelHelper.writeBoolean(dest, mEngaged);
	}

	public static final Parcelable.Creator<TripUnit> CREATOR = new Parcelable.Creator<TripUnit>() {
		public TripUnit createFromParcel(final Parcel in) {
			
			// Map contents and the active characteristic are loaded with this class loader.
			final ClassLoader cl = this.getClass().getClassLoader();
			// The builder is resolved immediately. If that fails, the private constructor also
			// drops the class name, and the unit never produces curves.
			final ITripUnitTripCharBuilder builder = getBuilderInstance(in.readString());
			final boolean disengageable = ParcelHelper.readBoolean(in);
			final boolean fullRange = ParcelHelper.readBoolean(in);
			
			final TripUnit tu = new TripUnit(builder, disengageable, fullRange);
			
			// Maps are read into the final fields, which start empty.
			in.readMap(tu.mCharProps, cl);
			in.readMap(tu.mMultipliers, cl);
			in.readMap(tu.mCurveMultipliers, cl);
			tu.mActiveCharacteristic = in.readParcelable(cl);
			tu.mEngaged = ParcelHelper.readBoolean(in);

			return tu;
		}

		public TripUnit[] newArray(int size) {
			return new TripUnit[size];
		}
	};
}
