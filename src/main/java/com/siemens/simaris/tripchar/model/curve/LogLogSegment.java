package com.siemens.simaris.tripchar.model.curve;

import com.siemens.simaris.tripchar.model.math.Numeric;

import java.io.Serializable;
import java.util.Map;

/**
 * Segment of 2D lognormal coordinates.
 */
public class LogLogSegment implements ILineSegment
{
	/**
	 * First point.
	 */
	private final CurvePoint mBegin;

	/**
	 * Axis aligned bounding box.
	 */
	private final BoundingBox mBoundingBox;

	/**
	 * The other point.
	 */
	private final CurvePoint mEnd;

	/**
	 * Line segment for the exponents in the lognormal space.
	 */
	private final LinearSegment mExponentsSegment;

	/**
	 * Converts the coordinates to its logarithm.
	 *
	 * @param point coordinates to be converted.
	 * @return converted coordinates
	 */
	private static CurvePoint log(final CurvePoint point)
	{
		CurvePoint curvePoint;
		// Zero coordinates map to negative infinity and negative ones to NaN, so both points are
		// expected to be positive.
		curvePoint = new CurvePoint.Double(Math.log10(point.getX()), Math.log10(point.getY()));
		curvePoint.setPartType(point.getPartType());
		curvePoint.putAllTags(point.getTags());
		return curvePoint;
	}

	/**
	 * Converts the coordinates to its power of ten.
	 *
	 * @param point coordinates to be converted.
	 * @return converted coordinates
	 */
	private static CurvePoint pow(final CurvePoint point)
	{
		CurvePoint curvePoint = null;
		if (point != null)
		{
			// Rounding to six decimals lets results from the log space compare equal to given
			// points, e.g. 10^0.5 = 3.16227766... becomes 3.162278.
			curvePoint = new CurvePoint.Double(stabilize(Math.pow(10d, point.getX())),
					stabilize(Math.pow(10d, point.getY())));
			curvePoint.setPartType(point.getPartType());
			curvePoint.putAllTags(point.getTags());
		}
		return curvePoint;
	}

	/**
	 * Round double value to six decimal places (for better comparability).
	 *
	 * @param value to be round.
	 * @return Stabilized double.
	 */
	private static double stabilize(final double value)
	{
		return (double)Math.round(1e6 * value) / 1e6;
	}

	/**
	 * Constructor of line segment for lognormal coordinates.
	 *
	 * @param firstPoint first point for line segment.
	 * @param secondPoint second point for line segment.
	 */
	public LogLogSegment(final CurvePoint firstPoint, final CurvePoint secondPoint)
	{
		if (firstPoint == null || secondPoint == null)
		{
			throw new IllegalArgumentException("Not enough points provided.");
		}
		mBegin = firstPoint;
		mEnd = secondPoint;
		mBoundingBox = new BoundingBox(firstPoint, secondPoint);
		// A straight line on log-log axes is straight in the exponents, so intersections are
		// computed there once and mapped back by pow.
		mExponentsSegment = new LinearSegment(log(firstPoint), log(secondPoint));
	}

	@Override
	public CurvePoint calculateIntersection(final ILineSegment other)
	{
		CurvePoint intersection = null;
		if (other instanceof LogLogSegment)
		{
			// Only another LogLogSegment is intersected and other types yield null; a null result
			// from the exponent segment passes through pow unchanged.
			intersection = pow(mExponentsSegment.calculateIntersection(((LogLogSegment)other).getExponentsSegment()));
		}
		return intersection;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public CurvePoint getBegin()
	{
		return mBegin;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public BoundingBox getBoundingBox()
	{
		return mBoundingBox;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public CurvePoint getEnd()
	{
		return mEnd;
	}

	@Override
	public CurvePoint.PartType getPartType()
	{
		CurvePoint.PartType partType = null;
		if (mBegin != null)
		{
			partType = mBegin.getPartType();
		}
		return partType;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Map<String, Serializable> getTags()
	{
		return mBegin.getTags();
	}

	/**
	 * Returns internal representation in lognormal space.
	 *
	 * @return The exponent segment.
	 */
	private LinearSegment getExponentsSegment()
	{
		return mExponentsSegment;
	}

	@Override
	public double interpolateX(final double y)
	{
		double result;
		// && binds before ||: a vertical segment always answers its own x, a horizontal one only
		// for its own y.
		if (Geometric.isHorizontal(mBegin, mEnd) && Numeric.equals(mBegin.getY(), y) || Geometric.isVertical(mBegin,
				mEnd))
		{
			result = mBegin.getX();
		}
		else if (!Geometric.isHorizontal(mBegin, mEnd))
		{
			// Power law through both points: x = x0 * (y/y0)^k with k = log(x1/x0) / log(y1/y0).
			// From (1, 100) to (10, 1), k = -0.5, and y = 10 gives x = 3.162.
			result = mBegin.getX()
					/ StrictMath.pow(mBegin.getY() / y, StrictMath.log10(mEnd.getX() / mBegin.getX())
							/ StrictMath.log10(mEnd.getY() / mBegin.getY()));
		}
		else
		{
			// A horizontal segment at another y has no x.
			result = Double.NaN;
		}
		return result;
	}

	@Override
	public double interpolateY(final double x)
	{
		double result;
		if (Geometric.isVertical(mBegin, mEnd) && Numeric.equals(mBegin.getX(), x) || Geometric.isHorizontal(mBegin,
				mEnd))
		{
			result = mBegin.getY();
		}
		else if (!Geometric.isVertical(mBegin, mEnd))
		{
			// Same power law with the axes swapped; from (1, 100) to (10, 1), x = 3.162 gives y =
			// 10.
			result = mBegin.getY()
					/ StrictMath.pow(mBegin.getX() / x, StrictMath.log10(mEnd.getY() / mBegin.getY())
							/ StrictMath.log10(mEnd.getX() / mBegin.getX()));
		}
		else
		{
			result = Double.NaN;
		}
		return result;
	}

	@Override
	public boolean intersectsWith(final ILineSegment other)
	{
		boolean intersectsWith = false;
		if (other instanceof LogLogSegment)
		{
			// Tested on the exponent segments, where both segments are straight lines.
			intersectsWith = Geometric.intersect(mExponentsSegment.getBegin(), mExponentsSegment.getEnd(),
					((LogLogSegment)other).getExponentsSegment().getBegin(), ((LogLogSegment)other).getExponentsSegment().getEnd());
		}
		return intersectsWith;
	}

	@Override
	public boolean isHorizontal()
	{
		return Geometric.isHorizontal(getBegin(), getEnd());
	}

	@Override
	public boolean isVertical()
	{
		return Geometric.isVertical(getBegin(), getEnd());
	}

	@Override
	public String toString()
	{
		StringBuilder builder;
		builder = new StringBuilder("[");
		builder.append(getBegin());
		builder.append(", ");
		builder.append(getEnd());
		builder.append("]");
		return builder.toString();
	}
}
