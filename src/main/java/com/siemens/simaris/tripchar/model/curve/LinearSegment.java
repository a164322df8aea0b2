package com.siemens.simaris.tripchar.model.curve;

import com.siemens.simaris.tripchar.model.math.Numeric;

import java.io.Serializable;
import java.util.Map;

/**
 * The class {@code LinearSegment} implements a line which is terminated by a starting point and a last point. It provides methods to compare
 * with other {@link LinearSegment}s to determine intersections.
 * 
 * 
 *
 */
public class LinearSegment implements ILineSegment {

	private final CurvePoint mBegin;
	private final CurvePoint mEnd;

	private final BoundingBox mBoundingBox;

	/**
	 * Constructor. Creates a {@link LinearSegment}.
	 * 
	 * @param begin the beginning {@link CurvePoint} of this {@link LinearSegment} instance. 
	 * @param end the ending {@link CurvePoint} of this {@link LinearSegment} instance.
	 */
	public LinearSegment(CurvePoint begin, CurvePoint end) {
		// Both ends are required. The bounding box is built once here and not recomputed, so
		// moving either point with setLocation later leaves it out of date.
		if (begin == null || end == null) {
			throw new IllegalArgumentException("Not enough points provided.");
		}
		this.mBegin = begin;
		this.mEnd = end;
		mBoundingBox = new BoundingBox(begin, end);
	}

	public CurvePoint calculateIntersection(ILineSegment line) {
		CurvePoint intersection = null;
		// Only another LinearSegment is intersected, and any other ILineSegment yields null.
		if (LinearSegment.class.isInstance(line)) {
			intersection = Geometric.calculateIntersection(getBegin(), getEnd(), line.getBegin(), line.getEnd());
		}
		return intersection;
	}

	@Override
	public CurvePoint getBegin() {
		return mBegin;
	}

	@Override
	public BoundingBox getBoundingBox() {
		return mBoundingBox;
	}
	
	@Override
	public CurvePoint getEnd() {
		return mEnd;
	}

	@Override
	public CurvePoint.PartType getPartType() {
		return (mBegin != null? mBegin.getPartType() : null);
	}
	
	/**
	 * Retrieve the slope of this {@link LinearSegment}. Returns -inf or +inf if the line is vertical
	 * or 0 if line is horizontal
	 * 
	 * @return the slope of this {@link LinearSegment}
	 * @see Numeric#compare(double, double)
	 */
	public double getSlope() {
		double slope = 0;
		if (isVertical()) {
			slope = Numeric.compare(mBegin.getY(), mEnd.getY()) > 0 ? Double.NEGATIVE_INFINITY : Double.POSITIVE_INFINITY;
		} else if (isHorizontal()) {
			slope = 0;
		} else {
			// For example, (0,0)-(2,4) gives (4 - 0) / (2 - 0) = 2.
			slope = (getEnd().getY() - getBegin().getY()) / (getEnd().getX() - getBegin().getX());
		}
		return slope;
	}

	public Map<String, Serializable> getTags() {
		// This returns the begin point's own map, which may be null; changing it changes that
		// point.
		return mBegin.getTags();
	}

	public double interpolateX(double y) {
		return Geometric.interpolateX(getBegin(), getEnd(), y);
	}

	public double interpolateY(double x) {
		return Geometric.interpolateY(getBegin(), getEnd(), x);
	}

	public boolean intersectsWith(ILineSegment line) {
		boolean intersection = false;
		// Any other ILineSegment type is reported as not intersecting.
		if (line instanceof LinearSegment) {
			intersection = Geometric.intersect(getBegin(), getEnd(), line.getBegin(), line.getEnd());
		}
		return intersection;
	}

	public boolean isHorizontal() {
		return Geometric.isHorizontal(getBegin(), getEnd());
	}

	@Override
	public boolean isVertical() {
		return Geometric.isVertical(getBegin(), getEnd());
	}

	/**
	 * Returns a string representation of this {@link LinearSegment}.
	 * 
	 * @return a string representation of this {@link LinearSegment}.
	 */
	@Override
	public String toString() {
		return "[" + getBegin() + ", " + getEnd() + "]";
	}
}
