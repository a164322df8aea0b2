package com.siemens.simaris.tripchar.model.tripunitold;

import com.siemens.simaris.tripchar.model.curve.CurvePoint;
import com.siemens.simaris.tripchar.model.curve.IToleranceBand;

/**
 * Builder for the Trip-Char to wrap/unwrap a L-Part-Curve
 * 
 */
public class MVLPartBuilder extends LPartBuilder
{
   /** Static instance of the L-Part-Builder. */
   private static final MVLPartBuilder mInstance = new MVLPartBuilder();
   
   /** The part type used. */
   private CurvePoint.PartType mPartType = CurvePoint.PartType.PART_L;
   
   /**
    * Accessor to the singleton instance of the T(t[A])L-Part builder.
    * 
    * @return Singleton instance of the T[A]-Builder
    */
   public static ITripUnitTripCharBuilder getInstance()
   {
      return mInstance;
   }

   /**
    * Protected constructor in order to prevent the creation of
    * MVLPartBuilder - instances from public scope.
    * Use {@link #getInstance()} instead.
    */
   protected MVLPartBuilder()
   {
      super();
   }
   
   /**
    * Get the tripping characteristic for the given trip unit.
    *
    * @param pTripUnit
    *          Trip unit
    * @return Tripping characteristic for the L-parameter part as {@link IToleranceBand}
    */
   @Override public IToleranceBand getTrippingCharacteristic(final TripUnit pTripUnit)
   {
      // This uses this class's own PART_L field, since the base field is private. The inherited
      // population overload also dispatches here, so both overloads tag points PART_L, the same
      // value the base uses.
      return getTrippingCharacteristic(pTripUnit, mPartType);
   }
}
