package com.siemens.simaris.tripchar.model.tripunitold;

import com.siemens.simaris.tripchar.model.curve.IToleranceBand;

/**
 * Interface for the Trip-Char builder which can convert/initialize
 * the drawers model-items from<->to the Trip-Char library data model items.
 * 
 */
public interface ITripUnitTripCharBuilder
{
   /**
    * Get the tripping characteristic for the given (Protection-)Function.
    * 
    * @param pTripUnit The trip unit.
    * @return Tripping characteristic for the trip-unit as {@link IToleranceBand}
    */
   IToleranceBand getTrippingCharacteristic(TripUnit pTripUnit);
   
   /**
    * Get the tripping characteristic for the given (Protection-)Function.
    * If the tripping characteristic is an uncontrolled band interval 
    * (see {@link IToleranceBand}), only the limits of that band interval will be returned.
    * 
    * @param pTripUnit The trip unit.
    * @param pPopulation Population for sampling continuous dataset of tripping 
    *        curve values OR <code>null</code> for finite discrete values of
    *        tripping curve.
    * @return Tripping characteristic for the trip-unit as {@link IToleranceBand}
    */
   IToleranceBand getTrippingCharacteristic(
         TripUnit pTripUnit, IToleranceBand pPopulation);
}
