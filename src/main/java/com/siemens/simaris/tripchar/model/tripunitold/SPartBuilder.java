/*
 * Turns a trip unit's lower and upper CurveData into a tolerance band of S-part curves. Each curve
 * is scaled by the Isd multiplier, starts at a current derived from the Isd setting and the data's
 * first intermediate point, and has its Y values scaled by the tsd setting plus the data's Y
 * offset. A second path rebuilds both curves to end at the left edge of a given band when either
 * stops short of it. One stateless instance is shared.
 */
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
 * Builder class for 'S' parts.
 * 
 * Singleton pattern.
 * 
 */
public final class SPartBuilder implements ITripUnitTripCharBuilder {

	private static final SPartBuilder mInstance = new SPartBuilder();

	/**
	 * TripUnit restores its builder by reflectively calling a public static getInstance, so this
	 * name and signature must stay.
	 */
	public static ITripUnitTripCharBuilder getInstance() {
		return mInstance;
	}

	private SPartBuilder() {
	}

	/**
	 * Example: first intermediate X 0.3 becomes 3, and with pIsd 4 the start is 12; when full
	 * range is set and 12 lies left of the first scaled point, that point moves to X 12 with its
	 * interpolated Y before the curve is built and cut at 12.
	 */
	private ICharacteristicCurve buildSPart(CurveData pCurveData, double pIsd, double pMultiplier, boolean pFullRange,
											double pFactor) {
		BaseCurve result;

		// Scale curve to given multiplier
		CurvePoint[] _CurvePoints = pCurveData.getMultipliedCurvePoints(pMultiplier);

		final double theX0 = pCurveData.getIntermediatePoints()[0].getX();
		// An X below 0.5 is taken ten times (0.3 gives 3); other values are used as they are.
		final double theX1 = Double.compare(theX0, 0.5) < 0 ? theX0 * 10 : theX0;

		final double theS = pIsd * theX1;

        if (pFullRange && theS < _CurvePoints[0].getX()) {
            final double theY0 = interpolateY(_CurvePoints, theS);

            _CurvePoints[0].setLocation(theS, theY0);
        }

		result = new BaseCurve(new LinkedList<CurvePoint>(){{
			CurvePoint theFirst = new CurvePoint.Double(_CurvePoints[0].getX(),
					(_CurvePoints[0].getY() * pFactor) + pCurveData.getOffsetY());
			theFirst.setPartType(CurvePoint.PartType.PART_S);
			add(theFirst);

			for (CurvePoint p : _CurvePoints)
			{
				// Skips points at or left of the first X, including the first itself, which is
				// already added above with its scaled Y.
				if(Double.compare(p.getX(), _CurvePoints[0].getX()) > 0)
				{
					CurvePoint thePoint = new CurvePoint.Double(p.getX(),
							(p.getY() * pFactor) + pCurveData.getOffsetY());
					thePoint.setPartType(CurvePoint.PartType.PART_S);
					add(thePoint);
				}
			}
		}}.toArray(new CurvePoint[]{}));

		return result.cutLeft(theS);
	}

	/**
	 * pTime is used as an X coordinate: the curve runs from the derived start to that X, with a
	 * scaled interpolated point at each end and scaled interior points that lie strictly between
	 * the two.
	 */
	private ICharacteristicCurve buildSPart(CurveData pCurveData, double pIsd, double pMultiplier,
											double pFactor, double pTime)
	{
		// Scale curve to given multiplier
		CurvePoint[] _CurvePoints = pCurveData.getMultipliedCurvePoints(pMultiplier);

		final double theX0 = pCurveData.getIntermediatePoints()[0].getX();
		final double theS0 = (Double.compare(theX0, 0.5) < 0 ? theX0 * 10 : theX0) * pIsd;
		final double theY = (interpolateY(_CurvePoints, theS0) * pFactor) + pCurveData.getOffsetY();
        final CurvePoint[] thePoints = new LinkedList<CurvePoint>() {{
			add(new CurvePoint.Double(theS0, theY));

			for (int i = 0; i < _CurvePoints.length-1; i++)
			{
				if ((Double.compare(_CurvePoints[i].getX(), theS0) > 0) && (Double.compare(_CurvePoints[i].getX(), pTime) < 0))
				{
					add(new CurvePoint.Double(_CurvePoints[i].getX(),
							(_CurvePoints[i].getY() * pFactor) + pCurveData.getOffsetY()));
				}
			}

			final double theEndY = pFactor * interpolateY(_CurvePoints, pTime) + pCurveData.getOffsetY();
			add(new CurvePoint.Double(pTime, theEndY));

		}
		}.toArray(new CurvePoint[]{});

        return new BaseCurve(thePoints);
	}

	/**
	 * Returns null unless both lower and upper data exist and have intermediate points; a missing
	 * Isd setting, Isd multiplier or tsd setting counts as 1.0, and tsd becomes the Y factor.
	 */
	@Override
	public IToleranceBand getTrippingCharacteristic(TripUnit pTripUnit) {
		BaseToleranceBand result = null;

		if ((pTripUnit.getLowerData() != null) && pTripUnit.getLowerData().hasIntermediatePoints()
				&& (pTripUnit.getUpperData() != null) && pTripUnit.getUpperData().hasIntermediatePoints()) 
		{
			// Get setting multiplier
			double theSetting = pTripUnit.hasSetting(Current.Isd) ? pTripUnit.getSetting(Current.Isd) : 1.0;
			double theMultiplier = pTripUnit.hasMultiplier(Current.Isd) ? pTripUnit.getMultiplier(Current.Isd) : TripUnit.DEFAULT_MULTIPLIER;
			double theTsd = pTripUnit.hasSetting(Time.tsd) ? pTripUnit.getSetting(Time.tsd) : 1.0;

			result = new BaseToleranceBand(
					this.buildSPart(pTripUnit.getLowerData(), theSetting, theMultiplier, pTripUnit.isFullRange(), theTsd),
					this.buildSPart(pTripUnit.getUpperData(), theSetting, theMultiplier, pTripUnit.isFullRange(), theTsd));
		}

		return result;
	}

	@Override
	public IToleranceBand getTrippingCharacteristic(TripUnit pTripUnit, IToleranceBand pIToleranceBand) {
		BaseToleranceBand result = null;

		if ((pTripUnit.getLowerData() != null) && pTripUnit.getLowerData().hasIntermediatePoints()
				&& (pTripUnit.getUpperData() != null) && pTripUnit.getUpperData().hasIntermediatePoints())
		{
			double theSetting = pTripUnit.hasSetting(Current.Isd) ? pTripUnit.getSetting(Current.Isd) : 1.0;
			// getCurveMultiplier is used only when a regular Isd multiplier exists; it prefers the
			// curve multiplier and otherwise returns the regular one.
			double theCurveMultiplier = pTripUnit.hasMultiplier(Current.Isd) ? pTripUnit.getCurveMultiplier(Current.Isd) : TripUnit.DEFAULT_MULTIPLIER;
			double theTsd = pTripUnit.hasSetting(Time.tsd) ? pTripUnit.getSetting(Time.tsd) : 1.0;

			ICharacteristicCurve theLowerSPart = this.buildSPart(pTripUnit.getLowerData(), theSetting,
					theCurveMultiplier, pTripUnit.isFullRange(), theTsd);
			ICharacteristicCurve theUpperSPart = this.buildSPart(pTripUnit.getUpperData(), theSetting,
					theCurveMultiplier, pTripUnit.isFullRange(), theTsd);

			if ((theLowerSPart != null) && (theUpperSPart != null)) {
				result = new BaseToleranceBand(theLowerSPart, theUpperSPart);

				// pIToleranceBand is dereferenced here, so it must be non-null whenever curve data
				// exists; if either S curve ends left of the matching curve's bounding box start,
				// both are rebuilt to end exactly at those X values.
				if (Double.compare(result.getLower().getBoundingBox().getMaxX(), pIToleranceBand.getLower().getBoundingBox().getX()) < 0 ||
						Double.compare(result.getUpper().getBoundingBox().getMaxX(), pIToleranceBand.getUpper().getBoundingBox().getX()) < 0)
				{
					theLowerSPart = this.buildSPart(pTripUnit.getLowerData(), theSetting,
							theCurveMultiplier, theTsd, pIToleranceBand.getLower().getBoundingBox().getX());
					theUpperSPart = this.buildSPart(pTripUnit.getUpperData(), theSetting,
							theCurveMultiplier, theTsd, pIToleranceBand.getUpper().getBoundingBox().getX());

					if ((theLowerSPart != null && theUpperSPart != null)) {
						result = new BaseToleranceBand(theLowerSPart, theUpperSPart);
					}
				}
			}
		}

		return result;
	}

	/**
	 * Uses the segment ending at the first point with X at or above theX; index 0 is moved to 1 so
	 * X values left of the curve extend the first segment. Interpolation runs in log-log space and
	 * needs at least two points.
	 */
	private double interpolateY(CurvePoint[] pCurvePoints, double theX) {

		int theIndex = BaseCurve.firstIndexWhereXisGE(pCurvePoints, theX);
		if(theIndex == 0)
		{
			theIndex++;
		}

		return new LogLogSegment(pCurvePoints[theIndex - 1], pCurvePoints[theIndex]).interpolateY(theX);
	}
}
