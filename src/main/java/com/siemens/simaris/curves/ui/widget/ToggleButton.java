package com.siemens.simaris.curves.ui.widget;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * Clickable toggle button based on CompoundButton that keeps its text across state restores.
 */
public class ToggleButton extends CompoundButton {

    public ToggleButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToggleButton(Context context, AttributeSet attrs, int defStyleAttrs) {
        super(context, attrs, defStyleAttrs);
        setClickable(true);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // Force our ancestor class to save its state
        setFreezesText(true);
        return super.onSaveInstanceState();
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The restored text may differ from the current text, so layout is requested to measure
        // the view again.
        super.onRestoreInstanceState(state);
        requestLayout();
    }
}
