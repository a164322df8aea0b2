/*
 * Adds a compare operator and a tak id to the inherited data value, and
 * CDataMapper.mapFromShort2Long rewrites that tak id and scales the number. The parcel holds the
 * base value as a nested CDaten, then the operator, then the tak id, and createFromParcel reads
 * them back in that order.
 */
package Configurator.DataServices.DataObjects;

import Configurator.DataServices.Enums.CCompareOperator;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * This class represents a complete data object, which
 * can be compared.
 *
 */
public final class CDatenComp extends CDaten implements Parcelable
{
	/**
	 * Stays null until a setter runs; toString prints a placeholder for null.
	 */
	private CCompareOperator m_CompareOperator = null;
	private String m_strTAK_ID = null;

	/**
	 * Construct an empty comparable {@link CDatenComp} object.
	 */
	public CDatenComp()
	{
		m_CompareOperator = null;
	}

	/**
	 * Constructs a comparable {@link CDatenComp} object
	 * from a base data object.
	 *
	 * @param daten			The base data object.
	 */
	public CDatenComp(CDaten daten)
	{
		super(daten);
	}

	public void setComperator(String comperator)
	{
		m_CompareOperator = CCompareOperator.getCompareOperator(comperator);
	}

	public void setComperator(CCompareOperator comperator)
	{
		m_CompareOperator = comperator;
	}

	public CCompareOperator getComperator()
	{
		return m_CompareOperator;
	}

	public String getTAK_ID()
	{
		return m_strTAK_ID;
	}

	public void setTAK_ID(String takId)
	{
		m_strTAK_ID = takId;
	}

	@Override
	public String toString()
	{
		StringBuilder strBuffer = new StringBuilder(super.toString());
		strBuffer.append("<CDatenComp tak=\"");
		if (this.m_strTAK_ID == null)
			strBuffer.append("No Tak");
		else
			strBuffer.append(this.m_strTAK_ID);

		strBuffer.append("\" compare operator=\"");
		if (this.m_CompareOperator == null)
			strBuffer.append("No compare operator");
		else
			strBuffer.append(this.m_CompareOperator.toString());

		strBuffer.append("\">\n");

		return strBuffer.toString();
	}

	public static final Parcelable.Creator<CDatenComp> CREATOR = new Creator<CDatenComp>()
	{
		@Override
		public CDatenComp[] newArray(int size)
		{
			return new CDatenComp[size];
		}

		@Override
		public CDatenComp createFromParcel(Parcel in)
		{
			// Must be read first because writeToParcel writes the base value first; any other
			// order would misread the operator and tak id.
			CDaten baseObject = in.readParcelable(getClass().getClassLoader());
			CDatenComp object = new CDatenComp(baseObject);
			object.m_CompareOperator = in.readParcelable(getClass().getClassLoader());
			object.m_strTAK_ID = in.readString();
			return object;
		}
	};

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// A plain CDaten copy is written so that CDaten's own writeToParcel and CREATOR handle the
		// base fields; passing this would call this override again without end.
		dest.writeParcelable(new CDaten(this), flags);
		dest.writeParcelable(m_CompareOperator, flags);
		dest.writeString(m_strTAK_ID);
	}


}
