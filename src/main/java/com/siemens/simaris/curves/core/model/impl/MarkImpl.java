package com.siemens.simaris.curves.core.model.impl;

import android.os.Parcel;
import android.os.Parcelable;

import com.siemens.simaris.android.ParcelHelper;
import com.siemens.simaris.curves.core.model.CurvesPackage;
import com.siemens.simaris.curves.core.model.EObjectItem;
import com.siemens.simaris.curves.core.model.Mark;
import com.siemens.simaris.curves.core.model.View;
import com.siemens.simaris.curves.ui.controls.MarkProperties;

import org.eclipse.swt.graphics.RGB;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Mark</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.siemens.simaris.curves.core.model.impl.MarkImpl#getRgb <em>Rgb</em>}</li>
 *   <li>{@link com.siemens.simaris.curves.core.model.impl.MarkImpl#getCurrent <em>Current</em>}</li>
 *   <li>{@link com.siemens.simaris.curves.core.model.impl.MarkImpl#getTime <em>Time</em>}</li>
 *   <li>{@link com.siemens.simaris.curves.core.model.impl.MarkImpl#getShowIn <em>Show In</em>}</li>
 *   <li>{@link com.siemens.simaris.curves.core.model.impl.MarkImpl#getOwner <em>Owner</em>}</li>
 * </ul>
 */
public class MarkImpl implements Mark {

	/**
	 * Reads and returns a MarkImpl object from the parcel.
	 * The return value of this method must implement the
	 * {@link Mark} interface; in this case however,
	 * code completion schould be as "optimal" as 
	 * possible (i.e., not returning a  
	 * 		<code>Parcelable.Creator&lt;Mark&gt;</code>).
	 */
	public static final Parcelable.Creator<MarkImpl> CREATOR = new Parcelable.Creator<MarkImpl>() {
		
		// The order must match writeToParcel: label, visible, rgb, current, time, showIn. Owner is
		// not parcelled, so a restored mark has a null owner until setOwner is called.
		public MarkImpl createFromParcel(Parcel parcel) {
	    	ClassLoader loader = getClass().getClassLoader();
			
			MarkImpl mark = new MarkImpl();
			mark.label = parcel.readString();
			mark.visible = ParcelHelper.readBoolean(parcel);
			mark.rgb = (RGB) parcel.readParcelable(loader);
			// The values travel as raw doubles, so NaN, meaning unset, survives the round trip.
			mark.current = parcel.readDouble();
			mark.time = parcel.readDouble();
			// View parcels itself by enum constant name and is restored with valueOf.
			mark.showIn = (View) parcel.readParcelable(loader);
			
			return mark;
		}
		
		public MarkImpl[] newArray(int size) {
			return new MarkImpl[size];
		}
		
	};
	
   /**
	* The cached default value of the '{@link #getShowIn() <em>Show In</em>}' attribute.
	* <!-- begin-user-doc -->
	* <!-- end-user-doc -->
	* @see #getShowIn()
	* @ordered
	*/
	private static final View SHOW_IN_EDEFAULT = View.CHARACTERISTICS_VIEW;

	protected MarkImpl() {
		super();
	}

	@Override
	public String getLabel() {
		if (eIsSet(CurvesPackage.MARK__LABEL))
			return getLabelGen();
		
		// This is used only while label is null, which is the initial state. The text is rebuilt
		// on every call from the current showIn view.
		return new MarkProperties(getShowIn()).createLabel(this);
	}

	/**
	 * The label is null by default, unlike in EObjectItemImpl, so a new mark shows a computed
	 * label.
	 */
	private String label = null;
	
	public String getLabelGen() {
		return label;
	}

	public void setLabel(String newLabel) {
		label = newLabel;
	}

	
	private boolean visible = true;

	
	public boolean isVisible() {		
		return visible;
	}

	
	public void setVisible(boolean visible) {
		this.visible = visible;		
	}

	public RGB getRgb() {
		return rgb;
	}

	public void setRgb(RGB newRgb) {
		rgb = newRgb;
	}

	/**
	 * The cached default value of the '{@link #getCurrent() <em>Current</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getCurrent()
	 * @ordered
	 */
	private static final double CURRENT_EDEFAULT = Double.NaN;

	public double getCurrent() {
		return current;
	}

	public void setCurrent(double newCurrent) {
		current = newCurrent;
	}

	/**
	 * The cached default value of the '{@link #getTime() <em>Time</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getTime()
	 * @ordered
	 */
	private static final double TIME_EDEFAULT = Double.NaN;

	public double getTime() {
		return time;
	}

	public void setTime(double newTime) {
		time = newTime;
	}

	public View getShowIn() {
		return showIn;
	}

	public void setShowIn(View newShowIn) {
		// A null argument is replaced with CHARACTERISTICS_VIEW, so this setter never stores null.
		// eIsSet reports showIn as always set.
		showIn = newShowIn == null ? SHOW_IN_EDEFAULT : newShowIn;
	}

	public EObjectItem getOwner() {
		return owner;
	}

	public void setOwner(EObjectItem newOwner) {
		owner = newOwner;
	}

	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case CurvesPackage.MARK__LABEL:
				return getLabel();
			case CurvesPackage.MARK__VISIBLE:
				return isVisible();			
			case CurvesPackage.MARK__RGB:
				return getRgb();
			case CurvesPackage.MARK__CURRENT:
				return getCurrent();
			case CurvesPackage.MARK__TIME:
				return getTime();
			case CurvesPackage.MARK__SHOW_IN:
				return getShowIn();
			case CurvesPackage.MARK__OWNER:
				return getOwner();
		}
		return null;
	}

	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case CurvesPackage.MARK__LABEL:
				setLabel((String)newValue);
				return;
			case CurvesPackage.MARK__VISIBLE:
				setVisible((Boolean) newValue);
				return;
			case CurvesPackage.MARK__RGB:
				setRgb((RGB)newValue);
				return;
			case CurvesPackage.MARK__CURRENT:
				// newValue must be a Double. An Integer fails at the cast, and null fails when
				// unboxed.
				setCurrent((Double)newValue);
				return;
			case CurvesPackage.MARK__TIME:
				setTime((Double)newValue);
				return;
			case CurvesPackage.MARK__SHOW_IN:
				setShowIn((View)newValue);
				return;
			case CurvesPackage.MARK__OWNER:
				setOwner((EObjectItem)newValue);
				return;
		}
	}

	public void eUnset(int featureID) {
		switch (featureID) {
			case CurvesPackage.MARK__LABEL:
				setLabel((String)null);
				return;
			case CurvesPackage.MARK__VISIBLE:
				setVisible(true);
				return;
			case CurvesPackage.MARK__RGB:
				setRgb((RGB)null);
				return;
			case CurvesPackage.MARK__CURRENT:
				// NaN is the unset marker. eIsSet tests it with Double.isNaN, because NaN never
				// equals itself.
				setCurrent(CURRENT_EDEFAULT);
				return;
			case CurvesPackage.MARK__TIME:
				setTime(TIME_EDEFAULT);
				return;
			case CurvesPackage.MARK__SHOW_IN:
				setShowIn(SHOW_IN_EDEFAULT);
				return;
			case CurvesPackage.MARK__OWNER:
				setOwner((EObjectItem)null);
				return;
		}
	}

	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case CurvesPackage.MARK__LABEL:
				return label != null;
			case CurvesPackage.MARK__VISIBLE:
				return true;				
			case CurvesPackage.MARK__RGB:
				return rgb != null;
			case CurvesPackage.MARK__CURRENT:
				// Any non-NaN value, including 0, counts as set.
				return !Double.isNaN(current);
			case CurvesPackage.MARK__TIME:
				return !Double.isNaN(time);
			case CurvesPackage.MARK__SHOW_IN:
				return true;
			case CurvesPackage.MARK__OWNER:
				return owner != null;
		}
		return false;
	}

	@Override
	public String toString() {
		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (label: ");
		result.append(label);
		result.append(", visible: ");
		result.append(visible);	
		result.append(", rgb: ");
		result.append(rgb);
		result.append(", current: ");
		result.append(current);
		result.append(", time: ");
		result.append(time);
		result.append(", showIn: ");
		result.append(showIn);
		result.append(')');
		return result.toString();
	}

	
	public int describeContents() {
		return 0;
	}

	
	/**
	 * This field order is what CREATOR.createFromParcel reads back; owner is not written.
	 */
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(label);
		ParcelHelper.writeBoolean(parcel, visible);
		parcel.writeParcelable(rgb, flags);
		parcel.writeDouble(current);
		parcel.writeDouble(time);
		parcel.writeParcelable(showIn, flags);
	}

	/**
	 * The colour is null until set. CurvesFactoryImpl.createMark fills it with
	 * LineColor.MARK_COLOR, while a bare MarkImpl keeps null.
	 */
	private RGB rgb = null;
	
	/**
	 * The current of the mark.
	 */
	private double current = Double.NaN;
	
	/**
	 * The time of the mark.
	 */
	private double time = Double.NaN;
	
	/**
	 * The show in view of the mark.
	 */
	private View showIn = SHOW_IN_EDEFAULT;
	
	/**
	 * The owning EObjectItem to which the mark belongs (inverse).
	 */
	private EObjectItem owner;
	
} //MarkImpl
