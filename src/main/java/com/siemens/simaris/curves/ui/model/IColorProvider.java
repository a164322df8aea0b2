/*
 * Supplies the SWT RGB value for each LineColor constant.
 */
package com.siemens.simaris.curves.ui.model;

import org.eclipse.swt.graphics.RGB;

public interface IColorProvider {

	public RGB getRGB(LineColor color);
}
