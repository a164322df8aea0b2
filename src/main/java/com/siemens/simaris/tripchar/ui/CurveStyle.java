/*
 * Holds the colour and line attributes for drawing one curve, and lets a style be passed through
 * an Android Parcel. The shorter constructors chain to the full one and fill in black, solid style
 * and width 2 where a value is left out. The getters return the stored objects themselves, so
 * CurveStyleBuilder changes a style in place through them.
 */
package com.siemens.simaris.tripchar.ui;

import android.os.Parcel;
import android.os.Parcelable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.LineAttributes;
import org.eclipse.swt.graphics.RGB;

public final class CurveStyle implements Parcelable {
	private final RGB rgb;
	private final LineAttributes lineAttributes;

	/**
	 * default Constructor.
	 */
	public CurveStyle() {
		this(new RGB(0, 0, 0));
	}

	public CurveStyle(RGB rgb) {
		this(rgb, SWT.LINE_SOLID);
	}

	public CurveStyle(RGB rgb, int style) {
		this(rgb, 2, style);
	}

	public CurveStyle(RGB rgb, int width, int style) {
		this.rgb = rgb;
		lineAttributes = new LineAttributes(width);
		lineAttributes.style = style;

	}

	public CurveStyle(RGB rgb, LineAttributes lineAttributes) {
		this.rgb = rgb;
		this.lineAttributes = lineAttributes;
	}

	public LineAttributes getLineAttributes() {
		return lineAttributes;
	}

	public RGB getRgb() {
		return rgb;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Line attributes are written first and the colour second; createFromParcel reads them in
		// this same order, so the two methods must change together.
		dest.writeParcelable(lineAttributes, flags);
		dest.writeParcelable(rgb, flags);
	}

	public static final Parcelable.Creator<CurveStyle> CREATOR = new Parcelable.Creator<CurveStyle>() {
		public CurveStyle[] newArray(int size) {
			return new CurveStyle[size];
		}

		public CurveStyle createFromParcel(Parcel in) {

			ClassLoader loader = getClass().getClassLoader();
			LineAttributes lineAttributes = in.readParcelable(loader);
			RGB rgb = in.readParcelable(loader);
			return new CurveStyle(rgb, lineAttributes);

		}
	};
}
