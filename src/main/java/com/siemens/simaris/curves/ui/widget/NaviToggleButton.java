/*
 * Builds a clickable navigation toggle whose look comes from custom drawable states read from
 * layout attributes. The constructor reads one button type and independent position and
 * orientation flags once. onCreateDrawableState then appends the matching attribute ids to the
 * state set, so a state-list drawable can pick an image per type, edge and orientation. Checking
 * goes one way through setChecked, with setUnchecked as the explicit way back. An optional
 * auto-uncheck makes a check take effect and clear again at once.
 */
package com.siemens.simaris.curves.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import com.siemens.simaris.curves.app.R;

public class NaviToggleButton extends CompoundButton {
    /**
     * Each array holds one attribute id to merge into the drawable state. mType selects at most
     * one of the type arrays per call.
     */
    private final int[] TYPE_HOME = {R.attr.homeButton};
    private final int[] TYPE_CATALOGUE = {R.attr.catalogueButton};
    private final int[] TYPE_PDF = {R.attr.pdfButton};
    private final int[] TYPE_EMPTY = {R.attr.emptyButton};
    private final int[] TYPE_INFO = {R.attr.infoButton};
    private final int[] TYPE_SEARCH = {R.attr.searchButton};

    /**
     * Position and orientation states are merged independently, so several can be active together,
     * for example top and left on a corner button.
     */
    private final int[] POS_TOP = {R.attr.positionTop};
    private final int[] POS_LEFT = {R.attr.positionLeft};
    private final int[] POS_RIGHT = {R.attr.positionRight};
    private final int[] POS_BOTTOM = {R.attr.positionBottom};
    private final int[] ORIENT_HORIZONTAL = {R.attr.orientationHorizontal};
    private final int[] ORIENT_VERTICAL = {R.attr.orientationVertical};
    private final int[] FILL_LABEL = {R.attr.fillLabel};

    /**
     * Stays EMPTY when the layout sets no type flag or when the view is built without attributes.
     */
    private Type mType = Type.EMPTY;
    private boolean mTop = false;
    private boolean mLeft = false;
    private boolean mRight = false;
    private boolean mBottom = false;
    private boolean mHorizontal = false;
    private boolean mVertical = false;
    /**
     * When true, a check made through setChecked is cleared again at once, so the button reacts to
     * clicks but does not stay checked.
     */
    private boolean mAutoUncheck = false;

    public NaviToggleButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NaviToggleButton(Context context, AttributeSet attrs, int defStyleAttrs) {
        super(context, attrs, defStyleAttrs);
        setClickable(true);

        if (attrs != null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(
                    attrs, R.styleable.NaviToggleButton, 0, 0);

            try {
                // Type flags are tested in a fixed order and the first true one wins. For example,
                // a layout setting both homeButton and pdfButton gets HOME. The emptyButton test
                // yields the same value as the default, and fillLabel is tested last.
                if (a.getBoolean(R.styleable.NaviToggleButton_homeButton, false)) {
                    mType = Type.HOME;
                } else if (a.getBoolean(R.styleable.NaviToggleButton_catalogueButton, false)) {
                    mType = Type.CATALOGUE;
                } else if (a.getBoolean(R.styleable.NaviToggleButton_pdfButton, false)) {
                    mType = Type.PDF;
                } else if (a.getBoolean(R.styleable.NaviToggleButton_infoButton, false)) {
                    mType = Type.INFO;
                } else if (a.getBoolean(R.styleable.NaviToggleButton_searchButton, false)) {
                    mType = Type.SEARCH;
                } else if (a.getBoolean(R.styleable.NaviToggleButton_emptyButton, false)) {
                    mType = Type.EMPTY;
                } else if (a.getBoolean(R.styleable.NaviToggleButton_fillLabel, false)) {
                    mType = Type.FILL;
                }

                mTop = a.getBoolean(R.styleable.NaviToggleButton_positionTop, false);
                mLeft = a.getBoolean(R.styleable.NaviToggleButton_positionLeft, false);
                mRight = a.getBoolean(R.styleable.NaviToggleButton_positionRight, false);
                mBottom = a.getBoolean(R.styleable.NaviToggleButton_positionBottom, false);

                mHorizontal = a.getBoolean(R.styleable.NaviToggleButton_orientationHorizontal, false);
                mVertical = a.getBoolean(R.styleable.NaviToggleButton_orientationVertical, false);

                mAutoUncheck = a.getBoolean(R.styleable.NaviToggleButton_autoUncheck, false);
            } finally {
                // Recycling in finally returns the TypedArray to the framework even if a read
                // throws.
                a.recycle();
            }
        }
    }

    @Override
    public void setChecked(boolean checked) {
        // Only checking reaches the superclass. A call with false, which a click on a checked
        // button makes through toggle, leaves the button checked. Apart from auto-uncheck,
        // setUnchecked is the only way to clear it.
        if (checked) {
            super.setChecked(checked);
        }

        // With auto-uncheck, the check just made is undone right after, so a checked-change
        // listener sees true and then false.
        if (mAutoUncheck && checked) {
            super.setChecked(false);
        }
    }

    /**
     * Goes to the superclass directly, because the override above drops every false.
     */
    public void setUnchecked() {
        super.setChecked(false);
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // Seven extra slots cover the most states merged below: one type, four positions and two
        // orientations.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 7);

        int[] typeState = null;
        // mType can be null here if the superclass constructor builds the drawable state, because
        // field initializers run only after super returns.
        if (mType != null) {
            switch (mType) {
                case HOME:
                    typeState = TYPE_HOME;
                    break;
                case CATALOGUE:
                    typeState = TYPE_CATALOGUE;
                    break;
                case PDF:
                    typeState = TYPE_PDF;
                    break;
                case INFO:
                    typeState = TYPE_INFO;
                    break;
                case SEARCH:
                    typeState = TYPE_SEARCH;
                    break;
                case EMPTY:
                    typeState = TYPE_EMPTY;
                    break;
                case FILL:
                    typeState = FILL_LABEL;
                    break;
                default:
                    break;
            }
        }

        if (typeState != null) {
            mergeDrawableStates(drawableState, typeState);
        }

        if (mTop) {
            mergeDrawableStates(drawableState, POS_TOP);
        }

        if (mLeft) {
            mergeDrawableStates(drawableState, POS_LEFT);
        }

        if (mRight) {
            mergeDrawableStates(drawableState, POS_RIGHT);
        }

        if (mBottom) {
            mergeDrawableStates(drawableState, POS_BOTTOM);
        }

        if (mHorizontal) {
            mergeDrawableStates(drawableState, ORIENT_HORIZONTAL);
        }

        if (mVertical) {
            mergeDrawableStates(drawableState, ORIENT_VERTICAL);
        }

        return drawableState;
    }

    private enum Type {
        HOME,
        CATALOGUE,
        PDF,
        INFO,
        SEARCH,
        EMPTY,
        FILL
    }
}
