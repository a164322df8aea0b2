package com.siemens.simaris.curves.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.siemens.simaris.curves.app.R;
import com.siemens.simaris.curves.ui.AndroidColorProvider;
import com.siemens.simaris.curves.ui.model.LineColor;

import org.eclipse.swt.graphics.RGB;

/**
 * Static text view Android layout component being used as color glyph if a
 * given protective function's characteristic plot is shown in the diagram.
 * 
 */
public class MrpdTextView extends AppCompatTextView {

     /**
      * One custom drawable state per line color. At most one is merged at a time, and the
      * state-list drawable picks the glyph color from it.
      */
     private final int[] COLOR_0 = new int[] { R.attr.curvesColor0 };
    private final int[] COLOR_1 = new int[] { R.attr.curvesColor1 };
    private final int[] COLOR_2 = new int[] { R.attr.curvesColor2 };
    private final int[] COLOR_3 = new int[] { R.attr.curvesColor3 };
    private final int[] COLOR_4 = new int[] { R.attr.curvesColor4 };
    private final int[] COLOR_5 = new int[] { R.attr.curvesColor5 };
    private final int[] COLOR_6 = new int[] { R.attr.curvesColor6 };
    private final int[] COLOR_7 = new int[] { R.attr.curvesColor7 };
    private final int[] COLOR_8 = new int[] { R.attr.curvesColor8 };
    private final int[] COLOR_9 = new int[] { R.attr.curvesColor9 };
    private final int[] COLOR_10 = new int[] { R.attr.curvesColor10 };
    private final int[] COLOR_11 = new int[] { R.attr.curvesColor11 };
    private final int[] COLOR_12 = new int[] { R.attr.curvesColor12 };
    private final int[] COLOR_13 = new int[] { R.attr.curvesColor13 };
    private final int[] COLOR_14 = new int[] { R.attr.curvesColor14 };
    private final int[] COLOR_15 = new int[] { R.attr.curvesColor15 };
    private final int[] COLOR_16 = new int[] { R.attr.curvesColor16 };
    private final int[] COLOR_17 = new int[] { R.attr.curvesColor17 };
    private final int[] COLOR_18 = new int[] { R.attr.curvesColor18 };
    private final int[] COLOR_19 = new int[] { R.attr.curvesColor19 };

    /**
     * Null means no color state is merged, so only the inherited states apply.
     */
    private LineColor mLineColor = null;

    /**
     * Constructs a new text view.
     * 
     * @param context
     *            The context the text view is running in, through which it can
     *            access the current theme, resources, etc.
     * @param attrs
     *            The attributes of the XML text view tag being used to inflate
     *            the text view.
     */
    public MrpdTextView(Context context, AttributeSet attrs) {
	this(context, attrs, 0);
    }

    /**
     * Constructs a new text view.
     * 
     * @param context
     *            The context the text view is running in, through which it can
     *            access the current theme, resources, etc.
     * @param attrs
     *            The attributes of the XML text view tag being used to inflate
     *            the text view.
     * @param defStyle
     *            The style used to inflate the text view
     */
    public MrpdTextView(Context context, AttributeSet attrs, int defStyle) {
	super(context, attrs, defStyle);
	if (attrs != null) {
	    final TypedArray a = context.getTheme().obtainStyledAttributes(
		    attrs, R.styleable.MrpdTextView, 0, 0);
	    try {
		// The first attribute that reads true wins. Styleable indices do not follow the color
		// numbers: index 12 selects color 3 and index 2 selects color 11. If none is set, the
		// color stays null.
		if (a.getBoolean(0, false)) {
		    mLineColor = LineColor.LINE_COLOR_0;
		} else if (a.getBoolean(0, false)) {
		    mLineColor = LineColor.LINE_COLOR_1;
		} else if (a.getBoolean(1, false)) {
		    mLineColor = LineColor.LINE_COLOR_2;
		} else if (a.getBoolean(12, false)) {
		    mLineColor = LineColor.LINE_COLOR_3;
		} else if (a.getBoolean(13, false)) {
		    mLineColor = LineColor.LINE_COLOR_4;
		} else if (a.getBoolean(14, false)) {
		    mLineColor = LineColor.LINE_COLOR_5;
		} else if (a.getBoolean(15, false)) {
		    mLineColor = LineColor.LINE_COLOR_6;
		} else if (a.getBoolean(16, false)) {
		    mLineColor = LineColor.LINE_COLOR_7;
		} else if (a.getBoolean(17, false)) {
		    mLineColor = LineColor.LINE_COLOR_8;
		} else if (a.getBoolean(18, false)) {
		    mLineColor = LineColor.LINE_COLOR_9;
		} else if (a.getBoolean(19, false)) {
		    mLineColor = LineColor.LINE_COLOR_10;
		} else if (a.getBoolean(2, false)) {
		    mLineColor = LineColor.LINE_COLOR_11;
		} else if (a.getBoolean(3, false)) {
		    mLineColor = LineColor.LINE_COLOR_12;
		} else if (a.getBoolean(4, false)) {
		    mLineColor = LineColor.LINE_COLOR_13;
		} else if (a.getBoolean(5, false)) {
		    mLineColor = LineColor.LINE_COLOR_14;
		} else if (a.getBoolean(6, false)) {
		    mLineColor = LineColor.LINE_COLOR_15;
		} else if (a.getBoolean(7, false)) {
		    mLineColor = LineColor.LINE_COLOR_16;
		} else if (a.getBoolean(8, false)) {
		    mLineColor = LineColor.LINE_COLOR_17;
		} else if (a.getBoolean(9, false)) {
		    mLineColor = LineColor.LINE_COLOR_18;
		} else if (a.getBoolean(10, false)) {
		    mLineColor = LineColor.LINE_COLOR_1;
		} else if (a.getBoolean(11, false)) {
		    mLineColor = LineColor.LINE_COLOR_19;
		}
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
    protected int[] onCreateDrawableState(int extraSpace) {
	// One extra slot is enough because at most one color state is merged.
	final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
	int[] colorState = null;

	if (mLineColor != null) {
	    switch (mLineColor) {
		case LINE_COLOR_0:
		    colorState = COLOR_0;
		    break;
		case LINE_COLOR_1:
		    colorState = COLOR_1;
		    break;
		case LINE_COLOR_2:
		    colorState = COLOR_2;
		    break;
		case LINE_COLOR_3:
		    colorState = COLOR_3;
		    break;
		case LINE_COLOR_4:
		    colorState = COLOR_4;
		    break;
		case LINE_COLOR_5:
		    colorState = COLOR_5;
		    break;
		case LINE_COLOR_6:
		    colorState = COLOR_6;
		    break;
		case LINE_COLOR_7:
		    colorState = COLOR_7;
		    break;
		case LINE_COLOR_8:
		    colorState = COLOR_8;
		    break;
		case LINE_COLOR_9:
		    colorState = COLOR_9;
		    break;
		case LINE_COLOR_10:
		    colorState = COLOR_10;
		    break;
		case LINE_COLOR_11:
		    colorState = COLOR_11;
		    break;
		case LINE_COLOR_12:
		    colorState = COLOR_12;
		    break;
		case LINE_COLOR_13:
		    colorState = COLOR_13;
		    break;
		case LINE_COLOR_14:
		    colorState = COLOR_14;
		    break;
		case LINE_COLOR_15:
		    colorState = COLOR_15;
		    break;
		case LINE_COLOR_16:
		    colorState = COLOR_16;
		    break;
		case LINE_COLOR_17:
		    colorState = COLOR_17;
		    break;
		case LINE_COLOR_18:
		    colorState = COLOR_18;
		    break;
		case LINE_COLOR_19:
		    colorState = COLOR_19;
		    break;
		default:
		    break;
	    }
	}
	if (colorState != null) {
	    mergeDrawableStates(drawableState, colorState);
	}
	return drawableState;
    }

    /**
     * Sets the color state of this text view.
     * 
     * @param color
     *            The new color state.
     */
    public void setColor(RGB color) {
	// The provider's mapping decides the color state; if it yields null, no color state is merged.
	mLineColor = AndroidColorProvider.getLineColor(color);
	// Recomputes the drawable state so onCreateDrawableState merges the state for the new color.
	refreshDrawableState();
	invalidate();
    }
}
