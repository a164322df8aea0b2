/*
 * Stores a characteristic curve as its own array of points joined by log-log segments, and answers
 * x and y lookups by finding the bracketing pair of points and interpolating on a LogLogSegment.
 * Clipping to a BoundingBox runs the point list through left, right, top and bottom trims in that
 * order, and each trim adds a boundary point taken from the full curve. The static getUpper and
 * getLower methods build envelopes of several curves: each curve is padded to the common x range,
 * turned into segments, merged pairwise by a divide-and-conquer plane sweep that reuses one event
 * set and one StatusStructure, and turned back into points. The bounding box is cached lazily and
 * reset only by stretchRight, the one method that replaces the points.
 */
package com.siemens.simaris.tripchar.model.curve;

import android.os.Parcel;
import android.os.Parcelable;

import com.siemens.simaris.android.ParcelHelper;
import com.siemens.simaris.tripchar.model.math.Numeric;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Base implementation <CharacteristicCurve>. Defaults to loglog info.
 */
public class BaseCurve implements ICharacteristicCurve
{
	private static final long serialVersionUID = -3657023137359508869L;

    /**
     * Protection flag. In this class it is only set, read back by isProtected and carried through
     * a Parcel; no curve operation here consults it.
     */
    private boolean mProtected = false;
    
	/**
	 * Points in curve order, held in an array built by the constructor; getPoints hands out a
	 * fresh array each time, but Array.clone is shallow, so its elements are these same point
	 * objects.
	 */
	private CurvePoint[] mPoints;

	/**
	 * Filled lazily by getBoundingBox. Being transient, Java serialization skips it and the next
	 * call recomputes it; stretchRight overwrites it after changing mPoints.
	 */
	private transient BoundingBox mBoundingBox;

	/**
	 * Orders by x, then by ascending y, with null first; both comparisons go through compare, so
	 * values equal to nine decimals count as equal, and a TreeSet using this comparator collapses
	 * such points into one element.
	 */
	static final Comparator<CurvePoint> standardComparator = (CurvePoint p1, CurvePoint p2) -> {
        int result;
        if (p1 == p2) {
            result = 0;
        } else if (p1 == null) {
            result = -1;
        } else if (p2 == null) {
            result = 1;
        } else {
            result = compare(p1.getX(), p2.getX());
        }

        // Two nulls arrive here with result 0 and p1 null, so they stay equal without being
        // dereferenced; the same non-null object compares its y with itself and also yields 0.
        if (result == 0 && p1 != null) {
            return compare(p1.getY(), p2.getY());
        }
        return result;
    };

	/**
	 * Same x ordering as standardComparator, but at equal x the higher y comes first, and null
	 * sorts last instead of first.
	 */
	static final Comparator<CurvePoint> invertedYComparator = (CurvePoint p1, CurvePoint p2) -> {
        int result;
        if (p1 == p2) {
            result = 0;
        } else if (p1 == null) {
            result = 1;
        } else if (p2 == null) {
            result = -1;
        } else {
            result = compare(p1.getX(), p2.getX());
        }

        if (result == 0 && p1 != null) {
            return compare(p1.getY(), p2.getY()) * -1;
        }
        return result;
    };

	/**
	 * Single pass seeded with the first point, so the array must not be empty; the constructor
	 * already rejects empty input.
	 */
	private static BoundingBox calcBoundingBox(CurvePoint[] pPoints)
	{
		double maxX = pPoints[0].getX();
		double maxY = pPoints[0].getY();
		double minX = maxX, minY = maxY;
		
		for (CurvePoint point : pPoints)
		{
			minX = Math.min(minX, point.getX());
			maxX = Math.max(maxX, point.getX());
			minY = Math.min(minY, point.getY());
			maxY = Math.max(maxY, point.getY());
		}
		return new BoundingBox(new CurvePoint.Double(minX, minY), new CurvePoint.Double(maxX, maxY));
	}

	/**
	 * Linear scan on stabilized values that returns the first index whose x is at least pX. When
	 * no point qualifies it returns the last index, not a marker: xs 1,2,4 give 2 for pX 3 and
	 * also 2 for pX 5. An empty array gives -1.
	 */
	public static int firstIndexWhereXisGE(CurvePoint[] pPoints, double pX)
	{
		int index = -1;
		pX = stabilize(pX);

		for (CurvePoint point : pPoints)
		{
			index++;
			double x = stabilize(point.getX());
			if (Double.compare(x, pX) >= 0)
			{
				break;
			}
		}
		return index;
	}

	/**
	 * Same scan as firstIndexWhereXisGE, applied to y with <=; with no match it also yields the
	 * last index.
	 */
	private static int firstIndexWhereYisLE(CurvePoint[] pPoints, double pY)
	{
		int index = -1;
		pY = stabilize(pY);

		for (CurvePoint point : pPoints)
		{
			index++;
			double y = stabilize(point.getY());
			if (Double.compare(y, pY) <= 0)
			{
				break;
			}
		}
		return index;
	}

	/**
	 * Same scan with >= on y; with no match it yields the last index.
	 */
	private static int firstIndexWhereYisGE(CurvePoint[] pPoints, double pY)
	{
		int index = -1;
		pY = stabilize(pY);

		for (CurvePoint point : pPoints)
		{
			index++;
			double y = stabilize(point.getY());
			if (Double.compare(y, pY) >= 0)
			{
				break;

			}
		}
		return index;
	}

	/**
	 * Backward scan. Unlike the first-index helpers it returns -1 when no x is <= pX, e.g. xs 2,4
	 * with pX 1.
	 */
	public static int lastIndexWhereXisLE(CurvePoint[] pPoints, double pX)
	{
		pX = stabilize(pX);
		int index = pPoints.length - 1;

		while (index > -1)
		{
			double x = stabilize(pPoints[index].getX());
			if (Double.compare(x, pX) <= 0)
			{
				return index;
			}
			index--;
		}
		return -1;
	}

	/**
	 * Backward scan on y that returns -1 when no y is <= pY.
	 */
	public static int lastIndexWhereYisLE(CurvePoint[] pPoints, double pY)
	{
		pY = stabilize(pY);
		int index = pPoints.length - 1;

		while (index > -1)
		{
			double y = stabilize(pPoints[index].getY());
			if (Double.compare(y, pY) <= 0)
			{
				return index;
			}
			index--;
		}
		return -1;
	}

	/**
	 * Backward scan for the last y at or above pY. index moves in step with i, so a match returns
	 * i; with no match the counter runs down to 0, which is indistinguishable from a match at the
	 * first point.
	 */
	private static int lastIndexWhereYisGE(CurvePoint[] pPoints, double pY)
	{
		int index = pPoints.length;
		pY = stabilize(pY);

		for (int i = pPoints.length - 1; i > -1; i--)
		{
			index--;
			double y = stabilize(pPoints[i].getY());
			if (Double.compare(y, pY) >= 0)
			{
				break;

			}
		}
		return index;
	}

	/**
	 * Rounds to nine decimal places so values that differ only by floating-point noise compare
	 * equal; e.g. 0.30000000000000004 becomes 0.3.
	 */
	private static double stabilize(double pValue)
	{
		return Math.round(pValue * 1000000000d) / 1000000000d;

	}

	/**
	 * Takes Numeric.compare's verdict but turns a non-zero result into 0 when the stabilized
	 * values compare equal, so 1.0000000001 and 1.0 are treated as the same coordinate.
	 */
	private static int compare(double d1, double d2)
	{
		int c = Numeric.compare(d1, d2);
		if (c != 0)
		{
			if (Numeric.compare(stabilize(d1), stabilize(d2)) == 0)
			{
				return 0;
			}
		}
		return c;
	}

	/**
	 * Rejects null or empty input. A single point is accepted here, even though getBoundedCurve
	 * only builds curves from two or more points.
	 */
	public BaseCurve(CurvePoint[] pPoints)
	{
		if (pPoints == null || pPoints.length <= 0)
		{
			throw new IllegalArgumentException("No points provided.");
		}
		// Each point goes through its clone method into a new array, so the caller's array is
		// never held by this curve.
		mPoints = clonePoints(pPoints);
	}

	private static CurvePoint[] clonePoints(CurvePoint[] pPoints)
	{
		CurvePoint[] result = new CurvePoint[pPoints.length];
		int i = 0;
		for (CurvePoint point : pPoints)
		{
			result[i++] = point.clone();
		}
		return result;
	}

	/**
	 * Trims the tail that runs past the box's lower edge. It keeps the points up to the last one
	 * with y at or above the box's y, then appends a boundary point at that y whose x comes from
	 * getX on the whole curve. The new point is skipped when x is NaN, when x is outside the box,
	 * or when the last kept point already lies on that y; it inherits part type and tags from the
	 * last kept point.
	 */
	private List<CurvePoint> boundBottom(BoundingBox pBoundingBox, List<CurvePoint> points)
	{
		List<CurvePoint> newPoints = new ArrayList<CurvePoint>(points);
		if (newPoints.size() > 0 && pBoundingBox.bottomIsAbove(newPoints.get(newPoints.size() - 1).getY()))
		{
			double y = stabilize(pBoundingBox.getY());
			// lastIndexWhereYisGE returns 0 when nothing qualifies, so at least the first point
			// survives; the ++ on the next line turns the index into an exclusive end.
			int _index = lastIndexWhereYisGE(newPoints.toArray(new CurvePoint[0]), y);
			newPoints = newPoints.subList(0, Math.min(++_index, newPoints.size()));
			double x = stabilize(getX(y));
			if (!Double.isNaN(x) && pBoundingBox.containsX(x))
			{
				if (newPoints.size() == 0 || stabilize(newPoints.get(newPoints.size() - 1).getY()) != y)
				{
					CurvePoint _point = new CurvePoint.Double(x, y);
					if (newPoints.size() > 0)
					{
						_point.setPartType(newPoints.get(newPoints.size() - 1).getPartType());
						_point.putAllTags(newPoints.get(newPoints.size() - 1).getTags());
					}
					
					newPoints.add(_point);
				}
			}
		}
		return newPoints;
	}

	/**
	 * Drops points left of the box's x and prepends a boundary point at that x, with y from getY
	 * on the whole curve. firstIndexWhereXisGE yields the last index when every x is smaller, so
	 * at least one point remains. The new point is skipped when y is NaN, when y is outside the
	 * box, or when the first kept point already has that x.
	 */
	private List<CurvePoint> boundLeft(BoundingBox pBoundingBox, final List<CurvePoint> pPoints)
	{
		List<CurvePoint> newPoints = new ArrayList<CurvePoint>(pPoints);
		if (newPoints.size() > 0 && pBoundingBox.isToTheRightOf(newPoints.get(0).getX()))
		{
			int index = firstIndexWhereXisGE(newPoints.toArray(new CurvePoint[0]), pBoundingBox.getX());
			newPoints = newPoints.subList(Math.max(0, index), newPoints.size());
			double x = stabilize(pBoundingBox.getX());
			double y = stabilize(getY(x));
			if (!Double.isNaN(y) && pBoundingBox.containsY(y))
			{
				if (newPoints.size() == 0 || stabilize(newPoints.get(0).getX()) != x)
				{
					CurvePoint _point = new CurvePoint.Double(x, y);
					if (newPoints.size() > 0)
					{
						_point.setPartType(newPoints.get(0).getPartType());
						_point.putAllTags(newPoints.get(0).getTags());
					}
					
					newPoints.add(0, _point);
				}
			}
		}
		return newPoints;
	}

	/**
	 * Mirror of boundLeft on the right edge: it keeps points up to the last with x at or below the
	 * box's max x and appends a point there. When no x qualifies the helper returns -1, the ++
	 * makes it 0 and the sublist is empty, so only the boundary point, if any, remains.
	 */
	private List<CurvePoint> boundRight(BoundingBox pBoundingBox, List<CurvePoint> pPoints)
	{
		List<CurvePoint> newPoints = new ArrayList<CurvePoint>(pPoints);
		if (newPoints.size() > 0 && pBoundingBox.isToTheLeftOf(newPoints.get(newPoints.size() - 1).getX()))
		{
			int _index = lastIndexWhereXisLE(newPoints.toArray(new CurvePoint[0]),
					pBoundingBox.getMaxX());
			newPoints = newPoints.subList(0, Math.min(++_index, newPoints.size()));
			double x = stabilize(pBoundingBox.getMaxX());
			double y = stabilize(getY(x));
			if (!Double.isNaN(y) && pBoundingBox.containsY(y))
			{
				if (newPoints.size() == 0 || stabilize(newPoints.get(newPoints.size() - 1).getX()) != x)
				{
					CurvePoint _point = new CurvePoint.Double(x, y);
					if (newPoints.size() > 0)
					{
						_point.setPartType(newPoints.get(newPoints.size() - 1).getPartType());
						_point.putAllTags(newPoints.get(newPoints.size() - 1).getTags());
					}
					
					newPoints.add(_point);
				}
			}
		}
		return newPoints;
	}

	/**
	 * Mirror of boundBottom at the start of the list: it keeps points from the first one whose y
	 * is at or below the box's max y and prepends a boundary point at that y.
	 */
	private List<CurvePoint> boundTop(BoundingBox pBoundingBox, List<CurvePoint> pPoints)
	{
		List<CurvePoint> newPoints = new ArrayList<CurvePoint>(pPoints);
		if (newPoints.size() > 0 && pBoundingBox.topIsBelow(newPoints.get(0).getY()))
		{
			double y = stabilize(pBoundingBox.getMaxY());
			int index = firstIndexWhereYisLE(newPoints.toArray(new CurvePoint[0]), y);
			newPoints = newPoints.subList(Math.max(0, index), newPoints.size());
			double x = stabilize(getX(y));
			if (!Double.isNaN(x) && pBoundingBox.containsX(x))
			{
				if (newPoints.size() == 0 || stabilize(newPoints.get(0).getY()) != y)
				{
					CurvePoint _point = new CurvePoint.Double(x, y);
					if (newPoints.size() > 0)
					{
						_point.setPartType(newPoints.get(0).getPartType());
						_point.putAllTags(newPoints.get(0).getTags());
					}
					
					newPoints.add(0, _point);
				}
			}
		}
		return newPoints;
	}

	/**
	 * Keeps the current y range and right edge and moves only the left edge to pX. Unlike cutRight
	 * it never returns this; it always builds a clipped copy, or null when fewer than two points
	 * survive.
	 */
	@Override
	public ICharacteristicCurve cutLeft(double pX)
	{
		BoundingBox bounds = getBoundingBox();
		BoundingBox newBoundingBox = new BoundingBox(new CurvePoint.Double(pX, bounds.getY()), new CurvePoint.Double(
				bounds.getMaxX(), bounds.getMaxY()));
		return getBoundedCurve(newBoundingBox);
	}

	@Override
	public ICharacteristicCurve cutRight(double pX)
	{
		BoundingBox bounds = getBoundingBox();
		// A cut at or beyond the right edge changes nothing, so the same instance is returned.
		if (pX < bounds.getMaxX())
		{
			BoundingBox newBoundingBox = new BoundingBox(new CurvePoint.Double(bounds.getX(), bounds.getY()),
					new CurvePoint.Double(pX, bounds.getMaxY()));
			return getBoundedCurve(newBoundingBox);
		} else
		{
			return this;
		}
	}

	/**
	 * Extends the curve to pX by appending a point whose y comes from the last segment's
	 * interpolateY at pX. This replaces mPoints and the cached box on this very instance, then
	 * returns a clipped copy over the new box; when pX is not past the right edge, this is
	 * returned unchanged.
	 */
	@Override
	public ICharacteristicCurve stretchRight(double pX)
	{
		if (getBoundingBox().getMaxX() < pX)
		{
			ILineSegment[] segments = getSegments();
			ILineSegment lastSegment = segments[segments.length - 1];
			double lastY = lastSegment.interpolateY(pX);
			List<CurvePoint> newPoints = new LinkedList<CurvePoint>();
			newPoints.addAll(Arrays.asList(mPoints));
			newPoints.add(new CurvePoint.Double(pX, lastY));
			CurvePoint[] array = newPoints.toArray(new CurvePoint[0]);
			mPoints = new CurvePoint[array.length];
			System.arraycopy(array, 0, mPoints, 0, array.length);
			// The cache must be refreshed here; otherwise getBoundingBox, getX and getY would go
			// on using the old right edge.
			mBoundingBox = calcBoundingBox(mPoints);
			return getBoundedCurve(mBoundingBox);
		} else
		{
			return this;
		}
	}

	/**
	 * Applies the left, right, top and bottom trims in that order, each one to the previous
	 * result, while every trim computes its boundary point from this full curve rather than from
	 * the partial list. Returns null unless at least two points remain, since one point forms no
	 * segment.
	 */
	@Override
	public ICharacteristicCurve getBoundedCurve(BoundingBox pBoundingBox)
	{
		final List<CurvePoint> points = new ArrayList<CurvePoint>(Arrays.asList(mPoints));
		List<CurvePoint> _cutPoints = boundBottom(pBoundingBox,
				boundTop(pBoundingBox, boundRight(pBoundingBox, boundLeft(pBoundingBox, points))));
		if (_cutPoints.size() > 1)
		{
			return new BaseCurve(_cutPoints.toArray(new CurvePoint[0]));
		}
		return null;
	}

	@Override
	public BoundingBox getBoundingBox()
	{
		// Computed on first use from a copy of the points and then reused until stretchRight
		// replaces it.
		if (mBoundingBox == null)
		{
			mBoundingBox = calcBoundingBox(getPoints());
		}
		return mBoundingBox;
	}

	@Override
	public CurvePoint[] getPoints()
	{
		// A new array on each call, so callers cannot swap this curve's points, but the point
		// objects inside are shared.
		return mPoints.clone();
	}

	/**
	 * Joins consecutive points with LogLogSegments and skips a pair whose points are equal; the
	 * first iteration compares mPoints[0] with itself. Fewer than two points give an empty array.
	 */
	@Override
	public ILineSegment[] getSegments()
	{
		final List<ILineSegment> pointSegments = new ArrayList<ILineSegment>();

		if (mPoints.length > 1)
		{
			CurvePoint p1 = mPoints[0];
			for (CurvePoint p2 : mPoints)
			{
				if (!p2.equals(p1))
				{
					pointSegments.add(new LogLogSegment(p1, p2));
				}
				p1 = p2;
			}
		}
		return pointSegments.toArray(new ILineSegment[0]);
	}

	/**
	 * When the box's topIsBelow holds for pY, it returns the left x for a falling curve and the
	 * right x otherwise; when bottomIsAbove holds, the reverse. Only other y values are
	 * interpolated. For a falling curve from (1,100) to (10,1), the first case gives 1 and the
	 * second gives 10.
	 */
	@Override
	public double getX(final double pY)
	{
		BoundingBox bounds = getBoundingBox();
		return bounds.topIsBelow(pY) ? isCurveTopToBottom() ? bounds.getX() : bounds.getMaxX() : (bounds.bottomIsAbove(pY) ? isCurveTopToBottom()
				? bounds.getMaxX()
				: bounds.getX()
				: getXFromCurve(pY));
	}

	/**
	 * Picks the first point at or past pY in the curve's direction: y <= pY when falling, y >= pY
	 * when rising. Index 0 is bumped to 1 so a segment between two points always exists, which
	 * needs at least two points. With no match the helpers return the last index, so the last
	 * segment is used.
	 */
	private double getXFromCurve(final double pY)
	{
		int _index;

		if (isCurveTopToBottom())
		{
			_index = firstIndexWhereYisLE(mPoints, pY);
		} else
		{
			_index = firstIndexWhereYisGE(mPoints, pY);
		}
		if (_index == 0)
		{
			_index++;
		}
		return new LogLogSegment(mPoints[_index - 1], mPoints[_index]).interpolateX(pY);
	}

	/**
	 * Compares only the first and last y; a curve whose ends have equal y counts as rising.
	 */
	private boolean isCurveTopToBottom()
	{
		return mPoints[0].getY() > mPoints[mPoints.length - 1].getY();
	}

	@Override
	public double getY(final double pX)
	{
		return getY(pX, false);
	}

	/**
	 * Outside the box's x range it returns NaN unless the flag is set, in which case getYFromCurve
	 * handles any x.
	 */
	@Override
	public double getY(double pX, boolean pIgnoreBoundingBoxLimits)
	{
		BoundingBox bounds = getBoundingBox();
		boolean outside = pIgnoreBoundingBoxLimits ? false : (bounds.isToTheRightOf(pX) || bounds.isToTheLeftOf(pX));
		return outside ? Double.NaN : getYFromCurve(pX);
	}

	/**
	 * Interpolates between the first point with x >= pX and its predecessor. Index 0 returns the
	 * first y directly, which covers pX at or left of the first x and also a single-point curve.
	 * pX past the last x gets the last index and so uses the last segment's interpolateY.
	 */
	private double getYFromCurve(final double pX)
	{
		int _index;

		_index = firstIndexWhereXisGE(mPoints, pX);
		if (_index > 0)
		{
			return new LogLogSegment(mPoints[_index - 1], mPoints[_index]).interpolateY(pX);
		}
		return mPoints[_index].getY();
	}

	/**
	 * Lists each point's string form followed by a space.
	 */
	@Override
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		for (CurvePoint p : mPoints)
		{
			sb.append(p + " ");
		}
		return new String(sb);
	}

	/**
	 * Rebuilds a point list from segments in order, adding each begin and end point unless an
	 * equal point is already present, so an endpoint shared by consecutive segments appears once.
	 * Each contains check is a linear scan.
	 */
	private static CurvePoint[] toPoints(ILineSegment[] pSegments)
	{
		final List<CurvePoint> points = new ArrayList<CurvePoint>();

		for (ILineSegment s : pSegments)
		{
			if (!points.contains(s.getBegin()))
			{
				points.add(s.getBegin());
			}
			if (!points.contains(s.getEnd()))
			{
				points.add(s.getEnd());
			}
		}
		return points.toArray(new CurvePoint[points.size()]);
	}

	/**
	 * If the first point lies below pY, prepends a point at the same x with y set to pY, carrying
	 * the first point's part type and tags, so the envelope starts with a vertical step; otherwise
	 * the array is returned as given. E.g. a first point (2,5) with pY 8 gives (2,8),(2,5),…
	 */
	private static CurvePoint[] restoreFirstPoint(final double pY, final CurvePoint[] pPoints)
	{
		if (pPoints.length > 0 && Double.compare(pPoints[0].getY(), pY) < 0)
		{
			return new ArrayList<CurvePoint>()
			{
				{ 
					CurvePoint _point = new CurvePoint.Double(pPoints[0].getX(), pY);
					_point.setPartType(pPoints[0].getPartType());
					_point.putAllTags(pPoints[0].getTags());
					add(_point);
					addAll(Arrays.asList(pPoints));
				}
			}.toArray(new CurvePoint[0]);
		}
		return pPoints;
	}

	/**
	 * Pads each curve to the shared x range before the sweep. A curve starting right of pMinX gets
	 * two points in front, one at pMinX and one at its own first x, both at the sentinel y. A
	 * curve ending left of pMaxX gets a horizontal extension at its last y. The vertical step from
	 * the sentinel to the first real point yields no segment, because fromPoints skips pairs with
	 * equal x.
	 */
	private static List<ILineSegment[]> preprocess(ICharacteristicCurve[] pCurves, double pMinX, double pMaxX,
			boolean pLower_U)
	{
		List<ILineSegment[]> _segments = new ArrayList<ILineSegment[]>();
		if (pCurves.length > 0)
		{
			// The caller passes its right-tail flag here: true picks Double.MIN_VALUE, the
			// smallest positive double, and false picks Double.MAX_VALUE.
			double sentinel = pLower_U ? Double.MIN_VALUE : Double.MAX_VALUE;
			for (ICharacteristicCurve _curve : pCurves)
			{
				final BoundingBox _boundingBox = _curve.getBoundingBox();
				final List<CurvePoint> points = new ArrayList<CurvePoint>(Arrays.asList(_curve.getPoints()));
				
				Map<String, Serializable> tags = null;
				CurvePoint.PartType partType = null;
				
				if (Double.compare(pMinX, _boundingBox.getX()) < 0)
				{
					if (points.size() > 0)
					{
						partType = points.get(0).getPartType();
						tags = points.get(0).getTags();
						CurvePoint _point = new CurvePoint.Double(points.get(0).getX(), sentinel);
						_point.setPartType(partType);
						_point.putAllTags(tags);
						points.add(0, _point);
					}
					
					CurvePoint _point = new CurvePoint.Double(pMinX, sentinel);
					_point.setPartType(partType);
					_point.putAllTags(tags);
					points.add(0, _point);
				}
				if (Double.compare(_boundingBox.getMaxX(), pMaxX) < 0)
				{
					CurvePoint _point = new CurvePoint.Double(pMaxX, points.get(points.size()-1).getY());
					_point.setPartType(points.get(points.size() - 1).getPartType());
					_point.putAllTags(points.get(points.size() - 1).getTags());
					points.add(_point);
				}
				_segments.add(fromPoints(points.toArray(new CurvePoint[0])));
			}
		}
		return _segments;
	}
	
	/**
	 * Builds the upper envelope of the bands' lower curves and, separately, of their upper curves,
	 * skipping null bands, then pairs the two in a new BaseToleranceBand. With no non-null bands
	 * both curves end up null.
	 */
	public static IToleranceBand getUpper(final IToleranceBand[] pBands)
	{
		final List<ICharacteristicCurve> _lowerCurves = new LinkedList<ICharacteristicCurve>();
		final List<ICharacteristicCurve> _upperCurves = new LinkedList<ICharacteristicCurve>();
		
		for (final IToleranceBand _band : pBands)
		{
			if (_band != null) 
			{
				_lowerCurves.add(_band.getLower());
				_upperCurves.add(_band.getUpper());
			}
		}
		ICharacteristicCurve _lower, _upper;
		
		_lower = getUpper(_lowerCurves.toArray(new ICharacteristicCurve[0]), false);
		_upper = getUpper(_upperCurves.toArray(new ICharacteristicCurve[0]), false);
		return new BaseToleranceBand(_lower, _upper);
	}
		
	/**
	 * Upper envelope of the non-null curves; the flag picks the padding sentinel in preprocess and
	 * the y used by restoreFirstPoint.
	 */
	public static ICharacteristicCurve getUpper(final ICharacteristicCurve[] pCurves, final boolean pCutRightTail)
	{
		return getEnvelope(filterNull(pCurves), false, pCutRightTail);
	}

	/**
	 * Same as the band form of getUpper, but it takes lower envelopes.
	 */
	public static IToleranceBand getLower(final IToleranceBand[] pBands)
	{
		final List<ICharacteristicCurve> _lowerCurves = new LinkedList<ICharacteristicCurve>();
		final List<ICharacteristicCurve> _upperCurves = new LinkedList<ICharacteristicCurve>();
		
		for (final IToleranceBand _band : pBands)
		{
			if (_band != null)
			{
				_lowerCurves.add(_band.getLower());
				_upperCurves.add(_band.getUpper());
			}
		}
		ICharacteristicCurve _lower, _upper;
		
		_lower = getLower(_lowerCurves.toArray(new ICharacteristicCurve[0]), false);
		_upper = getLower(_upperCurves.toArray(new ICharacteristicCurve[0]), false);
		return new BaseToleranceBand(_lower, _upper);
	}

	/**
	 * Lower envelope of the non-null curves, with the same meaning of the flag as in getUpper.
	 */
	public static ICharacteristicCurve getLower(final ICharacteristicCurve[] pCurves, final boolean pOmitRightTail)
	{
		return getEnvelope(filterNull(pCurves), true, pOmitRightTail);
	}

	/**
	 * Splits the list of segment chains in half, reduces each half recursively and merges the two
	 * results with the sweep. Java evaluates both recursive calls before the merge, and each merge
	 * clears the shared event set and status structure first, so reusing them holds as long as the
	 * calls stay on one thread. One chain is returned as is; none gives an empty array.
	 */
	private static ILineSegment[] getEnvelope(final List<ILineSegment[]> pSegments, final SortedSet<CurvePoint> sweepStatus, final StatusStructure ss)
	{
		int len = pSegments.size();
		if (len > 1)
		{
			int k = len / 2;
			List<ILineSegment[]> _left = pSegments.subList(0, k);
			List<ILineSegment[]> _right = pSegments.subList(k, len);

			return getEnvelope(getEnvelope(_left, sweepStatus, ss), getEnvelope(_right, sweepStatus, ss), sweepStatus, ss);
		}
		if (len == 1)
		{
			return pSegments.get(0);
		}
		return new ILineSegment[0];
	}

	/**
	 * Merges two chains by taking events in comparator order. Events are segment end points and
	 * crossings; the status structure holds the current segment of each chain, and points from its
	 * visible segment go to the output. If either chain is empty the result is empty, not the
	 * other chain.
	 */
	private static ILineSegment[] getEnvelope(
			final ILineSegment[] U, 
			final ILineSegment[] V, 
			final SortedSet<CurvePoint> pSweepStatus, 
			final StatusStructure pStatusStructure)
	{
		List<CurvePoint> _merged = new ArrayList<CurvePoint>();
		
		if (U.length > 0 && V.length > 0)
		{
			ILineSegment u = U[0];
			ILineSegment v = V[0];
			
			// Seeds the sweep with both first segments' ends and, when they cross, their
			// intersection; the output starts at the visible segment's begin.
			pSweepStatus.clear();
			pSweepStatus.add(u.getEnd());
			pSweepStatus.add(v.getEnd());

			if (u.intersectsWith(v))
			{
				CurvePoint _intersectionPoint = u.calculateIntersection(v);
				pSweepStatus.add(_intersectionPoint);
			}
			pStatusStructure.clear();
			pStatusStructure.add(U[0]);
			pStatusStructure.add(V[0]);
			addPoint(_merged, pStatusStructure.getVisible().getBegin());
			
			int _nextU = 0, _nextV = 0;

			while (!pSweepStatus.isEmpty())
			{
				CurvePoint _p = pSweepStatus.first();
				pSweepStatus.remove(_p);
				// End-point event: the code removes every current segment ending here, emits the
				// point if the visible segment was among them, and advances each chain whose
				// current segment ended.
				if (pStatusStructure.isEndPoint(_p))
				{
					List<ILineSegment> _removals = pStatusStructure.getEndingAt(_p);
					final ILineSegment w = pStatusStructure.getVisible();
					if (_removals.contains(w))
					{
						addPoint(_merged, _p);
					}
					for (ILineSegment _s : _removals)
					{
						pStatusStructure.remove(_s);
					}

					final List<ILineSegment> _additions = new LinkedList<ILineSegment>();
					if (_nextU < U.length && _removals.contains(U[_nextU]))
					{
						_nextU++;
						if (_nextU < U.length)
						{
							_additions.add(U[_nextU]);
						}
					}
					if (_nextV < V.length && _removals.contains(V[_nextV]))
					{
						_nextV++;
						if (_nextV < V.length)
						{
							_additions.add(V[_nextV]);
						}
					}
					if (_additions.size() > 0)
					{
						// Only one chain advanced. Either the new segment starts visible while the
						// old visible one continues, so a cut point on the old one at the new
						// begin x is emitted before the begin; or the visible one ended and the
						// new segment starts hidden, so only the cut point on the remaining
						// segment is emitted; or the new segment takes over, and its begin is
						// emitted unless it equals the ended segment's end.
						if (_additions.size() == 1)
						{
							ILineSegment e = _additions.get(0);
							if (!_removals.contains(w) && pStatusStructure.getVisible() != null && pStatusStructure.isVisibleAt(e, e.getBegin().getX()))
							{
								CurvePoint cutPoint = new CurvePoint.Double(e.getBegin().getX(), pStatusStructure.getVisible().interpolateY(e.getBegin().getX()));
								cutPoint.setPartType(e.getBegin().getPartType());
								cutPoint.putAllTags(e.getBegin().getTags());
								addPoint(_merged, cutPoint);
								addPoint(_merged, e.getBegin());
							} else if (_removals.contains(w) && pStatusStructure.getVisible() != null && !pStatusStructure.isVisibleAt(e, e.getBegin().getX()))
							{
								CurvePoint cutPoint = new CurvePoint.Double(e.getBegin().getX(), pStatusStructure.getVisible().interpolateY(e.getBegin().getX()));
								cutPoint.setPartType(e.getBegin().getPartType());
								cutPoint.putAllTags(e.getBegin().getTags());
								addPoint(_merged, cutPoint);
							} else if (_removals.contains(w) && !e.getBegin().equals(_removals.get(0).getEnd()))
							{
								addPoint(_merged, e.getBegin());
							}
							// Once the new segment is in place, any crossing between the two
							// current segments and the new segment's end become events.
							pStatusStructure.add(e);
							if (pStatusStructure.getVisible() != null && 
								pStatusStructure.getInvisible() != null && 
								pStatusStructure.getVisible().intersectsWith(pStatusStructure.getInvisible()))
							{
								CurvePoint _intersectionPoint = pStatusStructure.getVisible().calculateIntersection(pStatusStructure.getInvisible());
								pSweepStatus.add(_intersectionPoint);
							}
							pSweepStatus.add(e.getEnd());
						} else
						{
							// Both chains advanced at this point: both new segments are added,
							// their ends and crossing are queued, and the new visible begin is
							// emitted unless it continues exactly from the old visible end.
							pStatusStructure.add(_additions.get(0));
							pStatusStructure.add(_additions.get(1));
							pSweepStatus.add(pStatusStructure.getVisible().getEnd());
							pSweepStatus.add(pStatusStructure.getInvisible().getEnd());
							if (pStatusStructure.getVisible().intersectsWith(pStatusStructure.getInvisible()))
							{
								CurvePoint _intersectionPoint = pStatusStructure.getVisible().calculateIntersection(pStatusStructure.getInvisible());
								if (_intersectionPoint != null)
								{
									_intersectionPoint.setPartType(pStatusStructure.getVisible().getPartType());
									_intersectionPoint.putAllTags(pStatusStructure.getVisible().getTags());
									pSweepStatus.add(_intersectionPoint);
								}
							}
							if (!w.getEnd().equals(pStatusStructure.getVisible().getBegin()))
							{
								addPoint(_merged, pStatusStructure.getVisible().getBegin());
							}
						}
					}
				} else
				{
					// intersection point: the visible and invisible segments change places
					addPoint(_merged, _p);
					pStatusStructure.swap();
				}
			}
		}
		return fromPoints(_merged.toArray(new CurvePoint[0]));
	}
	
	/**
	 * Ignores null and appends any point whose y differs from the last one's. A point at the last
	 * y is placed by x within the trailing horizontal run: for (1,5),(3,2),(5,2) plus (4,2), the
	 * walk steps past (5,2), stops at (3,2) because 4 is not less than 3, and inserts at index 2.
	 * The insert is abandoned if the walk meets a higher y or an equal point; same x and y as the
	 * last point means it is dropped. All comparisons are exact.
	 */
	private static void addPoint(List<CurvePoint> pPoints, CurvePoint pPoint)
	{
		CurvePoint _last = null;
		if (pPoint != null)
		{
			if (!pPoints.isEmpty())
			{
				_last = pPoints.get(pPoints.size() - 1);
			}
			if (_last == null || _last.getY() != pPoint.getY() || _last.getY() < pPoint.getY())
			{
				pPoints.add(pPoint);
			} else if (_last.getY() == pPoint.getY() && _last.getX() != pPoint.getX())
			{
				// checking for multiples along a horizontal line (perpendicular to axes)
				int _index = pPoints.size();
				while (_index > 0 && pPoint.getX() < pPoints.get(_index - 1).getX())
				{
					_index--;
					if (pPoints.get(_index).getY() > pPoint.getY() || 
						pPoints.get(_index).equals(pPoint))
					{
						_index = -1;
					}
				}
				if (_index > -1)
				{
					pPoints.add(_index, pPoint);
				}
			}
		}
	}
	
	/**
	 * With two or more curves it builds the union box, pads the curves to its x range, sweeps,
	 * rebuilds points, prepends the starting step and wraps the result in a new BaseCurve, whose
	 * constructor rejects an empty result. One curve is returned as that same instance; none gives
	 * null.
	 */
	private static ICharacteristicCurve getEnvelope(ICharacteristicCurve[] pCurves, boolean pLower_U, boolean pCutRightTail)
	{
		ICharacteristicCurve envelope = null;
		
		if (pCurves.length > 1)
		{
			BoundingBox[] boxes = getBoundingBoxes(pCurves);
			
			// The max values start at 0, so the union box is right only for non-negative
			// coordinates.
			double maxX=0, maxY=0;
			double minX=Double.MAX_VALUE, minY=Double.MAX_VALUE;
			
			for (BoundingBox box : boxes)
			{
				maxX = Math.max(maxX, box.getMaxX());
				maxY = Math.max(maxY, box.getMaxY());
				minX = Math.min(minX, box.getX());
				minY = Math.min(minY, box.getY());
			}
			List<ILineSegment[]> segments = preprocess(pCurves, minX, maxX, pCutRightTail);
			// Event set ordered by x then y, with the y order flipped for the lower envelope;
			// points equal to nine decimals merge into one event. The add override drops null, so
			// a null intersection never becomes an event and first() never yields null.
			@SuppressWarnings("serial")
			TreeSet<CurvePoint> sweepStatus = new TreeSet<CurvePoint>(pLower_U ? invertedYComparator : standardComparator) {
			
			    @Override
                public boolean add(CurvePoint cp) {
			        if (cp != null) {
			            return super.add(cp);
			        } else {
			            return false;
			        }
			    }
			};

			// The status structure gets the comparator opposite to the one used by the event set.
			StatusStructure status = new StatusStructure(pLower_U ? standardComparator : 
															invertedYComparator);
			
			// The first-point y is minY when the flag is set and maxY otherwise.
			envelope = new BaseCurve(restoreFirstPoint(pCutRightTail ? minY : maxY, toPoints(getEnvelope(segments, sweepStatus, status))));
		}
		else
		{
			if (pCurves.length == 1)
			{
				envelope = pCurves[0];
			}
		}
		return envelope;
	}
	
	/**
	 * Collects the boxes of non-null curves, so the result can be shorter than the input.
	 */
	private static BoundingBox[] getBoundingBoxes(final ICharacteristicCurve[] pCurves)
	{
		return new ArrayList<BoundingBox>() {{
			int _len = pCurves.length; 
			for (int _i=0; _i<_len; _i++)
			{
				final ICharacteristicCurve curve = pCurves[_i];
				if (curve != null)
				{
					add(curve.getBoundingBox());
				}
			}
		}}.toArray(new BoundingBox[0]);
	}
	
	
	/**
	 * Works like getSegments but also skips any pair whose x equals the previous point's x, so
	 * vertical steps never become segments: (1,9),(2,9),(2,3),(4,1) gives (1,9)-(2,9) and
	 * (2,3)-(4,1).
	 */
	private static ILineSegment[] fromPoints(final CurvePoint[] pPoints)
	{
		final List<ILineSegment> pointSegments = new ArrayList<ILineSegment>();

		if (pPoints.length > 1)
		{
			CurvePoint p1 = pPoints[0];
			double prevX = p1.getX();
			for (CurvePoint p2 : pPoints)
			{
				if (!p2.equals(p1) && (Double.compare(prevX, p2.getX()) != 0))
				{
					LogLogSegment _segment = new LogLogSegment(p1, p2);
					pointSegments.add(_segment);
				}
				p1 = p2;
		        prevX = p1.getX();
			}
		}
		return pointSegments.toArray(new ILineSegment[0]);
	}

	/**
	 * Returns a new array of the non-null curves in their original order.
	 */
	private static ICharacteristicCurve[] filterNull(ICharacteristicCurve[] pCurves)
	{
		final List<ICharacteristicCurve> curves = new LinkedList<ICharacteristicCurve>();
		
		for (ICharacteristicCurve curve : pCurves)
		{
			if (curve != null)
			{
				curves.add(curve);
			}
		}
		return (curves.toArray(new ICharacteristicCurve[curves.size()]));
	}

    /**
     * Reads the point array and then the protection flag, the same order writeToParcel uses. The
     * points go through the public constructor, so they are cloned and an empty array is rejected.
     */
    public static final Parcelable.Creator<BaseCurve> CREATOR = new Parcelable.Creator<BaseCurve>()
	{

		@Override
		public BaseCurve createFromParcel(Parcel parcel)
		{
			Parcelable[] parcels = parcel.readParcelableArray(getClass().getClassLoader());
			List<CurvePoint> curvePoints = new LinkedList<CurvePoint>();
			
			int len = parcels.length; 
			for (int _i=0; _i<len; _i++) 
			{
				curvePoints.add(CurvePoint.class.cast(parcels[_i]));
			}
			
			CurvePoint[] points = curvePoints.toArray(new CurvePoint[0]);
			BaseCurve _curve = new BaseCurve(points);
			_curve.setProtected(ParcelHelper.readBoolean(parcel));
			return _curve;
		}

		@Override
		public BaseCurve[] newArray(int size)
		{
			return new BaseCurve[size];
		}

	};

	@Override
	public void setProtected(boolean pLock)
	{
		mProtected = pLock;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	/**
	 * Writes the points and then the flag; the bounding box is not written and is recomputed on
	 * demand after reading.
	 */
	@Override
	public void writeToParcel(Parcel parcel, int flags)
	{
		parcel.writeParcelableArray(mPoints, flags);
		ParcelHelper.writeBoolean(parcel, mProtected);
	}
	
    @Override
    public boolean isProtected() {
        return mProtected;
    }
}
