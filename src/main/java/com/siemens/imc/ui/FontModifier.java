/*
 * Walks a view tree depth first and sets the typeface on every TextView it reaches, including
 * subclasses such as Button and EditText.
 */
package com.siemens.imc.ui;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Sets a typeface on a text view, or on every text view below a view group.
 */
public final class FontModifier {
	private FontModifier() {}

	/**
	 * @param view the view to change; null (a view already removed) is ignored
	 * @param typeface the typeface to set
	 */
	public static void setFont(View view, Typeface typeface) {
		// instanceof is false for null, so a null view falls through both branches with no
		// separate check.
		if (view instanceof TextView) {
			((TextView) view).setTypeface(typeface);
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				setFont(group.getChildAt(i), typeface);
			}
		}
	}
}
