package com.siemens.simaris.tripchar.model.curve;

import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

/**
 * Keeps track of the (at most two) line segments intersecting a sweep line, one visible and one invisible.
 */
public class StatusStructure
{
	/**
	 * Comparator for finding the intersection point below the sweep line.
	 */
	private final Comparator<CurvePoint> mComparator;

	/**
	 * Invisible line segment. This segment is not visible to the left end point.
	 */
	private ILineSegment mInvisible;

	/**
	 * Visible line segment. This line segment was determined by the sweep line before the new segment is added.
	 */
	private ILineSegment mVisible;

	/**
	 * Constructor
	 *
	 * @param comparator Comparator for finding the intersection point below the sweep line.
	 */
	public StatusStructure(final Comparator<CurvePoint> comparator)
	{
		mVisible = mInvisible = null;
		mComparator = comparator;
	}

	/**
	 * Adds a new line segment to the status structure.
	 *
	 * @param segment Line segment to be added.
	 * @return True if the line segment could be added, false otherwise.
	 */
	public boolean add(final ILineSegment segment)
	{
		// The first segment becomes visible, the second is ordered against it, and a third is
		// refused without changing anything.
		boolean add = true;
		if (mVisible == null)
		{
			mVisible = segment;
		}
		else if (mInvisible == null)
		{
			mInvisible = segment;
			int comparison;
			// Compared at the new segment's begin x, where it enters the sweep.
			comparison = compareAt(segment, segment.getBegin().getX());
			if (comparison == 0)
			{
				// A tie means both pass through the same point there, so they are ordered again at
				// the smaller of their two end x-coordinates.
				comparison = compareAt(segment, Math.min(segment.getEnd().getX(), mVisible.getEnd().getX()));
			}
			// If the comparator ranks the new segment first, it becomes the visible one.
			if (comparison < 0)
			{
				swap();
			}
		}
		else
		{
			add = false;
		}
		return add;
	}

	/**
	 * Resets status structure.
	 */
	public void clear()
	{
		mVisible = mInvisible = null;
	}

	/**
	 * Compares the line segment with the visible line segment at a given x-coordinate.
	 *
	 * @param segment Line segment to be compared.
	 * @param xcoord X-coordinate used for interpolation.
	 * @return The comparator's result for the point of the tested line segment against the point of the visible line
	 * segment at the given x-coordinate.
	 */
	private int compareAt(final ILineSegment segment, final double xcoord)
	{
		// Both points share the x-coordinate, so only the interpolated y values differ; a visible
		// segment must be present.
		return mComparator.compare(new CurvePoint.Double(xcoord, segment.interpolateY(xcoord)),
				new CurvePoint.Double(xcoord, mVisible.interpolateY(xcoord)));
	}

	/**
	 * Returns lines ending at a point.
	 *
	 * @param point Query point.
	 * @return A list of all line segments that end at this point.
	 */
	public List<ILineSegment> getEndingAt(final CurvePoint point)
	{
		final List<ILineSegment> lines = new LinkedList<>();

		// Both segments may end at the same point; each is checked with equals.
		if (mVisible != null && mVisible.getEnd().equals(point))
		{
			lines.add(mVisible);
		}
		if (mInvisible != null && mInvisible.getEnd().equals(point))
		{
			lines.add(mInvisible);
		}
		return lines;
	}

	/**
	 * Returns the invisible line segment.
	 *
	 * @return Invisible line segment.
	 */
	public ILineSegment getInvisible()
	{
		return mInvisible;
	}

	/**
	 * Returns the visible line segment.
	 *
	 * @return Visible line segment.
	 */
	public ILineSegment getVisible()
	{
		return mVisible;
	}

	/**
	 * Tests if a point includes at least one curve ending in it.
	 *
	 * @param point Query point.
	 * @return True if the point includes at least one curve ending, false otherwise.
	 */
	public boolean isEndPoint(final CurvePoint point)
	{
		return !getEndingAt(point).isEmpty();
	}

	/**
	 * Determines the visibility of a line at a given x-coordinate.
	 *
	 * @param segment Line segment to be tested.
	 * @param xcoord X-coordinate at which the visibility is tested.
	 * @return True if it is visible, false otherwise.
	 */
	public boolean isVisibleAt(final ILineSegment segment, final double xcoord)
	{
		boolean visibleAt;
		visibleAt = false;
		// With no visible segment everything is visible; a tie counts as visible, so the visible
		// segment tested against itself is visible.
		if (mVisible == null || compareAt(segment, xcoord) <= 0)
		{
			visibleAt = true;
		}
		return visibleAt;
	}

	/**
	 * Removes a line from the status structure.
	 *
	 * @param segment Line segment to be removed.
	 * @return True if the segment was held and has been removed, false otherwise.
	 */
	public boolean remove(final ILineSegment segment)
	{
		boolean remove = true;
		// Matched by identity, not equals; removing the visible segment promotes the invisible
		// one.
		if (segment == mVisible)
		{
			mVisible = mInvisible;
			mInvisible = null;
		}
		else if (segment == mInvisible)
		{
			mInvisible = null;
		}
		else
		{
			remove = false;
		}
		return remove;
	}

	/**
	 * Swaps the visibility between the visible and invisible line segment in the status structure.
	 */
	public void swap()
	{
		final ILineSegment temp = mInvisible;
		mInvisible = mVisible;
		mVisible = temp;
	}
}
