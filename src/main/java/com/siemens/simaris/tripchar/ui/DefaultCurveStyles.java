/*
 * Defines a fixed set of line attributes to pick distinct curve looks from. Every entry is 5 units
 * wide, with a miter join, a dash offset of 0 and a miter limit of 10. After the solid first
 * entry, each built-in dash style appears twice, first with round caps and then with flat caps.
 * The last entry is a custom dash pattern with round caps.
 */
package com.siemens.simaris.tripchar.ui;

import static org.eclipse.swt.SWT.CAP_FLAT;
import static org.eclipse.swt.SWT.CAP_ROUND;
import static org.eclipse.swt.SWT.JOIN_MITER;
import static org.eclipse.swt.SWT.LINE_CUSTOM;
import static org.eclipse.swt.SWT.LINE_DASH;
import static org.eclipse.swt.SWT.LINE_DASHDOT;
import static org.eclipse.swt.SWT.LINE_DASHDOTDOT;
import static org.eclipse.swt.SWT.LINE_DOT;
import static org.eclipse.swt.SWT.LINE_SOLID;

import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.graphics.LineAttributes;

public class DefaultCurveStyles {
	private final static int LINE_WIDTH = 5;

	/**
	 * Arrays.asList gives a fixed-size list, so entries cannot be added or removed. Each
	 * LineAttributes in it is still mutable and is shared by everyone who reads the list.
	 */
	public final static List<LineAttributes> LINE_ATTRIBUTES = Arrays.asList(
			new LineAttributes(LINE_WIDTH, CAP_FLAT, JOIN_MITER, LINE_SOLID, null, 0, 10),

			new LineAttributes(LINE_WIDTH, CAP_ROUND, JOIN_MITER, LINE_DOT, null, 0, 10),
			new LineAttributes(LINE_WIDTH, CAP_FLAT, JOIN_MITER, LINE_DOT, null, 0, 10),
			
			new LineAttributes(LINE_WIDTH, CAP_ROUND, JOIN_MITER, LINE_DASH, null, 0, 10),
			new LineAttributes(LINE_WIDTH, CAP_FLAT, JOIN_MITER, LINE_DASH, null, 0, 10),
			
			new LineAttributes(LINE_WIDTH, CAP_ROUND, JOIN_MITER, LINE_DASHDOT, null, 0, 10),
			new LineAttributes(LINE_WIDTH, CAP_FLAT, JOIN_MITER, LINE_DASHDOT, null, 0, 10),
			
			new LineAttributes(LINE_WIDTH, CAP_ROUND, JOIN_MITER, LINE_DASHDOTDOT, null, 0, 10),
			new LineAttributes(LINE_WIDTH, CAP_FLAT, JOIN_MITER, LINE_DASHDOTDOT, null, 0, 10),
			
			new LineAttributes(LINE_WIDTH, CAP_ROUND, JOIN_MITER, LINE_CUSTOM, new float[] { 3, 3, 3, 3, 3, 6 }, 0, 10)
			);
}
