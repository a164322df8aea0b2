package com.siemens.simaris.curves.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import com.siemens.simaris.curves.app.R;

/**
 * Android layout component being used as button marking first or middle button
 * of a certain button group.
 * 
 */
public class GroupButton extends CompoundButton {

    /**
     * Custom drawable state merged while the button is marked first, so a state-list drawable can
     * give the first button of a group its own look.
     */
    private final int[] IS_FIRST = new int[] { R.attr.isFirst };

    /** Marks the button as first button in a certain button group. */
    private boolean mIsFirst = false;

    /**
     * Constructs a new button.
     * 
     * @param context
     *            The context the button is running in, through which it can
     *            access the current theme, resources, etc.
     */
    public GroupButton(Context context, AttributeSet attrs) {
	this(context, attrs, 0);
    }

    /**
     * Constructs a new button.
     * 
     * @param context
     *            The context the button is running in, through which it can
     *            access the current theme, resources, etc.
     * @param attrs
     *            The attributes of the XML button tag being used to inflate the
     *            button.
     * @param defStyle
     *            The style used to inflate the button
     */
    public GroupButton(Context context, AttributeSet attrs, int defStyle) {
	super(context, attrs, defStyle);
	setClickable(true);

	// Constructing in code may pass null attributes; the flag then keeps its default of false.
	if (attrs != null) {
	    final TypedArray a = context.getTheme().obtainStyledAttributes(
		    attrs, R.styleable.GroupButton, 0, 0);
	    try {
		mIsFirst = a.getBoolean(R.styleable.GroupButton_isFirst, false);
	    } finally {
		// The typed array must be recycled even when reading fails, so this runs in finally.
		a.recycle();
	    }
	}
    }

    /**
     * Marks this button as first button in a certain button group by triggering
     * a change in the button's graphic representation.
     * 
     * @param isFirst
     *            Marks the button as first button in a certain button group.
     */
    public void setFirst(boolean isFirst) {
	mIsFirst = isFirst;
	// Recomputes the drawable state so onCreateDrawableState sees the new flag; invalidate then
	// redraws it.
	refreshDrawableState();
	invalidate();
    }

    /**
     * Gets a drawable state according to the current view state.
     * 
     * @param extraSpace
     *            The extra space which must be considered in case more states
     *            must be attached to the returned drawable.
     */
    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
	// One extra slot is reserved so IS_FIRST fits into the array the superclass returns.
	final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);

	if (mIsFirst) {
	    mergeDrawableStates(drawableState, IS_FIRST);
	}

	return drawableState;
    }

}
