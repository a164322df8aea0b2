/*
 * Exposes a low voltage as a readable and writable double property.
 */
package com.siemens.simaris.tripchar.model.device;

public interface LV {
    public static final String PROPERTY_LOW_VOLTAGE = "lowVoltage";

    public double getLowVoltage();

    public void setLowVoltage(double lowVoltage);
}
