/*
 * Wraps an MVDevice and gives it a scale factor, defaulting to 50, that is applied to tripping
 * bands; nearly every other call is forwarded unchanged to the wrapped device. The no-argument
 * band is multiplied by the factor and then stretched and cut at MAX_X. The per-function band is
 * only multiplied, and the multiplier variants scale those results again. Listeners added or
 * removed through the single-argument methods go both to a local PropertyChangeSupport, which only
 * ever announces "factor", and to the wrapped device. Through an Android Parcel the state travels
 * as the wrapped device followed by the factor, and CREATOR reads it back in that order before
 * re-attaching internal listeners.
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
import com.siemens.simaris.tripchar.model.curve.MultipliedToleranceBand;
import com.siemens.simaris.tripchar.model.tripunitold.ITripUnitOld;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Collection;
import java.util.Map;

/**
 * Multivoltage I-changer.
 * 
 * 
 */
public class MVCurrentChangerImpl implements MVCurrentChanger {

	/**
	 * Right-hand limit for the no-argument tripping band: the multiplied band is stretched to
	 * 800000 and cut there, so no point lies beyond it.
	 */
	private static final double MAX_X = 800000;
	/**
	 * Id for Java serialization; after such a read the transient changeSupport is null until
	 * initialize() creates it again.
	 */
	private static final long serialVersionUID = 5129651788061276391L;
	
	/**
	 * Android looks up this public static field to rebuild instances, and it must read values in
	 * exactly the order writeToParcel writes them.
	 */
	public static final Parcelable.Creator<MVCurrentChangerImpl> CREATOR = new Parcelable.Creator<MVCurrentChangerImpl>() {
		
		// Called by the Parcelable framework for typed arrays; all entries start as null.
		public MVCurrentChangerImpl[] newArray(int size) {
			return new MVCurrentChangerImpl[size];
		}
		
		public MVCurrentChangerImpl createFromParcel(Parcel source) {
			// The wrapped device is read first because writeToParcel writes it first, and the
			// class loader is needed to resolve its concrete class.
			MVDevice devWrapper = source.readParcelable(getClass().getClassLoader());
			// The constructor leaves factor at 50 and changeSupport freshly created, so only the
			// factor still has to be restored.
			MVCurrentChangerImpl tmp = new MVCurrentChangerImpl(devWrapper);
			// A factor of 100 on the writing side comes back as 100 here; no "factor" event fires
			// because the field is set directly.
			tmp.factor = source.readDouble();
			// Parcel reading skips the constructor path that would set up listeners, so the
			// wrapped device's internal listeners are attached here.
			tmp.setInternalListeners();
			return tmp;
		}
	};
	
	/**
	 * Receives every forwarded call; it is not checked for null, so a null device fails on the
	 * first forwarded call.
	 */
	private final MVDevice devWrapper;
	/**
	 * Multiplier applied to the tripping bands. setFactor changes it with an event; initSettings
	 * and createFromParcel set it without one.
	 */
	private double factor = 50;

	/**
	 * Transient, so it is null after Java deserialization; every use goes through initialize()
	 * first. It only ever fires "factor".
	 */
	private transient PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

	/**
	 * No listener wiring happens here; callers that rebuild state, such as CREATOR, call
	 * setInternalListeners themselves.
	 */
	public MVCurrentChangerImpl(MVDevice devWrapper) {
		this.devWrapper = devWrapper;
	}


	@Override
	public void setInternalListeners() {
		// This object has no internal listeners of its own, so the call only reaches the wrapped
		// device.
		devWrapper.setInternalListeners();
	}
	
	/**
	 * Lazily rebuilds changeSupport when a Java deserialization left it null, re-attaching the
	 * wrapped device's internal listeners first. The new support starts with no listeners, so
	 * listeners registered before serialization no longer hear "factor" changes.
	 */
	private void initialize() {
		// Reinitialize changeSupport if necessary.
		if(changeSupport == null) {
			setInternalListeners();
			changeSupport = new PropertyChangeSupport(this);
		}

	}
	/**
	 * @see com.siemens.simaris.tripchar.model.device.IProtectiveDeviceWrapper#addChangeListener(java.beans.PropertyChangeListener)
	 */
	@Override
    public void addChangeListener(PropertyChangeListener listener) {
		// Must run before changeSupport is used; after deserialization the field is null and the
		// next line would throw.
		initialize();

        // Registering on both objects lets one listener hear this object's "factor" changes as
        // well as changes inside the wrapped device.
        changeSupport.addPropertyChangeListener(listener);
        devWrapper.addChangeListener(listener);
    }

	/**
	 * @see com.siemens.simaris.tripchar.model.device.IProtectiveDeviceWrapper#addChangeListener(com.siemens.simaris.tripchar.model.constant.ProtectiveFunction, java.lang.String, java.beans.PropertyChangeListener)
	 */
	@Override
    public void addChangeListener(ProtectiveFunction function, String propertyName, PropertyChangeListener listener) {
        // Function-scoped listeners go only to the wrapped device, so they never receive "factor"
        // events.
        devWrapper.addChangeListener(function, propertyName, listener);
    }

	/**
	 * @see com.siemens.simaris.tripchar.model.device.IProtectiveDeviceWrapper#count(com.siemens.simaris.tripchar.model.constant.ProtectiveFunction, com.siemens.simaris.tripchar.model.constant.Current)
	 */
	@Override
    public int count(ProtectiveFunction function, Current current) {
        // Counts, indices, limits and settings below come straight from the wrapped device; the
        // factor is applied only to tripping bands, never to these values.
        return devWrapper.count(function, current);
    }
    
	/**
	 * @see com.siemens.simaris.tripchar.model.device.IProtectiveDeviceWrapper#count(com.siemens.simaris.tripchar.model.constant.ProtectiveFunction, com.siemens.simaris.tripchar.model.constant.Time)
	 */
	@Override
    public int count(ProtectiveFunction function, Time time) {
        return devWrapper.count(function, time);
    }
    
    /**
	 * @see com.siemens.simaris.tripchar.model.device.IProtectiveDeviceWrapper#getAbsoluteSetting(com.siemens.simaris.tripchar.model.constant.ProtectiveFunction, com.siemens.simaris.tripchar.model.constant.Current)
	 */
	@Override
    public double getAbsoluteSetting(ProtectiveFunction function, Current current) {
        return devWrapper.getAbsoluteSetting(function, current);
    }
    
    /**
	 * @see com.siemens.simaris.tripchar.model.device.IProtectiveDeviceWrapper#getAbsoluteSetting(com.siemens.simaris.tripchar.model.constant.ProtectiveFunction, com.siemens.simaris.tripchar.model.constant.Time)
	 */
	@Override
    public double getAbsoluteSetting(ProtectiveFunction function, Time time) {
        return devWrapper.getAbsoluteSetting(function, time);
    }
    
    /**
	 * @see com.siemens.simaris.tripchar.model.device.IProtectiveDeviceWrapper#getRelativeSetting(com.siemens.simaris.tripchar.model.constant.ProtectiveFunction, com.siemens.simaris.tripchar.model.constant.Current)
	 */
	@Override
    public double getRelativeSetting(ProtectiveFunction function, Current current) {
        return devWrapper.getRelativeSetting(function, current);
    }
    
    /**
	 * @see com.siemens.simaris.tripchar.model.device.IProtectiveDeviceWrapper#getCharacteristic(com.siemens.simaris.tripchar.model.constant.ProtectiveFunction)
	 */
	@Override
    public Characteristic getCharacteristic(ProtectiveFunction function) {
        return devWrapper.getCharacteristic(function);
    }
    
    /**
	 * @see com.siemens.simaris.tripchar.model.device.IProtectiveDeviceWrapper#getCharacteristics(com.siemens.simaris.tripchar.model.constant.ProtectiveFunction)
	 */
	@Override
    public Collection<Characteristic> getCharacteristics(ProtectiveFunction function) {
        return devWrapper.getCharacteristics(function);
    }

	/**
	 * @see com.siemens.simaris.tripchar.model.device.IProtectiveDeviceWrapper#getCutOffCurrent()
	 */
	@Override
    public ICharacteristicCurve getCutOffCurrent() {
    	// Cut-off current and let-through energy curves are returned as the wrapped device gives
    	// them, without the factor.
    	return devWrapper.getCutOffCurrent();
    }
    
	/**
	 * @see com.siemens.simaris.tripchar.model.device.IProtectiveDeviceWrapper#getIndex(com.siemens.simaris.tripchar.model.constant.ProtectiveFunction, com.siemens.simaris.tripchar.model.constant.Current)
	 */
	@Override
    public int getIndex(ProtectiveFunction function, Current current) {
        return devWrapper.getIndex(function, current);
    }
    
	/**
	 * @see com.siemens.simaris.tripchar.model.device.IProtectiveDeviceWrapper#getIndex(com.siemens.simaris.tripchar.model.constant.ProtectiveFunction, com.siemens.simaris.tripchar.model.constant.Time)
	 */
	@Override
    public int getIndex(ProtectiveFunction function, Time time) {
        return devWrapper.getIndex(function, time);
    }

	/**
	 * @see com.siemens.simaris.tripchar.model.device.IProtectiveDeviceWrapper#getLetThroughEnergy()
	 */
	@Override
    public ICharacteristicCurve getLetThroughEnergy() {
    	return devWrapper.getLetThroughEnergy();
    }
    
	@Override
    public double getLowVoltage() {
        // This class keeps no voltages of its own; both voltage getters read the wrapped device.
        return devWrapper.getLowVoltage();
    }
    
	/**
	 * @see com.siemens.simaris.tripchar.model.device.IProtectiveDeviceWrapper#getMax(com.siemens.simaris.tripchar.model.constant.ProtectiveFunction, com.siemens.simaris.tripchar.model.constant.Current)
	 */
	@Override
    public double getMax(ProtectiveFunction function, Current current) {
        return devWrapper.getMax(function, current);
    }
    
	/**
	 * @see com.siemens.simaris.tripchar.model.device.IProtectiveDeviceWrapper#getMax(com.siemens.simaris.tripchar.model.constant.ProtectiveFunction, com.siemens.simaris.tripchar.model.constant.Time)
	 */
	@Override
    public double getMax(ProtectiveFunction function, Time time) {
        return devWrapper.getMax(function, time);
    }
    
	@Override
    public double getMediumVoltage() {
        return devWrapper.getMediumVoltage();
    }
    
	/**
	 * @see com.siemens.simaris.tripchar.model.device.IProtectiveDeviceWrapper#getMin(com.siemens.simaris.tripchar.model.constant.ProtectiveFunction, com.siemens.simaris.tripchar.model.constant.Current)
	 */
	@Override
    public double getMin(ProtectiveFunction function, Current current) {
        return devWrapper.getMin(function, current);
    }
    
	/**
	 * @see com.siemens.simaris.tripchar.model.device.IProtectiveDeviceWrapper#getMin(com.siemens.simaris.tripchar.model.constant.ProtectiveFunction, com.siemens.simaris.tripchar.model.constant.Time)
	 */
	@Override
    public double getMin(ProtectiveFunction function, Time time) {
        return devWrapper.getMin(function, time);
    }
    
	/**
	 * @see com.siemens.simaris.tripchar.model.device.IProtectiveDeviceWrapper#getProtectiveFunctions()
	 */
	@Override
    public Collection<ProtectiveFunction> getProtectiveFunctions() {
        return devWrapper.getProtectiveFunctions();
    }
    
	/**
	 * @see com.siemens.simaris.tripchar.model.device.IProtectiveDeviceWrapper#getProtectiveFunctionsString()
	 */
	@Override
    public String getProtectiveFunctionsString() {
        return devWrapper.getProtectiveFunctionsString();
    }
    
	/**
	 * @see com.siemens.simaris.tripchar.model.device.IProtectiveDeviceWrapper#getTrippingCharacteristic()
	 */
	@Override
    public IToleranceBand getTrippingCharacteristic() {
    	// Fetched once so the null check and the scaling work on the same object.
    	IToleranceBand trippingCharacteristic = devWrapper.getTrippingCharacteristic();
    	// Stays null when the wrapped device has no band; callers then get null instead of a
    	// scaled band.
    	IToleranceBand retVal = null;
    	// Example: with factor 50 each band point is multiplied by 50, then the band is stretched
    	// to 800000 and cut there.
    	if (trippingCharacteristic != null) {
    		// Extend the multiplied band to MAX_X on the right and cut it off there.
    		retVal = MultipliedToleranceBand.multiplyBy(trippingCharacteristic, factor)
    				.stretchRight(MAX_X)
    				.cutRight(MAX_X);
    	}
    	// Either null or a band bounded on the right by MAX_X.
    	return retVal;
    }
    
	/**
	 * @see com.siemens.simaris.tripchar.model.device.IProtectiveDeviceWrapper#getTrippingCharacteristic(com.siemens.simaris.tripchar.model.constant.ProtectiveFunction)
	 */
	@Override
    public IToleranceBand getTrippingCharacteristic(ProtectiveFunction function) {
        // Multiplied by factor only: there is no null check here, so a null band from the wrapped
        // device goes straight into multiplyBy, and there is no stretch or cut at MAX_X.
        return MultipliedToleranceBand.multiplyBy(devWrapper.getTrippingCharacteristic(function), factor);
    }
    
	/**
	 * @see com.siemens.simaris.tripchar.model.device.IProtectiveDeviceWrapper#getTrippingCharacteristic(double)
	 */
	@Override
    public IToleranceBand getTrippingCharacteristic(double multiplier) {
        // Scales the result of getTrippingCharacteristic(), which is already multiplied by factor
        // and clipped at MAX_X. The total scale is therefore factor * multiplier, e.g. 50 * 2 = 100.
        // When the wrapped device has no band, null is handed on to multiplyBy.
        return MultipliedToleranceBand.multiplyBy(getTrippingCharacteristic(), multiplier);
    }
    
	/**
	 * @see com.siemens.simaris.tripchar.model.device.IProtectiveDeviceWrapper#getTrippingCharacteristic(com.siemens.simaris.tripchar.model.constant.ProtectiveFunction, double)
	 */
	@Override
    public IToleranceBand getTrippingCharacteristic(ProtectiveFunction function, double multiplier) {
        // Scales the per-function band, which is already multiplied by factor, so the total scale
        // is factor * multiplier. No clipping at MAX_X takes place on this path.
        return MultipliedToleranceBand.multiplyBy(getTrippingCharacteristic(function), multiplier);
    }
    
	/**
	 * @see com.siemens.simaris.tripchar.model.device.IProtectiveDeviceWrapper#hasPickupCurrent(com.siemens.simaris.tripchar.model.constant.ProtectiveFunction)
	 */
	@Override
    public boolean hasPickupCurrent(ProtectiveFunction function) {
        // Capability and state queries such as pickup, delay, activity and adjustability are
        // answered entirely by the wrapped device.
        return devWrapper.hasPickupCurrent(function);
    }
    
	/**
	 * @see com.siemens.simaris.tripchar.model.device.IProtectiveDeviceWrapper#hasDelayTime(com.siemens.simaris.tripchar.model.constant.ProtectiveFunction)
	 */
	@Override
    public boolean hasDelayTime(ProtectiveFunction function) {
        return devWrapper.hasDelayTime(function);
    }
    
	/**
	 * @see com.siemens.simaris.tripchar.model.device.IProtectiveDeviceWrapper#initSettings(com.siemens.simaris.tripchar.model.device.IProtectiveDeviceWrapper)
	 */
	@Override
    public void initSettings(IProtectiveDeviceWrapper toSetFrom) {
        // Only a CurrentChanger source carries a factor; any other source leaves the current
        // factor unchanged. The field is written directly, so no "factor" event fires.
        if (toSetFrom instanceof CurrentChanger) {
            factor = ((CurrentChanger)toSetFrom).getFactor();
        }
        // The same source object, not its inner device, is passed on, so the wrapped device takes
        // whatever settings it recognizes from it.
        devWrapper.initSettings(toSetFrom);
    }
    
	/**
	 * @see com.siemens.simaris.tripchar.model.device.IProtectiveDeviceWrapper#isActive(com.siemens.simaris.tripchar.model.constant.ProtectiveFunction)
	 */
	@Override
    public boolean isActive(ProtectiveFunction function) {
        return devWrapper.isActive(function);
    }
    
	/**
	 * @see com.siemens.simaris.tripchar.model.device.IProtectiveDeviceWrapper#isGeneralAdjustable(com.siemens.simaris.tripchar.model.constant.ProtectiveFunction, com.siemens.simaris.tripchar.model.constant.Current)
	 */
	@Override
    public boolean isGeneralAdjustable(ProtectiveFunction function, Current current) {
        return devWrapper.isGeneralAdjustable(function, current);
    }
    
	/**
	 * @see com.siemens.simaris.tripchar.model.device.IProtectiveDeviceWrapper#isGeneralAdjustable(com.siemens.simaris.tripchar.model.constant.ProtectiveFunction, com.siemens.simaris.tripchar.model.constant.Time)
	 */
	@Override
    public boolean isGeneralAdjustable(ProtectiveFunction function, Time time) {
        return devWrapper.isGeneralAdjustable(function, time);
    }

	/**
	 * @see com.siemens.simaris.tripchar.model.device.IProtectiveDeviceWrapper#isAdjustable(com.siemens.simaris.tripchar.model.constant.ProtectiveFunction, com.siemens.simaris.tripchar.model.constant.Current)
	 */
	@Override
	public boolean isAdjustable(ProtectiveFunction function, Current current) {
		return devWrapper.isAdjustable(function, current);
	}

	/**
	 * @see com.siemens.simaris.tripchar.model.device.IProtectiveDeviceWrapper#isAdjustable(com.siemens.simaris.tripchar.model.constant.ProtectiveFunction, com.siemens.simaris.tripchar.model.constant.Time)
	 */
	@Override
	public boolean isAdjustable(ProtectiveFunction function, Time time) {
		return devWrapper.isAdjustable(function, time);
	}

	/**
	 * @see com.siemens.simaris.tripchar.model.device.IProtectiveDeviceWrapper#isDisengageable(com.siemens.simaris.tripchar.model.constant.ProtectiveFunction)
	 */
	@Override
    public boolean isDisengageable(ProtectiveFunction function) {
        return devWrapper.isDisengageable(function);
    }
	
	/**
	 * @see com.siemens.simaris.tripchar.model.device.IProtectiveDeviceWrapper#isSwitchable(com.siemens.simaris.tripchar.model.constant.ProtectiveFunction)
	 */
	@Override
    public boolean isSwitchable(ProtectiveFunction function) {
        return devWrapper.isSwitchable(function);
    }
	
	/**
	 * @see com.siemens.simaris.tripchar.model.device.IProtectiveDeviceWrapper#isShortCircuitLine()
	 */
	@Override
	public boolean isShortCircuitLine() {
        return devWrapper.isShortCircuitLine();
    }
	
	/**
	 * @see com.siemens.simaris.tripchar.model.device.IProtectiveDeviceWrapper#removeChangeListener(java.beans.PropertyChangeListener)
	 */
	@Override
    public void removeChangeListener(PropertyChangeListener listener) {
		// Same precondition as when adding: changeSupport must exist before a listener is removed
		// from it.
		initialize();

        changeSupport.removePropertyChangeListener(listener);
        devWrapper.removeChangeListener(listener);
    }
    
	/**
	 * @see com.siemens.simaris.tripchar.model.device.IProtectiveDeviceWrapper#removeChangeListener(com.siemens.simaris.tripchar.model.constant.ProtectiveFunction, java.beans.PropertyChangeListener)
	 */
	@Override
    public void removeChangeListener(ProtectiveFunction function, PropertyChangeListener listener) {
        // Function-scoped removal only affects the wrapped device, matching the function-scoped
        // add.
        devWrapper.removeChangeListener(function, listener);
    }
    
	/**
	 * @see com.siemens.simaris.tripchar.model.device.IProtectiveDeviceWrapper#setCharacteristic(com.siemens.simaris.tripchar.model.constant.ProtectiveFunction, com.siemens.simaris.tripchar.model.constant.Characteristic)
	 */
	@Override
    public void setCharacteristic(ProtectiveFunction function, Characteristic characteristic) {
        devWrapper.setCharacteristic(function, characteristic);
    }


	@Override
	public void setLowVoltage(double lowVoltage) {
		// Any notification of the voltage change comes from the wrapped device, not from this
		// object's changeSupport.
		devWrapper.setLowVoltage(lowVoltage);
		
	}


	@Override
	public void setMediumVoltage(double mediumVoltage) {
		devWrapper.setMediumVoltage(mediumVoltage);
	}

	/**
	 * @see com.siemens.simaris.tripchar.model.device.IProtectiveDeviceWrapper#setToNearest(com.siemens.simaris.tripchar.model.constant.ProtectiveFunction, com.siemens.simaris.tripchar.model.constant.Current, double)
	 */
	@Override
    public void setToNearest(ProtectiveFunction function, Current current, double value) {
        // Setting values pass through as given; the factor is not divided out before they reach
        // the wrapped device.
        devWrapper.setToNearest(function, current, value);

    }
       
	/**
	 * @see com.siemens.simaris.tripchar.model.device.IProtectiveDeviceWrapper#setToNearestLower(com.siemens.simaris.tripchar.model.constant.ProtectiveFunction, com.siemens.simaris.tripchar.model.constant.Current, double)
	 */
	@Override
    public void setToNearestLower(ProtectiveFunction function, Current current, double value) {
        devWrapper.setToNearestLower(function, current, value);
    }

	/**
	 * @see com.siemens.simaris.tripchar.model.device.IProtectiveDeviceWrapper#setToNearestGreater(com.siemens.simaris.tripchar.model.constant.ProtectiveFunction, com.siemens.simaris.tripchar.model.constant.Current, double)
	 */
	@Override
    public void setToNearestGreater(ProtectiveFunction function, Current current, double value) {
        devWrapper.setToNearestGreater(function, current, value);
    }
    
	/**
	 * @see com.siemens.simaris.tripchar.model.device.IProtectiveDeviceWrapper#setToNearest(com.siemens.simaris.tripchar.model.constant.ProtectiveFunction, com.siemens.simaris.tripchar.model.constant.Time, double)
	 */
	@Override
    public void setToNearest(ProtectiveFunction function, Time time, double value) {
        devWrapper.setToNearest(function, time, value);
    }
    
	/**
	 * @see com.siemens.simaris.tripchar.model.device.IProtectiveDeviceWrapper#setToNearestLower(com.siemens.simaris.tripchar.model.constant.ProtectiveFunction, com.siemens.simaris.tripchar.model.constant.Time, double)
	 */
	@Override
	public void setToNearestLower(ProtectiveFunction function, Time time, double value) {
        devWrapper.setToNearestLower(function, time, value);
    }
    
	/**
	 * @see com.siemens.simaris.tripchar.model.device.IProtectiveDeviceWrapper#setToNearestGreater(com.siemens.simaris.tripchar.model.constant.ProtectiveFunction, com.siemens.simaris.tripchar.model.constant.Time, double)
	 */
	@Override
	public void setToNearestGreater(ProtectiveFunction function, Time time, double value) {
        devWrapper.setToNearestGreater(function, time, value);
    }
    
	/**
	 * @see com.siemens.simaris.tripchar.model.device.IProtectiveDeviceWrapper#setToValAt(com.siemens.simaris.tripchar.model.constant.ProtectiveFunction, com.siemens.simaris.tripchar.model.constant.Current, int)
	 */
	@Override
    public void setToValAt(ProtectiveFunction function, Current current, int index) {
        devWrapper.setToValAt(function, current, index);
    }
    
	/**
	 * @see com.siemens.simaris.tripchar.model.device.IProtectiveDeviceWrapper#setToValAt(com.siemens.simaris.tripchar.model.constant.ProtectiveFunction, com.siemens.simaris.tripchar.model.constant.Time, int)
	 */
	@Override
    public void setToValAt(ProtectiveFunction function, Time time, int index) {
        devWrapper.setToValAt(function, time, index);
    }
    
	/**
	 * @see com.siemens.simaris.tripchar.model.device.IProtectiveDeviceWrapper#setActive(com.siemens.simaris.tripchar.model.constant.ProtectiveFunction, boolean)
	 */
	@Override
    public void setActive(ProtectiveFunction function, boolean active) {
        devWrapper.setActive(function, active);
    }


	@Override
	public void updateReferences(ProtectiveFunction pf, Time time) {
		// Reference updates are handled entirely by the wrapped device.
		devWrapper.updateReferences(pf, time);
		
	}

	
	@Override
	public double getFactor() {
		// Returns the current multiplier, 50 unless changed by setFactor, initSettings or a
		// parcel.
		return this.factor;
	}

	@Override
	public void setFactor(double factor) {
		// Guarantees a non-null changeSupport before the event fires.
		initialize();
		// Arguments are evaluated left to right, so the old value is read before the assignment.
		// Changing 50 to 100 fires an event carrying 50.0 and 100.0; setting 50 again fires none,
		// because PropertyChangeSupport skips equal old and new values.
		changeSupport.firePropertyChange("factor", this.factor, this.factor = factor);
	}


	@Override
	public boolean isCurrentLocked(ProtectiveFunction protectiveFunction) {
		// All lock state, per function and for the group, lives in the wrapped device.
		return this.devWrapper.isCurrentLocked(protectiveFunction);
	}

	@Override
	public boolean isTimeLocked(ProtectiveFunction protectiveFunction) {
		return this.devWrapper.isTimeLocked(protectiveFunction);
	}

	@Override
	public boolean isGroupLocked() {
		return this.devWrapper.isGroupLocked();
	}


	@Override
	public void setCurrentLocked(ProtectiveFunction protectiveFunction, boolean selected) {
		this.devWrapper.setCurrentLocked(protectiveFunction, selected);
	}

	@Override
	public boolean isAnyLocked() {
		return this.devWrapper.isAnyLocked();
	}

	@Override
	public void removeAllLocks() {
		this.devWrapper.removeAllLocks();
	}

	@Override
	public void setTimeLocked(ProtectiveFunction protectiveFunction, boolean selected) {
		this.devWrapper.setTimeLocked(protectiveFunction, selected);
	}

	@Override
	public void setGroupLocked(boolean selected) {
		this.devWrapper.setGroupLocked(selected);
	}


	@Override
	public Map<ProtectiveFunction, ITripUnitOld> getTripUnits() {
		// The trip unit map comes from the wrapped device.
		return this.devWrapper.getTripUnits();
	}

	@Override
	public double getUpperTolerance(ProtectiveFunction protectiveFunction,
			Current current) {
		// Fixed at 1 for every function and current; unlike the other queries it does not consult
		// the wrapped device.
		return 1;
	}

	@Override
	public double getLowerTolerance(ProtectiveFunction protectiveFunction,
			Current current) {
		// Also fixed at 1, so both tolerance queries ignore the wrapped device's tolerances.
		return 1;
	}

	@Override
	public int describeContents() {
		// 0 means the parcel contains no special objects such as file descriptors.
		return 0;
	}


	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order is the contract with CREATOR: device first, then factor. changeSupport and
		// its listeners are not written; the reading side starts with an empty one.
		dest.writeParcelable(devWrapper, flags);
		dest.writeDouble(factor);
	}
	
}
