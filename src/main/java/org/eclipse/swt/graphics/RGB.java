/*
 * Holds a colour as three public integer components and can travel in an Android Parcel.
 * writeToParcel writes red, green and blue in that order, and CREATOR reads them back in the same
 * order, which works because Java evaluates constructor arguments left to right.
 */
package org.eclipse.swt.graphics;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Plain mutable colour holder with public red, green and blue components (0-255). equals and
 * hashCode read the fields, and toString names all three, so it serves as a map key.
 */
public class RGB implements Parcelable {
	/** Red component */
	public int red;
	/** Green component */
	public int green;
	/** Blue component */
	public int blue;

	/**
	 * Constructs a colour from its three components.
	 *
	 * @param red
	 * @param green
	 * @param blue
	 */
	public RGB(final int red, final int green, final int blue) {
		this.red = red;
		this.green = green;
		this.blue = blue;
	}

	@Override
	public boolean equals(final Object o) {
		if (o == this) {
			return true;
		}
		if (!(o instanceof RGB)) {
			return false;
		}
		final RGB rgb = (RGB) o;
		return rgb.red == red && rgb.green == green && rgb.blue == blue;
	}

	@Override
	public int hashCode() {
		// Packs the components into one int, e.g. red 255, green 128, blue 0 gives 0x0080FF, so
		// equal colours always give equal codes, as equals requires.
		return (blue << 16) | (green << 8) | red;
	}

	@Override
	public String toString() {
		return "RGB {" + red + ", " + green + ", " + blue + "}";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(red);
		dest.writeInt(green);
		dest.writeInt(blue);
	}

	public static final Parcelable.Creator<RGB> CREATOR = new Parcelable.Creator<RGB>() {
		public RGB[] newArray(int size) {
			return new RGB[size];
		}

		public RGB createFromParcel(Parcel source) {
			return new RGB(source.readInt(), source.readInt(), source.readInt());
		}
	};
}
