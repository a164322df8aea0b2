package com.siemens.simaris.tripchar.model.curve;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

/**
 * The class {@link CurveData} represents the intermediate points of a curve.
 * 
 *
 */
public class CurveData implements Serializable, Parcelable {

	private static final long serialVersionUID = -3123796714286275568L;

	/** The intermediate points. */
	private final CurvePoint[] mIntermediatePoints;
	
	/** The lift-off characteristic curve as an offset curve in y direction. */
	private final double mOffsetY;
	
	/** The lift-off characteristic curve. */
	private final double mMinY;
	
	/** Tolerance zone. */
	private final double mToleranceX;
	
	/**
	 * Constructor. The {@link CurvePoint}s are used as intermediate points of a {@link CurveData}.
	 * 
	 * @param intermediatePoints the {@link CurvePoint}s which are used as intermediate points.
	 * @param offsetY offset in Y used for {@link CurveData}.
	 * @param minY lift-off characteristic curve.
	 * 
	 * @throws NullPointerException if points is {@code null}.
	 */
	public CurveData(CurvePoint[] intermediatePoints, double offsetY, double minY) {
		// A tolerance band width of 1 is used when none is given.
		this(intermediatePoints, 1d, offsetY, minY);
	}
	
	
	/**
	 * Constructor. The {@link CurvePoint}s are used as intermediate points of a {@link CurveData}.
	 * 
	 * @param intermediatePoints the {@link CurvePoint}s which are used as intermediate points.
	 * @param toleranceX width of tolerance band.
	 * @param offsetY offset in Y used for {@link CurveData}.
	 * @param minY Lift-off characteristic curve.
	 * 
	 * @throws NullPointerException if points is {@code null}.
	 */
	public CurveData(CurvePoint[] intermediatePoints, double toleranceX, double offsetY, double minY) {
		Objects.requireNonNull(intermediatePoints, "No intermediate points provided.");
		// The array is stored as given, not copied, so later changes by the caller show through
		// getIntermediatePoints and writeToParcel.
		mIntermediatePoints = intermediatePoints;
		mOffsetY = offsetY;
		mMinY = minY;
		mToleranceX = toleranceX;
	}
		
	public CurvePoint[] getIntermediatePoints() {
		return mIntermediatePoints;
	}

	public double getToleranceX() {
		return mToleranceX;
	}

	
	public double getMinY() {
		return mMinY;
	}
	
	/**
	 * Get a new array with a multiplied curve point according to an value.
	 * 
	 * @param value the value used to multiply
	 * @return the new curve point
	 */
	public CurvePoint[] getMultipliedCurvePoints(double value)  {
		// Only x is scaled, while y, part type and tags are carried over; for example, value 2
		// turns (3, 5) into (6, 5). The results are always CurvePoint.Double, and the stored
		// points are left unchanged.
		CurvePoint[] newPoints = new CurvePoint[mIntermediatePoints.length];
		for(int i = 0; i < mIntermediatePoints.length; i++) {
			newPoints[i] = new CurvePoint.Double(mIntermediatePoints[i].getX() * value, mIntermediatePoints[i].getY());
			newPoints[i].setPartType(mIntermediatePoints[i].getPartType());
			newPoints[i].putAllTags(mIntermediatePoints[i].getTags());
		}
		return newPoints;
	}
	
	public double getOffsetY() {
		return mOffsetY;
	}
	
	public boolean hasIntermediatePoints() {
		return (mIntermediatePoints != null && mIntermediatePoints.length > 0);
	}
	
	public boolean hasMinY() {
		// Only a minY of exactly 0.0 counts as absent. Double.compare treats -0.0 and NaN as
		// different from 0, so both count as present.
		return Double.compare(mMinY, 0) != 0;
	}

	public static final Parcelable.Creator<CurveData> CREATOR = new Parcelable.Creator<CurveData>() {
		
		public CurveData[] newArray(int size) {  
			return new CurveData[size];  
		}  
		
		public CurveData createFromParcel(Parcel parcel) {     
			// The read order must match writeToParcel: the point array, then the three doubles in
			// the order they were written.
			Parcelable[] points = parcel.readParcelableArray(getClass().getClassLoader());
			List<CurvePoint> intermediatePoints = new LinkedList<>();
			for (int i = 0, n = points.length; i < n; i++)  {     
				intermediatePoints.add(CurvePoint.class.cast(points[i])); 
			}
			double toleranceX = parcel.readDouble();
			double offsetY = parcel.readDouble();
			double minY = parcel.readDouble();
			return new CurveData(intermediatePoints.toArray(new CurvePoint[0]), toleranceX, offsetY, minY);     
		}  
	};  
	
	@Override
	public int describeContents() {  
		return 0;  
	}  
	
	@Override
	public void writeToParcel(Parcel parcel, int flags) { 
		// This field order is what CREATOR reads back, so reordering these writes breaks the round
		// trip.
		parcel.writeParcelableArray(mIntermediatePoints, flags);
		parcel.writeDouble(mToleranceX);
		parcel.writeDouble(mOffsetY);
		parcel.writeDouble(mMinY);
	}
}
