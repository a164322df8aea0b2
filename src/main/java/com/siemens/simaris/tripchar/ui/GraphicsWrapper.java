/*
 * Receives the working style that CurveStyleBuilder.applyTo passes on.
 */
package com.siemens.simaris.tripchar.ui;

public interface GraphicsWrapper {
	public void setCurvesStyle(CurveStyle curveStyle);
}
