/*
 * Represents four attribute kinds by a one-character code, each kept as a shared constant that
 * getType selects and that can travel through an Android Parcel. An unknown code makes getType
 * throw a RuntimeException.
 */
package Configurator.DataServices.Enums;

import android.os.Parcel;
import android.os.Parcelable;

public class CAttributeType implements Parcelable {
   public final static transient CAttributeType DEFAULT = new CAttributeType('D');
   public final static transient CAttributeType ENV = new CAttributeType('E');
   public final static transient CAttributeType MAIN = new CAttributeType('M');
   public final static transient CAttributeType SUB = new CAttributeType('S');
   public static final Parcelable.Creator<CAttributeType> CREATOR = new Parcelable.Creator<CAttributeType>() {
       public CAttributeType[] newArray(int size) {
           return new CAttributeType[size];
       }

       // Builds a new instance from the stored character instead of returning the matching
       // constant, so such copies must be compared with equals, not ==.
       public CAttributeType createFromParcel(Parcel in) {
           char[] chars = new char[1];

           in.readCharArray( chars );

           return new CAttributeType( chars[0] );
       }
   };

   private char m_type;

   private CAttributeType(char type) {
      m_type = type;
   }

   public static CAttributeType getType( char type ) {
      switch( type ) {
      case 'D':
         return DEFAULT;

      case 'E':
         return ENV;

      case 'M':
         return MAIN;

      case 'S':
         return SUB;

      default:
         throw new RuntimeException("Unknown attribute type found : '" + type + "'");
      }
   }

   /**
    * This overloads rather than overrides equals(Object), checking identity first and then the
    * character codes; callers that use equals(Object) still compare by identity.
    */
   public boolean equals(CAttributeType rT) {
      boolean bRet = super.equals(rT);

      if( !bRet && (rT != null) ) {
         if( this.m_type == rT.m_type ) {
            bRet = true;
         }
      }

      return bRet;
   }
   
   @Override
   public void writeToParcel(Parcel dest, int flags) {
       dest.writeCharArray( new char[] { m_type } );
   }

   @Override
   public int describeContents() {
       return 0;
   }

}
