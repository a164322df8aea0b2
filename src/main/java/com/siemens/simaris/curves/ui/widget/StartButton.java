/*
 * Builds a plain clickable button that exposes one of two custom drawable states, catalogue or
 * home. The state is chosen once from layout attributes, so a state-list drawable can give each
 * start button its own look.
 */
package com.siemens.simaris.curves.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.siemens.simaris.curves.app.R;

/**
 * Start button that shows either the catalogue or the home state.
 */
public class StartButton extends AppCompatButton {
    private final int[] TYPE_CATALOGUE = {R.attr.startCatalogueButton};
    private final int[] TYPE_HOME = {R.attr.startHomeButton};

    /**
     * Null when neither attribute is true or the view has no attributes. In that case no extra
     * state is added.
     */
    private Type mType;

    public StartButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StartButton(Context context, AttributeSet attrs, int defStyleAttrs) {
        super(context, attrs, defStyleAttrs);
        setClickable(true);

        if (attrs != null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(
                    attrs, R.styleable.StartButton, 0, 0);

            try {
                // Catalogue is tested first, so a layout setting both flags gets the catalogue
                // state.
                if (a.getBoolean(R.styleable.StartButton_buttonToCatalogue, false)) {
                    mType = Type.START_CATALOGUE;
                } else if (a.getBoolean(R.styleable.StartButton_buttonToHome, false)) {
                    mType = Type.START_HOME;
                }
            } finally {
                a.recycle();
            }
        }
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is enough because at most one type state is merged.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        int[] typeState = null;
        if (mType != null) {
            switch (mType) {
                case START_CATALOGUE:
                    typeState = TYPE_CATALOGUE;
                    break;
                case START_HOME:
                    typeState = TYPE_HOME;
                    break;
                default:
                    break;
            }
        }

        if (typeState != null) {
            mergeDrawableStates(drawableState, typeState);
        }
        return drawableState;
    }

    private enum Type {
        START_CATALOGUE,
        START_HOME
    }
}
