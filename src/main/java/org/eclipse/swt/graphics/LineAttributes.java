package org.eclipse.swt.graphics;

import android.os.Parcel;
import android.os.Parcelable;

import org.eclipse.swt.SWT;

import com.siemens.simaris.android.ParcelHelper;

/**
 * Plain mutable holder. All fields are public and equals and hashCode read them, so do not change
 * an instance while it is a hash key.
 */
public class LineAttributes implements Parcelable {
	/** Line cap */
	public int cap;
	/** Line join */
	public int join;
	/** Line dash style */
	public int style;
	/** Line width */
	public float width;
	/** Line dash pattern */
	public float[] dash;
	/** Line dash offset */
	public float dashOffset;
	/** Line miter limit */
	public float miterLimit;

	/**
	 * Constructs a new instance of this class given the width. Uses
	 * {@link SWT#CAP_FLAT} as line cap, {@link SWT#JOIN_MITER} as line join,
	 * {@link SWT#LINE_SOLID} as line dash style, 0 as the dash offset,
	 * 10 as miter limit.
	 *
	 * @param width
	 */
	public LineAttributes(final float width) {
		this(width, SWT.CAP_FLAT, SWT.JOIN_MITER);
	}

	/**
	 * Constructs a new instance of this class given the width, cap, and join.
	 * Uses {@link SWT#LINE_SOLID} as line dash style, 0 as the dash offset,
	 * 10 as miter limit.
	 *
	 * @param width
	 * @param cap
	 * @param join
	 */
	public LineAttributes(final float width, final int cap, final int join) {
		this(width, cap, join, SWT.LINE_SOLID, null, 0, 10);
	}

	/**
	 * Constructs a new instance of this class given the width, cap, join, dash
	 * style, dash array, dash offset, and miter limit.
	 *
	 * @param width
	 * @param cap
	 * @param join
	 * @param style
	 * @param dash
	 *            dash array. pass <code>null</code> for not using custom dash.
	 * @param dashOffset
	 * @param miterLimit
	 */
	public LineAttributes(final float width, final int cap, final int join,
			final int style, final float[] dash, final float dashOffset,
			final float miterLimit) {
		this.width = width;
		this.cap = cap;
		this.join = join;
		this.style = style;
		// The dash array is kept by reference, not copied.
		this.dash = dash;
		this.dashOffset = dashOffset;
		this.miterLimit = miterLimit;
	}

	@Override
	public boolean equals(final Object o) {
		if (o == this) {
			return true;
		}
		if (!(o instanceof LineAttributes)) {
			return false;
		}
		final LineAttributes lineAttributes = (LineAttributes) o;
		if (lineAttributes.width != width) {
			return false;
		}
		if (lineAttributes.cap != cap) {
			return false;
		}
		if (lineAttributes.join != join) {
			return false;
		}
		if (lineAttributes.style != style) {
			return false;
		}
		if (lineAttributes.dashOffset != dashOffset) {
			return false;
		}
		if (lineAttributes.miterLimit != miterLimit) {
			return false;
		}

		// Dash arrays are compared element by element. A null dash equals only another null dash,
		// so an empty array and null are not equal.
		if ((lineAttributes.dash != null) && (dash != null)) {
			if (lineAttributes.dash.length != dash.length) {
				return false;
			}
			for (int i = 0; i < dash.length; i++) {
				if (lineAttributes.dash[i] != dash[i]) {
					return false;
				}
			}
			return true;
		}

		return (lineAttributes.dash == null) && (dash == null);
	}

	@Override
	public int hashCode() {
		int primeNumber = 31;
		int hash = Float.floatToIntBits(width);
		hash = primeNumber * hash + cap;
		hash = primeNumber * hash + join;
		hash = primeNumber * hash + style;
		hash = primeNumber * hash + Float.floatToIntBits(dashOffset);
		hash = primeNumber * hash + Float.floatToIntBits(miterLimit);
		// A null dash and an empty array give the same hash, which is allowed because only equals
		// tells them apart.
		if (dash != null) {
			for (final float element : dash) {
				hash = primeNumber * hash + Float.floatToIntBits(element);
			}
		}
		return hash;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order differs from the constructor, with style before cap and join.
		// createFromParcel must read in exactly this order.
		dest.writeFloat(width);
		dest.writeInt(style);
		dest.writeInt(cap);
		dest.writeInt(join);
		ParcelHelper.writeFloatArray(dest, dash);
		dest.writeFloat(dashOffset);
		dest.writeFloat(miterLimit);
	}

	public static final Parcelable.Creator<LineAttributes> CREATOR = new Parcelable.Creator<LineAttributes>() {
		public LineAttributes[] newArray(int size) {
			return new LineAttributes[size];
		}

		public LineAttributes createFromParcel(Parcel source) {
			// Reads follow writeToParcel's order. The values are then passed in constructor
			// argument order.
			float width = source.readFloat();
			int style = source.readInt();
			int cap = source.readInt();
			int join = source.readInt();
			float[] dash = ParcelHelper.readFloatArray(source);
			float dashOffset = source.readFloat();
			float miterLimit = source.readFloat();
			return new LineAttributes(width, cap, join, style, dash, dashOffset,
					miterLimit);
		}
	};

}
