package com.siemens.simaris.tripchar.model.curve;

import android.os.Parcelable;

import java.io.Serializable;

/**
 * A band is the pair of an upper and a lower curve. As documented below, cutting, stretching and
 * bounding return a different band. Being Parcelable, every implementation needs a public static
 * CREATOR field.
 */
public interface IToleranceBand extends IGeomObject, Serializable, Parcelable {

	/**
	 * Getter for the upper curve
	 * @return the upper curve
	 */
	ICharacteristicCurve getUpper();
	
	/**
	 * Getter for the lower curve
	 * @return the lower curve
	 */
	ICharacteristicCurve getLower();
	
	/**
	 * Cut a {@link IToleranceBand} at x. That is, the {@link IToleranceBand} to the left of x is discarded, and
	 * {@link IToleranceBand} to the right will be returned. If x has such a large value that no x could be found in A,
	 * the end of A is given as a new end point.
	 * 
	 * @param x x value for vertical cut
	 * @return a different {@link IToleranceBand} whose begin x coordinate is >= x.
	 */
	IToleranceBand cutLeft(double x);
	
	/**
	 * Cut a {@link IToleranceBand} at x. That is, the {@link IToleranceBand} to the right of x is discarded, and
	 * only {@link IToleranceBand} to the left will be returned. If x has such a small value that no x could be found in A,
	 * the beginning of A is given as a new beginning point.
	 * 
	 * @param x x value for vertical cut
	 * @return a different {@link IToleranceBand} whose end x coordinate is <= x.
	 */
	IToleranceBand cutRight(double x);
	
	/**
	 * Stretch a {@link IToleranceBand} on the right at x. That is, to the left part of the cut the {@link IToleranceBand} is left unchanged, and a new
	 * beginning of the {@link IToleranceBand} will be returned. Additionally, new {@link CurvePoint}s will be introduced after the cut.
	 * 
	 * @param x cut range (end of range)
	 * @return a different {@link IToleranceBand} whose x coordinates are >= x.
	 */
	IToleranceBand stretchRight(double x);
	
	/**
	 * Returns a portion of this {@link IToleranceBand} parallel to x axis restricted to the given bounding box.
	 * 
	 * @return a different {@link IToleranceBand} bounded to given {@link BoundingBox} bb
	 */
	IToleranceBand getBoundedCurve(BoundingBox bb);

}
