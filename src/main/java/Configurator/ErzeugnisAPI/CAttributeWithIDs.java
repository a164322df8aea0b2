/*
 * Stores an attribute with several alternative values: the displayed values go into the base
 * class's value slot, while three parallel lists hold, for each index, a real value, a selectable
 * flag and an environment-condition string. addValue appends to all three lists together, and
 * setSelectable rebuilds the flags to the same length, so index n refers to the same value in each
 * list; getValueCount reads the size of the real-value list. Selection is expressed through the
 * flags: getSelectedValue and getSelectedValueIndex give a result only when exactly one flag is
 * set, and selectValue with an in-range index produces that state. Parceling carries the base
 * state, m_Rangfolge and mType.
 */
package Configurator.ErzeugnisAPI;

import Common.Product.CAttribute;

import Configurator.DataServices.Enums.CDataType;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.ListIterator;

// Attribute that keeps, for each of its values, a real value, a selectable flag and environment conditions.
public class CAttributeWithIDs extends CAttribute implements Parcelable
{
	private CDataType	mType;

	/**
	 * Kept in step with m_EnvConditions and m_Selectable; its size is the value count that the
	 * index checks below compare against.
	 */
	private transient java.util.List<Object> m_RealValue = new java.util.ArrayList<Object>();
	private transient java.util.List<String> m_EnvConditions = new java.util.ArrayList<String>();
	private transient java.util.List<Boolean> m_Selectable = new java.util.ArrayList<Boolean>();
	private int			m_Rangfolge = 0;

	public int		getValueCount( )
		{ return m_RealValue.size(); }

    /**
     * Replaces all flags with the same setting, one for each current value; with no values the
     * list ends up empty.
     */
    public void	setSelectable( boolean selectable )
    {
        m_Selectable.clear();
        for( int n=0;n<getValueCount();n++ )
            m_Selectable.add(selectable ? Boolean.TRUE : Boolean.FALSE);
    }
    
    /**
     * Counts the set flags; for example, flags true, false, true give 2.
     */
    public int	getSelectableValueCount( )
    {
    	int count=0;
    	for( int n=0;n<getValueCount();n++ )
            count += getSelectable(n) ? 1 : 0;
        return count;
    }
    
    // Returns the single selectable value, or null if none or more than one is selectable.
	public Object getSelectedValue( )
    {
        Object value=null;
        for( int i=0;i<getValueCount( ); i++ )
        {
            if( getSelectable(i) )
            {
                if( value != null )
                    return null;
                value=getValue(i);
            }
        }
        return value;
    }
    
    // Returns the index of the single selectable value, or -1 if none or more than one is selectable.
	public int	getSelectedValueIndex( )
    {
        int value=-1;
        for( int i=0;i<getValueCount( ); i++ )
        {
            if( getSelectable(i) )
            {
                // Example: flags false, true, false give 1, while flags true, true return -1 as
                // soon as i reaches 1.
                if( value != -1 )
                    return -1;
                value=i;
            }
        }
        return value;
    }
    
    // A single value is stored directly; from the second value on, the values are kept in a list.
    public void addValue( Object realValue, Object value, boolean selectable )
    {
        switch( getValueCount( ) )
        {
            case 0:
                super.setValue( value, 0L );
                break;
            case 1:
                // The first value was stored as a plain object, so it is read back and moved into
                // a new list together with the new value; the base slot then holds that list.
                Object currentValue=getValue( );
                java.util.List<Object> values = new ArrayList<Object>();
                values.add( currentValue );
                values.add( value );
                super.setValue( values, 0L );
                break;
            default:
            	// With two or more values the slot already holds the list built in case 1, so
            	// appending to it in place is enough.
            	java.util.List<Object> values2 = (java.util.List<Object>)super.getValue( );
                values2.add( value );
                break;
        }
        // Each call appends one entry to each parallel list, with no environment condition yet,
        // which keeps all three lists as long as the value count.
        m_RealValue.add( realValue );
        m_Selectable.add( selectable ? Boolean.TRUE : Boolean.FALSE );
        m_EnvConditions.add(null);
    }
    
	public Object getValue( int index )
    {
        // With zero or one value the base slot holds no list, so the index is ignored and the
        // stored object is returned; for example, getValue(5) on a one-value attribute returns
        // that value.
        if( getValueCount( ) <= 1 )
        	return super.getValue( );
        
        java.util.List<Object> values=(java.util.List<Object>)getValue( );
        // An out-of-range index gives null instead of an exception.
        if( index >= 0 && index < values.size( ))
        	return values.get( index );
        return null;
    }
    
    @SuppressWarnings({ "rawtypes", "unchecked" })
	public ListIterator getValues( )
	{
		 // Only a list-valued slot, which addValue creates from the second value on, yields its
		 // elements; a single stored value gives an empty iterator.
		 Object value=getValue();
		 if( value instanceof java.util.List<?> )
           return ((java.util.List<?>)value).listIterator();
		 
		 return Collections.emptyList().listIterator();
	}

	@SuppressWarnings("unchecked")
	public boolean containsValue( Object value )
	{
	    switch( getValueCount( ) )
	    {
	        case 0:
	            return false;
	        case 1:
	        	Object currentValue=getValue( );
	            // With one value, a stored null matches only a null argument; otherwise equals
	            // decides.
	            if(currentValue == null)
	            	return currentValue == value;
	        	return currentValue.equals(value);
	        default:
	        	java.util.List<Object> values=(java.util.List<Object>)super.getValue( );
	        	return values.contains( value );
	    }
	}
	
	public boolean containsRealValue( Object realValue )
	{
	        switch( getValueCount( ) )
	        {
	            case 0:
	                return false;
	            case 1:
	            	Object currentValue=getRealValue( 0 );
	            	if(currentValue == null)
	        			return currentValue == realValue;
	        		return currentValue.equals( (realValue));
	            default:
	            	// From two values on, the list's contains decides, which compares with equals
	            	// and accepts null.
	            	return m_RealValue.contains( realValue );
	        }
	}
	
	public Object getRealValue( int index )
	{
	        // Any index outside 0 to count-1 yields null rather than an exception.
	        if( index < 0 || index >= getValueCount( ) )
	            return null;
	        return m_RealValue.get( index );
	}
	
	public Boolean getSelectable( int index )
	{
	        // Returns Boolean rather than boolean so that an out-of-range index can yield null;
	        // callers that unbox the result must stay in range.
	        if( index < 0 || index >= getValueCount( ) )
	            return null;
	        return m_Selectable.get( index );
	}

	public String getEnvConditions( int index )
	{
	    if( index < 0 || index >= getValueCount( ) )
	        return null;
	    return m_EnvConditions.get( index );
	}
	public void setEnvConditions( int index, String envConditions )
	{
	    // An out-of-range index is ignored silently; the slot for an in-range index already
	    // exists, because addValue stores null there.
	    if( index < 0 || index >= getValueCount( ) )
	        return;
	    m_EnvConditions.set( index, envConditions );
	}

    public void	setRangfolge( int rangfolge )
        { m_Rangfolge = rangfolge; }
	
    public int	getRangfolge( )
        { return m_Rangfolge; }
    
    public CDataType	getType( )
        { return mType; }
    
    public void	setType( CDataType type )
        { mType = type; }
    
    /**
     * The iterator runs over the live list, as does the one from getEnvConditions, so set or
     * remove through it changes this attribute directly.
     */
    public ListIterator<Boolean>	getSelectables( )
        { return m_Selectable.listIterator(); }
    
    public ListIterator<String>	getEnvConditions( )
        { return m_EnvConditions.listIterator(); }

    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
    	// The write order (base state, then m_Rangfolge, then mType) must match the read order in
    	// createFromParcel.
    	super.writeToParcel(parcel, flags);
    	parcel.writeInt(m_Rangfolge);
    	parcel.writeParcelable(mType, flags);
    }
    
    public static final Parcelable.Creator<CAttributeWithIDs> CREATOR = new Parcelable.Creator<CAttributeWithIDs>() {

		public CAttributeWithIDs createFromParcel(Parcel parcel) {
			// The per-value lists are not part of the parcel, so the rebuilt attribute starts with
			// empty lists and a value count of zero.
			CAttributeWithIDs cattribute = new CAttributeWithIDs();
			cattribute.readFromParcel(parcel);
			cattribute.m_Rangfolge = parcel.readInt();
			cattribute.mType = parcel.readParcelable(getClass().getClassLoader());
			return cattribute;
		}

		public CAttributeWithIDs[] newArray(int size) {
			return new CAttributeWithIDs[size];
		}
    	
    };
    
    public void		selectValue( int index )
    {
        // Sets only the flag at index and clears the rest; an index outside the flag list clears
        // them all, after which getSelectedValueIndex returns -1.
        for( int i=0;i<m_Selectable.size( );i++ )
            m_Selectable.set( i, i==index );
    }

	@Override
	public int describeContents() {
		return 0;
	}

}
