package com.siemens.simaris.tripchar.model.tripunitold;

import com.siemens.simaris.tripchar.model.curve.CurvePoint;
import com.siemens.simaris.tripchar.model.curve.IToleranceBand;

/**
 * Builder for the Trip-Char to wrap/unwrap a I-Part-Curve
 * 
 */
public class MVIPartBuilder extends LPartBuilder
{
   /** Static instance of the I-Part-Builder. */
   private static final MVIPartBuilder mInstance = new MVIPartBuilder();
   
   /** The part type used. */
   private CurvePoint.PartType mPartType = CurvePoint.PartType.PART_I;
   
   /**
    * Accessor to the singleton instance of the T(t[A])I-Part builder.
    * 
    * @return Singleton instance of the T[A]-Builder
    */
   public static ITripUnitTripCharBuilder getInstance()
   {
      return mInstance;
   }

   /**
    * Protected constructor in order to prevent the creation of
    * MVIPartBuilder - instances from public scope.
    * Use {@link #getInstance()} instead.
    */
   protected MVIPartBuilder()
   {
      super();
   }
   
   /**
    * Get the tripping characteristic for the given trip unit.
    *
    * @param pTripUnit
    *          Trip unit
    * @return Tripping characteristic for the I-parameter part as {@link IToleranceBand}
    */
   @Override public IToleranceBand getTrippingCharacteristic(final TripUnit pTripUnit)
   {
      // This uses this class's PART_I field, since the base field is private. The inherited
      // population overload calls this method, so both overloads build points tagged PART_I
      // instead of the base's PART_L.
      return getTrippingCharacteristic(pTripUnit, mPartType);
   }
}
