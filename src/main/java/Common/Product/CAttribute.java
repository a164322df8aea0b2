/*
 * Holds one named attribute that is keyed by a TAK ID, with a value that is a Double, a String or
 * a List, plus unit data and a factor to a base unit. getValue hides values that count as empty,
 * getBaseUnitValue scales a Double by the factor, and getIndex finds an entry of a list value. The
 * object can be written to an Android Parcel and rebuilt from it. writeToParcel writes a type tag
 * ahead of the value, and readFromParcel reads every field back in the same order, so the two
 * methods must change together.
 */
package Common.Product;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

/** Represents a Attribute of a ProtectionDeviceMLFB.
 */

public class CAttribute  implements Parcelable, Serializable, Cloneable{
	
	static final long serialVersionUID = 867569709488463187L; 
		
	/**
	 * These type tags are written ahead of the value in writeToParcel and switched on in
	 * readFromParcel; the list tags also carry the element type, which is taken from the first
	 * list element.
	 */
	private static final int TYPE_NULL 			= 0; 
	private static final int TYPE_DOUBLE 		= 1;
	private static final int TYPE_STRING 		= 2;
	private static final int EMPTY_LIST 		= 10;
	private static final int DOUBLE_LIST 		= 11;
	private static final int STRING_LIST 		= 12;
		
	private String m_strUnitID = null;
	private String m_strBaseUnitID = null; 	
	private String m_strName = null;
	private String m_strTAKID = null;
	private Object m_Value = null;   				// can be one of "Double" or "String" or "List<..>"
	private String m_strUnit = null;
	private String m_strBaseUnit = null;	
	/**
	 * Multiplier from the unit in m_strUnit to the base unit; it defaults to 1.0, so
	 * getBaseUnitValue returns the value unchanged until a factor is set.
	 */
	private double m_dConvertFactorToBaseUnit = 1.0;
	private boolean m_bRelevantForSelection = true;
	private boolean m_bIsDiskrete = true;
	
	// Only shown by toString(); the parcel type is derived from the type of m_Value.
	private int m_iType = CAttribute.TYPE_NULL; 	
	
	
	public CAttribute (){}
	
	/**
	 * The value is kept only when it is a String, a Double or a List, and any other type leaves
	 * m_Value null. The unit is stored whenever the value is non-null, even if the value itself
	 * was rejected. A null name, TAK ID or unit ID leaves that field null.
	 */
	public CAttribute (final String strTAKID, final String strName, final Object value, final long oldPDGoalID, final String strUnit, final String strUnitID){
			if (strTAKID != null)
				m_strTAKID = strTAKID;
			if (strName != null)
				m_strName = strName;
			if (strUnitID != null)
				m_strUnitID = strUnitID;
				
			if (value != null){
				if (value instanceof String || value instanceof Double || value instanceof List<?>){
					m_Value = value; 
				}
				m_strUnit = strUnit;	
			}
	}
	
	public String getTAKID(){ return m_strTAKID;}
	public String getName(){  return m_strName; }
	
	/**
	 * Returns null for values treated as empty: a list with zero or one element, an empty string
	 * or a NaN double. For example, a list holding only 5.0 yields null, while a list holding 5.0
	 * and 7.0 is returned as it is.
	 */
	public Object getValue(){
		if (m_Value instanceof List<?> && ((List<?>)m_Value).size() <=1 )
				return null;
		else if (m_Value instanceof String && ((String)m_Value).length() == 0)
				return null;
		else if (m_Value instanceof Double && ((Double)m_Value).isNaN())
				return null;
		else 
				return m_Value;
	}
	/**
	 * Stores the object without the constructor's type check, so a type other than Double, String
	 * or List is kept here but is written to a parcel as TYPE_NULL.
	 */
	public void  setValue(final Object value, final long oldPDGoalID ){
		m_Value = value;
	}
	/**
	 * Reads m_Value directly, so an empty string or a NaN is returned as text ("" or "NaN") even
	 * though getValue would give null; a list value gives null.
	 */
	public String getValueAsString( ){
		String strRet = null;
		if (m_Value instanceof String){
			strRet = (String)m_Value;
		}
		else if (m_Value instanceof Double){
			strRet = m_Value.toString();
		}
		return strRet;
	}

	public String getUnit(){ return m_strUnit;} 
	public void setUnit(String strUnit){this.m_strUnit = strUnit;} 
	
	public double getConversionToBaseFactor(){ return m_dConvertFactorToBaseUnit;} 
	public void setConversionToBaseFactor(double fFactor){this.m_dConvertFactorToBaseUnit = fFactor;} 
	
	/**
	 * Only Double values are scaled; for example, 2.5 with a factor of 1000 gives 2500.0. Any
	 * other value type yields null.
	 */
	public Object getBaseUnitValue() {
		Object oValue = null;
		if ( m_Value instanceof Double){
			oValue =  Double.valueOf( ((Double) m_Value).doubleValue() * m_dConvertFactorToBaseUnit);
		}
		return oValue; 
	}
	public String getBaseUnit() { return m_strBaseUnit;}
	public void setBaseUnit(String strBaseUnit) { this.m_strBaseUnit = strBaseUnit;}

	public String getUnitID(){ return m_strUnitID;} 
	public void setUnitID(String unitID){this.m_strUnitID = unitID;} 
	public String getBaseUnitID(){ return m_strBaseUnitID;} 
	public void setBaseUnitID(String baseUnitID){this.m_strBaseUnitID = baseUnitID;} 
	
	public boolean isRelevantForSelection(){return  m_bRelevantForSelection; }
	public void setRelevantForSelection(boolean bRelevant){this.m_bRelevantForSelection = bRelevant; }
	
	public void setTAKID(String strTAKID){ this.m_strTAKID = strTAKID;} 
	public void setDiskrete(boolean bIsDiskrete){ this.m_bIsDiskrete = bIsDiskrete;}
	public boolean isDiskrete(){ return this.m_bIsDiskrete; }
	public void setName(String strName){this.m_strName = strName;} 

	
	/* getIndex() This function should be only used for diskrete CAttributes.
    */
	public int getIndex(final Object oValue ){
		int iIndex = -1;
		
		if (oValue != null)
		{
			if (List.class.isInstance(m_Value))
			{
				int iMax = List.class.cast (m_Value).size();

                for (int i=0; i<iMax; i++){
                    Object oObj = List.class.cast (m_Value).get(i);
                    if (oObj != null){
                    	if ( oValue.toString().equals( oObj.toString()) ) {
                    		iIndex = i;
                    		break;
                    	}
                    }
                }				
			}
		}
		return iIndex;
     }
	
	
	
	
	@Override
	public String toString ()
	{
		// Uses getValue, so values counted as empty print as null.
		return "---Attribute TAK=" + m_strTAKID + " Name=" + m_strName + " Val=" + getValue() + " Unit="+ m_strUnit + " Type=" + m_iType;
	}
	
	
	// ----------------- Parcelable implementation ----------------------------------------
	
	@Override
	public int describeContents() {
		return 0;
	}


	public static final Parcelable.Creator<CAttribute> CREATOR
    = new Parcelable.Creator<CAttribute>() {
        public CAttribute createFromParcel(Parcel in) {
        	CAttribute clOut = new CAttribute();
        	clOut.readFromParcel(in);
            return clOut;
        }

        public CAttribute[] newArray(int size) {
            return new CAttribute[size];
        }
    };
	
	
	
	
    @Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString( m_strUnitID );
		dest.writeString( m_strBaseUnitID );
		dest.writeString( m_strName );
		dest.writeString( m_strTAKID );
		dest.writeString( m_strUnit );
		dest.writeString( m_strBaseUnit );
		dest.writeDouble(m_dConvertFactorToBaseUnit);
		
		// Both flags travel in one array of length two, and readFromParcel allocates the same
		// length, which readBooleanArray requires.
		boolean[] aBoolean = new boolean[2];
		aBoolean[ 0 ] = m_bRelevantForSelection;
		aBoolean[ 1 ] = m_bIsDiskrete;
		dest.writeBooleanArray( aBoolean );
		
		// A non-null value of any other type falls through to TYPE_NULL at the end, so it reads
		// back as null.
		if 		( m_Value == null )		dest.writeInt(TYPE_NULL);
		else if (Double.class.isInstance(m_Value)){
			dest.writeInt(TYPE_DOUBLE);
			dest.writeDouble (Double.class.cast(m_Value));
		}
		else if ((String.class.isInstance(m_Value))){
			dest.writeInt(TYPE_STRING);
			dest.writeString( m_Value.toString() );
		}
		else if (m_Value instanceof List<?> ){
			List<?> lValue = List.class.cast(m_Value);
			if (lValue.isEmpty())
				dest.writeInt(EMPTY_LIST);
			else 
			{
				// The first element decides the type of the whole list. When it is a Double, every
				// element is converted through its text and a null element is written as NaN, so
				// every element must parse as a number. A first element that is null or neither
				// Double nor String makes the list go out as EMPTY_LIST.
				if (lValue.get(0) instanceof Double){
					dest.writeInt(DOUBLE_LIST);

					int iSize = lValue.size();
					dest.writeInt(iSize);

					double[] aDouble = new double[iSize];
					for (int i=0; i<iSize; i++){
						if ( lValue.get(i) != null)
							aDouble[i] = Double.parseDouble(lValue.get(i).toString()); 
						else
							aDouble[i] = Double.NaN;
					}
					dest.writeDoubleArray(aDouble);
				}
				else if (lValue.get(0) instanceof String){
					dest.writeInt(STRING_LIST);

					int iSize = lValue.size();
					dest.writeInt(iSize);

					String[] aString = new String[iSize];
					// In a String list, null elements stay null in the array.
					for (int i=0; i<iSize; i++){
						aString[i] = lValue.get(i) != null ? lValue.get(i).toString() : null; 
					}
					dest.writeStringArray( aString );
				}
				else
					dest.writeInt(EMPTY_LIST);
			}
			
		}	
		else		dest.writeInt(TYPE_NULL);
		
	}
	
	
	
	@SuppressWarnings("unchecked")
	protected  void readFromParcel(Parcel in){
		m_strUnitID = in.readString();
		m_strBaseUnitID = in.readString();
		m_strName = in.readString();
		m_strTAKID = in.readString();
		m_strUnit = in.readString(); 
		m_strBaseUnit = in.readString(); 
		m_dConvertFactorToBaseUnit = in.readDouble();
		
		boolean[] aBoolean = new boolean[2];
		in.readBooleanArray( aBoolean );
		
		m_bRelevantForSelection = aBoolean[ 0 ];
		m_bIsDiskrete           = aBoolean[ 1 ];
		
		// TYPE_NULL leaves m_Value untouched, and it is null on an instance made by CREATOR; a tag
		// not listed here also leaves it untouched and reads nothing further.
		int iVal = in.readInt();
		switch (iVal)
		{
		case CAttribute.TYPE_NULL:
			break;
		case TYPE_DOUBLE: 
			m_Value = Double.valueOf(in.readDouble());
			break;
		case TYPE_STRING :
			 m_Value = in.readString();
			 break;
		case EMPTY_LIST :
			// An empty list comes back as an empty LinkedList, whatever list type was written.
			m_Value = new LinkedList<Object>(); 
			 break;
			 
		case DOUBLE_LIST:
            // The count written before each array lets the reader allocate an array of the right
            // size, which readDoubleArray and readStringArray require.
            int iSizeD = in.readInt();
            double[] aDouble = new double [iSizeD];
            in.readDoubleArray( aDouble );
            List<Double> vD = new LinkedList<Double>();
            // Null elements that were written as NaN come back as NaN, not as null.
            for (int i=0; i<iSizeD; i++){
            	vD.add( Double.valueOf( aDouble[i]));
            }
           	m_Value = vD;	
            break;
		 
		 
		case STRING_LIST : 
			 int iSizeS = in.readInt();
			 String[] aString = new String [iSizeS];
			 in.readStringArray( aString );
            List<String> vS = new LinkedList<String>();
            for (int i=0; i<iSizeS; i++){
            	vS.add( aString[i] );
            }
            m_Value = vS;
            break;
		}
		
		
	}

	
	
}
