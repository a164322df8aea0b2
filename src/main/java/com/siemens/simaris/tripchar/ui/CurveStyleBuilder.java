/*
 * Builds CurveStyle values in a fluent style by editing one private working style in place.
 * createFrom starts the builder from a deep copy of a given style; defaults starts it from black,
 * solid style and width 2. Each setter changes the working style and returns the builder for
 * chaining. create returns a fresh deep copy, so a style made earlier does not change when setters
 * are called later. applyTo hands the working style itself to the GraphicsWrapper.
 */
package com.siemens.simaris.tripchar.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.LineAttributes;
import org.eclipse.swt.graphics.RGB;

public class CurveStyleBuilder {
	private CurveStyle curveStyle;

	private CurveStyleBuilder(CurveStyle curveStyle) {
		this.curveStyle = curveStyle;
	}

	public static CurveStyle copyStyle(CurveStyle original) {
		RGB originalRgb = original.getRgb();
		RGB rgb = new RGB(originalRgb.red, originalRgb.green, originalRgb.blue);
		LineAttributes originalLineAttributes = original.getLineAttributes();

		// The dash array is cloned so the copy and the original never share it; a null dash stays
		// null.
		LineAttributes lineAttr = new LineAttributes(originalLineAttributes.width, originalLineAttributes.cap,
				originalLineAttributes.join, originalLineAttributes.style,
				originalLineAttributes.dash != null ? originalLineAttributes.dash.clone() : null,
				originalLineAttributes.dashOffset, originalLineAttributes.miterLimit);

		return new CurveStyle(rgb, lineAttr);
	}

	public static CurveStyleBuilder createFrom(CurveStyle curveStyle) {
		return new CurveStyleBuilder(copyStyle(curveStyle));
	}

	public static CurveStyleBuilder defaults() {
		return new CurveStyleBuilder(new CurveStyle());
	}

	public void applyTo(GraphicsWrapper graphicsWrapper) {
		graphicsWrapper.setCurvesStyle(curveStyle);
	}

	public CurveStyleBuilder cap(int cap) {
		curveStyle.getLineAttributes().cap = cap;
		return this;
	}

	public CurveStyle create() {
		return copyStyle(curveStyle);
	}

	/**
	 * A non-null pattern also switches the style to LINE_CUSTOM; a null pattern leaves both the
	 * dash and the style unchanged.
	 */
	public CurveStyleBuilder dash(float[] dash) {
		if (dash != null) {
			style(SWT.LINE_CUSTOM);
			curveStyle.getLineAttributes().dash = dash.clone();
		}

		return this;
	}

	public CurveStyleBuilder rgb(int r, int g, int b) {
		RGB rgb = curveStyle.getRgb();
		rgb.red = r;
		rgb.green = g;
		rgb.blue = b;
		return this;
	}

	public CurveStyleBuilder rgb(RGB newRgb) {
		RGB rgb = curveStyle.getRgb();
		rgb.red = newRgb.red;
		rgb.green = newRgb.green;
		rgb.blue = newRgb.blue;
		return this;
	}

	public CurveStyleBuilder style(int style) {
		curveStyle.getLineAttributes().style = style;
		return this;
	}

	public CurveStyleBuilder width(float width) {
		curveStyle.getLineAttributes().width = width;
		return this;
	}
}
