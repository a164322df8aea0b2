package com.siemens.simaris.tripchar.model.tripunitold;

import com.siemens.simaris.tripchar.model.constant.Current;
import com.siemens.simaris.tripchar.model.constant.Time;
import com.siemens.simaris.tripchar.model.curve.BaseCurve;
import com.siemens.simaris.tripchar.model.curve.BaseToleranceBand;
import com.siemens.simaris.tripchar.model.curve.BoundingBox;
import com.siemens.simaris.tripchar.model.curve.CurveData;
import com.siemens.simaris.tripchar.model.curve.CurvePoint;
import com.siemens.simaris.tripchar.model.curve.ICharacteristicCurve;
import com.siemens.simaris.tripchar.model.curve.IToleranceBand;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * Builder for the Trip-Char to wrap/unwrap a L-Part-Curve
 * 
 */
public class LPartBuilder implements ITripUnitTripCharBuilder
{
   /** Static instance of the L-Part-Builder. */
   private static final LPartBuilder mInstance = new LPartBuilder();
   
   /** This part's type. */
   private final CurvePoint.PartType mPartType = CurvePoint.PartType.PART_L;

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
    * LPartbuilder - instances from public scope.
    * Use {@link #getInstance()} instead.
    */
   protected LPartBuilder()
   {
      super();
   }
   
   /**
    * Cuts the given curve off at the minimum y-value.
    * 
    * @param pToCut        The ICharacteristicCurve to cut off.
    * @param pMinY         The absolute minimum y-value.
    *                      Normally from the upper characteristic.
    * @param pPartType     The part type the new cutting point will get.
    * @return              The cut off ICharacteristicCurve.
    */
   protected ICharacteristicCurve cutOffAtMinY(
                        final ICharacteristicCurve  pToCut, 
                        final double                pMinY,
                        final CurvePoint.PartType   pPartType) 
   {
      // The curve is returned unchanged when pMinY is 0 or not above the curve's lowest y.
      ICharacteristicCurve returnCurve = pToCut;

      // Cut off point
      // Check whether or not the min value is lower or higher. In the first 
      // case any Ti value has no effect, in the second case a modified curve 
      // must be built taking Ti into account.
      BoundingBox bb = pToCut.getBoundingBox();
      if (Double.compare(pMinY, 0) != 0  // Don't cut off anything, when min y = 0.
            && Double.compare(pMinY, bb.getY()) > 0)
      {
         // Cut off curve at minimum
         CurvePoint minPoint = new CurvePoint.Double(bb.getX(), pMinY);
         CurvePoint maxPoint = new CurvePoint.Double(bb.getMaxX(), bb.getMaxY());
         returnCurve = pToCut.getBoundedCurve(new BoundingBox(minPoint, maxPoint));
         
         // If the bounded curve stops short of the original right edge, a point at (original max
         // x, pMinY) is appended. For example, a curve ending at x 40 with a box edge at 100 gets
         // (100, minY).
         if (Double.compare(returnCurve.getBoundingBox().getMaxX(), bb.getMaxX()) < 0)
         {
            // Add one last point to the bottom of the curve in order to ensure that the curve 
            // is closed.
            final List<CurvePoint> curvePoints = new LinkedList<CurvePoint>
                  (Arrays.asList(returnCurve.getPoints()));
            CurvePoint closingPoint = new CurvePoint.Double(bb.getMaxX(), pMinY);
            closingPoint.setPartType(pPartType);
            curvePoints.add(closingPoint);
            returnCurve = new BaseCurve(curvePoints.toArray(new CurvePoint[0]));
         }
      }
      
      return returnCurve;
   }

   /**
    * Factory method to build the L-part tripping characteristic
    *
    * @param pCurveData        The CurveData entity for converting its logical curve to a modified one.
    * @param pXMultiplier      Multiplier for the curve points
    * @param pCurveMultiplier  A possible multiplier for the y-values,
    *                          for setting the position on a specific curve height
    * @param pPartType         The part to build.
    * @return L-Part as {@link BaseCurve}
    */
   protected ICharacteristicCurve buildLPart
                        (final CurveData         pCurveData, 
                         final double            pXMultiplier,
                         final double            pCurveMultiplier,
                         final CurvePoint.PartType pPartType)
   {
      // Shift curve upwards along the y-axis.
      List<CurvePoint> newPoints = new LinkedList<CurvePoint>();
      // pXMultiplier goes into getMultipliedCurvePoints, and pCurveMultiplier only scales y.
      // testAndBuild passes Ir and tr here.
      final CurvePoint[] points = pCurveData.getMultipliedCurvePoints(pXMultiplier);
      for (CurvePoint point : points)
      {
         CurvePoint shiftedPoint = new CurvePoint.Double
               (point.getX(), point.getY() * pCurveMultiplier + pCurveData.getOffsetY());
         
         /*
          * Workaround for overwriting the resulting very small difference between 
          * several (& at least 3) similar y-values in logarithmic x-interpolation.
          */
         shiftedPoint.setPartType(pPartType);
         // With three or more exactly equal y values in a row, the last point is overwritten. For
         // example, y values 5, 5, 5, 5 leave only the first and the last point.
         if (   newPoints.size() >= 2
             && shiftedPoint.getY() == newPoints.get(newPoints.size() - 1).getY()
             && shiftedPoint.getY() == newPoints.get(newPoints.size() - 2).getY()
            )
         {
            newPoints.set(newPoints.size() - 1, shiftedPoint);
         }
         else
         {
            newPoints.add(shiftedPoint);
         }
      }

      // Cut off the curve at the minimum y-value of the curve data.
      ICharacteristicCurve cutCurve = new BaseCurve(newPoints.toArray(new CurvePoint[0]));
      // The cut uses the curve data's minimum on the already shifted points.
      cutCurve = cutOffAtMinY(cutCurve, pCurveData.getMinY(), pPartType);

      return cutCurve;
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
      // Subclasses override this method to pass their own part type, because this field is
      // private.
      return getTrippingCharacteristic(pTripUnit, mPartType);
   }

   /**
    * Get the tripping characteristic for the given trip unit.
    *
    * @param pTripUnit
    *          Trip unit
    * @param pPart
    *          The part to be returned
    * @return Tripping characteristic for the L-parameter part as {@link IToleranceBand}
    */
   protected IToleranceBand getTrippingCharacteristic
                              (final TripUnit pTripUnit, 
                               final CurvePoint.PartType pPart)
   {
      // A missing Ir or tr defaults to 1, leaving the curve unscaled in that direction.
      return testAndBuild
            (   pTripUnit, 
                (pTripUnit.hasSetting(Current.Ir)) 
                                 ? pTripUnit.getSetting(Current.Ir)
                                 : 1,
                (pTripUnit.hasSetting(Time.tr))
                                 ? pTripUnit.getSetting(Time.tr)
                                 : 1,
                pPart);
   }

   /**
    * {@inheritDoc}
    */
   @Override public IToleranceBand getTrippingCharacteristic(final TripUnit pTripUnit, final IToleranceBand pPopulation)
   {
      // The population is not used. Calling the one-argument overload lets a subclass override
      // pick the part type on this path too.
      return getTrippingCharacteristic(pTripUnit);
   }

   /**
    * Checks the given curve data for necessary information and returns a tolerance band, if all data is set.
    * 
    * @param pTripUnit    Trip unit to be checked
    * @param pCurrentIr   Ir value to be used
    * @param pCurrentTR   Tr value to be used
    * @param pPart        The part to be returned
    * @return The built tolerance band (or null, if something would have failed)
    */
   protected IToleranceBand testAndBuild(
         TripUnit pTripUnit, double pCurrentIr, double pCurrentTR, CurvePoint.PartType pPart)
   {
      IToleranceBand chars = null;
      
      // Test whether or not tripping curve exists.
      final CurveData lowerData = pTripUnit.getLowerData();
      final CurveData upperData = pTripUnit.getUpperData();
      // Both curve data objects must be non-null; they are dereferenced before any check.
      if ((lowerData.getIntermediatePoints().length > 0) 
            && (upperData.getIntermediatePoints().length > 0))
      {
         final ICharacteristicCurve lower = 
               buildLPart(pTripUnit.getLowerData(), pCurrentIr, pCurrentTR, pPart);
         final ICharacteristicCurve upper = 
               buildLPart(pTripUnit.getUpperData(), pCurrentIr, pCurrentTR, pPart);
         if (lower != null && upper != null) {
            chars = new BaseToleranceBand(lower, upper);
         }
      }

      // null when either curve has no intermediate points.
      return chars;
   }
}
