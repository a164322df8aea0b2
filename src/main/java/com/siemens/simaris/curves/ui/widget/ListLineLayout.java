package com.siemens.simaris.curves.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.RelativeLayout;

import com.siemens.simaris.curves.app.R;

/**
 * Android layout component being used as list line graphic element.
 * 
 */
public class ListLineLayout extends RelativeLayout implements Checkable {

    /** Defines an event listener being triggered upon checked status changes. */
    public interface OnCheckedChangeListener {
	/**
	 * A callback method being called every time on checked status change
	 * 
	 * @param listLineLayout
	 *            The line layout whose checked status was changed.
	 * @param isChecked
	 *            <code>true</code> if the line was checked; otherwise
	 *            <code>false</code>
	 */
	void onCheckedChanged(ListLineLayout listLineLayout, boolean isChecked);
    }

    private final int[] FIRST_LINE = new int[] { R.attr.firstListLine };

    private final int[] STATE_CHECKED = new int[] { R.attr.state_checked };

    /**
     * At most one listener; each call to setOnCheckedChangedListener replaces it, and null removes
     * it.
     */
    private OnCheckedChangeListener mOnCheckedChangedListener;

    /**
     * A line that is not checkable always ends up unchecked through setChecked, toggle and
     * performClick.
     */
    private boolean mCheckable = false;

    private boolean mChecked = false;

    private boolean mFirstLine = false;

    /**
     * Constructs a new layout.
     * 
     * @param context
     *            The context the layout is running in, through which it can
     *            access the current theme, resources, etc.
     */
    public ListLineLayout(Context context, AttributeSet attrs) {
	this(context, attrs, 0);
    }

    /**
     * Constructs a new layout.
     * 
     * @param context
     *            The context the layout is running in, through which it can
     *            access the current theme, resources, etc.
     * @param attrs
     *            The attributes of the XML layout tag being used to inflate the
     *            layout.
     * @param defStyle
     *            The style used to inflate the layout
     */
    public ListLineLayout(Context context, AttributeSet attrs, int defStyle) {
	super(context, attrs, defStyle);
	setClickable(true);

	if (attrs != null) {
	    final TypedArray a = context.getTheme().obtainStyledAttributes(
		    attrs, R.styleable.ListLineLayout, 0, 0);
	    try {
		// A missing first-line attribute counts as first line (default true), unlike the other two
		// flags. The checked flag from XML is taken as is, without consulting mCheckable.
		mFirstLine = a.getBoolean(R.styleable.ListLineLayout_firstListLine, true);
		mCheckable = a.getBoolean(R.styleable.ListLineLayout_checkable, false);
		mChecked = a.getBoolean(R.styleable.ListLineLayout_state_checked, false);
	    } finally {
		a.recycle();
	    }
	}
    }

    /**
     * Performs the widget's click action,
     * 
     * @return <code>true</code> if the click was handled by the layout;
     *         otherwise <code>false</code>
     */
    @Override
    public boolean performClick() {
	final boolean result = super.performClick();
	// Runs after the superclass click handling, so click listeners still see the state before the
	// toggle. On a non-checkable line this leaves the state unchanged.
	setChecked(!mChecked);
	return result;
    }

    /**
     * Marks whether this line is the first line by triggering a change in the
     * line's graphic representation.
     * 
     * @param isFirst
     *            <code>true</code> if it is the first line; otherwise
     *            <code>false</code>
     */
    public void setFirstLine(boolean isFirst) {
	mFirstLine = isFirst;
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
	// Two extra slots because FIRST_LINE and STATE_CHECKED can both be merged in the same pass.
	final int[] drawableState = super.onCreateDrawableState(extraSpace + 2);

	if (mFirstLine) {
	    mergeDrawableStates(drawableState, FIRST_LINE);
	}

	if (mChecked) {
	    mergeDrawableStates(drawableState, STATE_CHECKED);
	}

	return drawableState;
    }

    /**
     * Changes the current checked state of this line.
     * 
     * @param checked
     *            <code>true</code> in case the current line must be checked.
     */
    @Override
    public void setChecked(boolean checked) {
	// Forces false on lines that are not checkable, whatever value was requested.
	final boolean isChecked = mCheckable ? checked : false;
	// Only a real change refreshes the drawable and notifies the listener; setting the current
	// value again does nothing.
	if (isChecked != isChecked()) {
	    mChecked = isChecked;

	    refreshDrawableState();

	    if (mOnCheckedChangedListener != null) {
		// mChecked is already updated here, so isChecked() inside the callback returns the new
		// value.
		mOnCheckedChangedListener.onCheckedChanged(this, isChecked);
	    }
	}
    }

    /**
     * Gets the current checked state of this line.
     * 
     * @return <code>true</code> in case the current line is checked; otherwise
     *         <code>false</code>
     */
    @Override
    public boolean isChecked() {
	return mChecked;
    }

    /**
     * Changes the checked state of this line to the inverse of its current
     * state.
     * 
     * @see #setChecked
     */
    @Override
    public void toggle() {
	setChecked(!mChecked);
    }

    /**
     * Sets the on checked changed listener.
     * 
     * @param listener
     *            The on checked changed listener.
     */
    public void setOnCheckedChangedListener(OnCheckedChangeListener listener) {
	mOnCheckedChangedListener = listener;
    }
}
