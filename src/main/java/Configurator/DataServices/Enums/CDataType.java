/*
 * Defines column data types as constants keyed by a single character, and getDataType maps stored
 * characters back to them. Equality and hashing use only that character, so instances rebuilt from
 * a Parcel behave like the constants in comparisons and hash-based collections.
 */
package Configurator.DataServices.Enums;

import android.os.Parcel;
import android.os.Parcelable;

public class CDataType implements Parcelable {
   public static final CDataType NONE = new CDataType(' ');
   public static final CDataType TEXT = new CDataType('T');
   public static final CDataType TRANSLATION = new CDataType('S');
   public static final CDataType ZAHL = new CDataType('N');
   public static final CDataType FORMULA = new CDataType('F');
   public static final CDataType BOOLEAN = new CDataType('D');
   public static final CDataType MEMO = new CDataType('L');
   public static final CDataType BLOB = new CDataType('B');
   
   public static final Parcelable.Creator<CDataType> CREATOR = new Parcelable.Creator<CDataType>() {
       public CDataType[] newArray(int size) {
           return new CDataType[size];
       }

       public CDataType createFromParcel(Parcel in) {
           char[] chars = new char[1];

           in.readCharArray( chars );

           return new CDataType( chars[0] );
       }
   };

   private final char m_Type;

   private CDataType(char type) {
      m_Type = type;
   }

   public char getTypeAsChar() {
      return m_Type;
   }

   /**
    * Only the seven codes other than NONE's are recognised; a space, which is NONE's code, or any
    * other character throws.
    */
   public static CDataType getDataType( char type ) {
      if( TEXT.m_Type == type ) {
         return TEXT;
      } else if( ZAHL.m_Type == type ) {
         return ZAHL;
      } else if( FORMULA.m_Type == type ) {
         return FORMULA;
      } else if( BOOLEAN.m_Type == type ) {
         return BOOLEAN;
      } else if( MEMO.m_Type == type ) {
         return MEMO;
      } else if( BLOB.m_Type == type ) {
         return BLOB;
      } else if( TRANSLATION.m_Type == type ) {
         return TRANSLATION;
      }

      throw new RuntimeException("Unknown data type found: '" + type + "'");
   }

   @Override
   public boolean equals(Object o) {
      // Identity short-circuits; otherwise two CDataType instances are equal when their characters
      // match, so a parcelled copy of 'N' equals ZAHL.
      boolean bRet = (this == o);

      if( !bRet && (o instanceof CDataType) ) {
         bRet = (this.m_Type == ((CDataType)o).m_Type);
      }

      return bRet;
   }

   @Override
   public int hashCode() {
      // The char widens to its character code, for example 84 for 'T', which stays consistent with
      // equals because both use only m_Type.
      return m_Type;
   }

   public String toString() {
      return String.valueOf(m_Type);
   }

   @Override
   public void writeToParcel(Parcel dest, int flags) {
       dest.writeCharArray( new char[] { m_Type } );
   }

   @Override
   public int describeContents() {
       return 0;
   }

}
