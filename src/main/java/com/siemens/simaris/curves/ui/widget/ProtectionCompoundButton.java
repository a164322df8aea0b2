/*
 * Builds a checkable setting button that also controls whether a menu is visible, and reports each
 * visibility change to one listener. A click goes through setChecked. While a menu is possible,
 * setChecked turns clicks into menu show and hide actions instead of unchecking.
 * setExplizitChecked is the route that really unchecks the button and hides the menu. Both menu
 * flags survive state saving through ProtectionSavedState, and a hideLeftLine drawable state lets
 * the background drop its left line.
 */
package com.siemens.simaris.curves.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;

import com.siemens.simaris.curves.app.R;

/**
 * Button to represent a setting option. Its left line can be hidden.
 * While a menu is possible, unchecking toggles the menu visibility and checking an unchecked
 * button shows the menu.
 */
public class ProtectionCompoundButton extends CompoundButton {

    /**
     * Listener for the "Menu visibility changed" event.
     */
    public interface OnMenuVisibilityChangedListener {
        void menuVisibilityChanged(MenuVisibilityEvent event);
    }

    private static final int[] HIDE_LEFT_LINE = {R.attr.hideLeftLine};
    private boolean mMenuVisible = false;
    /**
     * A menu is allowed by default, both in code and when the attribute is missing.
     */
    private boolean mMenuPossible = true;
    private boolean mHideLeftLine = false;

    private OnMenuVisibilityChangedListener mMenuVisibilityListener = null;

    public ProtectionCompoundButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProtectionCompoundButton(Context context, AttributeSet attrs, int defStyleAttrs) {
        super(context, attrs, defStyleAttrs);
        setClickable(true);

        if (attrs != null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(
                    attrs, R.styleable.ProtectionCompoundButton, 0, 0);

            try {
                mMenuVisible = a.getBoolean(R.styleable.ProtectionCompoundButton_menuVisible, false);
                mMenuPossible = a.getBoolean(R.styleable.ProtectionCompoundButton_menuPossible, true);
                mHideLeftLine = a.getBoolean(R.styleable.ProtectionCompoundButton_hideLeftLine, false);
            } finally {
                a.recycle();
            }
        }
    }

    public void setHideLeftLine(boolean hide) {
        this.mHideLeftLine = hide;
        this.refreshDrawableState();
        this.invalidate();
    }

    @Override
    public void setChecked(boolean checked) {
        // With a menu possible, a click on an unchecked button calls setChecked(true), which
        // checks it and shows the menu. Each further click calls setChecked(false), which only
        // flips the menu between shown and hidden, so the button stays checked. A call with true
        // on a checked button changes nothing.
        if (!mMenuPossible) {
            super.setChecked(checked);
        } else if (!checked && mMenuVisible) {
            setMenuVisible(false);
        } else if (!checked && !mMenuVisible) {
            setMenuVisible(true);
        } else if (checked && !isChecked()) {
            super.setChecked(checked);
            setMenuVisible(true);
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // Freezing text makes the superclass keep its text in the saved state, which the two menu
        // flags are then added to.
        setFreezesText(true);
        Parcelable superState = super.onSaveInstanceState();
        ProtectionSavedState ss = new ProtectionSavedState(superState);

        ss.mMenuPossible = mMenuPossible;
        ss.mMenuVisible = mMenuVisible;

        return ss;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        ProtectionSavedState ss = (ProtectionSavedState) state;

        super.onRestoreInstanceState(ss.getSuperState());

        // Possible is applied before visible because turning possible off hides the menu, and
        // applying the saved visibility afterward makes the saved value win. Either call fires the
        // listener if it changes the value.
        setMenuPossible(ss.mMenuPossible);
        setMenuVisible(ss.mMenuVisible);

        requestLayout();
    }

    public void setMenuPossible(boolean possible) {
        if (mMenuPossible != possible) {
            mMenuPossible = possible;

            if (mMenuVisible && !possible) {
                setMenuVisible(false);
            }
        }
    }

    public void setMenuVisible(boolean visible) {
        // Only a real change updates the flag and notifies, so repeated calls with the same value
        // fire no event. With no listener set, only the flag changes.
        if (mMenuVisible != visible) {
            mMenuVisible = visible;

            if (mMenuVisibilityListener != null) {
                mMenuVisibilityListener.menuVisibilityChanged(
                        new MenuVisibilityEvent(this, visible));
            }
        }
    }

    /**
     * Holds one listener at a time: a new one replaces the old, and null removes it.
     */
    public void setOnMenuVisibilityChangedListener(OnMenuVisibilityChangedListener listener) {
        mMenuVisibilityListener = listener;
    }

    /**
     * set "Menu Visible" state explizit together with checked state
     */
    public void setExplizitChecked(boolean checked) {
        // Goes straight to the superclass, so unlike setChecked a false really unchecks. Checking
        // here does not open the menu.
        super.setChecked(checked);

        if (!checked) {
            setMenuVisible(false);
        }
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (mHideLeftLine) {
            mergeDrawableStates(drawableState, HIDE_LEFT_LINE);
        }

        return drawableState;
    }

    static class ProtectionSavedState extends View.BaseSavedState {
        boolean mMenuVisible;
        boolean mMenuPossible;

        ProtectionSavedState(Parcelable superState) {
            super(superState);
        }

        private ProtectionSavedState(Parcel in) {
            super(in);
            // Fields are read in the same order writeToParcel writes them, possible then visible.
            // Swapping the order on one side would mix the two flags up.
            mMenuPossible = (Boolean) in.readValue(getClass().getClassLoader());
            mMenuVisible = (Boolean) in.readValue(getClass().getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeValue(mMenuPossible);
            out.writeValue(mMenuVisible);
        }

        @Override
        public String toString() {
            return "ProtectionCompoundButton.ProtectionSavedState{"
                    + Integer.toHexString(System.identityHashCode(this))
                    + " mMenuPossible=" + mMenuPossible + ", mMenuVisible= " + mMenuVisible + "}";
        }

        /**
         * Android's Parcelable mechanism uses this creator to rebuild the saved state from a
         * parcel.
         */
        public static final Parcelable.Creator<ProtectionSavedState> CREATOR
                = new Parcelable.Creator<ProtectionSavedState>() {
            @Override
            public ProtectionSavedState createFromParcel(Parcel in) {
                return new ProtectionSavedState(in);
            }

            @Override
            public ProtectionSavedState[] newArray(int size) {
                return new ProtectionSavedState[size];
            }
        };
    }
}
