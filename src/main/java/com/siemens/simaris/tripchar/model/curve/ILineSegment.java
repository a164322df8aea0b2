package com.siemens.simaris.tripchar.model.curve;

import java.io.Serializable;
import java.util.Map;

/** An {@link ILineSegment} represents the attributes of a {@link ICharacteristicCurve}.
 * 
 * 
 *
 */
public interface ILineSegment extends IGeomObject {

	CurvePoint getBegin();

	CurvePoint getEnd();

	CurvePoint calculateIntersection(ILineSegment line);

	double interpolateX(double y);

	double interpolateY(double x);

	boolean intersectsWith(ILineSegment line);

	boolean isHorizontal();

	boolean isVertical();

	/**
	 * Tags and part type describe the whole segment. LinearSegment takes both from its begin
	 * point.
	 */
	Map<String, Serializable> getTags();
	
	/**
	 * Retrieve the {@link CurvePoint.PartType} of the {@link CurvePoint}.
	 * 
	 * @see CurvePoint.PartType
	 */
	CurvePoint.PartType getPartType();
	
}
