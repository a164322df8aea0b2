package com.siemens.simaris.tripchar.model.device.setting;

import android.os.Parcelable;

import java.io.Serializable;

/**
 * Generic settings interface implementing method for setting navigation and
 * calculation.
 */
public interface ISettings extends Serializable, Parcelable {
	/**
	 * Find next setting after given {@code reference} and {@code setting}.
	 * @param reference
	 *            the reference value
	 * @param setting
	 *            the possible setting
	 * @return next sensible setting
	 */
	double findNext(double reference, double setting);

	/**
	 * Get setting at {@code index}, after given value {@code reference}.
	 * @param reference
	 *            reference value
	 * @param index
	 *            index position
	 * @return setting at {@code index}
	 */
	double getAt(double reference, int index);

	/**
	 * Get index of given {@code setting}, after given value {@code reference}.
	 * @param reference
	 *            reference value
	 * @param setting
	 *            setting value to get index from
	 * @return index for {@code setting}
	 */
	int indexOf(double reference, double setting);

	/**
	 * Get maximum value for given {@code reference}.
	 * @param reference
	 *            reference value
	 * @return maximum for given {@code reference}
	 */
	double max(double reference);

	/**
	 * Get minimum value for given {@code reference}.
	 * @param reference
	 *            reference value
	 * @return minimum for given {@code reference}
	 */
	double min(double reference);

	/**
	 * Get size of settings for given {@code reference}.
	 * @param reference
	 *            reference value
	 * @return size for given {@code reference}
	 */
	int size(double reference);

	/**
	 * Check, if returned settings values are absolute or relative to given
	 * reference. If settings are absolute, no modification must be done. If
	 * settings are relative, returned setting values should be multiplied with
	 * reference value to get absolute setting values.
	 * @return {@code true}, if settings values are absolute, {@code false}, if
	 *         setting values are relative
	 */
	boolean valuesAreAbsolute();
}
