/*
 * Integer codes for line dash style, cap and join, which are stored in LineAttributes and set
 * through CurveStyle and its builder.
 */
package org.eclipse.swt;

public class SWT {

	public static final int LINE_SOLID = 1;
	public static final int LINE_DASH = 2;
	public static final int LINE_DOT = 3;
	public static final int LINE_DASHDOT = 4;
	public static final int LINE_DASHDOTDOT = 5;
	/**
	 * CurveStyleBuilder.dash selects this style whenever it sets a dash array.
	 */
	public static final int LINE_CUSTOM = 6;

	public static final int CAP_FLAT = 1;
	public static final int CAP_ROUND = 2;
	public static final int CAP_SQUARE = 3;

	public static final int JOIN_MITER = 1;
	public static final int JOIN_ROUND = 2;
	public static final int JOIN_BEVEL = 3;
}
