/*
 * Models seven comparison operators as shared constants keyed by their symbol string.
 * getCompareOperator turns a symbol such as ">=" into its constant, and equals accepts either
 * another operator or a plain String. Instances cross process boundaries as that string in a
 * Parcel.
 */
package Configurator.DataServices.Enums;

import android.os.Parcel;
import android.os.Parcelable;

public class CCompareOperator implements Parcelable, Comparable<CCompareOperator> {
	public final static CCompareOperator EQUAL = new CCompareOperator("==");
	public final static CCompareOperator NOT_EQUAL = new CCompareOperator("!=");
	public final static CCompareOperator LESS_OR_EQUAL = new CCompareOperator("<=");
	public final static CCompareOperator LESS = new CCompareOperator("<");
	public final static CCompareOperator GREATER_OR_EQUAL = new CCompareOperator(">=");
	public final static CCompareOperator GREATER = new CCompareOperator(">");
	public final static CCompareOperator LIKE = new CCompareOperator("%=");
	public static final Parcelable.Creator<CCompareOperator> CREATOR = new Parcelable.Creator<CCompareOperator>() {
       public CCompareOperator[] newArray(int size) {
           return new CCompareOperator[size];
       }

       // Returns a new instance holding the symbol it read, not the shared constant; equals still
       // matches it because it compares symbols.
       public CCompareOperator createFromParcel(Parcel in) {
           return new CCompareOperator( in.readString() );
       }
   };

	private String m_Operator = null;

	protected CCompareOperator(String operator) {
		this.m_Operator = operator;
	}

	@Override
	public String toString() {
		return m_Operator;
	}

	@Override
	public boolean equals(Object o) {
		// Lets a raw symbol be compared directly, as getCompareOperator does; the reverse call,
		// String.equals with an operator, returns false.
		if( o instanceof String ) {
			return m_Operator.equals(o);
		}
		if( o instanceof CCompareOperator ) {
			return m_Operator.equals(((CCompareOperator)o).m_Operator);
		}
		return super.equals(o);
	}
	
	public boolean equals( CCompareOperator op ) {
		return m_Operator.equals(op.m_Operator);
	}

	@Override
	public int compareTo(CCompareOperator another) {
		return m_Operator.compareTo(another.toString());
	}
	
	/**
	 * Each check is an exact string match, so "<" cannot be taken for "<=" and the order of tests
	 * does not matter; input such as "=" or null reaches the exception.
	 */
	public static CCompareOperator getCompareOperator( String sOp ) {
		if( EQUAL.equals(sOp) ) {
			return EQUAL;
		}
		if( NOT_EQUAL.equals(sOp) ) {
			return NOT_EQUAL;
		}

		if( LESS_OR_EQUAL.equals(sOp) ) {
			return LESS_OR_EQUAL;
		}
		if( LESS.equals(sOp) ) {
			return LESS;
		}

		if( GREATER_OR_EQUAL.equals(sOp) ) {
			return GREATER_OR_EQUAL;
		}
		if( GREATER.equals(sOp) ) {
			return GREATER;
		}

		if( LIKE.equals(sOp) ) {
			return LIKE;
		}
		
		throw new RuntimeException("Unknown compare operator : '" + sOp + "'");
	}

    @Override
	public void writeToParcel( Parcel dest, int flags ) {
    	dest.writeString( m_Operator );
    }
	   

    @Override
    public int describeContents() {
        return 0;
    }


}
