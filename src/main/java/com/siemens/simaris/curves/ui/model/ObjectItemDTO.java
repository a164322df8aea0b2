/*
 * Copies an EObjectItem or a Mark into a flat value holder whose fields are all fixed at
 * construction. Type records which source was used, and so which fields carry data. Device entries
 * fill the curve style, product and protective device. Marks fill the current, time, color and
 * view, and also a product taken from their owner. Both kinds fill the label and visibility.
 */
package com.siemens.simaris.curves.ui.model;

import Common.Product.CProduct;

import com.siemens.simaris.curves.core.model.EObjectItem;
import com.siemens.simaris.curves.core.model.ListEntry;
import com.siemens.simaris.curves.core.model.Mark;
import com.siemens.simaris.curves.core.model.View;
import com.siemens.simaris.tripchar.model.device.IProtectiveDeviceWrapper;
import com.siemens.simaris.tripchar.ui.CurveStyle;

import org.eclipse.swt.graphics.RGB;

public class ObjectItemDTO {
	
	public static enum Type {
		EOBJECTITEM, MARK
	}

	private final CurveStyle curveStyle;

	private final String label;

	private final CProduct product;

	private final IProtectiveDeviceWrapper protectiveDevice;

	private final boolean visible;
	
	/**
	 * NaN when built from an EObjectItem; only marks carry a current and a time.
	 */
	private final double mCurrent;
	
	private final double mTime;
	
	private final RGB mRgb;
	
	private final View mView;
	
	private final Type mType;

	public ObjectItemDTO(ListEntry listEntry) {
		// Class.isInstance is false for null, so a null entry falls through to the exception.
		if (EObjectItem.class.isInstance(listEntry)) {
			EObjectItem objectItem = EObjectItem.class.cast(listEntry);
			this.curveStyle = objectItem.getCurveStyle();
			this.label = objectItem.getLabel();
			this.product = objectItem.getProduct();
			this.protectiveDevice = objectItem.getProtectiveDevice();
			this.visible = objectItem.isVisible();
			mCurrent = Double.NaN;
			mTime = Double.NaN;
			mRgb = null;
			mView = null;
			mType = Type.EOBJECTITEM;
		} else if (Mark.class.isInstance(listEntry)) {
			Mark mark = Mark.class.cast(listEntry);
			this.label = mark.getLabel();
			this.visible = mark.isVisible();
			this.mCurrent = mark.getCurrent();
			this.mTime = mark.getTime();
			this.mRgb = mark.getRgb();
			this.mView = mark.getShowIn();
			this.mType = Type.MARK;
			// A mark without an owner gets a null product instead of failing.
			this.product = mark.getOwner() != null ? mark.getOwner().getProduct() : null;
			this.curveStyle = null;
			this.protectiveDevice = null;
		} else {
			// Any entry that is neither an EObjectItem nor a Mark is rejected here.
			throw new IllegalArgumentException("Unknown or null object");
		}
	}

	public CurveStyle getCurveStyle() {
		return curveStyle;
	}

	public String getLabel() {
		return label;
	}

	public CProduct getProduct() {
		return product;
	}

	public IProtectiveDeviceWrapper getProtectiveDevice() {
		return protectiveDevice;
	}

	public boolean isVisible() {
		return visible;
	}
	
	public double getCurrent() {
		return mCurrent;
	}

	public double getTime() {
		return mTime;
	}

	public RGB getRgb() {
		return mRgb;
	}

	public View getView() {
		return mView;
	}

	public Type getType() {
		return mType;
	}

}
