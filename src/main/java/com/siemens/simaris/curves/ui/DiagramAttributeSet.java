/*
 * Holds the settings a diagram is drawn with: the view it opens in, its text, selection,
 * background, grid and legend colours, and a font scale. It is a plain mutable holder with one
 * getter and setter per value. The constructor gives every field a default, so a set is complete
 * even when no styled attributes are read. DiagramHelper.initDiagramAttributes creates one and
 * overwrites values from layout attributes and resources.
 */
package com.siemens.simaris.curves.ui;

import com.siemens.simaris.curves.core.model.View;

/**
 * Diagram attribute set.
 *
 */

public class DiagramAttributeSet {

    /**
     * Default is the characteristics view; initDiagramAttributes replaces it only when one of the
     * three visibility attributes is true.
     */
    private View mInitialType;
    /**
     * Colour fields hold int colours in the form Paint.setColor takes, as DiagramHelper passes
     * getSelectedColor straight to a Paint.
     */
    private int mTextColor;
    private int mSelectedColor;
    private int mBackgroundColor;
    private int mGridTextColor;
    private int mMainLineColor;
    private int mHalfLineColor;
    private int mSubLineColor;
    private int mLegendTextColor;
    private int mLegendBackgroundColor;
    /**
     * Defaults to 1.0f; initDiagramAttributes sets it from the screen_font_scale fraction
     * resource, but only when styled attributes are given.
     */
    private float mFontScale;

    public DiagramAttributeSet () {
        mInitialType = View.CHARACTERISTICS_VIEW;
        mTextColor = 0xFF000000;
        mSelectedColor = 0xFFAF235F;
        mBackgroundColor = 0xFFFFFFFF;
        mGridTextColor = 0xFF000000;
        mMainLineColor = 0xFF000000;
        mHalfLineColor = 0xFF808080;
        mSubLineColor = 0xFFC0C0C0;
        mLegendTextColor = 0xFF000000;
        mLegendBackgroundColor = 0xFFFFFFFF;
        mFontScale = 1.0f;
    }

    public View getInitialType() {
        return mInitialType;
    }

    /**
     * Stores the value as given with no null check, so a null here is returned unchanged by
     * getInitialType.
     */
    public void setInitialType(View initialType) {
        mInitialType = initialType;
    }

    public int getTextColor() {
        return mTextColor;
    }

    public void setTextColor(int textColor) {
        mTextColor = textColor;
    }

    public int getSelectedColor() {
        return mSelectedColor;
    }

    public void setSelectedColor(int selectedColor) {
        mSelectedColor = selectedColor;
    }

    public int getBackgroundColor() {
        return mBackgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        mBackgroundColor = backgroundColor;
    }

    public int getGridTextColor() {
        return mGridTextColor;
    }

    public void setGridTextColor(int gridTextColor) {
        mGridTextColor = gridTextColor;
    }

    public int getMainLineColor() {
        return mMainLineColor;
    }

    public void setMainLineColor(int mainLineColor) {
        mMainLineColor = mainLineColor;
    }

    public int getHalfLineColor() {
        return mHalfLineColor;
    }

    public void setHalfLineColor(int halfLineColor) {
        mHalfLineColor = halfLineColor;
    }

    public int getSubLineColor() {
        return mSubLineColor;
    }

    public void setSubLineColor(int subLineColor) {
        mSubLineColor = subLineColor;
    }

    public int getLegendTextColor() {
        return mLegendTextColor;
    }

    public void setLegendTextColor(int legendTextColor) {
        mLegendTextColor = legendTextColor;
    }

    public int getLegendBackgroundColor() {
        return mLegendBackgroundColor;
    }

    public void setLegendBackgroundColor(int legendBackgroundColor) {
        mLegendBackgroundColor = legendBackgroundColor;
    }

    public float getFontScale() {
        return mFontScale;
    }

    public void setFontScale(float fontScale) {
        mFontScale = fontScale;
    }
}
