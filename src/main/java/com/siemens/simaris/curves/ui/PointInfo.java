/*
 * Keeps the pointer positions of one touch gesture: the current point, the point before it, and
 * the gesture's first point, plus the latest action code, event time and down state. Each set call
 * shifts the current point into the last point, and the start point is taken from the first set
 * after construction or reset. For example, set(10, 20) then set(15, 25) leaves start (10, 20),
 * last (10, 20) and current (15, 25).
 */
package com.siemens.simaris.curves.ui;

import android.util.Pair;

public class PointInfo {
    private Pair<Float, Float> mCurPoint;
    private Pair<Float, Float> mLastPoint;
    private Pair<Float, Float> mStartPoint;

    private int mAction;
    private long mEventTime;

    private boolean mIsDown;

    public PointInfo() {
        // The (-1, -1) pairs mean no position yet, so after the first set the last point still
        // reads (-1, -1).
        mCurPoint = new Pair<>(-1f, -1f);
        mLastPoint = new Pair<>(-1f, -1f);
        mStartPoint = null;
    }

    public void set(float pX, float pY, int pAction, boolean pIsDown, long pEventTime) {
        mEventTime = pEventTime;
        mAction = pAction;
        if (mStartPoint == null) {
            mStartPoint = new Pair<>(pX, pY);
        }
        mLastPoint = mCurPoint;
        mCurPoint = new Pair<>(pX, pY);
        mIsDown = pIsDown;
    }

    public Pair<Float, Float> getPcur() {
        return mCurPoint;
    }

    public float getX() {
        return mCurPoint.first;
    }

    public float getY() {
        return mCurPoint.second;
    }

    public Pair<Float, Float> getPlast() {
        return mLastPoint;
    }

    public float getXlast() {
        return mLastPoint.first;
    }

    public float getYlast() {
        return mLastPoint.second;
    }

    public Pair<Float, Float> getPstart() {
        return mStartPoint;
    }

    /**
     * Returns NaN instead of failing when no point has been recorded since construction or reset.
     */
    public float getXstart() {
        return mStartPoint != null ? mStartPoint.first : Float.NaN;
    }

    public float getYstart() {
        return mStartPoint != null ? mStartPoint.second : Float.NaN;
    }

    public void reset() {
        mCurPoint = new Pair<>(-1f, -1f);
        mLastPoint = new Pair<>(-1f, -1f);
        mStartPoint = null;
    }

    public boolean isDown() {
        return mIsDown;
    }

    public int getAction() {
        return mAction;
    }

    public long getEventTime() {
        return mEventTime;
    }

}
