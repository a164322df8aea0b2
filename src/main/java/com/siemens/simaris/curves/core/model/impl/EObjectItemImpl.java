/*
 * Holds one list entry's label, visibility, product, protective device wrapper and curve style,
 * and exposes them both through typed accessors and through the feature-id methods eGet, eSet,
 * eUnset and eIsSet keyed by CurvesPackage ids. getLabel checks eIsSet first and derives a current
 * label from the device only when no label is stored. setProtectiveDevice moves deviceListener
 * from the old device to the new one. writeToParcel and CREATOR move the five fields through an
 * Android Parcel in the same fixed order.
 */
package com.siemens.simaris.curves.core.model.impl;

import Common.Product.CProduct;

import android.os.Parcel;
import android.os.Parcelable;

import com.siemens.simaris.android.ParcelHelper;
import com.siemens.simaris.curves.construct.ProtectiveDeviceFactory;
import com.siemens.simaris.curves.core.model.CurvesPackage;
import com.siemens.simaris.curves.core.model.EObjectItem;
import com.siemens.simaris.tripchar.model.constant.Current;
import com.siemens.simaris.tripchar.model.constant.ProtectiveFunction;
import com.siemens.simaris.tripchar.model.device.IProtectiveDeviceWrapper;
import com.siemens.simaris.tripchar.ui.CurveStyle;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.NumberFormat;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>EObject Item</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.siemens.simaris.curves.core.model.impl.EObjectItemImpl#getProduct <em>Product</em>}</li>
 *   <li>{@link com.siemens.simaris.curves.core.model.impl.EObjectItemImpl#getProtectiveDevice <em>Protective Device</em>}</li>
 *   <li>{@link com.siemens.simaris.curves.core.model.impl.EObjectItemImpl#getCurveStyle <em>Curve Style</em>}</li>
 * </ul>
 */
public class EObjectItemImpl implements EObjectItem {

	/**
	 * Reads and returns an EObjectItemImpl object from the parcel.
	 * The return value of this method must implement the
	 * {@link EObjectItem} interface; in this case however,
	 * code completion schould be as "optimal" as possible.
	 */
	public static final Parcelable.Creator<EObjectItemImpl> CREATOR = new Parcelable.Creator<EObjectItemImpl>() {

		// Reads fields in exactly the order writeToParcel writes them; reordering either side
		// shifts every later value into the wrong field.
		public EObjectItemImpl createFromParcel(Parcel parcel) {
			ClassLoader loader = getClass().getClassLoader();

			EObjectItemImpl item = new EObjectItemImpl();
			item.label = parcel.readString();
			item.visible = ParcelHelper.readBoolean(parcel);
			item.product = (CProduct) parcel.readParcelable(loader);
			// The field is assigned directly, so setProtectiveDevice and its deviceListener
			// handling do not run for a restored item.
			item.protectiveDevice = (IProtectiveDeviceWrapper) parcel.readParcelable(loader);
			item.curveStyle = (CurveStyle) parcel.readParcelable(loader);

			// Both calls dereference the device, so they run only when one was read back; a parcel
			// written with a null device skips them.
			if (item.protectiveDevice != null) {
				// Restore change listeners.
				item.protectiveDevice.setInternalListeners();
				ProtectiveDeviceFactory.addIrHandler(item.product, item.protectiveDevice.getTripUnits(), false);
			}

			return item;
		}

		public EObjectItemImpl[] newArray(int size) {
			return new EObjectItemImpl[size];
		}

	};

	/**
	 * The readable string of the numbers, e.g. 160000 as 160,000.
	 * according to the number format of the environment.
	 */
	private final NumberFormat numberFormat = NumberFormat.getInstance();

	/**
	 * Starts as an empty string rather than null, so eIsSet reports the label as set and a new
	 * item shows "" instead of a derived label until the label is set to null.
	 */
	private String label = "";

	private boolean visible = true;

	private CProduct product = null;

	private IProtectiveDeviceWrapper protectiveDevice = null;

	private CurveStyle curveStyle = null;

	/**
	 * The listener is notified when the protective device wrapper changes.
	 */
	private final PropertyChangeListener deviceListener = new PropertyChangeListener() {
		
		public void propertyChange(PropertyChangeEvent evt) {
		}
	};

	protected EObjectItemImpl() {
		super();
	}

	public String getLabel() {
		// If the label was explicitly set, return this value.
		if (eIsSet(CurvesPackage.EOBJECT_ITEM__LABEL))
			return getLabelGen();

		// For short-circuit lines,
		// return a simple label "I = ..." that shows the start value:
		IProtectiveDeviceWrapper pd = getProtectiveDevice();
		// Example: a short-circuit line with an Ip setting of 1600 goes to the kA branch and
		// yields "I = 1.6 kA" in an English locale; 400 yields "I = 400 A".
		if (pd != null && pd.isShortCircuitLine()) {
			double current = pd.getAbsoluteSetting(ProtectiveFunction.SHORT_CIRCUIT, Current.Ip);
			StringBuilder b = new StringBuilder();
			b.append("I");
			b.append(" = ");
			if (Double.compare(current, 1000) >= 0) {
				// numberFormat uses the default locale, so separators and decimal marks in the
				// label follow the device's locale settings.
				b.append(numberFormat.format(current / 1000) + " kA");
			} else {
				b.append(numberFormat.format(current) + " A");
			}

			return b.toString();
		}

		// Reached when the label is null and there is no short-circuit line, so the result can be
		// null.
		return getLabelGen();
	}

	public String getLabelGen() {
		return label;
	}

	public void setLabel(String newLabel) {
		label = newLabel;
	}

	
	public boolean isVisible() {
		return visible;
	}

	
	public void setVisible(boolean visible) {
		this.visible = visible;		
	}

	public CProduct getProduct() {
		return product;
	}

	public void setProduct(CProduct newProduct) {
		product = newProduct;
	}

	public IProtectiveDeviceWrapper getProtectiveDevice() {
		return protectiveDevice;
	}

	public void setProtectiveDevice(IProtectiveDeviceWrapper newProtectiveDevice) {
		// Detaching from the old wrapper before storing the new one means a replaced device no
		// longer notifies this item.
		IProtectiveDeviceWrapper oldValue = getProtectiveDevice();
		if (oldValue != null) {
			oldValue.removeChangeListener(deviceListener);
		}

		setProtectiveDeviceGen(newProtectiveDevice);

		if (newProtectiveDevice != null) {
			newProtectiveDevice.addChangeListener(deviceListener);
		}
	}

	public void setProtectiveDeviceGen(IProtectiveDeviceWrapper newProtectiveDevice) {
		protectiveDevice = newProtectiveDevice;
	}

	public CurveStyle getCurveStyle() {
		return curveStyle;
	}

	public void setCurveStyle(CurveStyle newCurveStyle) {
		curveStyle = newCurveStyle;
	}

	public String getSetting() {
		throw new UnsupportedOperationException();
	}

	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		// Ids 0 and 1 are shared with ListEntry; product, device and curve style follow at 2, 3
		// and 4. Unknown ids fall through to null.
		case CurvesPackage.EOBJECT_ITEM__LABEL:
			return getLabel();
		case CurvesPackage.EOBJECT_ITEM__VISIBLE:
			return isVisible();			
		case CurvesPackage.EOBJECT_ITEM__PRODUCT:
			return getProduct();
		case CurvesPackage.EOBJECT_ITEM__PROTECTIVE_DEVICE:
			return getProtectiveDevice();
		case CurvesPackage.EOBJECT_ITEM__CURVE_STYLE:
			return getCurveStyle();
		}
		return null;
	}

	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case CurvesPackage.EOBJECT_ITEM__LABEL:
			setLabel((String) newValue);
			return;
		case CurvesPackage.EOBJECT_ITEM__VISIBLE:
			// Unboxing a null value here throws NullPointerException.
			setVisible((Boolean) newValue);
			return;		
		case CurvesPackage.EOBJECT_ITEM__PRODUCT:
			setProduct((CProduct) newValue);
			return;
		case CurvesPackage.EOBJECT_ITEM__PROTECTIVE_DEVICE:
			setProtectiveDevice((IProtectiveDeviceWrapper) newValue);
			return;
		case CurvesPackage.EOBJECT_ITEM__CURVE_STYLE:
			setCurveStyle((CurveStyle) newValue);
			return;
		}
	}

	public void eUnset(int featureID) {
		switch (featureID) {
		case CurvesPackage.EOBJECT_ITEM__LABEL:
			// Clearing to null, not "", is what makes getLabel switch to its derived label.
			setLabel((String) null);
			return;
		case CurvesPackage.EOBJECT_ITEM__VISIBLE:
			setVisible(true);
			return;		
		case CurvesPackage.EOBJECT_ITEM__PRODUCT:
			setProduct((CProduct) null);
			return;
		case CurvesPackage.EOBJECT_ITEM__PROTECTIVE_DEVICE:
			setProtectiveDevice((IProtectiveDeviceWrapper) null);
			return;
		case CurvesPackage.EOBJECT_ITEM__CURVE_STYLE:
			setCurveStyle((CurveStyle) null);
			return;
		}
	}

	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case CurvesPackage.EOBJECT_ITEM__LABEL:
			return label != null;
			
		case CurvesPackage.EOBJECT_ITEM__VISIBLE:
			// Visibility is a primitive with no unset state, so it always counts as set.
			return true;
			
		case CurvesPackage.EOBJECT_ITEM__PRODUCT:
			return product != null;
		case CurvesPackage.EOBJECT_ITEM__PROTECTIVE_DEVICE:
			return protectiveDevice != null;
		case CurvesPackage.EOBJECT_ITEM__CURVE_STYLE:
			return curveStyle != null;
		}
		return false;
	}

	@Override
	public String toString() {
		// super is Object, so the prefix is the class name and hash code.
		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (label: ");
		result.append(label);
		result.append(", visible: ");
		result.append(visible);	
		result.append(", product: ");
		result.append(product);
		result.append(", protectiveDevice: ");
		result.append(protectiveDevice);
		result.append(", curveStyle: ");
		result.append(curveStyle);
		result.append(')');
		return result.toString();
	}

	public int describeContents() {
		return 0;
	}

	/**
	 * Write order must match the reads in CREATOR.createFromParcel.
	 */
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(label);
		ParcelHelper.writeBoolean(parcel, visible);
		parcel.writeParcelable(product, flags);
		parcel.writeParcelable(protectiveDevice, flags);
		parcel.writeParcelable(curveStyle, flags);
	}

} // EObjectItemImpl
