/*
 * Holds two values fixed at construction. It does not override equals or hashCode, so two pairs
 * with equal values are still different objects.
 */
package com.siemens.simaris.tripchar.model.device.setting;

import java.io.Serializable;

/**
 * An immutable pair of two values, kept with the setting generators and saved with them.
 *
 * @param <A> type of the first value
 * @param <B> type of the second value
 */
public class Pair<A, B> implements Serializable {
	/**
	 * A fixed serialVersionUID keeps saved pairs readable while the fields stay compatible;
	 * serialization works only if both values are serializable.
	 */
	private static final long serialVersionUID = 1L;

	private final A first;
	private final B second;

	public Pair(A first, B second) {
		this.first = first;
		this.second = second;
	}

	public A getFirst() {
		return first;
	}

	public B getSecond() {
		return second;
	}
}
