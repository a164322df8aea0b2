/*
 * Numeric helpers; stabilizeDouble rounds to six decimals, so 0.30000000000000004 becomes 0.3.
 */
package com.siemens.simaris.utilities;

public final class Mathx {
	public static final double LOG10 = Math.log(10);
	public static final double EPSILON = 1e-6;

	public static double stabilizeDouble(double d) {
		return Math.round(d * 1E06) / 1E06;
	}
}
