/*
 * Holds a mutable axis-aligned rectangle as two corner points, kept so that the lower-left corner
 * has the smaller x and y. The constructor and setBounds normalise any two corners, and add grows
 * the box in place to cover a point. Position tests compare coordinates through Numeric.compare,
 * and a value on an edge counts as inside.
 */
package com.siemens.simaris.tripchar.model.curve;

import com.siemens.simaris.tripchar.model.math.Numeric;

/**
 * This class represents a rectangle in a 2D cartesian coordinate system. Because both X- and Y-axe
 * are used for actual markup, the terms "top" and "bottom" need clarification: "top" and "bottom"
 * are used as if the Y-axes directed upwards, meaning "top" is used for "a greater Y value", while
 * "bottom" is used for smaller ones.
 *
 */
public class BoundingBox
{
    /**
     * Point objects created by the constructor, so later changes to the caller's points do not
     * move the box; add and setBounds change them in place.
     */
    private final CurvePoint mLowerLeft;
    private final CurvePoint mUpperRight;

    public BoundingBox(CurvePoint aLowerLeft, CurvePoint aUpperRight)
    {
        super();
        if (aLowerLeft == null || aUpperRight == null)
        {
            throw new IllegalArgumentException("Not enough points provided.");
        }
        // Corners may come in any order: (5, 1) and (2, 4) give lower-left (2, 1) and upper-right
        // (5, 4).
        mLowerLeft = new CurvePoint.Double(Math.min(aLowerLeft.getX(), aUpperRight.getX()), Math.min(aLowerLeft.getY(), aUpperRight.getY()));
        mUpperRight = new CurvePoint.Double(Math.max(aLowerLeft.getX(), aUpperRight.getX()), Math.max(aLowerLeft.getY(), aUpperRight.getY()));
    }

    public void add(final CurvePoint aPointToInclude)
    {
        // A null point leaves the box unchanged.
        if (aPointToInclude != null)
        {
            mLowerLeft.setLocation(Math.min(mLowerLeft.getX(), aPointToInclude.getX()), Math.min(mLowerLeft.getY(), aPointToInclude.getY()));
            mUpperRight.setLocation(Math.max(mUpperRight.getX(), aPointToInclude.getX()), Math.max(mUpperRight.getY(), aPointToInclude.getY()));
        }
    }

    public boolean bottomIsAbove(final CurvePoint aPointToCheck)
    {
        return bottomIsAbove(aPointToCheck.getY());
    }

    public boolean bottomIsAbove(double aYtoCheck)
    {
        // True only when the value lies strictly below the bottom edge; a value equal to the
        // bottom does not count.
        return Numeric.compare(aYtoCheck, mLowerLeft.getY()) < 0;
    }

    public boolean contains(CurvePoint aPoint)
    {
        return containsX(aPoint.getX()) && containsY(aPoint.getY());
    }

    public boolean containsX(double aXtoCheck)
    {
        // Inclusive at both edges: for x 2..5, both 2 and 5 are contained.
        return Numeric.compare(mLowerLeft.getX(), aXtoCheck) <= 0 && Numeric.compare(aXtoCheck, mUpperRight.getX()) <= 0;
    }

    public boolean containsY(double aYtoCheck)
    {
        return Numeric.compare(mLowerLeft.getY(), aYtoCheck) <= 0 && Numeric.compare(aYtoCheck, mUpperRight.getY()) <= 0;
    }

    public boolean intersects(BoundingBox aOtherBox)
    {
        // Boxes that only touch along an edge or at a corner count as intersecting, because each
        // test allows equality.
        return Numeric.compare(mUpperRight.getX(), aOtherBox.mLowerLeft.getX()) >= 0 //
                && Numeric.compare(aOtherBox.mUpperRight.getX(), mLowerLeft.getX()) >= 0 //
                && Numeric.compare(mUpperRight.getY(), aOtherBox.mLowerLeft.getY()) >= 0 //
                && Numeric.compare(aOtherBox.mUpperRight.getY(), mLowerLeft.getY()) >= 0;
    }

    public boolean isToTheLeftOf(final CurvePoint aReferencePoint)
    {
        return isToTheLeftOf(aReferencePoint.getX());
    }

    public boolean isToTheLeftOf(double aXtoCheck)
    {
        // True when the whole box lies left of the value, meaning its right edge is smaller than
        // the value.
        return Numeric.compare(mUpperRight.getX(), aXtoCheck) < 0;
    }

    public boolean isToTheRightOf(final CurvePoint aReferencePoint)
    {
        return isToTheRightOf(aReferencePoint.getX());
    }

    public boolean isToTheRightOf(double aXtoCheck)
    {
        // True when the whole box lies right of the value, meaning the value is smaller than its
        // left edge.
        return Numeric.compare(aXtoCheck, mLowerLeft.getX()) < 0;
    }

    public boolean topIsBelow(final CurvePoint aPointToCheck)
    {
        return topIsBelow(aPointToCheck.getY());
    }

    public boolean topIsBelow(double aYtoCheck)
    {
        // True when the top edge lies strictly below the value.
        return Numeric.compare(mUpperRight.getY(), aYtoCheck) < 0;
    }

    public double getX()
    {
        return mLowerLeft.getX();
    }

    public double getY()
    {
        return mLowerLeft.getY();
    }

    public double getWidth()
    {
        return mUpperRight.getX() - mLowerLeft.getX();
    }

    public double getHeight()
    {
        return mUpperRight.getY() - mLowerLeft.getY();
    }

    public double getMaxX()
    {
        return mUpperRight.getX();
    }

    public double getMaxY()
    {
        return mUpperRight.getY();
    }

    public double getCenterX()
    {
        // Adds half the width to the left edge: for x 2..6 the centre is 4.
        return mLowerLeft.getX() + (mUpperRight.getX() - mLowerLeft.getX()) / 2;
    }

    public double getCenterY()
    {
        return mLowerLeft.getY() + (mUpperRight.getY() - mLowerLeft.getY()) / 2;
    }

    public void setBounds(double aX1, double aY1, double aX2, double aY2)
    {
        // Normalised like the constructor, and written into the existing corner objects.
        mLowerLeft.setLocation(Math.min(aX1, aX2), Math.min(aY1, aY2));
        mUpperRight.setLocation(Math.max(aX1, aX2), Math.max(aY1, aY2));
    }
}
