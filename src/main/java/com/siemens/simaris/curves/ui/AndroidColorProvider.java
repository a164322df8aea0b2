package com.siemens.simaris.curves.ui;

import android.content.res.Resources;

import androidx.annotation.ColorInt;
import androidx.annotation.IntRange;
import androidx.core.content.res.ResourcesCompat;

import com.siemens.simaris.curves.CurvesApplication;
import com.siemens.simaris.curves.ui.model.IColorProvider;
import com.siemens.simaris.curves.ui.model.LineColor;

import org.eclipse.swt.graphics.RGB;

public class AndroidColorProvider implements IColorProvider {
    private Resources mResources;
    private static AndroidColorProvider sSingleton;

    public AndroidColorProvider(Resources resources) {
        // The static getAndroidColor reads resources through this instance. One provider must be
        // constructed before a color with a matching line color is converted.
        AndroidColorProvider.sSingleton = this;
        mResources = resources;
    }

    @Override
    public RGB getRGB(LineColor lineColor) {
        RGB rgb;
        int colorId = lineColor.getColorID();
        // -1 means the line color has no color resource, and it maps to black.
        if (colorId != -1) {
            @ColorInt int argb = ResourcesCompat.getColor(CurvesApplication.getContext().getResources(), colorId,null);
            rgb = new RGB(red(argb), green(argb), blue(argb));
        } else {
            rgb = new RGB(0,0,0);
        }
        return rgb;
    }

    /**
     * This is a linear search by RGB equality and returns the first matching enum. Null input or
     * an unmatched color gives null.
     */
    public static LineColor getLineColor(RGB color)
    {
        if (color != null) {
            for (LineColor colorEnum : LineColor.values()) {
                if (colorEnum.getRGB().equals(color)) {
                    return colorEnum;
                }
            }
        }
        return null;
    }

    /**
     * Get android color for SWT RGB
     * @param color RGB
     * @return android color
     */
    public static @ColorInt int getAndroidColor(RGB color)
    {
        LineColor lineColor = getLineColor(color);
        // colors without a matching line color are built from their components
        int colorId = lineColor != null ? lineColor.getColorID() : -1;
        if (colorId != -1) {
            return ResourcesCompat.getColor(sSingleton.mResources, colorId,null);
        } else {
            // Unmatched colors are always opaque. For example, RGB(0x12,0x34,0x56) gives
            // 0xFF123456.
            return argb(0xFF,color.red, color.green, color.blue);
        }
    }

    /** Return the alpha component of a color int. This is the same as saying
     *  color >>> 24 */
    public static @IntRange(from=0,to=255) int alpha(@ColorInt int color) {
        // The unsigned shift keeps the result within 0..255, even though opaque colors are
        // negative ints.
        return color >>> 24;
    }

    /** Return a color-int from red, green, blue components.
     *  These component values should be \([0..255]\), but there is no
     *  range check performed, so if they are out of range, the
     *  returned color is undefined.
     *  @param alpha Alpha component \([0..255]\) of the color
     *  @param red Red component \([0..255]\) of the color
     *  @param green Green component \([0..255]\) of the color
     *  @param blue Blue component \([0..255]\) of the color
     */
    public static @ColorInt int argb(
            @IntRange(from=0,to=255) int alpha,
            @IntRange(from=0,to=255) int red,
            @IntRange(from=0,to=255) int green,
            @IntRange(from=0,to=255) int blue) {
        // For example, argb(0xFF,0x12,0x34,0x56) is 0xFF123456.
        return (alpha << 24) | (red << 16) | (green << 8) | blue;
    }

    /** Return the blue component of a color int. This is the same as saying
     *  color & 0xFF */
    public static @IntRange(from=0,to=255) int blue(@ColorInt int color) {
        return color & 0xFF;
    }

    /** Return the green component of a color int. This is the same as saying
     *  (color >> 8) & 0xFF */
    public static @IntRange(from=0,to=255) int green(@ColorInt int color) {
        return (color >> 8) & 0xFF;
    }

    /** Return the red component of a color int. This is the same as saying
     *  (color >> 16) & 0xFF */
    public static @IntRange(from=0,to=255) int red(@ColorInt int color) {
        return (color >> 16) & 0xFF;
    }

}
