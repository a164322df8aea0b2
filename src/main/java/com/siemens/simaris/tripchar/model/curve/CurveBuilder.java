package com.siemens.simaris.tripchar.model.curve;

import com.siemens.simaris.tripchar.model.constant.ProtectiveFunction;
import com.siemens.simaris.tripchar.model.math.Numeric;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class CurveBuilder
{

    private CurveBuilder()
    {
    }

    private static ICharacteristicCurve buildL(final CurveData aCurveData, final double aLimit, final double aMaxTime)
    {
        // The data's points are scaled by the given factor, then each y is multiplied by the
        // maximum time, with part type and tags carried into the replacement point; y 0.5 with max
        // time 10 becomes 5.
        CurvePoint[] outerPoints = aCurveData.getMultipliedCurvePoints(aLimit);
        for (int i = 0; i < outerPoints.length; i++)
        {
            CurvePoint newPoint = new CurvePoint.Double(outerPoints[i].getX(), outerPoints[i].getY() * aMaxTime);
            newPoint.setPartType(outerPoints[i].getPartType());
            newPoint.putAllTags(outerPoints[i].getTags());
            outerPoints[i] = newPoint;
        }
        ICharacteristicCurve result = new BaseCurve(outerPoints);
        // The bottom cut runs before the offset, so the minimum applies to the scaled times before
        // they are shifted.
        if (Numeric.compare(aCurveData.getMinY(), 0.0) != 0)
        {
            result = cutBottom(result, aCurveData.getMinY());
        }
        if (Numeric.compare(aCurveData.getOffsetY(), 0.0) != 0)
        {
            result = addTimeOffset(result, aCurveData.getOffsetY());
        }
        return result;
    }

    private static ICharacteristicCurve buildSI(final CurveData aCurveData, final double aLimit, final double aMaxTime, final double aTreshold)
    {
        return cutLeft(buildL(aCurveData, aLimit, aMaxTime), aTreshold);
    }

    public static ICharacteristicCurve buildSingle(final ProtectiveFunction aProtectiveFunction, final CurveData aCurveData, final double aLimit, final double aMultiplier, final double aMaxTime)
    {
        ICharacteristicCurve singleResult = null;
        switch (aProtectiveFunction) {
            case L:
                // L passes the multiplier, not aLimit, as the scale factor for the data points.
                singleResult = buildL(aCurveData, aMultiplier, aMaxTime);
                break;

            case S: {
                // The threshold base is the x of the first intermediate point, which validate
                // ensures exists. Values below 0.5 are scaled by ten: 0.2 becomes 2.0 and, with
                // multiplier 3, the cut falls at 6.0, while 0.8 stays as it is and gives 2.4.
                double s = aCurveData.getIntermediatePoints()[0].getX();
                if (Numeric.compare(s, 0.5) < 0) {
                    s *= 10;
                }
                singleResult = buildSI(aCurveData, aLimit, aMaxTime, s * aMultiplier);
                break;
            }

            case I:
                singleResult = buildSI(aCurveData, aLimit, aMaxTime, aCurveData.getIntermediatePoints()[0].getX()  * aMultiplier);
                break;

            default:
                break;
        }
        return singleResult;
    }

    public static IToleranceBand getTrippingCharacteristic(final ProtectiveFunction aProtectiveFunction, final CurveData aLowerCurveData, final CurveData aUpperCurveData, final double aLimit, final double aMultiplier, final double aMaxTime)
    {
        if (!validate(aLowerCurveData, aUpperCurveData))
        {
            return null;
        }

        ICharacteristicCurve lowerCurve = buildSingle(aProtectiveFunction, aLowerCurveData, aLimit, aMultiplier, aMaxTime);
        ICharacteristicCurve upperCurve = buildSingle(aProtectiveFunction, aUpperCurveData, aLimit, aMultiplier, aMaxTime);
        // Null for any function buildSingle does not handle, such as G or FUSE.
        if (lowerCurve == null || upperCurve == null)
        {
            return null;
        }

        return new BaseToleranceBand(lowerCurve, upperCurve);
    }

    private static ICharacteristicCurve addTimeOffset(ICharacteristicCurve aCurve, double aOffset)
    {
        List<CurvePoint> allPoints = new LinkedList<CurvePoint>();
        CurvePoint outerPoints[] = aCurve.getPoints();
        for (CurvePoint curvePoint : outerPoints)
        {
            // Each point is rebuilt from its coordinates with the offset added to y: offset 0.02
            // turns (3, 0.1) into (3, 0.12).
            CurvePoint newPoint = new CurvePoint.Double(curvePoint.getX(), curvePoint.getY() + aOffset);
            allPoints.add(newPoint);
        }

        return new BaseCurve(allPoints.toArray(new CurvePoint[]{}));
    }

    private static ICharacteristicCurve cutBottom(ICharacteristicCurve aCurve, double aTreshold)
    {
        ICharacteristicCurve result = aCurve;
        BoundingBox curveBox = aCurve.getBoundingBox();
        // Cuts only when the threshold lies above the curve's lowest point; otherwise the curve is
        // returned as it is.
        if (Numeric.compare(aTreshold, curveBox.getY()) > 0)
        {
            // We have to cut the curve.
            CurvePoint newLowerLeft = new CurvePoint.Double(curveBox.getX(), aTreshold);
            CurvePoint newUpperRight = new CurvePoint.Double(curveBox.getMaxX(), curveBox.getMaxY());
            result = aCurve.getBoundedCurve(new BoundingBox(newLowerLeft, newUpperRight));

            // Check if the new curve reaches the right-most point of the original curve.
            if (Numeric.compare(result.getBoundingBox().getMaxX(), curveBox.getMaxX()) < 0)
            {
                // Then add a point.
                List<CurvePoint> points = new LinkedList<CurvePoint>(Arrays.asList(result.getPoints()));
                // The point sits at the original maximum x and the threshold time, so the curve
                // continues flat at the minimum out to its old right edge; a curve ending at x 100
                // whose clipped part ends at x 40 gets (100, threshold).
                points.add(new CurvePoint.Double(curveBox.getMaxX(), aTreshold));
                result = new BaseCurve(points.toArray(new CurvePoint[]{}));
            }
        }
        return result;
    }

    private static ICharacteristicCurve cutLeft(ICharacteristicCurve aCurve, double aTreshold)
    {
        ICharacteristicCurve result = aCurve;
        BoundingBox curveBox = aCurve.getBoundingBox();
        // Cuts only when the threshold lies right of the curve's left edge; unlike cutBottom, no
        // point is added afterwards.
        if (Numeric.compare(aTreshold, curveBox.getX()) > 0)
        {
            // We have to cut the curve.
            CurvePoint newLowerLeft = new CurvePoint.Double(aTreshold, curveBox.getY());
            CurvePoint newUpperRight = new CurvePoint.Double(curveBox.getMaxX(), curveBox.getMaxY());
            result = aCurve.getBoundedCurve(new BoundingBox(newLowerLeft, newUpperRight));
        }
        return result;
    }

    private static boolean validate(final CurveData aLowerCurveData, final CurveData aUpperCurveData)
    {
        if (aUpperCurveData == null || !aUpperCurveData.hasIntermediatePoints()) return false;
        if (aLowerCurveData == null || !aLowerCurveData.hasIntermediatePoints()) return false;
        return true;
    }
}
