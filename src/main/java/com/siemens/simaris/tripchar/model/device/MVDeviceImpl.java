/*
 * Wraps any IProtectiveDeviceWrapper and adds a medium voltage, a low voltage and a rated current
 * that scale its tripping bands. Bands without a current argument are multiplied by (mediumVoltage
 * / lowVoltage) / ratedCurrent, and bands with one by current / ratedCurrent. All other calls are
 * forwarded unchanged. A local PropertyChangeSupport announces only "lowVoltage" and
 * "mediumVoltage" changes, and listeners added or removed through the single-argument methods also
 * go to the wrapped device. Through an Android Parcel the state travels as wrapped device, medium
 * voltage, low voltage and rated current, and CREATOR restores it in that order before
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
import java.io.Serializable;
import java.util.Collection;
import java.util.Map;

/**
 * Implementation for {@link MVDevice}.
 * 
 * 
 */
public class MVDeviceImpl implements Serializable, MVDevice {

	/**
	 * Java serialization compares this id on reading; a mismatch makes previously serialized
	 * instances unreadable.
	 */
	private static final long serialVersionUID = 1374770712369199588L;
	
	/**
	 * Android looks up this public static field to rebuild instances, and it must read values in
	 * the order writeToParcel writes them.
	 */
	public static final Parcelable.Creator<MVDeviceImpl> CREATOR = new Parcelable.Creator<MVDeviceImpl>() {
		
		// Called by the Parcelable framework for typed arrays; entries start as null.
		public MVDeviceImpl[] newArray(int size) {
			return new MVDeviceImpl[size];
		}
		
		public MVDeviceImpl createFromParcel(Parcel source) {
			// The wrapped device comes first in the parcel, so it is read before any number.
			IProtectiveDeviceWrapper wrapped = source.readParcelable(getClass().getClassLoader());
			// The one-argument constructor sets ratedCurrent to 1, and the reads below then
			// overwrite it and both voltage defaults.
			MVDeviceImpl device = new MVDeviceImpl(wrapped);
			// Medium voltage, low voltage, rated current: the same order as writeToParcel,
			// otherwise values land in the wrong fields.
			device.mediumVoltage = source.readDouble();
			device.lowVoltage = source.readDouble();
			device.ratedCurrent = source.readDouble();
			// Internal listeners of the wrapped device are re-attached after all fields are
			// restored.
			device.setInternalListeners();
			return device;
		}
	};

    /**
     * Receives every forwarded call and supplies the unscaled bands; it is not checked for null.
     */
    private final IProtectiveDeviceWrapper devWrapper;
    /**
     * With the low voltage default of 400 this gives a ratio of 20000 / 400 = 50.
     */
    private double mediumVoltage = 20000;
    /**
     * Divisor of the voltage ratio; a value of 0 makes that ratio infinite, because double
     * division does not throw.
     */
    private double lowVoltage = 400;
    /**
     * Divides every band factor; with 0 the factors become infinite or NaN instead of raising an
     * error.
     */
    private double ratedCurrent;
    
    /**
     * Transient, so it is null after Java deserialization until initialize() recreates it.
     */
    private transient PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

	/**
	 * Creates a new multivoltage device.
	 * 
	 * @param devWrapper
	 *            wrapped device
	 */
	public MVDeviceImpl(IProtectiveDeviceWrapper devWrapper) {
		// A rated current of 1 leaves the current factor equal to the current itself, e.g. 100 / 1
		// = 100.
		this(devWrapper, 1);
	}

	/**
	 * Neither argument is validated; a zero ratedCurrent only shows up later as non-finite band
	 * factors.
	 */
	public MVDeviceImpl(IProtectiveDeviceWrapper devWrapper, double ratedCurrent) {
		this.devWrapper = devWrapper;
		this.ratedCurrent = ratedCurrent;
	}
	
	@Override
	public void setInternalListeners() {
		// This object adds no internal listeners of its own; the wrapped device does the work.
		devWrapper.setInternalListeners();
	}


	/**
	 * Lazily rebuilds changeSupport after Java deserialization, re-attaching internal listeners
	 * first. The new support starts empty, so earlier voltage listeners are not restored.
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

	public void addChangeListener(PropertyChangeListener listener) {
		// Must run before changeSupport is used, since it is null after deserialization.
		initialize();

        // The listener is registered on both objects, so it hears voltage changes here and setting
        // changes in the wrapped device.
        changeSupport.addPropertyChangeListener(listener);
        devWrapper.addChangeListener(listener);
    }

	/**
	 * @see com.siemens.simaris.tripchar.model.device.IProtectiveDeviceWrapper#addChangeListener(com.siemens.simaris.tripchar.model.constant.ProtectiveFunction, java.lang.String, java.beans.PropertyChangeListener)
	 */

	public void addChangeListener(ProtectiveFunction function, String propertyName, PropertyChangeListener listener) {
        // Function-scoped listeners go only to the wrapped device and never see voltage events.
        devWrapper.addChangeListener(function, propertyName, listener);
    }

	/**
	 * @see com.siemens.simaris.tripchar.model.device.IProtectiveDeviceWrapper#count(com.siemens.simaris.tripchar.model.constant.ProtectiveFunction, com.siemens.simaris.tripchar.model.constant.Current)
	 */

	public int count(ProtectiveFunction function, Current current) {
        // Counts, indices, limits and settings are not scaled; only the tripping bands use the
        // voltages and rated current.
        return devWrapper.count(function, current);
    }
    
	/**
	 * @see com.siemens.simaris.tripchar.model.device.IProtectiveDeviceWrapper#count(com.siemens.simaris.tripchar.model.constant.ProtectiveFunction, com.siemens.simaris.tripchar.model.constant.Time)
	 */

	public int count(ProtectiveFunction function, Time time) {
        return devWrapper.count(function, time);
    }
    
    /**
	 * @see com.siemens.simaris.tripchar.model.device.IProtectiveDeviceWrapper#getAbsoluteSetting(com.siemens.simaris.tripchar.model.constant.ProtectiveFunction, com.siemens.simaris.tripchar.model.constant.Current)
	 */

	public double getAbsoluteSetting(ProtectiveFunction function, Current current) {
        return devWrapper.getAbsoluteSetting(function, current);
    }
    
    /**
	 * @see com.siemens.simaris.tripchar.model.device.IProtectiveDeviceWrapper#getAbsoluteSetting(com.siemens.simaris.tripchar.model.constant.ProtectiveFunction, com.siemens.simaris.tripchar.model.constant.Time)
	 */

	public double getAbsoluteSetting(ProtectiveFunction function, Time time) {
        return devWrapper.getAbsoluteSetting(function, time);
    }
    
    /**
	 * @see com.siemens.simaris.tripchar.model.device.IProtectiveDeviceWrapper#getRelativeSetting(com.siemens.simaris.tripchar.model.constant.ProtectiveFunction, com.siemens.simaris.tripchar.model.constant.Current)
	 */

	public double getRelativeSetting(ProtectiveFunction function, Current current) {
        return devWrapper.getRelativeSetting(function, current);
    }
    
    /**
	 * @see com.siemens.simaris.tripchar.model.device.IProtectiveDeviceWrapper#getCharacteristic(com.siemens.simaris.tripchar.model.constant.ProtectiveFunction)
	 */

	public Characteristic getCharacteristic(ProtectiveFunction function) {
        return devWrapper.getCharacteristic(function);
    }
    
    /**
	 * @see com.siemens.simaris.tripchar.model.device.IProtectiveDeviceWrapper#getCharacteristics(com.siemens.simaris.tripchar.model.constant.ProtectiveFunction)
	 */

	public Collection<Characteristic> getCharacteristics(ProtectiveFunction function) {
        return devWrapper.getCharacteristics(function);
    }

	/**
	 * @see com.siemens.simaris.tripchar.model.device.IProtectiveDeviceWrapper#getCutOffCurrent()
	 */

	public ICharacteristicCurve getCutOffCurrent() {
    	// Cut-off current and let-through energy curves are returned unscaled.
    	return devWrapper.getCutOffCurrent();
    }
    
	/**
	 * @see com.siemens.simaris.tripchar.model.device.IProtectiveDeviceWrapper#getIndex(com.siemens.simaris.tripchar.model.constant.ProtectiveFunction, com.siemens.simaris.tripchar.model.constant.Current)
	 */

	public int getIndex(ProtectiveFunction function, Current current) {
        return devWrapper.getIndex(function, current);
    }
    
	/**
	 * @see com.siemens.simaris.tripchar.model.device.IProtectiveDeviceWrapper#getIndex(com.siemens.simaris.tripchar.model.constant.ProtectiveFunction, com.siemens.simaris.tripchar.model.constant.Time)
	 */

	public int getIndex(ProtectiveFunction function, Time time) {
        return devWrapper.getIndex(function, time);
    }

	/**
	 * @see com.siemens.simaris.tripchar.model.device.IProtectiveDeviceWrapper#getLetThroughEnergy()
	 */

	public ICharacteristicCurve getLetThroughEnergy() {
    	return devWrapper.getLetThroughEnergy();
    }
    
	/**
	 * @see com.siemens.simaris.tripchar.model.device.IProtectiveDeviceWrapper#getMax(com.siemens.simaris.tripchar.model.constant.ProtectiveFunction, com.siemens.simaris.tripchar.model.constant.Current)
	 */

	public double getMax(ProtectiveFunction function, Current current) {
        return devWrapper.getMax(function, current);
    }
    
	/**
	 * @see com.siemens.simaris.tripchar.model.device.IProtectiveDeviceWrapper#getMax(com.siemens.simaris.tripchar.model.constant.ProtectiveFunction, com.siemens.simaris.tripchar.model.constant.Time)
	 */

	public double getMax(ProtectiveFunction function, Time time) {
        return devWrapper.getMax(function, time);
    }
    
	/**
	 * @see com.siemens.simaris.tripchar.model.device.IProtectiveDeviceWrapper#getMin(com.siemens.simaris.tripchar.model.constant.ProtectiveFunction, com.siemens.simaris.tripchar.model.constant.Current)
	 */

	public double getMin(ProtectiveFunction function, Current current) {
        return devWrapper.getMin(function, current);
    }
    
	/**
	 * @see com.siemens.simaris.tripchar.model.device.IProtectiveDeviceWrapper#getMin(com.siemens.simaris.tripchar.model.constant.ProtectiveFunction, com.siemens.simaris.tripchar.model.constant.Time)
	 */

	public double getMin(ProtectiveFunction function, Time time) {
        return devWrapper.getMin(function, time);
    }
    
	/**
	 * @see com.siemens.simaris.tripchar.model.device.IProtectiveDeviceWrapper#getProtectiveFunctions()
	 */

	public Collection<ProtectiveFunction> getProtectiveFunctions() {
        return devWrapper.getProtectiveFunctions();
    }
    
	/**
	 * @see com.siemens.simaris.tripchar.model.device.IProtectiveDeviceWrapper#getProtectiveFunctionsString()
	 */

	public String getProtectiveFunctionsString() {
        return devWrapper.getProtectiveFunctionsString();
    }
    
	/**
	 * @see com.siemens.simaris.tripchar.model.device.IProtectiveDeviceWrapper#getTrippingCharacteristic()
	 */

	public IToleranceBand getTrippingCharacteristic() {
        // Example: with the defaults, 20000 / 400 = 50 and 50 / 1 = 50; with a rated current of 2
        // the factor is 25. A null band is passed to multiplyBy as is.
        return MultipliedToleranceBand.multiplyBy(devWrapper.getTrippingCharacteristic(), (mediumVoltage / lowVoltage) / ratedCurrent);
    }
    
	/**
	 * @see com.siemens.simaris.tripchar.model.device.IProtectiveDeviceWrapper#getTrippingCharacteristic(com.siemens.simaris.tripchar.model.constant.ProtectiveFunction)
	 */

	public IToleranceBand getTrippingCharacteristic(ProtectiveFunction function) {
        // Same factor as the no-argument band, applied to one function's band.
        return MultipliedToleranceBand.multiplyBy(devWrapper.getTrippingCharacteristic(function), (mediumVoltage / lowVoltage) / ratedCurrent);
    }
    
	/**
	 * @see com.siemens.simaris.tripchar.model.device.IProtectiveDeviceWrapper#getTrippingCharacteristic(double)
	 */

	public IToleranceBand getTrippingCharacteristic(double current) {
        // The voltage ratio is not used on this path; the factor is current / ratedCurrent, e.g.
        // 100 / 4 = 25.
        return MultipliedToleranceBand.multiplyBy(devWrapper.getTrippingCharacteristic(), current / ratedCurrent);
    }
    
	/**
	 * @see com.siemens.simaris.tripchar.model.device.IProtectiveDeviceWrapper#getTrippingCharacteristic(com.siemens.simaris.tripchar.model.constant.ProtectiveFunction, double)
	 */

	public IToleranceBand getTrippingCharacteristic(ProtectiveFunction function, double current) {
        // Per-function counterpart: current / ratedCurrent only, without the voltage ratio.
        return MultipliedToleranceBand.multiplyBy(devWrapper.getTrippingCharacteristic(function), current / ratedCurrent);
    }
    
	/**
	 * @see com.siemens.simaris.tripchar.model.device.IProtectiveDeviceWrapper#hasPickupCurrent(com.siemens.simaris.tripchar.model.constant.ProtectiveFunction)
	 */

	public boolean hasPickupCurrent(ProtectiveFunction function) {
        // Capability and state queries are answered entirely by the wrapped device.
        return devWrapper.hasPickupCurrent(function);
    }
    
	/**
	 * @see com.siemens.simaris.tripchar.model.device.IProtectiveDeviceWrapper#hasDelayTime(com.siemens.simaris.tripchar.model.constant.ProtectiveFunction)
	 */

	public boolean hasDelayTime(ProtectiveFunction function) {
        return devWrapper.hasDelayTime(function);
    }
    
	/**
	 * @see com.siemens.simaris.tripchar.model.device.IProtectiveDeviceWrapper#initSettings(com.siemens.simaris.tripchar.model.device.IProtectiveDeviceWrapper)
	 */

	public void initSettings(IProtectiveDeviceWrapper toSetFrom) {
        // Voltages are copied only from another MVDevice; the fields are set directly, so no
        // voltage events fire, and ratedCurrent is never copied.
        if (toSetFrom instanceof MVDevice) {
        	MVDevice mvDevice = ((MVDevice)toSetFrom);
        	lowVoltage = mvDevice.getLowVoltage();
            mediumVoltage = mvDevice.getMediumVoltage();
        }
        // The whole source object, not its inner device, is passed on, so the wrapped device picks
        // whatever settings it recognizes from it.
        devWrapper.initSettings(toSetFrom);
    }
    
	/**
	 * @see com.siemens.simaris.tripchar.model.device.IProtectiveDeviceWrapper#isActive(com.siemens.simaris.tripchar.model.constant.ProtectiveFunction)
	 */

	public boolean isActive(ProtectiveFunction function) {
        return devWrapper.isActive(function);
    }
    
	/**
	 * @see com.siemens.simaris.tripchar.model.device.IProtectiveDeviceWrapper#isGeneralAdjustable(com.siemens.simaris.tripchar.model.constant.ProtectiveFunction, com.siemens.simaris.tripchar.model.constant.Current)
	 */

	public boolean isGeneralAdjustable(ProtectiveFunction function, Current current) {
        return devWrapper.isGeneralAdjustable(function, current);
    }
    
	/**
	 * @see com.siemens.simaris.tripchar.model.device.IProtectiveDeviceWrapper#isGeneralAdjustable(com.siemens.simaris.tripchar.model.constant.ProtectiveFunction, com.siemens.simaris.tripchar.model.constant.Time)
	 */

	public boolean isGeneralAdjustable(ProtectiveFunction function, Time time) {
        return devWrapper.isGeneralAdjustable(function, time);
    }

	/**
	 * @see com.siemens.simaris.tripchar.model.device.IProtectiveDeviceWrapper#isAdjustable(com.siemens.simaris.tripchar.model.constant.ProtectiveFunction, com.siemens.simaris.tripchar.model.constant.Current)
	 */

	public boolean isAdjustable(ProtectiveFunction function, Current current) {
		return devWrapper.isAdjustable(function, current);
	}

	/**
	 * @see com.siemens.simaris.tripchar.model.device.IProtectiveDeviceWrapper#isAdjustable(com.siemens.simaris.tripchar.model.constant.ProtectiveFunction, com.siemens.simaris.tripchar.model.constant.Time)
	 */

	public boolean isAdjustable(ProtectiveFunction function, Time time) {
		return devWrapper.isAdjustable(function, time);
	}

	/**
	 * @see com.siemens.simaris.tripchar.model.device.IProtectiveDeviceWrapper#isDisengageable(com.siemens.simaris.tripchar.model.constant.ProtectiveFunction)
	 */

	public boolean isDisengageable(ProtectiveFunction function) {
        return devWrapper.isDisengageable(function);
    }
	
	/**
	 * @see com.siemens.simaris.tripchar.model.device.IProtectiveDeviceWrapper#isSwitchable(com.siemens.simaris.tripchar.model.constant.ProtectiveFunction)
	 */

	public boolean isSwitchable(ProtectiveFunction function) {
        return devWrapper.isSwitchable(function);
    }
	
	/**
	 * @see com.siemens.simaris.tripchar.model.device.IProtectiveDeviceWrapper#isShortCircuitLine()
	 */
	public boolean isShortCircuitLine() {
        return devWrapper.isShortCircuitLine();
    }
	
	/**
	 * @see com.siemens.simaris.tripchar.model.device.IProtectiveDeviceWrapper#removeChangeListener(java.beans.PropertyChangeListener)
	 */

	public void removeChangeListener(PropertyChangeListener listener) {
		// Same precondition as adding: changeSupport must exist before removal.
		initialize();

        changeSupport.removePropertyChangeListener(listener);
        devWrapper.removeChangeListener(listener);
    }
    
	/**
	 * @see com.siemens.simaris.tripchar.model.device.IProtectiveDeviceWrapper#removeChangeListener(com.siemens.simaris.tripchar.model.constant.ProtectiveFunction, java.beans.PropertyChangeListener)
	 */

	public void removeChangeListener(ProtectiveFunction function, PropertyChangeListener listener) {
        // Function-scoped removal only touches the wrapped device.
        devWrapper.removeChangeListener(function, listener);
    }
    
	/**
	 * @see com.siemens.simaris.tripchar.model.device.IProtectiveDeviceWrapper#setCharacteristic(com.siemens.simaris.tripchar.model.constant.ProtectiveFunction, com.siemens.simaris.tripchar.model.constant.Characteristic)
	 */

	public void setCharacteristic(ProtectiveFunction function, Characteristic characteristic) {
        // Characteristic selection belongs to the wrapped device; this object only scales the
        // resulting bands.
        devWrapper.setCharacteristic(function, characteristic);
    }

	/**
	 * @see com.siemens.simaris.tripchar.model.device.IProtectiveDeviceWrapper#setToNearest(com.siemens.simaris.tripchar.model.constant.ProtectiveFunction, com.siemens.simaris.tripchar.model.constant.Current, double)
	 */

	public void setToNearest(ProtectiveFunction function, Current current, double value) {
        // Setting values pass through unchanged; neither the voltage ratio nor the rated current
        // is divided out.
        devWrapper.setToNearest(function, current, value);

    }
       
	/**
	 * @see com.siemens.simaris.tripchar.model.device.IProtectiveDeviceWrapper#setToNearestLower(com.siemens.simaris.tripchar.model.constant.ProtectiveFunction, com.siemens.simaris.tripchar.model.constant.Current, double)
	 */

	public void setToNearestLower(ProtectiveFunction function, Current current, double value) {
        devWrapper.setToNearestLower(function, current, value);

    }

	/**
	 * @see com.siemens.simaris.tripchar.model.device.IProtectiveDeviceWrapper#setToNearestGreater(com.siemens.simaris.tripchar.model.constant.ProtectiveFunction, com.siemens.simaris.tripchar.model.constant.Current, double)
	 */

	public void setToNearestGreater(ProtectiveFunction function, Current current, double value) {
        devWrapper.setToNearestGreater(function, current, value);


    }
    
	/**
	 * @see com.siemens.simaris.tripchar.model.device.IProtectiveDeviceWrapper#setToNearest(com.siemens.simaris.tripchar.model.constant.ProtectiveFunction, com.siemens.simaris.tripchar.model.constant.Time, double)
	 */

	public void setToNearest(ProtectiveFunction function, Time time, double value) {
        // Time settings are forwarded as given, just like the current settings above.
        devWrapper.setToNearest(function, time, value);
    }
    
	/**
	 * @see com.siemens.simaris.tripchar.model.device.IProtectiveDeviceWrapper#setToNearestLower(com.siemens.simaris.tripchar.model.constant.ProtectiveFunction, com.siemens.simaris.tripchar.model.constant.Time, double)
	 */

	public void setToNearestLower(ProtectiveFunction function, Time time, double value) {
        devWrapper.setToNearestLower(function, time, value);
    }
    
	/**
	 * @see com.siemens.simaris.tripchar.model.device.IProtectiveDeviceWrapper#setToNearestGreater(com.siemens.simaris.tripchar.model.constant.ProtectiveFunction, com.siemens.simaris.tripchar.model.constant.Time, double)
	 */

	public void setToNearestGreater(ProtectiveFunction function, Time time, double value) {
        devWrapper.setToNearestGreater(function, time, value);
    }
    
	/**
	 * @see com.siemens.simaris.tripchar.model.device.IProtectiveDeviceWrapper#setToValAt(com.siemens.simaris.tripchar.model.constant.ProtectiveFunction, com.siemens.simaris.tripchar.model.constant.Current, int)
	 */

	public void setToValAt(ProtectiveFunction function, Current current, int index) {
        // Index-based settings refer to the wrapped device's own value lists.
        devWrapper.setToValAt(function, current, index);
    }
    
	/**
	 * @see com.siemens.simaris.tripchar.model.device.IProtectiveDeviceWrapper#setToValAt(com.siemens.simaris.tripchar.model.constant.ProtectiveFunction, com.siemens.simaris.tripchar.model.constant.Time, int)
	 */

	public void setToValAt(ProtectiveFunction function, Time time, int index) {
        devWrapper.setToValAt(function, time, index);
    }
    
	/**
	 * @see com.siemens.simaris.tripchar.model.device.IProtectiveDeviceWrapper#setActive(com.siemens.simaris.tripchar.model.constant.ProtectiveFunction, boolean)
	 */

	public void setActive(ProtectiveFunction function, boolean active) {
        // Activation state is stored in the wrapped device.
        devWrapper.setActive(function, active);
    }



	@Override
	public double getUpperTolerance(ProtectiveFunction protectiveFunction,
			Current current) {
		// Tolerances come from the wrapped device and are not scaled by the voltage ratio.
		return devWrapper.getUpperTolerance(protectiveFunction, current);
	}

	@Override
	public double getLowerTolerance(ProtectiveFunction protectiveFunction,
			Current current) {
		return devWrapper.getLowerTolerance(protectiveFunction, current);
	}

	@Override
	public void setLowVoltage(double lowVoltage) {
		// Ensures changeSupport is not null before the event fires.
		initialize();
		// Old value is read before the assignment. Changing 400 to 500 fires "lowVoltage" with
		// 400.0 and 500.0, while setting an equal value fires nothing. The new ratio applies to
		// the next band request.
		changeSupport.firePropertyChange("lowVoltage", this.lowVoltage, this.lowVoltage = lowVoltage);
	}

	@Override
	public void setMediumVoltage(double mediumVoltage) {
		initialize();
		// Same pattern for "mediumVoltage"; e.g. 20000 to 10000 halves the no-argument band factor
		// from 50 to 25 with default values.
		changeSupport.firePropertyChange("mediumVoltage", this.mediumVoltage, this.mediumVoltage = mediumVoltage);
	}

	@Override
	public double getLowVoltage() {
		// Reads this object's own field; the wrapped device has no say in the voltages.
		return lowVoltage;
	}

	@Override
	public double getMediumVoltage() {
		return mediumVoltage;
	}


	@Override
	public void updateReferences(ProtectiveFunction pf, Time time) {
		// Reference updates are handled entirely by the wrapped device.
		this.devWrapper.updateReferences(pf, time);
	}


	@Override
	public boolean isCurrentLocked(ProtectiveFunction protectiveFunction) {
		// Per-function and group lock state lives in the wrapped device.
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
	public boolean isAnyLocked() {
		return this.devWrapper.isAnyLocked();
	}


	@Override
	public void removeAllLocks() {
		this.devWrapper.removeAllLocks();
	}


	@Override
	public void setCurrentLocked(ProtectiveFunction protectiveFunction, boolean selected) {
		this.devWrapper.setCurrentLocked(protectiveFunction, selected);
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
	public int describeContents() {
		// 0 means the parcel contains no special objects such as file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order is the contract with CREATOR: device, medium voltage, low voltage, rated
		// current. Listeners are not written.
		dest.writeParcelable(devWrapper, flags);
		dest.writeDouble(mediumVoltage);
		dest.writeDouble(lowVoltage);
		dest.writeDouble(ratedCurrent);
	}

}
