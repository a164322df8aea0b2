package com.siemens.simaris.tripchar.model.device;

/**
 * Interface for protective devices that have a factor to multiply all currents with.
 */
public interface CurrentChanger {
    /**
     * Name of current changer characteristic.
     */
    public static final String PROPERTY_FACTOR = "factor";

    /**
     * Getter and setter pair for the value named by PROPERTY_FACTOR.
     */
    public abstract double getFactor();

    public abstract void setFactor(double factor);
}
