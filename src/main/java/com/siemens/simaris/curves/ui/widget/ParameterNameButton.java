/*
 * Draws a parameter name as a clickable compound button whose top line, right line and undefined
 * look are custom drawable states. The constructor reads the flags from layout attributes, and
 * setters can change them later. Each setter rebuilds the drawable state and redraws. Checking the
 * button also clears the right line.
 */
package com.siemens.simaris.curves.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import com.siemens.simaris.curves.app.R;

/**
 * Button to represent a parameter name. It can draw a line at top and a line at the right side;
 * the right line is removed when it is checked.
 */
public class ParameterNameButton extends CompoundButton {
    private final int[] LINE_TOP = {R.attr.lineTop};
    private final int[] LINE_RIGHT = {R.attr.lineRight};
    private final int[] UNDEFINED = {R.attr.nameUndefined};

    private boolean mLineTop = false;
    private boolean mUndefined = false;
    private boolean mLineRight = false;

    public ParameterNameButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ParameterNameButton(Context context, AttributeSet attrs, int defStyleAttrs) {
        super(context, attrs, defStyleAttrs);
        setClickable(true);

        if (attrs != null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(
                    attrs, R.styleable.ParameterNameButton, 0, 0);

            try {
                mLineTop = a.getBoolean(R.styleable.ParameterNameButton_lineTop, false);
                mLineRight = a.getBoolean(R.styleable.ParameterNameButton_lineRight, false);
                mUndefined = a.getBoolean(R.styleable.ParameterNameButton_nameUndefined, false);
            } finally {
                a.recycle();
            }
        }
    }

    @Override
    public void setChecked(boolean checked) {
        // The right line is cleared only on checking. Unchecking leaves it off until
        // setLineRight(true) is called again.
        super.setChecked(checked);

        if(checked){
            setLineRight(false);
        }
    }

    /**
     * refreshDrawableState makes the view ask onCreateDrawableState again, which is where the flag
     * takes effect, and invalidate then requests a redraw. The other two setters follow the same
     * pattern.
     */
    public void setLineTop(boolean lineTop) {
        this.mLineTop = lineTop;
        this.refreshDrawableState();
        this.invalidate();
    }

    public void setLineRight(boolean lineRight) {
        this.mLineRight = lineRight;
        this.refreshDrawableState();
        this.invalidate();
    }

    public void setUndefined(boolean undefined) {
        this.mUndefined = undefined;
        this.refreshDrawableState();
        this.invalidate();
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // Three extra slots match the three flags that may be merged below, so all three states
        // fit when every flag is set.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 3);

        if (mLineTop) {
            mergeDrawableStates(drawableState, LINE_TOP);
        }

        if (mLineRight) {
            mergeDrawableStates(drawableState, LINE_RIGHT);
        }

        if (mUndefined) {
            mergeDrawableStates(drawableState, UNDEFINED);
        }

        return drawableState;
    }
}
