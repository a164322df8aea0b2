package com.siemens.simaris.tripchar.model.tripunitold;

import com.siemens.simaris.tripchar.model.constant.Characteristic;
import com.siemens.simaris.tripchar.model.constant.ProtectiveFunction;
import com.siemens.simaris.tripchar.model.curve.BaseCurve;
import com.siemens.simaris.tripchar.model.curve.BaseToleranceBand;
import com.siemens.simaris.tripchar.model.curve.BoundingBox;
import com.siemens.simaris.tripchar.model.curve.CurvePoint;
import com.siemens.simaris.tripchar.model.curve.ICharacteristicCurve;
import com.siemens.simaris.tripchar.model.curve.ILineSegment;
import com.siemens.simaris.tripchar.model.curve.IToleranceBand;
import com.siemens.simaris.tripchar.model.curve.LogLogSegment;
import com.siemens.simaris.tripchar.model.math.Numeric;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no state; every method is static and works only on the bands and curves passed in.
 */
public class BaseTripCharBuilder {

	/**
	 * The y value that checkStart lifts a final curve to when the curve's bounding box ends lower.
	 */
	private static final double MAX_Y = 7200.0;
	
	/**
	 * If the curve's highest y is below MAX_Y, returns a new BaseCurve with an extra first point
	 * at the first point's x and y MAX_Y, copying only its part type. For example, a curve
	 * starting at (100, 1000) gains (100, 7200) in front, which is a vertical rise. Otherwise, or
	 * with no bounding box, the curve is returned as is.
	 */
	private static ICharacteristicCurve checkStart(ICharacteristicCurve pCurve) {
		ICharacteristicCurve rResult = pCurve;
		BoundingBox bb = rResult.getBoundingBox();
		if(bb != null) {
			if(Numeric.compare(bb.getMaxY(), MAX_Y) < 0) {
				CurvePoint pts[] = pCurve.getPoints();
				CurvePoint tmp[] = new CurvePoint[pts.length+1];
				tmp[0] = new CurvePoint.Double(pts[0].getX(), MAX_Y);
				tmp[0].setPartType(pts[0].getPartType());
				for(int i = 1; i < tmp.length; i++) {
					tmp[i] = pts[i-1];
				}
				rResult = new BaseCurve(tmp); 
			}
		}
		return rResult;
	}
	
	
	/**
	 * Applies the curve check to both edges of the band; a null band stays null.
	 */
	private static IToleranceBand checkStart(IToleranceBand pBand) {
		if(pBand != null) {
			pBand = new BaseToleranceBand(checkStart(pBand.getLower()), checkStart(pBand.getUpper()));
		}
		return pBand;
	}

	public static IToleranceBand getTrippingCharacteristic(final Map<ProtectiveFunction, ITripUnitOld> pTripUnits) { 
		// Each function falls back to its MV_ variant when the plain key is absent, so later
		// lookups with these keys may still return null.
		ProtectiveFunction pfL = pTripUnits.keySet().contains(ProtectiveFunction.L) ? ProtectiveFunction.L :  ProtectiveFunction.MV_L;
		ProtectiveFunction pfS = pTripUnits.keySet().contains(ProtectiveFunction.S) ? ProtectiveFunction.S :  ProtectiveFunction.MV_S;
		ProtectiveFunction pfI = pTripUnits.keySet().contains(ProtectiveFunction.I) ? ProtectiveFunction.I :  ProtectiveFunction.MV_I;
		

		// Builds a map of bands by function, leaving out any band that is null, so later get calls
		// return null for that function.
		Map<ProtectiveFunction, IToleranceBand> finalDicChar = 
				new HashMap<ProtectiveFunction, IToleranceBand>() {{
					for(ProtectiveFunction key : pTripUnits.keySet()) {
						IToleranceBand trippingChar = pTripUnits.get(key).getTrippingCharacteristic();

						if( pTripUnits.containsKey(key) && (key == pfS) ) {
					
							if(pTripUnits.get(pfS).getCharacteristic() == Characteristic.I2t ){
								if( pTripUnits.containsKey(pfI) && pTripUnits.get(pfI).isEngaged() &&  
									Double.compare(pTripUnits.get(pfS).getAbsoluteSetting(pfS.PICKUP_CURRENT) ,  pTripUnits.get(pfI).getAbsoluteSetting(pfI.PICKUP_CURRENT)) < 0  ) {
									trippingChar = pTripUnits.get(key).getTrippingCharacteristic(pTripUnits.get(pfI).getTrippingCharacteristic());	
								} else {
									trippingChar = pTripUnits.get(key).getTrippingCharacteristic();
								}
							} else {
								trippingChar = pTripUnits.get(key).getTrippingCharacteristic();
							}
						}
						if(pTripUnits.get(key) != null && trippingChar != null) {
							put(key, trippingChar);
						}
					}
				}};

		ITripUnitOld unitL = pTripUnits.get(pfL);
		ITripUnitOld unitS = pTripUnits.get(pfS);
		
		// True for an I4t L together with an I2t S that has a curve multiplier on its pickup
		// current; this pair is merged like units whose characteristics match.
		boolean combiation_Li4t_Si2t = false;
		if(unitL != null && unitS != null) {
			combiation_Li4t_Si2t = unitL.getCharacteristic() == Characteristic.I4t && 
								   unitS.getCharacteristic() == Characteristic.I2t &&
								   unitS.hasCurveMultiplier(pfS.PICKUP_CURRENT);
		}
		IToleranceBand rResult = null;
		// mergeLSspecial is used only when L and S both exist and have different characteristics;
		// the flag tells it whether L is UMZ.
		if (unitL != null && unitS != null && unitL.getCharacteristic() != unitS.getCharacteristic() && !combiation_Li4t_Si2t) {
			rResult = mergeLSspecial(finalDicChar.get(pfL), finalDicChar.get(pfS), unitL.getCharacteristic() == Characteristic.UMZ);
		}else{
			rResult = restrict(finalDicChar.get(pfL), finalDicChar.get(pfS));
		}

		rResult = restrict(rResult, finalDicChar.get(pfI));
		rResult = checkStart(rResult);
		return checkPartTypes(rResult);
	}

	private static IToleranceBand checkPartTypes(IToleranceBand rResult) {
		if(rResult != null) {
			checkPartTypes(rResult.getLower());
			checkPartTypes(rResult.getUpper());
		}
		return rResult;
	}


	/**
	 * Walks the points in order. Where the previous typed point's part type compares to the
	 * current one as exactly 1, the previous type and tags are copied onto the current point.
	 * Points without a type are skipped and leave the previous one in place. The points returned
	 * by getPoints are changed directly.
	 */
	private static void checkPartTypes(ICharacteristicCurve curve) {
		if(curve != null) {
			CurvePoint pts[] = curve.getPoints();
			CurvePoint.PartType prevType = null;
			Map<String, Serializable> prevTags = null;
			for(CurvePoint pt : pts) {
				if (pt != null && pt.getPartType() != null) {
					if (prevType != null && prevType.compareTo(pt.getPartType()) == 1) {
						pt.setPartType(prevType);
						pt.putAllTags(prevTags);
					}
					prevType = pt.getPartType();
					prevTags = pt.getTags();
				}
			}
		}
	}
	
	/**
	 * Merges an L curve with an S curve. When aUMZ is set, or S starts no further left than L, S
	 * is stretched left to L's start and L is trimmed at S's lowest y. The upper envelope of both,
	 * capped by S, is then combined by lower envelope with the stretched S restricted by
	 * restrictUpper. Otherwise the result is the upper envelope of both, capped by S. If one curve
	 * is null, the other is returned.
	 */
	private static ICharacteristicCurve mergeLSspecial(ICharacteristicCurve pCurve1, ICharacteristicCurve pCurve2, boolean aUMZ) {
		ICharacteristicCurve rcc = pCurve1;
		
		if(pCurve1 != null && pCurve2 != null) {
			
			BoundingBox bb1 = pCurve1.getBoundingBox();
			BoundingBox bb2 = pCurve2.getBoundingBox();
			
			if(aUMZ || Numeric.compare(bb2.getX(), bb1.getX()) >= 0 ) {
				ICharacteristicCurve stretched = stretch(pCurve2, bb1.getX());
				ICharacteristicCurve trimmed = trim(pCurve1, bb2.getY());
				
				ICharacteristicCurve tmp1 = BaseCurve.getUpper(new ICharacteristicCurve[] {stretched, trimmed}, false);
				tmp1 = BaseCurve.getLower(new ICharacteristicCurve[] {tmp1, pCurve2}, false);

				ICharacteristicCurve tmp2 = restrictUpper(stretched, trimmed.getBoundingBox().getY(), pCurve2.getBoundingBox().getX());
				rcc = BaseCurve.getLower(new ICharacteristicCurve[] {tmp1, tmp2}, false);
			} else {
			   	ICharacteristicCurve tmp1 = BaseCurve.getUpper(new ICharacteristicCurve[] {pCurve2, pCurve1}, false);
				rcc = BaseCurve.getLower(new ICharacteristicCurve[] {tmp1, pCurve2}, false);
			}
		} else if(pCurve1 == null) {
			rcc =  pCurve2 != null ? pCurve2 : null;
		}
		
		return rcc;
	}


	/**
	 * Merges lower with lower and upper with upper; if only one band exists, it is returned
	 * unchanged.
	 */
	private static IToleranceBand mergeLSspecial(IToleranceBand pToleranceBand1, IToleranceBand pToleranceBand2,boolean aUMZ) {
		IToleranceBand rToleranceBand = null;
		if(pToleranceBand1 != null && pToleranceBand2 != null) {
			rToleranceBand = new BaseToleranceBand(mergeLSspecial(pToleranceBand1.getLower(), pToleranceBand2.getLower(),aUMZ),
					   								mergeLSspecial(pToleranceBand1.getUpper(), pToleranceBand2.getUpper(),aUMZ));
		} else if(pToleranceBand1 != null) {
			rToleranceBand = pToleranceBand1;
		} else if(pToleranceBand2 != null) {
			rToleranceBand = pToleranceBand2;
		}
		return rToleranceBand;
	}

	/**
	 * Cuts the first curve below the second curve's lowest y, then takes the lower envelope of
	 * that and the second curve.
	 */
	private static ICharacteristicCurve mergeRestricted(ICharacteristicCurve pCurve1, ICharacteristicCurve pCurve2) {
		return BaseCurve.getLower(new ICharacteristicCurve[] {restrictLower(pCurve1, pCurve2), pCurve2}, false);
	}
	
	/**
	 * Uses the same null handling as the band merge above, applying mergeRestricted to each edge.
	 */
	private static IToleranceBand restrict(IToleranceBand pToleranceBand1, IToleranceBand pToleranceBand2) {
		IToleranceBand rToleranceBand = null;
		if(pToleranceBand1 != null && pToleranceBand2 != null) {
			rToleranceBand = new BaseToleranceBand(mergeRestricted(pToleranceBand1.getLower(), pToleranceBand2.getLower()),
													mergeRestricted(pToleranceBand1.getUpper(), pToleranceBand2.getUpper()));
		} else if(pToleranceBand1 != null) {
			rToleranceBand = pToleranceBand1;
		} else if(pToleranceBand2 != null) {
			rToleranceBand = pToleranceBand2;
		}
		return rToleranceBand;
	}
	
	/**
	 * Both curves must be non-null and have bounding boxes.
	 */
	private static ICharacteristicCurve restrictLower(ICharacteristicCurve pCurve1, ICharacteristicCurve pCurve2) { 
		BoundingBox bb1 = pCurve1.getBoundingBox();
		final double bb1MaxX = bb1.getMaxX();
		// Clips the curve to its own box, with the bottom raised to pCurve2's lowest y.
		pCurve1 = pCurve1.getBoundedCurve(new BoundingBox(new CurvePoint.Double(bb1.getX(), pCurve2.getBoundingBox().getY()), 
                						new CurvePoint.Double(bb1.getMaxX(), bb1.getMaxY())));
		
		// Special requirement for trip characteristic:
		// The maximum bounding box of pCurve1 must not be changed by calculation
		if(Numeric.compare(pCurve1.getBoundingBox().getMaxX(), bb1MaxX) < 0) {
			final CurvePoint[] pts = pCurve1.getPoints();
			pCurve1 = new BaseCurve(new ArrayList<CurvePoint>() {{
				addAll(Arrays.asList(pts));
				// Restores the lost right end with a horizontal point at the old maximum x and the
				// last point's y. For example, if the curve ran to x 1000 but the clipped one ends
				// at (500, 0.1), the point (1000, 0.1) is appended with the last point's part type
				// and tags.
				double y = pts[pts.length - 1].getY();
				CurvePoint ptTmp = new CurvePoint.Double(bb1MaxX, y);
				ptTmp.setPartType(pts[pts.length - 1].getPartType());
				ptTmp.putAllTags(pts[pts.length - 1].getTags());
				add(ptTmp);
			}}.toArray(new CurvePoint[0]));
		}
		return pCurve1;		
	}
	
	/**
	 * Returns null for a null curve. If the curve's y at its leftmost x equals its lowest y, it is
	 * clipped on the left at pX. Otherwise, if it rises above pY, it is clipped at the top to pY.
	 * In any other case it is returned unchanged.
	 */
	private static ICharacteristicCurve restrictUpper(ICharacteristicCurve pCurve, double pY, double pX) {
		ICharacteristicCurve rcc = null;

		if(pCurve != null) {
			BoundingBox bb = pCurve.getBoundingBox();
			
			if(Numeric.equals(pCurve.getY(bb.getX()), bb.getY()) ) { 
				rcc = pCurve.getBoundedCurve(new BoundingBox(new CurvePoint.Double(pX, bb.getY()), new CurvePoint.Double(bb.getMaxX(), bb.getMaxY())));
			} else if(Numeric.compare(bb.getMaxY(), pY) > 0 ){
				rcc = pCurve.getBoundedCurve(new BoundingBox(new CurvePoint.Double(bb.getX(), bb.getY()), new CurvePoint.Double(bb.getMaxX(), pY)));
			} else {
				rcc = pCurve;
			}
		}
		return rcc;
	}
	
	/**
	 * Extends the curve only when pX lies left of the curve's start and at least two distinct
	 * points remain; otherwise it returns null, so callers receive null in those cases.
	 */
	private static ICharacteristicCurve stretch(ICharacteristicCurve pCurve, double pX) {
		ICharacteristicCurve rcc = null;
		
		if(Numeric.compare(pX, pCurve.getBoundingBox().getX()) < 0) {
			List<CurvePoint> points = clearPoints(pCurve.getPoints());
			if(points.size() > 1) {
				ILineSegment segment = new LogLogSegment(points.get(0), points.get(1));
				// The new y follows the first segment's interpolateY at pX, or repeats the first y
				// when that segment is horizontal.
				double y = segment.isHorizontal() ? points.get(0).getY() : segment.interpolateY(pX);
				CurvePoint pt = new CurvePoint.Double(pX, y); 
				pt.setPartType(points.get(0).getPartType());
				pt.putAllTags(points.get(0).getTags());
				points.add(0, pt);
				rcc = new BaseCurve(points.toArray(new CurvePoint[0]));
			}
		}
		return rcc;
	}

	/**
	 * Cuts the curve where it first falls to aY, which assumes the points run from high y to low
	 * y.
	 */
	private static ICharacteristicCurve trim(ICharacteristicCurve aUpper, double aY) {
		ICharacteristicCurve rcc = aUpper;
		
		if(Numeric.compare(aY, aUpper.getBoundingBox().getY()) >= 0) {
			List<CurvePoint> points = clearPoints(aUpper.getPoints());
			// i ends at the first point with y at or below aY. For example, y values 1000, 100,
			// 10, 1 with aY 50 give i = 2.
			int i = 0;
			while(i < points.size() && points.get(i).getY() > aY) i++;
		
			// When i is 0 (the first point is already at or below aY), or no point reaches aY, the
			// curve is returned unchanged.
			if(points.size() > 1 && i < points.size() && i > 0) {
				ILineSegment segment = new LogLogSegment(points.get(i-1), points.get(i));
				
				double x = segment.isVertical() ? points.get(i-1).getX() : segment.interpolateX(aY);
				CurvePoint pt = new CurvePoint.Double(x, aY); 
				pt.setPartType(points.get(i-1).getPartType());
				pt.putAllTags(points.get(i-1).getTags());

				// Point i is replaced by the crossing point, which takes the part type and tags of
				// the point before it, and everything after it is dropped. In the example, the
				// curve keeps three points and ends at y 50.
				points.set(i, pt);
				points = points.subList(0, Math.min(i + 1, points.size()));
				rcc = new BaseCurve(points.toArray(new CurvePoint[0]));
			}
		}
		return rcc;
	}


	/**
	 * Drops a point only when it equals the point directly before it, so repeated points that are
	 * not neighbours stay. This keeps the segments that stretch and trim build from neighbouring
	 * points from joining a point to itself.
	 */
	private static List<CurvePoint> clearPoints(CurvePoint[] points) {
		List<CurvePoint> list = new ArrayList<>();
		CurvePoint last = null;
		for(CurvePoint act : points) {
			if(last == null || !last.equals(act)) {
				list.add(act);
			}
			last = act;
		}
		return  list;
	}
}
