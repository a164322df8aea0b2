package Configurator.DataServices.DataObjects;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * This class handle the mapping of service data.
 * 
 */
public class CDataMapping implements Parcelable
{
	/**
	 * The constructor always sets all three fields, so these defaults never survive construction.
	 */
	protected double m_factor = 1.0;
	protected String m_unitText = null;
	protected String m_unitId = null;

	/**
	 * Constructs a {@link CDataMapping} object.
	 * 
	 * @param unitText			A string that contains the unit text.
	 * @param unitId			A string that contains the unit id.
	 * @param factor            A double containing the factor used
	 *                          to convert the original value to the
	 *                          target value.
	 */
    public CDataMapping(String unitText, String unitId, double factor)
    {
	    m_unitText = unitText;
	    m_unitId = unitId;
		m_factor = factor;
    }

	/**
	 * Gets the factor from short unit to long value.
	 * 
	 * @return				The factor.
	 */
	public double getFactor()
	{
		return m_factor;
	}
	
	
	/**
	 * Gets the mapped unit string.
	 * 
	 * @return				The mapped unit as a string.
	 */
	public String getUnitText()
	{
		return m_unitText;
	}
	
	/**
	 * Gets the mapped unit id.
	 * 
	 * @return				The mapped unit id.
	 */
	public String getUnitId()
	{
		return m_unitId;
	}

    @Override
    public int describeContents()
    {
	    return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
    	// The write order is factor, unit text, unit id, and createFromParcel must read in this
    	// order.
    	dest.writeDouble(m_factor);
    	dest.writeString(m_unitText);
    	dest.writeString(m_unitId);
    }

	public static final Parcelable.Creator<CDataMapping> CREATOR = new Creator<CDataMapping>() 
	{
		@Override
		public CDataMapping[] newArray(int size) 
		{
			return new CDataMapping[size];
		}
		
		@Override
		public CDataMapping createFromParcel(Parcel in) 
		{
			double factor = in.readDouble();
			String unitText = in.readString();
			String unitId = in.readString();
			
			// The constructor takes text and id first and the factor last, hence the reordering.
			return new CDataMapping(unitText,unitId,factor);
		}
	};
}
