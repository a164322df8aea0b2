package com.siemens.simaris.curves.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.siemens.simaris.curves.app.R;

/**
 * Android layout component being used as button to open or close a
 * certain impressum subpage.
 * 
 */
public class ImpressumButton extends AppCompatButton {

    private final int[] IS_OPEN = new int[] { R.attr.isOpen };

    private final int[] IS_FIRST = new int[] { R.attr.firstImpressumLine };

    /**
     * Open by default, also when inflated without attributes or without the open attribute.
     */
    private boolean mIsOpen = true;

    private boolean mFirstImpressumgLine = false;

    /**
     * Constructs a new button.
     * 
     * @param context
     *            The context the button is running in, through which it can
     *            access the current theme, resources, etc.
     */
    public ImpressumButton(Context context, AttributeSet attrs) {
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
    public ImpressumButton(Context context, AttributeSet attrs, int defStyle) {
	super(context, attrs, defStyle);
	setClickable(true);

	if (attrs != null) {
	    final TypedArray a = context.getTheme().obtainStyledAttributes(
		    attrs, R.styleable.ImpressumButton, 0, 0);
	    try {
		// Index 1 holds the open flag and index 0 the first-line flag of the ImpressumButton
		// styleable. When an attribute is missing, open stays true and first-line stays false.
		mIsOpen = a.getBoolean(R.styleable.ImpressumButton_isOpen, true);
		mFirstImpressumgLine = a.getBoolean(R.styleable.ImpressumButton_firstImpressumLine, false);
	    } finally {
		a.recycle();
	    }
	}
    }

    /**
     * Opens this button by triggering a change in the buttons graphic
     * representation.
     * 
     * @param isOpen
     *            Opens this button.
     */
    public void setOpen(boolean isOpen) {
	mIsOpen = isOpen;
	// Refreshing the drawable state lets onCreateDrawableState merge or drop IS_OPEN; invalidate
	// then redraws the button.
	refreshDrawableState();
	invalidate();
    }

    /**
     * Marks whether this button is part of the first subpage line.
     * 
     * @param check
     *            <code>true</code> if it is the first line; otherwise
     *            <code>false</code>
     */
    public void setFirstLine(boolean check) {
	mFirstImpressumgLine = check;
	refreshDrawableState();
	invalidate();
    }

    /**
     * Toggles the button's open state by trigger a change in the button's
     * graphic representation.
     */
    public void toggle() {
	// Goes through setOpen so the drawable state and redraw follow the toggle.
	setOpen(!mIsOpen);
    }

    /**
     * Gets the drawable state accoring to the current view state.
     * 
     * @param extraSpace
     *            The extra space which must be considered in case more states
     *            must be attached to the returned drawable.
     */
    @Override
    public int[] onCreateDrawableState(int extraSpace) {
	// Two extra slots because IS_OPEN and IS_FIRST can both be merged in the same pass.
	final int[] drawableState = super.onCreateDrawableState(extraSpace + 2);
	if (mIsOpen) {
	    mergeDrawableStates(drawableState, IS_OPEN);
	}

	if (mFirstImpressumgLine) {
	    mergeDrawableStates(drawableState, IS_FIRST);
	}

	return drawableState;
    }

}
