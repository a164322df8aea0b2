package com.siemens.simaris.tripchar.model.device;

/**
 * For medium voltage mods with a current factor.
 */
public interface MVCurrentChanger extends MVDevice, CurrentChanger {
}
