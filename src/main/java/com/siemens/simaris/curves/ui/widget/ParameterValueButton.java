/*
 * Draws a parameter value as a clickable compound button whose top line, undefined and forbidden
 * looks are custom drawable states. The constructor reads the three flags from layout attributes,
 * and setters change them later. onCreateDrawableState adds the state for each flag that is set,
 * so undefined and forbidden can show together.
 */
package com.siemens.simaris.curves.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import com.siemens.simaris.curves.app.R;

/**
 * Button to represent a parameter value. It can draw a line at top.
 */
public class ParameterValueButton extends CompoundButton {
    private final int[] LINE_TOP = {R.attr.lineValueTop};
    private final int[] VALUE_UNDEFINED = {R.attr.valueUndefined};
    private final int[] VALUE_FORBIDDEN = {R.attr.valueForbidden};

    private boolean mLineTop = false;
    private boolean mUndefined = false;
    private boolean mForbidden = false;

    public ParameterValueButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ParameterValueButton(Context context, AttributeSet attrs, int defStyleAttrs) {
        super(context, attrs, defStyleAttrs);
        setClickable(true);

        if (attrs != null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(
                    attrs, R.styleable.ParameterValueButton, 0, 0);

            try {
                mLineTop = a.getBoolean(R.styleable.ParameterValueButton_lineValueTop, false);
                // Unlike the other flags, this one defaults to true. A layout that omits
                // valueUndefined gets the undefined state, while a button built with null
                // attributes keeps the field's false.
                mUndefined = a.getBoolean(R.styleable.ParameterValueButton_valueUndefined, true);
                mForbidden = a.getBoolean(R.styleable.ParameterValueButton_valueForbidden, false);
            } finally {
                a.recycle();
            }
        }
    }

    public void setLineTop(boolean lineTop) {
        this.mLineTop = lineTop;
        this.refreshDrawableState();
        this.invalidate();
    }

    /**
     * Each setter stores its flag, rebuilds the drawable state through onCreateDrawableState and
     * requests a redraw.
     */
    public void setUndefined(boolean undefined) {
        this.mUndefined = undefined;
        this.refreshDrawableState();
        this.invalidate();
    }

    public void setForbidden(boolean forbidden) {
        this.mForbidden = forbidden;
        this.refreshDrawableState();
        this.invalidate();
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // Three extra slots, one per flag that can be merged below.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 3);
        if (mLineTop) {
            mergeDrawableStates(drawableState, LINE_TOP);
        }

        if (mUndefined) {
            mergeDrawableStates(drawableState, VALUE_UNDEFINED);
        }

        if (mForbidden) {
            mergeDrawableStates(drawableState, VALUE_FORBIDDEN);
        }

        return drawableState;
    }
}
