package com.siemens.simaris.tripchar.model.curve;

import android.os.Parcelable;

import java.io.Serializable;

/**
 * A {@link ICharacteristicCurve} represents the attributes of a characteristic curve without evaluating
 * certain properties, like lift-off characteristic curve, offset or intermediate points.
 * 
 * 
 *
 *
 */
public interface ICharacteristicCurve extends IGeomObject, Serializable, Parcelable {

	/**
	 * Retrieve the {@link CurvePoint}s this {@link ICharacteristicCurve} is made of.
	 * 
	 * @return the {@link CurvePoint}s
	 */
	CurvePoint[] getPoints();

	/**
	 * Retrieve the {@link ILineSegment}s this {@link ICharacteristicCurve} is made of.
	 * 
	 * @return the {@link ILineSegment}s
	 */
	ILineSegment[] getSegments();

	/**
	 * Cut a {@link ICharacteristicCurve} at y. That is, the {@link ICharacteristicCurve} to the left of y is discarded, and
	 * {@link ICharacteristicCurve} to the right will be returned. If y has such a large value that no x could be found in A,
	 * the end of A is given as a new end point.
	 * 
	 * @param y value for the cut
	 * @return a different {@link ICharacteristicCurve} whose begin y coordinate is >= y.
	 */
	ICharacteristicCurve cutLeft(double y);

	/**
	 * Cut a {@link ICharacteristicCurve} at y. That is, the {@link ICharacteristicCurve} to the right of y is discarded, and
	 * only {@link ICharacteristicCurve} to the left will be returned. If y has such a small value that no x could be found in A,
	 * the beginning of A is given as a new beginning point.
	 * 
	 * @param y y value for horizontal cut (intercept)
	 * @return a different {@link ICharacteristicCurve} whose end y coordinate is <= y.
	 */
	ICharacteristicCurve cutRight(double y);

	/**
	 * Stretch a {@link ICharacteristicCurve} on the right at y. That is, to the left part of the cut the {@link ICharacteristicCurve} is left unchanged, and a new
	 * beginning of the {@link ICharacteristicCurve} will be returned. Additionally, new {@link CurvePoint}s will be introduced after the cut.
	 * 
	 * @param end end of stretch
	 * @return a different {@link ICharacteristicCurve} whose x coordinates are >= end.
	 */
	ICharacteristicCurve stretchRight(double end);

	/**
	 * Get the x value for a given y value. If y belongs to multiple x, the max value is returned. If y does not belong to A, Double.NaN is returned.
	 * 
	 * @param y the value which represents the ordinate
	 * @return the abscissa value or NaN
	 */
	double getX(double y);

	/**
	 * No contract is written for this overload. The two-argument form below specifies NaN for an x
	 * outside the curve and the largest y for a repeated x.
	 */
	double getY(double x);

	/**
	 * Get the y value for a given x value. If x belongs to multiple y, the max value is returned, if a (interpolated) CurvePoint exists for this x where y is not Double.NaN. If
	 * x does not belong to A, Double.NaN is returned.
	 * 
	 * @param x the value which represents the abscissa
	 * @param bestApproximation if set and there exists a point to the left and to the right of the searched item in the array of points, an interpolated value is calculated and returned.
	 * @return the ordinate value or NaN
	 */
	double getY(double x, boolean bestApproximation);

	/**
	 * Implementations extend Serializable and Parcelable, so each needs a public static CREATOR
	 * field and fields that can be serialized.
	 */
	boolean isProtected();

	void setProtected(boolean protect);

	/**
	 * Returns the (cut) portion of this {@link ICharacteristicCurve} parallel to x axis restricted to the given bounding box.
	 * 
	 * @param bb a {@link BoundingBox} which is used to restrict this {@link ICharacteristicCurve}
	 * @return a different {@link ICharacteristicCurve} bounded to given {@link BoundingBox} bb
	 */
	ICharacteristicCurve getBoundedCurve(BoundingBox bb);

}
