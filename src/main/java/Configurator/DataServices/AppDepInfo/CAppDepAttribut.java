/*
 * Holds one dependent attribute entry (product group, TAK ID, short rank) and moves it across
 * Android parcels. writeToParcel writes group, ID, then rank as an int, and CREATOR reads them
 * back in that same order, so both must change together. compareTo orders entries by TAK ID alone.
 */
package Configurator.DataServices.AppDepInfo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Klasse zum Dekodieren der abhaengigen Attribute
 *
 */
class CAppDepAttribut implements Parcelable, Comparable<CAppDepAttribut> {
	
	private String m_sErzGr = null;
	private String m_sTakID = null;
	private short m_sRangfolge = 0;
	
	public static Parcelable.Creator<CAppDepAttribut> CREATOR = 
		new Parcelable.Creator<CAppDepAttribut>() {
			public CAppDepAttribut createFromParcel(Parcel pIn) {
				final String erzgrValue = pIn.readString();
				final String takIDValue = pIn.readString();
				// The rank arrives as the int written by writeToParcel; narrowing back to short
				// restores any value that started as a short.
				final short rangfolgeValue = (short) pIn.readInt();
				return new CAppDepAttribut(erzgrValue, takIDValue, rangfolgeValue);
			}
			
			public CAppDepAttribut[] newArray(int pSize) {
				return new CAppDepAttribut[pSize];
			}
	};

	/**
	 * Konstruktor legt ErzGr ID Rangfolge fest 
	 */
	public CAppDepAttribut(final String erzGrValue, final String takIDValue, 
			final short rangfolgeValue) {
		m_sErzGr = erzGrValue;
		m_sTakID = takIDValue;
		m_sRangfolge = rangfolgeValue;
	}
		
	public int compareTo(CAppDepAttribut another) {
		// Entries with the same TAK ID but different groups compare as equal; a null TAK ID on
		// either side throws NullPointerException.
		return m_sTakID.compareTo(another.m_sTakID);
	}
		
	/**
	 * @return liefert das ErzGr
	 */
	public String getErzGr() {
		return m_sErzGr;
	}
	
	/**
	 * @return liefert die TakID
	 */
	public String getTakID() {
		return m_sTakID;
	}

	/**
	 * @return liefert die Rangfolge
	 */
	public short getRangfolge() {
		return m_sRangfolge;
	}
		
	@Override
	public void writeToParcel(Parcel pDest, int pFlags) {
		pDest.writeString(m_sErzGr);
		pDest.writeString(m_sTakID);
		pDest.writeInt(m_sRangfolge);
	}
		
	@Override
	public int describeContents() {
		return 0;
	}
}
