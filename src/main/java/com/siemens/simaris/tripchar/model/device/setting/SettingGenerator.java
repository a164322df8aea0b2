package com.siemens.simaris.tripchar.model.device.setting;

import android.os.Parcelable;

import java.io.Serializable;

/**
 * A {@link SettingGenerator} is the generic interface for setting generators.
 * Every {@link SettingGenerator} have a strictly defined upper and lower bound
 * and a certain size. Every {@link SettingGenerator} can return a
 * corresponding generated value to the given index.
 */
public interface SettingGenerator extends Serializable, Parcelable {
	
	/**
	 * Stabilization constant for doubles.
	 */
	double STABILIZATION_FACTOR = 1e3;
	
	/**
	 * Method to query if given {@code setting} is in set of possible settings.
	 * <p>
	 * @param setting
	 *            setting to query
	 * @return {@code true} if {@code setting} is in set of possible settings,
	 *         {@code false} otherwise
	 */
	boolean contains(double setting);

	/**
	 * Find next possible setting, which is greater or equal than {@code setting}.<br>
	 * Respect set minimum and maximum.
	 * <p>
	 * @param setting
	 *            setting
	 * @return next setting
	 */
	double findNextGreaterEqual(double setting);

	/**
	 * Find next possible setting, which is less or equal than {@code setting}.<br>
	 * Respect set minimum and maximum.
	 * <p>
	 * @param setting
	 *            setting
	 * @return next setting
	 */
	double findNextLessEqual(double setting);

	/**
	 * Method to query the generated value at {@code position}.<br>
	 * If {@code position} is not in the range of the sequence, an
	 * {@link IndexOutOfBoundsException} will be thrown.
	 * <p>
	 * @param position
	 *            setting position
	 * @return generated setting at {@code position}
	 * @throws IndexOutOfBoundsException
	 *             if the position is not in the index interval of the sequence
	 */
	double get(int position);

	/**
	 * Method to query maximum generated setting.
	 * <p>
	 * @return maximum generated setting
	 */
	double getMax();

	/**
	 * Method to query minimum generated setting.
	 * <p>
	 * @return minimum generated setting
	 */
	double getMin();

	/**
	 * Method to query the position of the generated {@code setting}.<br>
	 * <p>
	 * @param setting
	 *            setting
	 * @return position of {@code setting}
	 */
	int indexOf(double setting);

	/**
	 * Return the size of the generated sequence.
	 * <p>
	 * @return size of the generated sequence
	 */
	int size();
}
