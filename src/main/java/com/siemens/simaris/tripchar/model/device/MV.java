/*
 * Exposes a medium voltage as a readable and writable double property.
 */
package com.siemens.simaris.tripchar.model.device;

public interface MV {
    public static final String PROPERTY_MEDIUM_VOLTAGE = "mediumVoltage";

    public double getMediumVoltage();

    public void setMediumVoltage(double mediumVoltage);
}
