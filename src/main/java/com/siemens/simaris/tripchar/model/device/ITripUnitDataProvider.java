/*
 * Provides the data kept for one trip unit: its active characteristic and the characteristics it
 * can choose from, its current and time settings, and the lower and upper curve data. It can be
 * serialized and parcelled. set takes a characteristic and returns a provider, which lets a new
 * active characteristic be selected through the same interface.
 */
package com.siemens.simaris.tripchar.model.device;

import android.os.Parcelable;

import com.siemens.simaris.tripchar.model.constant.Characteristic;
import com.siemens.simaris.tripchar.model.curve.CurveData;
import com.siemens.simaris.tripchar.model.device.setting.ISettings;

import java.io.Serializable;
import java.util.Collection;

// -------------------------------------------------------------------------------------------------
/**
 * Interface for all data that is stored actively for each trip unit.
 */
public interface ITripUnitDataProvider extends Serializable, Parcelable {
    /**
     * Returns the single active characteristic, while getCharacteristics returns the whole
     * collection it is chosen from.
     */
    public abstract Characteristic getCharacteristic();

    // ---------------------------------------------------------------------------------------------
    public abstract Collection<Characteristic> getCharacteristics();

    // ---------------------------------------------------------------------------------------------
    public abstract ISettings getCurrentSettings();

    // ---------------------------------------------------------------------------------------------
    public abstract CurveData getLowerData();

    // ---------------------------------------------------------------------------------------------
    public abstract ISettings getTimeSettings();

    // ---------------------------------------------------------------------------------------------
    public abstract CurveData getUpperData();

    // ---------------------------------------------------------------------------------------------
    public abstract ITripUnitDataProvider set(Characteristic characteristic);
}
// -------------------------------------------------------------------------------------------------
