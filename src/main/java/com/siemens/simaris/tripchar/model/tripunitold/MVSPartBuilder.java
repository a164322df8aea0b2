package com.siemens.simaris.tripchar.model.tripunitold;

import com.siemens.simaris.tripchar.model.curve.CurvePoint;
import com.siemens.simaris.tripchar.model.curve.IToleranceBand;

/**
 * Builder for the Trip-Char to wrap/unwrap a S-Part-Curve
 * 
 */
public class MVSPartBuilder extends LPartBuilder
{
   /** Static instance of the S-Part-Builder. */
   private static final MVSPartBuilder mInstance = new MVSPartBuilder();
   
   /** The part type used. */
   private CurvePoint.PartType mPartType = CurvePoint.PartType.PART_S;
   
   /**
    * Accessor to the singleton instance of the T(t[A])S-Part builder.
    * 
    * @return Singleton instance of the T[A]-Builder
    */
   public static ITripUnitTripCharBuilder getInstance()
   {
      return mInstance;
   }

   /**
    * Protected constructor in order to prevent the creation of
    * MVSPartBuilder - instances from public scope.
    * Use {@link #getInstance()} instead.
    */
   protected MVSPartBuilder()
   {
      super();
   }
   
   /**
    * Get the tripping characteristic for the given trip unit.
    *
    * @param pTripUnit
    *          Trip unit
    * @return Tripping characteristic for the S-parameter part as {@link IToleranceBand}
    */
   @Override public IToleranceBand getTrippingCharacteristic(final TripUnit pTripUnit)
   {
      // This uses this class's PART_S field, since the base field is private. The inherited
      // population overload calls this method, so both overloads build points tagged PART_S
      // instead of the base's PART_L.
      return getTrippingCharacteristic(pTripUnit, mPartType);
   }
}
