package com.siemens.simaris.tripchar.model.tripunitold;

import com.siemens.simaris.tripchar.model.constant.Current;
import com.siemens.simaris.tripchar.model.constant.Time;
import com.siemens.simaris.tripchar.model.curve.BaseCurve;
import com.siemens.simaris.tripchar.model.curve.BaseToleranceBand;
import com.siemens.simaris.tripchar.model.curve.CurveData;
import com.siemens.simaris.tripchar.model.curve.CurvePoint;
import com.siemens.simaris.tripchar.model.curve.ICharacteristicCurve;
import com.siemens.simaris.tripchar.model.curve.IToleranceBand;
import com.siemens.simaris.tripchar.model.curve.LogLogSegment;

import java.util.LinkedList;

/**
 * Builder for the Trip-Char to wrap/unwrap a I-Part-Curve
 * 
 */
public final class IPartBuilder implements ITripUnitTripCharBuilder
{
   /** Singleton instance of the I-Part-Builder. */
   private static final IPartBuilder mInstance = new IPartBuilder();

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
    * Default constructor.
    */
   private IPartBuilder()
   {
      super();
   }

   /**
    * Kind of factory method to build the I-part tripping characteristic (mostly
    * only used for the predefined tripping curves).
    *
    * @param pCurveData
    *          The curve data which wraps a predefined tripping curve
    *          (mostly only used for the predefined tripping curves).
    * @param pXMultiplier
    *          A possible multiplier for the x-values (Ii)
    * @param pCurveMultiplier
    *          A possible multiplier for the curve points
    * @param pCurrentTI
    *          The current Ti-value
    * @return I-Part as {@link BaseCurve}
    */
   private ICharacteristicCurve buildIPart(CurveData pCurveData, double pXMultiplier,
         double pCurveMultiplier, double pCurrentTI)
   {
      // Determine whether or not we have to cut off some points of the original curve
      final CurvePoint[] points = pCurveData.getMultipliedCurvePoints(pCurveMultiplier);
      // The I-part starts at the first intermediate point scaled by the Ii setting. For example,
      // an intermediate x of 2 with setting 5 starts at x = 10.
      final double       minXPos = pCurveData.getIntermediatePoints()[0].getX() * pXMultiplier;
      // The y value at the new start uses the same transform as the other points: the curve value
      // times Ti, plus the offset.
      final double       minYPos = pCurveData.getOffsetY() + interpolateY(points, minXPos) * pCurrentTI;
      final LinkedList<CurvePoint> pointList = new LinkedList<CurvePoint>();
      
      // First set, we set the new minimum point.
      final CurvePoint minXPoint = new CurvePoint.Double(minXPos, minYPos);
      minXPoint.setPartType(CurvePoint.PartType.PART_I);
      pointList.add(minXPoint);

      // Then add all points right of the minimum point, scaled by Ti and shifted by the offset.
      for (CurvePoint point : points)
      {
         // A strict comparison keeps a point lying exactly at minXPos from duplicating the start
         // point.
         if (Double.compare(point.getX(), minXPos) > 0) {
            final CurvePoint shiftedPoint = new CurvePoint.Double
                  (point.getX(), pCurrentTI * point.getY() + pCurveData.getOffsetY());
            shiftedPoint.setPartType(CurvePoint.PartType.PART_I);
            pointList.add(shiftedPoint);
         }
      }

      return new BaseCurve(pointList.toArray(new CurvePoint[0]));
   }
   
   /**
    * Get the tripping characteristic of Ii/IEp for the given trip-unit.
    *
    * @param pTripUnit
    *          Composite object of Ii/IEp
    * @return Tripping characteristic for the Ii-parameter part as
    *         {@link IToleranceBand}
    */
   @Override public IToleranceBand getTrippingCharacteristic(TripUnit pTripUnit)
   {
      IToleranceBand chars = null;
      
      // Test whether or not tripping curve exists.
      final CurveData lowerData = pTripUnit.getLowerData();
      final CurveData upperData = pTripUnit.getUpperData();
      // buildIPart reads intermediate point 0, so both curves must have intermediate points;
      // otherwise null is returned.
      if ((lowerData != null) && (lowerData.hasIntermediatePoints()) 
            && (upperData != null) && (upperData.hasIntermediatePoints()))
      {
         // A default of 1 leaves the start x at the raw intermediate point.
         final double setting = (pTripUnit.hasSetting(Current.Ii)) 
               ? pTripUnit.getSetting(Current.Ii)
               : 1;
         final double curveMultiplier = (pTripUnit.hasMultiplier(Current.Ii))
               ? pTripUnit.getCurveMultiplier(Current.Ii)
               : TripUnit.DEFAULT_MULTIPLIER;
         
         // If Ti is present take it. If no Ti value is present and the upper curve
         // has a y-offset, the Ti value will be regarded 0.
         double timeVal = 1;
         if (pTripUnit.hasSetting(Time.ti)) {
            // With Ti 0 every y would collapse to the offset; 0.001 keeps the curve's shape near
            // that offset.
            timeVal = (!Double.isNaN(pTripUnit.getSetting(Time.ti)))
                  ? pTripUnit.getSetting(Time.ti)
                  : 0.001;   // Don't set Ti = 0.
         } else if (pTripUnit.getUpperData().getOffsetY() != 0) {
            timeVal = 0;
         }

         final ICharacteristicCurve lower = 
               buildIPart(pTripUnit.getLowerData(), setting, curveMultiplier, timeVal);
         final ICharacteristicCurve upper = 
               buildIPart(pTripUnit.getUpperData(), setting, curveMultiplier, timeVal);
         if (lower != null && upper != null) {
            chars = new BaseToleranceBand(lower, upper);
         }
      }

      return chars;
   }

   /**
    * {@inheritDoc}
    */
   @Override public IToleranceBand getTrippingCharacteristic(TripUnit pTripUnit, IToleranceBand pPopulation)
   {
      // The population is not used; the result is the same band as the one-argument overload.
      return getTrippingCharacteristic(pTripUnit);
   }

   /**
    * Returns the interpolated y-value at the given x-position.
    *
    * @param pPoints
    *          Points to be used for interpolation
    * @param pX
    *          X position to be interpolated
    * @return The interpolated y value of the given x-position
    */
   private double interpolateY(CurvePoint[] pPoints, double pX)
   {
      // When pX lies at or before the first point, index 1 is used so a segment still exists. The
      // array needs at least two points.
      int idx = BaseCurve.firstIndexWhereXisGE(pPoints, pX);
      if (idx == 0)
      {
         idx += 1;
      }
      return new LogLogSegment(pPoints[idx - 1], pPoints[idx]).interpolateY(pX);
   }
}
