/*
 * Enumerates twenty curve line colors, plus a mark color and a selected-line color, each tied to a
 * resource color ID. The RGB values come from a single static IColorProvider, set through
 * setColorProvider. Each constant caches the first value that provider returns.
 */
package com.siemens.simaris.curves.ui.model;

import com.siemens.simaris.curves.app.R;

import java.util.EnumSet;
import java.util.Locale;
import java.util.Set;

import org.eclipse.swt.graphics.RGB;

public enum LineColor {

	LINE_COLOR_0(R.color.line_color_0),
	LINE_COLOR_1(R.color.line_color_1),
	LINE_COLOR_2(R.color.line_color_2),
	LINE_COLOR_3(R.color.line_color_3),
	LINE_COLOR_4(R.color.line_color_4),
	LINE_COLOR_5(R.color.line_color_5),
	LINE_COLOR_6(R.color.line_color_6),
	LINE_COLOR_7(R.color.line_color_7),
	LINE_COLOR_8(R.color.line_color_8),
	LINE_COLOR_9(R.color.line_color_9),
	LINE_COLOR_10(R.color.line_color_10),
	LINE_COLOR_11(R.color.line_color_11),
	LINE_COLOR_12(R.color.line_color_12),
	LINE_COLOR_13(R.color.line_color_13),
	LINE_COLOR_14(R.color.line_color_14),
	LINE_COLOR_15(R.color.line_color_15),
	LINE_COLOR_16(R.color.line_color_16),
	LINE_COLOR_17(R.color.line_color_17),
	LINE_COLOR_18(R.color.line_color_18),
	LINE_COLOR_19(R.color.line_color_19),
	MARK_COLOR(R.color.mark_color),
	SELECTED_LINE_COLOR(R.color.selected_line_color);
	
	/**
	 * Holds only the twenty curve colors, not MARK_COLOR or SELECTED_LINE_COLOR; EnumSet iterates
	 * them in declaration order.
	 */
	public static Set<LineColor> LINE_COLORS = EnumSet.of(LINE_COLOR_0, LINE_COLOR_1, LINE_COLOR_2,
		LINE_COLOR_3, LINE_COLOR_4, LINE_COLOR_5, LINE_COLOR_6, LINE_COLOR_7,
		LINE_COLOR_8, LINE_COLOR_9, LINE_COLOR_10, LINE_COLOR_11,
		LINE_COLOR_12, LINE_COLOR_13, LINE_COLOR_14, LINE_COLOR_15,
		LINE_COLOR_16, LINE_COLOR_17, LINE_COLOR_18, LINE_COLOR_19);

	private final int mColorID;
	/**
	 * Filled on the first getRGB call made once a provider is set; replacing the provider later
	 * does not change a constant that already cached its value.
	 */
	private RGB mRGB = null;
	private static IColorProvider sColorProvider = null;
		
	private LineColor(int colorID) {
		mColorID = colorID;
	}
	
	public static void setColorProvider(IColorProvider colorProvider) {
		LineColor.sColorProvider = colorProvider;
	}
	
	public RGB getRGB() {
		if (mRGB == null) {
			// Without a provider, a new black RGB is returned and nothing is cached, so a later
			// call asks the provider again.
			if (sColorProvider != null) {
				mRGB = sColorProvider.getRGB(this);
			} else {
				//return black..
				return new RGB(0, 0, 0);
			}
		}
		return mRGB;
	}
	
	public int getColorID() {
		return mColorID;
	}

	public String getColorName() {
		return name().toLowerCase(Locale.ENGLISH);
	}
	
	/**
	 * Asks the provider afresh instead of using the cache, and compares by RGB value equality.
	 */
	public boolean match(RGB rgb) {
		return sColorProvider.getRGB(this).equals(rgb);
	}
	
}
