package com.siemens.simaris.tripchar.model.curve;

import com.siemens.simaris.tripchar.model.math.Numeric;

/**
 * Collection of {@code static final} methods useful for testing properties of different geometrical objects.
 *
 */

public class Geometric {
	/** Constant describes the current side is {@code NONE}. */
	public static final int SIDE_NONE = +0x00;

	/** Constant describes the current side is {@code LEFT}. */
	public static final int SIDE_LEFT = -0x01;

	/** Constant describes the current side is {@code RIGHT}. */
	public static final int SIDE_RIGHT = +0x01;

	/**
	 * Private constructor to prevent instantiation of this class.
	 */
	private Geometric() {
		super();
	}

	/**
	 * Calculates the position of a {@link CurvePoint} as the intersection of two {@link LinearSegment}s given by their begin and ending points. If the line segments don't intersect, a null object will be returned.
	 * 
	 * @param line1begin the first point of the first line segment. 
	 * @param line1end the last point of the first line segment. 
	 * @param line2begin the first point of the second line segment. 
	 * @param line2end the last point of the second line segment.
	 * @return the position of the intersection point between the two given {@link LinearSegment}s or null.
	 */
	public static CurvePoint calculateIntersection(CurvePoint line1begin, CurvePoint line1end, CurvePoint line2begin, CurvePoint line2end) {
		// This uses the parametric form, with u1 along the first segment and u2 along the second.
		// Both must lie in [0, 1] within Numeric tolerance. For example, (0,0)-(2,2) against
		// (0,2)-(2,0) gives denom 8, u1 = u2 = 0.5 and the point (1, 1).
		CurvePoint intersection = null;
		double dx1 = line1end.getX() - line1begin.getX();
		double dx2 = line2begin.getX() - line2end.getX();
		double dy1 = line1end.getY() - line1begin.getY();
		double dy2 = line2begin.getY() - line2end.getY();

		double denom = dx1 * dy2 - dx2 * dy1;

		// A denominator near zero means parallel or collinear segments, which are handled by the
		// overlap check below.
		if (!Numeric.equals(denom, 0)) {
			double us = dy2 * (line2begin.getX() - line1begin.getX()) -
					dx2 * (line2begin.getY() - line1begin.getY());
			double up = -dy1 * (line2begin.getX() - line1begin.getX()) +
					(line2begin.getY() - line1begin.getY()) * dx1;

			double u1 = us / denom;
			double u2 = up / denom;
			if (Numeric.compare(u1, 0) >= 0 && Numeric.compare(u1, 1) <= 0 &&
					Numeric.compare(u2, 0) >= 0 && Numeric.compare(u2, 1) <= 0) {
				double x = line1begin.getX() + (dx1 * us) / denom;
				double y = line1begin.getY() + (us * dy1) / denom;
				intersection = new CurvePoint.Double(x, y);
				// Part type and tags come from the begin point of whichever segment has the lower
				// end y; on a tie, the second segment's begin point is used.
				intersection.setPartType(line2end.getY() > line1end.getY() ?
						line1begin.getPartType() : line2begin.getPartType());
				intersection.putAllTags(line2end.getY() > line1end.getY() ? line1begin.getTags() : line2begin.getTags());
			}
		}

		// check if the segments overlap
		if (Numeric.equals(denom, 0)) {
			// For parallel or collinear segments, an endpoint of one segment inside the other's
			// bounding box is returned as the same object, not a copy. The second segment's
			// endpoints are tried first.
			BoundingBox bb1 = new BoundingBox(line1begin, line1end);
			if (bb1.contains(line2begin)) {
				intersection = line2begin;
			} else if (bb1.contains(line2end)) {
				intersection = line2end;
			}
			if (intersection == null) {
				BoundingBox bb2 = new BoundingBox(line2begin, line2end);
				if (bb2.contains(line1begin)) {
					intersection = line1begin;
				} else if (bb2.contains(line1end)) {
					intersection = line1end;
				}
			}
		}
		return intersection;
	}

	/**
	 * This gives the x at height y on the line through start and end, extrapolating past the
	 * segment; for example, (0,0)-(4,2) at y = 1 gives 2. For a horizontal segment the result is
	 * start's x when y matches its height, and NaN otherwise.
	 */
	public static double interpolateX(CurvePoint start, CurvePoint end, double y) {
		double result = Double.NaN;

		if (!isHorizontal(start, end)) {
			result = start.getX() - (start.getY() - y) / (end.getY() - start.getY())
					* (end.getX() - start.getX());
		} else if (isHorizontal(start, end) && Numeric.equals(start.getY(), y)) {
			result = start.getX();
		}
		return result;
	}

	/**
	 * This gives the y at x on the line through start and end, extrapolating past the segment; for
	 * example, (0,0)-(4,2) at x = 2 gives 1. For a vertical segment the result is start's y when x
	 * matches, and NaN otherwise.
	 */
	public static double interpolateY(CurvePoint start, CurvePoint end, double x) {
		double result = Double.NaN;

		if (!isVertical(start, end)) {
			result = start.getY() - (start.getX() - x) / (end.getX() - start.getX())
					* (end.getY() - start.getY());
		} else if (isVertical(start, end) && Numeric.equals(start.getX(), x)) {
			result = start.getY();
		}
		return result;
	}

	/**
	 * Get distance of a {@link CurvePoint} to a {@link LinearSegment}.
	 * 
	 * @param segment the segment to which the distance should be calculated
	 * @param point the point from which the distance should be calculated
	 * @return The distance from point to {@link LinearSegment}
	 */
	public static double getDistance(ILineSegment segment, CurvePoint point) {
		return getDistance(segment.getBegin().getX(), segment.getBegin().getY(), segment.getEnd()
				.getX(), segment.getEnd().getY(), point.getX(), point.getY());
	}

	/**
	 * Get distance of a point to a line segment.
	 * 
	 * @param x1 leftmost point
	 * @param y1 leftmost point
	 * @param x2 rightmost point
	 * @param y2 rightmost point
	 * @param px point for which the distance is to be calculated
	 * @param py point for which the distance is to be calculated
	 * @return distance of a point to a line segment.
	 */
	public static double getDistance(double x1, double y1, double x2, double y2, double px,
			double py) {
		// The near-vertical and near-horizontal shortcuts use a fixed width of 5 coordinate units.
		// They only apply when py is in [y1, y2] or px is in [x1, x2], so they expect y1 <= y2 and
		// x1 <= x2 respectively.
		double d = 0;
		if (Math.abs(x2 - x1) < 5 && py >= y1 && py <= y2) {
			// nearly vertical line
			d = Math.abs(px - (x1 + x2) / 2);
		} else if (Math.abs(y2 - y1) < 5 && px >= x1 && px <= x2) {
			// nearly horizontal line
			d = Math.abs(py - (y2 + y1) / 2);
		} else if (x2 == x1 && y2 == y1) {
			// a single point (horizontal and vertical line)
			d = Math.sqrt((px - x1) * (px - x1) + (py - y1) * (py - y1));
		} else {
			if (px >= Math.min(x1, x2) && px <= Math.max(x2, x1) && py >= Math.min(y1, y2) && py <= Math.max(y2, y1)) {
				// point is between x1,y1 x2,y2
				d = Geometric.ptSegDist(x1, y1, x2, y2, px, py);
			} else {
				// find distance between point and linepoint 1 or linepoint2 and
				// return smallest
				double d2 = Math.sqrt((px - x1) * (px - x1) + (py - y1) * (py - y1));
				double d3 = Math.sqrt((px - x2) * (px - x2) + (py - y2) * (py - y2));
				d = Math.min(Math.min(d2, d3), Geometric.ptSegDist(x1, y1, x2, y2, px, py));
			}
		}
		return d;

	}

	/**
	 * Finds the distance from a point to a line segment.
	 * @param x1 leftmost point
	 * @param y1 leftmost point
	 * @param x2 rightmost point
	 * @param y2 rightmost point
	 * @param px point for which the distance is to be calculated
	 * @param py point for which the distance is to be calculated
	 * @return distance of a point to a line segment.
	 */
	public static double ptSegDist(double x1, double y1, double x2, double y2, double px, double py) {
		return Math.sqrt(ptSegDistSq(x1, y1, x2, y2, px, py));
	}

	/**
	 * Checks if two {@link LinearSegment}s intersect, with regard to numerical precision.
	 * 
	 * @param line1begin the first point of the first line segment. 
	 * @param line1end the last point of the first line segment. 
	 * @param line2begin the first point of the second line segment. 
	 * @param line2end the last point of the second line segment.
	 */
	public static boolean intersect(CurvePoint line1begin, CurvePoint line1end, CurvePoint line2begin, CurvePoint line2end) {
		// The bounding boxes are tested first, so disjoint segments are rejected without the side
		// tests. Segments intersect when each one straddles the other's line. An endpoint lying on
		// the other line (side 0) counts only if its x lies between that segment's end x values.
		boolean intersection = false;
		BoundingBox bb1 = new BoundingBox(line1begin, line1end);
		BoundingBox bb2 = new BoundingBox(line2begin, line2end);
		if (bb1.intersects(bb2)) {
			int thisSide1 = Geometric.side(line2begin, line2end, line1begin);
			int thisSide2 = Geometric.side(line2begin, line2end, line1end);
			int thatSide1 = Geometric.side(line1begin, line1end, line2begin);
			int thatSide2 = Geometric.side(line1begin, line1end, line2end);
			if ((thisSide1 > 0 && thisSide2 < 0 || thisSide1 < 0 && thisSide2 > 0)
					&& (thatSide1 > 0 && thatSide2 < 0 || thatSide1 < 0 && thatSide2 > 0)
					|| (thisSide1 == SIDE_NONE
							&& Math.signum(line2begin.getX() - line1begin.getX()) == Math.signum(line1begin.getX() - line2end.getX()) || thisSide2 == SIDE_NONE
							&& Math.signum(line2begin.getX() - line1end.getX()) == Math.signum(line1end.getX() - line2end.getX()))
					|| (thatSide1 == SIDE_NONE
							&& Math.signum(line1begin.getX() - line2begin.getX()) == Math.signum(line2begin.getX() - line1end.getX()) || thatSide2 == SIDE_NONE
							&& Math.signum(line1begin.getX() - line2end.getX()) == Math.signum(line2end.getX() - line1end.getX()))) {
				intersection = true;
			}
		}
		return intersection;
	}

	/**
	 * Checks is a {@link LinearSegment} is horizontal, with regard to numerical precision.
	 * 
	 * @param lineBegin the first point of the line. 
	 * @param lineEnd the ending point of the line.
	 */
	public static boolean isHorizontal(CurvePoint lineBegin, CurvePoint lineEnd) {
		return Numeric.equals(lineBegin.getY(), lineEnd.getY());
	}

	/**
	 * Checks is a {@link LinearSegment} is vertical, with regard to numerical precision.
	 * 
	 * @param lineBegin the first point of the line. 
	 * @param lineEnd the ending point of the line.
	 */
	public static boolean isVertical(CurvePoint lineBegin, CurvePoint lineEnd) {
		return Numeric.equals(lineBegin.getX(), lineEnd.getX());
	}

	/**
	 * This is the cross product of (point - lineBegin) and (lineEnd - lineBegin), compared with 0
	 * within Numeric tolerance, and callers use only its sign. For example, line (0,0)-(0,1) and
	 * point (1,0) give 1*1 - 0*0 = 1.
	 */
	public static int side(CurvePoint lineBegin, CurvePoint lineEnd, CurvePoint point) {
		return Numeric.compare((point.getX() - lineBegin.getX()) * (lineEnd.getY() - lineBegin.getY()) - (lineEnd.getX() - lineBegin.getX()) * (point.getY() - lineBegin
				.getY()), 0);
	}

	/**
	 * Finds the square of the distance from a point to a line segment.
	 * @param x1 leftmost point
	 * @param y1 leftmost point
	 * @param x2 rightmost point
	 * @param y2 rightmost point
	 * @param px point for which the distance is to be calculated
	 * @param py point for which the distance is to be calculated
	 * @return square of the distance of a point to a line segment.
	 */
	public static double ptSegDistSq(double x1, double y1, double x2, double y2, double px, double py) {
		// Adjust vectors relative to x1,y1
		// x2,y2 becomes relative vector from x1,y1 to end of segment
		x2 -= x1;
		// For example, segment (0,0)-(4,0) and point (2,3) give dotprod 8 twice, projlenSq 64 / 16
		// = 4 and lenSq 4 + 9 - 4 = 9, so the distance is 3.
		y2 -= y1;
		// px,py becomes relative vector from x1,y1 to test point
		px -= x1;
		py -= y1;
		double dotprod = px * x2 + py * y2;
		double projlenSq;
		if (dotprod <= 0.0) {
			// px,py is on the side of x1,y1 away from x2,y2
			// distance to segment is distance from px,py to x1,y1
			projlenSq = 0;
		} else {
			// switch to backwards vectors relative to x2,y2
			// x2,y2 are already the negative of x1,y1=>x2,y2
			// to get px,py to be the negative of px,py=>x2,y2
			// the vector for px,py=>x2,y2 becomes px,py+x1,y1-x2,y2
			px = x2 - px;
			py = y2 - py;
			dotprod = px * x2 + py * y2;
			if (dotprod <= 0.0) {
				// px,py is on the side of x2,y2 away from x1,y1
				// distance to segment is distance from px,py to x2,y2
				projlenSq = 0;
			} else {
				// px,py is between x1,y1 and x2,y2
				// dotprod is the length of the px,py vector
				// projected on the x1,y1=>x2,y2 vector times the
				// length of the x1,y1=>x2,y2 vector
				projlenSq = dotprod * dotprod / (x2 * x2 + y2 * y2);
			}
		}
		// Distance to line is now the length of the relative point
		// vector minus the length of its projection onto the line
		double lenSq = px * px + py * py - projlenSq;
		// Rounding can make the difference slightly negative; clamping it keeps Math.sqrt in
		// ptSegDist from returning NaN.
		if (lenSq < 0) {
			lenSq = 0;
		}
		return lenSq;
	}
}
