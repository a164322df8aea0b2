package com.siemens.simaris.tripchar.model.device;

/**
 * Multivoltage device.
 * 
 * 
 */
public interface MVDevice extends IProtectiveDeviceWrapper, LV, MV {

}
