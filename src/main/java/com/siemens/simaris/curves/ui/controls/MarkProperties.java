/*
 * Supplies the texts and limits shown for marks on a curve diagram, chosen by the View passed in.
 * The X axis is current in amperes in every view. The Y axis is time in seconds for the
 * characteristics view, and current or energy for the two let-through views. The public Axis
 * methods forward to private X and Y helpers, and the Y helpers throw IllegalStateException for
 * any other View value. It also decides which list entries may be added to the diagram and counts
 * marks through MarkFunctions.
 */
package com.siemens.simaris.curves.ui.controls;

import com.siemens.simaris.curves.CurvesApplication;
import com.siemens.simaris.curves.app.R;
import com.siemens.simaris.curves.core.model.EObjectItem;
import com.siemens.simaris.curves.core.model.ListEntry;
import com.siemens.simaris.curves.core.model.Mark;
import com.siemens.simaris.curves.core.model.View;
import com.siemens.simaris.curves.ui.model.MarkFunctions;
import com.siemens.simaris.curves.ui.model.ModelUtils;
import com.siemens.simaris.curves.ui.validation.Range;
import com.siemens.simaris.tripchar.model.curve.ICharacteristicCurve;

import java.text.NumberFormat;
import java.util.List;

public class MarkProperties {

	public enum Axis { X, Y }
	
	/**
	 * Resource strings are read once, when the class is first loaded, so the application context
	 * must already exist then.
	 */
	private static String CurvesPanel_A = CurvesApplication.getContext().getString(R.string.A);
	private static String CurvesPanel_A2s = CurvesApplication.getContext().getString(R.string.A2s);
	private static String CurvesPanel_I = CurvesApplication.getContext().getString(R.string.I);
	private static String CurvesPanel_I2t = CurvesApplication.getContext().getString(R.string.I2t);
	private static String CurvesPanel_Ic = CurvesApplication.getContext().getString(R.string.Ic);
	private static String CurvesPanel_s = CurvesApplication.getContext().getString(R.string.s);
	private static String CurvesPanel_t = CurvesApplication.getContext().getString(R.string.t);
	/**
	 * A single shared NumberFormat in the default locale; createLabel changes its fraction digits
	 * on every call, so each use sets them first.
	 */
	private static final NumberFormat NUMBER_FORMAT = NumberFormat.getInstance();
	
	private final View view;

	public MarkProperties(View view) {
		this.view = view;
	}
	
	/**
	 * Builds "<symbol> = <value> <unit>  /  <symbol> = <value> <unit>"; e.g. a current of 2500
	 * gives "2.5 k" before the X unit, while 250 gives "250 ".
	 */
	public String createLabel(Mark mark) {
		double current = mark.getCurrent();
		NumberFormat format = MarkProperties.NUMBER_FORMAT;
		format.setMaximumFractionDigits(1);
		StringBuilder result = new StringBuilder(getXSymbol());
		result.append(" = ");

		// Values of 1000 or more are shown in thousands with a k prefix; Double.compare also sends
		// NaN into this branch.
		if (Double.compare(current, 1000) >= 0) {
			result.append(format.format(current / 1000));
			result.append(" k");
		} else {
			result.append(format.format(current));
			result.append(' ');
		}
		result.append(getXUnit());
		result.append("  /  ");

		double time = mark.getTime();
		result.append(getYSymbol());
		result.append(" = ");
		
		// Characteristics times keep up to three fraction digits and are never scaled, e.g. 0.0456
		// shows as 0.046; the let-through values are scaled like the current, with one fraction
		// digit left from above.
		switch (view) {
			case CHARACTERISTICS_VIEW :
				format.setMaximumFractionDigits(3);
				result.append(format.format(time));
				result.append(' ');
				break;
			case LET_THROUGH_CURRENT :
			case LET_THROUGH_ENERGY :
				if (Double.compare(time, 1000) >= 0) {
					result.append(format.format(time / 1000));
					result.append(" k");
				} else {
					result.append(format.format(time));
					result.append(' ');
				}
				break;
		}
		result.append(getYUnit());
		
		return result.toString();
	}
	
	public String getLabel(Axis axis) {
		switch (axis) {
		case X :
			return getXLabel();
		case Y :
			return getYLabel();
		default :
			throw new IllegalArgumentException();
		}
	}
	
	public Range<Double> getRange(Axis axis) {
		switch (axis) {
		case X :
			return getXRange();
		case Y :
			return getYRange();
		default :
			throw new IllegalArgumentException();
		}
	}
	
	public String getSymbol(Axis axis) {
		switch (axis) {
		case X :
			return getXSymbol();
		case Y :
			return getYSymbol();
		default :
			throw new IllegalArgumentException();
		}
	}
	
	public String getUnit(Axis axis) {
		switch (axis) {
		case X :
			return getXUnit();
		case Y :
			return getYUnit();
		default :
			throw new IllegalArgumentException();
		}
	}

	private String getXLabel() {
        return String.format("%s [%s]:", CurvesPanel_I, CurvesPanel_A);
	}

	private String getXSymbol() {
	    return CurvesPanel_I;
	}

	private String getXUnit() {
		return CurvesPanel_A;
	}
	
	private Range<Double> getXRange() {
		// The same limits, 0.1 to 3,000,000, apply in every view.
		return new Range<Double>(0.1d, 3000000d);
	}

	private String getYLabel() {
        switch (view) {
        case CHARACTERISTICS_VIEW :
                return String.format("%s [%s]:", CurvesPanel_t, CurvesPanel_s);
        case LET_THROUGH_CURRENT :
                return String.format("%s [%s]:", CurvesPanel_Ic, CurvesPanel_A);
        case LET_THROUGH_ENERGY :
                return String.format("%s [%s]:", CurvesPanel_I2t, CurvesPanel_A2s);
        default :
                throw new IllegalStateException();
        }
	}

	private String getYSymbol() {
		switch (view) {
		case CHARACTERISTICS_VIEW :
			return CurvesPanel_t;
		case LET_THROUGH_CURRENT :
			return CurvesPanel_Ic;
		case LET_THROUGH_ENERGY :
			return CurvesPanel_I2t;
		default :
			throw new IllegalStateException();
		}
	}

	private String getYUnit() {
		switch (view) {
		case CHARACTERISTICS_VIEW :
			return CurvesPanel_s;
		case LET_THROUGH_CURRENT :
			return CurvesPanel_A;
		case LET_THROUGH_ENERGY :
			return CurvesPanel_A2s;
		default :
			throw new IllegalStateException();
		}
	}
	
	/**
	 * Limits per view: time 0.001 to 10,000 s, let-through current 0.1 to 150,000, let-through
	 * energy 0.01 to 10^12.
	 */
	private Range<Double> getYRange() {
		switch (view) {
		case CHARACTERISTICS_VIEW :
			return new Range<Double>(0.001d, 10000d);
		case LET_THROUGH_CURRENT :
			return new Range<Double>(0.1d, 150000d);
		case LET_THROUGH_ENERGY :
			return new Range<Double>(0.01d, 1000000000000d);
		default :
			throw new IllegalStateException();
		}
	}
	
	public boolean allowInsert(ListEntry entry) {
		return allowInsert0(entry);
	}
	
	/**
	 * The characteristics view accepts any entry. Each let-through view accepts marks, plus
	 * protective devices that have the matching curve (cut-off current or let-through energy) and
	 * whose curve reports isProtected() as false.
	 */
	private boolean allowInsert0(ListEntry entry) {
		switch (view) {
		case CHARACTERISTICS_VIEW :
			return true;
		case LET_THROUGH_CURRENT :
			if (ModelUtils.isProtectiveDevice(entry)) {
				ICharacteristicCurve curve = ((EObjectItem)entry).getProtectiveDevice().getCutOffCurrent();
				if ((curve != null)
					&& !curve.isProtected()) {
					return true;
				}
			}
			return (entry instanceof Mark);
		case LET_THROUGH_ENERGY :
			if (ModelUtils.isProtectiveDevice(entry)) {
				ICharacteristicCurve curve = ((EObjectItem)entry).getProtectiveDevice().getLetThroughEnergy();
				if ((curve != null)
					&& !curve.isProtected()) {
					return true;
				}
			}
			return (entry instanceof Mark);
		default :
			throw new IllegalStateException();
		}
	}
	
	/**
	 * The count is the size of the list MarkFunctions.getMarksBy returns for this view.
	 */
	public int countMarks(ListEntry entry, List<ListEntry> markedEntries) {
		return MarkFunctions.getMarksBy(view, entry, markedEntries).size();
	}

	public View getView() {
		return view;
	}

}
