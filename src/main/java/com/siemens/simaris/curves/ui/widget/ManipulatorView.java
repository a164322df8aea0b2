package com.siemens.simaris.curves.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.siemens.simaris.curves.app.R;

/**
 * Static Android layout component being used as slider manipulator graphic
 * element such as to represent a given current or time value of the
 * corresponding protective function's adjusting controller in the diagram.
 * 
 */
public class ManipulatorView extends AppCompatImageView {

     /**
      * Custom drawable states that let a state-list drawable draw the manipulator as a time or a
      * current slider.
      */
     private final int[] TIME_SLIDER = new int[] { R.attr.isTimeSlider };

    private final int[] CURRENT_SLIDER = new int[] { R.attr.isCurrentSlider };

    /** Visualize the slider as current slider. */
    private boolean mIsCurrentSlider = false;

    /** Visualize the slider as time slider. */
    private boolean mIsTimeSlider = false;

    /**
     * Constructs a new image view.
     * 
     * @param context
     *            The context the image view is running in, through which it can
     *            access the current theme, resources, etc.
     * @param attrs
     *            The attributes of the XML image view tag being used to inflate
     *            the image view.
     */
    public ManipulatorView(Context context, AttributeSet attrs) {
	this(context, attrs, 0);
    }

    /**
     * Constructs a new image view.
     * 
     * @param context
     *            The context the image view is running in, through which it can
     *            access the current theme, resources, etc.
     * @param attrs
     *            The attributes of the XML image view tag being used to inflate
     *            the image view.
     * @param defStyle
     *            The style used to inflate the image view
     */
    public ManipulatorView(Context context, AttributeSet attrs, int defStyle) {
	super(context, attrs, defStyle);

	if (attrs != null) {
	    final TypedArray a = context.getTheme().obtainStyledAttributes(
		    attrs, R.styleable.ManipulatorView, 0, 0);
	    try {
		// Index 0 is the current-slider flag and index 1 the time-slider flag. Both default to
		// false and both may be set.
		mIsCurrentSlider = a.getBoolean(R.styleable.ManipulatorView_isCurrentSlider, false);
		mIsTimeSlider = a.getBoolean(R.styleable.ManipulatorView_isTimeSlider, false);
	    } finally {
		a.recycle();
	    }
	}
    }

    /**
     * Gets a drawable state according to the current view state.
     * 
     * @param extraSpace
     *            The extra space which must be considered in case more states
     *            must be attached to the returned drawable.
     */
    @Override
    public int[] onCreateDrawableState(int extraSpace) {
	// Two extra slots because CURRENT_SLIDER and TIME_SLIDER can both be merged in the same pass.
	final int[] drawableState = super.onCreateDrawableState(extraSpace + 2);
	if (mIsCurrentSlider) {
	    mergeDrawableStates(drawableState, CURRENT_SLIDER);
	}
	if (mIsTimeSlider) {
	    mergeDrawableStates(drawableState, TIME_SLIDER);
	}
	return drawableState;
    }
}
