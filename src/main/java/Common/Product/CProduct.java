/*
 * Holds one product: its base MLFB, lists of optional and necessary TAK codes, a product group
 * name and ID, a text language and a list of CAttribute objects looked up by TAK ID or name.
 * getMlfb joins the base and the TAK lists into one ordering string. The typed getters read an
 * attribute through CAttribute.getValue, so values counted as empty there arrive as null, zero or
 * NaN. writeToParcel and CREATOR handle the fields in the same order, and each attribute is
 * written and read by its own Parcelable code.
 */
package Common.Product;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Class for managing the MLFB, the TAKs and the attributes of a product. 
 * It can also encode this data as parcel.
 * 
 */


public class CProduct implements Parcelable{
	   
    /**
     * Pattern with at least two digits on each side of the decimal point, shared by all instances;
     * the decimal separator follows the default locale.
     */
    private static DecimalFormat  m_DoubleFormat_1 = new DecimalFormat ("00.00");
    
	private String   m_strMlfb = ""; 							// Product-Key (MLFB)
	/**
	 * The TAK lists may be null. getMlfb treats null and empty lists differently when placing the
	 * separator, and a parcel round trip turns an empty list into null.
	 */
	private List<String>  m_VOptionalTAKs 		    = null;
	private List<String>  m_VNecessaryTAKs 			= null;
	private String m_strProductgroup  = "";
	private String m_strProductgroupID= "";
	
	private List<CAttribute> m_Attributes = new ArrayList<CAttribute>();	
	
	private String m_strTextLanguage = null;
	
	
	public void setOptionalTAKs(List<String> vOptionalTAKs)
	{
		m_VOptionalTAKs = vOptionalTAKs;
	}
	
	public void setNecessaryTAKs(List<String> vNecessaryTAKs)
	{
		m_VNecessaryTAKs = vNecessaryTAKs;
	}
	
	public List<String> getOptionalTAKs(){
		return m_VOptionalTAKs;
	}
	
	public List<String> getNecessaryTAKs(){
		return m_VNecessaryTAKs;
	}
	
	public String getTextLanguage(){
		return m_strTextLanguage;
	}
	public void setTextLanguage(String lagnuage){
		m_strTextLanguage = lagnuage;
	}
	
	/**
	 * Clears the list first, so passing null empties it; the attribute objects themselves are
	 * shared with the caller, not copied.
	 */
	public void setAttribute(final List<? extends CAttribute> vAttribute) {
		m_Attributes.clear();
		if (vAttribute != null){
			for (int i=0; i<vAttribute.size(); i++)
				m_Attributes.add(vAttribute.get(i));
			
		}
	}
	
	public void addAttribute(final CAttribute oAttribute) {
		// An attribute is added only when no attribute with the same TAK ID exists. One with a
		// null TAK ID is never found by getAttributeByTAKID, so it is always added.
		CAttribute a  = getAttributeByTAKID(oAttribute.getTAKID());
		if (a == null)
			m_Attributes.add(oAttribute);
	}
	
	public void addAttribute (
			final String strTAKID, 
			final String strName, 
			final String strValue, 
			final long oldPDGoalID, 
			final String strUnit, 
			final String strUnitID) {		
		
		// Uses the same duplicate rule: an existing TAK ID leaves the list unchanged and the new
		// values are dropped.
		CAttribute a  = getAttributeByTAKID(strTAKID);
		
		if (a == null){
			CAttribute oAtr = new CAttribute(strTAKID, strName, strValue, oldPDGoalID, strUnit, strUnitID);
			m_Attributes.add(oAtr);
		}
	}
	
	public void removeAttributeByTAK(String strTAKID){
		// Only the first attribute with that TAK ID is removed, and the loop ends there, so the
		// index shift caused by remove does not matter.
		for (int i=0; i<m_Attributes.size(); i++){
			if ( m_Attributes.get(i).getTAKID() != null && m_Attributes.get(i).getTAKID().equals(strTAKID)){
				m_Attributes.remove(i);
				break;
			}
		}
	}
	
	
	public Object getValueOfAttributeByTAKID (String strTAKID){
		CAttribute oAtr = getAttributeByTAKID( strTAKID );
		if (oAtr != null)
			return oAtr.getValue();
		return null;
	}
	
	public String getStringValueOfAttributeByTAKID(final String strTAKID ){
		String strValue = null;
		
		CAttribute oAtr = getAttributeByTAKID(strTAKID);
		if (oAtr != null){
			// Double values are formatted with the shared pattern; for example, 3.14159 becomes
			// "03.14" and 123.456 becomes "123.46". Other value types and missing attributes give
			// null.
			if ( oAtr.getValue() instanceof String){
				strValue = (String)oAtr.getValue();
			}
			else if  (oAtr.getValue() instanceof Double){
				double fVal = ((Double)oAtr.getValue()).doubleValue();
				strValue = m_DoubleFormat_1.format(fVal);
			}
		}
		return strValue;
	}
	
	public CAttribute getAttributeByTAKID(final  String strTAKID){
		if ( strTAKID !=null ){
			for (CAttribute at: m_Attributes){
				if ( 	at != null
					  	&& at.getTAKID() != null
					  	&& strTAKID.hashCode() == at.getTAKID().hashCode()				  // Performance optimization   
					  	&& strTAKID.equals( at.getTAKID() )   ) {
					 return at;
				}
			}
		}
		
		return null;
	}
	
	public CAttribute getAttributeByName(final String strName){
		
		CAttribute oAtr = null;
		for (int i=0; i<m_Attributes.size(); i++){
				if (m_Attributes.get(i).getName() != null && m_Attributes.get(i).getName().equals(strName)){
					oAtr = m_Attributes.get(i);
					break;
				}
		}
		
		return oAtr;
	}
	
	
	/**
	 * Truncates toward zero, so 2.9 gives 2 and -2.9 gives -2; a missing attribute, a non-Double
	 * value or a NaN gives 0.
	 */
	public int getIntValueOfAttributeByTAKID(final  String strTAKID){
		int iRet = 0;
	
		CAttribute a = getAttributeByTAKID(strTAKID);
		if (a != null){
			Object o = a.getValue();
			if (o instanceof Double){
				iRet = ((Double)o).intValue();;
			}
		}
		
		return iRet;
	}
	
	public double getDoubleValueOfAttributeByTAKID(final  String strTAKID){
		
		// NaN marks a null TAK, a missing attribute or a non-Double value, so callers must test
		// the result with Double.isNaN.
		double fRet = Double.NaN;
		
		if (strTAKID != null){
			CAttribute a = getAttributeByTAKID(strTAKID);
			if (a != null){
				Object o = a.getValue();
				if (o instanceof Double){
					fRet =  (Double)o ;
				}
			}
		}
		
		return fRet;
	}
	
	// --- setter - getter ----------------------------------- 
	public String getProductgroup(){	return m_strProductgroup; }
	public String getProductgroupID(){	return m_strProductgroupID; }
	public List<CAttribute> getAttributes(){	return m_Attributes; }
	
	public void setProductgroup (String sbGRID ){	this.m_strProductgroup = sbGRID; }
	public void setProductgroupID(String strID){ this.m_strProductgroupID = strID;}
	
	
	/**
	 * Includes both the optional and the necessary TAKs.
	 */
	public String getMlfb() { 
		return getMlfb ( true, true); 
	}
	
	
	/** getMlfb ()
	 * 
	 *  @param bIncludeOptionalTAKs construct Mlfb including optional TAKs
	 *  @param bIncludeNecessaryTAKs construct Mlfb including necessary TAKs
	 *  @return constructs MLFB string from the MlfbMain + optional and necessary TAKs.
	 */    
    public String getMlfb(boolean bIncludeOptionalTAKs, boolean bIncludeNecessaryTAKs)
    {
        // CREATOR can set this field to null from the parcel, so it is reset before trim is
        // called.
        if (m_strMlfb == null)	m_strMlfb = "";
        StringBuilder s = new StringBuilder(m_strMlfb.trim());
        // bFirst is shared by both loops, so the first necessary TAK is preceded by "+" when
        // optional TAKs were already written.
        boolean bFirst = false;
        
        if (bIncludeOptionalTAKs)
        {
        	if (m_VOptionalTAKs != null)
        	{
	        	// With base "ABC", optional [X, Y] and necessary [N], this writes "-Z" and the
	        	// result is "ABC-ZX+Y+N". With an empty optional list and necessary [N], the "-"
	        	// is written here instead and the result is "ABC-N".
	        	if (m_VOptionalTAKs != null && m_VOptionalTAKs.size() > 0)
	        		s.append ("-Z");        	
	        	else if (bIncludeNecessaryTAKs){
	        		if ( m_VNecessaryTAKs != null && m_VNecessaryTAKs.size() > 0)
	        			s.append ("-");
	        	}
        	
	        	for (String strTAK: m_VOptionalTAKs )
	            {
	        		 if ( !bFirst )
	                     bFirst = true;
	                 else
	                     s.append ("+");
	        		
	        		s.append(strTAK);
	            }
	        }
        }
        
        
        if (bIncludeNecessaryTAKs)
        {
        	// With optional TAKs null or skipped and necessary [N, M], this branch writes "-" and
        	// the result is "ABC-N+M".
        	if (m_VNecessaryTAKs != null)
        	{
        		// The separator was not written above if optional TAKs were skipped or absent
        		if ((!bIncludeOptionalTAKs || m_VOptionalTAKs == null) && m_VNecessaryTAKs != null && m_VNecessaryTAKs.size() > 0)
            		s.append ("-");     
        		
	        	for (String strTAK: m_VNecessaryTAKs )
	            {
	                if ( !bFirst )
	                    bFirst = true;
	                else
	                    s.append ("+");
	                
	                s.append(strTAK);
	            }
	        }
        }
        
        return s.toString();
    }

    public void setMlfb(String mlfb) {
    	// A null argument keeps the old value.
    	if (mlfb != null)
    		m_strMlfb = mlfb.trim();
    }
    

	@Override
	public String toString ()
	{
		// Object.toString gives the class name and hash code, which identifies the instance.
		String strObj = super.toString();
		StringBuilder strRet = new StringBuilder("Obj: "+strObj + " ProtectionDevice GRID=" +  m_strProductgroupID  + " MLFB=" + m_strMlfb +
											" #Attribs=" + m_Attributes.size() + "\n" );
		for (int i=0; i<m_Attributes.size(); i++)
			strRet.append (m_Attributes.get( i ).toString());
			
		return strRet.toString();
	}

	
	// ----------------- Parcelable implementation ----------------------------------------
	
	@Override
	public int describeContents() {
		return 0;
	}


	public static final Parcelable.Creator<CProduct> CREATOR
    = new Parcelable.Creator<CProduct>() {
        public CProduct createFromParcel(Parcel in) {
        	CProduct clOut = new CProduct();
        	// Reads the fields in the same order that writeToParcel writes them.
        	clOut.m_strMlfb = in.readString();
        	
        	// A count of zero leaves the list null rather than empty.
        	int iSize = in.readInt();
        	String[] aTaks = new String[iSize];
        	in.readStringArray( aTaks );
        	
        	if (iSize > 0 ){
        		clOut.m_VOptionalTAKs  = new LinkedList<String>();
        		for (int i = 0; i < iSize; i++){
        			clOut.m_VOptionalTAKs.add( aTaks[i] );
        		}
        	}
        	
        	iSize = in.readInt();
        	aTaks = new String[iSize];
        	in.readStringArray( aTaks );
        	
        	if (iSize > 0 ){
        		clOut.m_VNecessaryTAKs  = new LinkedList<String>();
        		for (int i = 0; i < iSize; i++){
        			clOut.m_VNecessaryTAKs.add( aTaks[i] );
        		}
        	}
        	
            clOut.m_strProductgroup = in.readString();
            clOut.m_strProductgroupID = in.readString();
            // The class loader of the creator is used to find CAttribute's CREATOR while reading,
            // and each element is cast to CAttribute.
            Parcelable[] cAtts = in.readParcelableArray( getClass().getClassLoader());
            
            for (Parcelable p: cAtts){
            	clOut.m_Attributes.add( CAttribute.class.cast(p ) );
            }
            
            
            clOut.m_strTextLanguage = in.readString();
            
            return clOut;
        }

        public CProduct[] newArray(int size) {
            return new CProduct[size];
        }
    };
	    
    @Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString( m_strMlfb );
		// A null list is written as count zero followed by an empty array, so the reader gets a
		// valid count in either case.
		int iSize = m_VOptionalTAKs != null ? m_VOptionalTAKs.size() : 0; 
		String[] aStr = new String[iSize];
		
		for (int i=0; i<iSize; i++)
			aStr[i] = m_VOptionalTAKs.get(i);
		dest.writeInt( iSize );
		dest.writeStringArray( aStr );
		
		iSize = m_VNecessaryTAKs != null ? m_VNecessaryTAKs.size() : 0; 
		aStr = new String[iSize];
		
		for (int i=0; i<iSize; i++)
			aStr[i] = m_VNecessaryTAKs.get(i);
		dest.writeInt( iSize );
		dest.writeStringArray( aStr );
		
		dest.writeString(m_strProductgroup);
		dest.writeString(m_strProductgroupID);
		
		// Each attribute writes itself through its own writeToParcel, preceded by its class name.
		dest.writeParcelableArray( m_Attributes.toArray( new CAttribute[0] ) , flags);
		
		// Written last to match the read at the end of createFromParcel.
		dest.writeString(m_strTextLanguage);
	}
	
	
	
	
}
