/*
 * Stores both bounds as given, without checking that min is not above max.
 */
package com.siemens.simaris.curves.ui.validation;

/**
 * The closed interval of values that an axis of the diagram accepts.
 *
 * @param <T> type of the bounds
 */
public class Range<T> {
	public final T min;
	public final T max;

	public Range(T min, T max) {
		this.min = min;
		this.max = max;
	}
}
