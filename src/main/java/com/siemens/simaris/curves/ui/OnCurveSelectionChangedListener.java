/*
 * Declares the two callbacks fired when the selected curve, or a part of it, changes.
 */
package com.siemens.simaris.curves.ui;

public interface OnCurveSelectionChangedListener {

    void selectedCurveChanged(CurveSelectionEvent pEvent);

    void selectedCurvePartChanged(CurveSelectionEvent pEvent);
}
