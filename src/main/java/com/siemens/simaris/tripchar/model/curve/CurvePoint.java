package com.siemens.simaris.tripchar.model.curve;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Class {@link CurvePoint} stores a coordinate in 2D space and provides methods for setting and getting the coordinates.
 * The coordinates are stored as {@code float} or {@code double} values.
 * 
 */
public abstract class CurvePoint implements Serializable, Comparable<CurvePoint>, Cloneable, Parcelable{

	private static final long serialVersionUID = 8789153253944717401L;
	
	/**
	 * {@link PartType} specifies if a {@link CurvePoint} belongs to partial load,
	 * full load or intercept.
	 *
	 */
	public static enum PartType implements Parcelable {
		/**
		 * Constants are parcelled by name, so renaming one changes what writeToParcel emits and
		 * what valueOf accepts.
		 */
		PART_L, PART_S, PART_I;
		
		public static final Parcelable.Creator<PartType> CREATOR = new Parcelable.Creator<PartType>() {  
			  
			public PartType[] newArray(int size) {
			    return new PartType[size];  
			} 
			         
			public PartType createFromParcel(Parcel parcel) {  
			    // valueOf throws IllegalArgumentException for a name that no constant has.
			    return PartType.valueOf(parcel.readString());  
			}
		}; 
	    
		@Override
		public int describeContents() {  
			return 0;  
		}  
			
		@Override
		public void writeToParcel(Parcel parcel, int flags) { 
			parcel.writeString(name()); 
		}
	  
	}
	
	/**
	 * Class {@link Double} stores any coordinate (as {@code double} values) in a 2D space.
	 * 
	 */
	public static class Double extends CurvePoint {

		private static final long serialVersionUID = 7408229012620114874L;
		
		/** The x-coordinate value */
		public double x;

		/** The y-coordinate value */
		public double y;

		/**
		 * Constructor, which initializes this point to the specified values.
		 * 
		 * @param x x-coordinate value to be assigned
		 * @param y y-coordinate value to be assigned 
		 */
		public Double(double x, double y) {
			super();
			setLocation(x,y);
		}

		@Override
		public double getX() {
			return x;
		}

		@Override
		public double getY() {
			return y;
		}

		@Override
		public void setLocation(double x, double y) {
			this.x = x;
			this.y = y;
		}
		
		@Override
		public CurvePoint clone() {
			// The part type is copied and the tags go into a fresh map, so adding or removing tags
			// on the clone leaves this point alone. The tag values themselves are shared.
			CurvePoint.Double clone = new CurvePoint.Double(x,y);
			clone.setPartType(getPartType());
			clone.putAllTags(getTags());
			return clone;
		}

	}

	/**
	 * Class {@link Float} stores any coordinate (as {@code float} values) in a 2D space.
	 * 
	 */
	public static class Float extends CurvePoint {

		private static final long serialVersionUID = -5366247812270754363L;

		/** The x-coordinate value */
		public float x;

		/** The y-coordinate value */
		public float y;

		/**
		 * Constructor, which initializes this point to the specified values.
		 * 
		 * @param x x-coordinate value to be assigned
		 * @param y y-coordinate value to be assigned 
		 */
		public Float(float x, float y) {
			super();
			setLocation(x,y);
		}

		@Override
		public double getX() {
			return x;
		}

		@Override
		public double getY() {
			return y;
		}

		@Override
		public void setLocation(double x, double y) {
			// Narrowing to float loses precision, so getX can differ from the value passed in; for
			// example, 0.1 reads back as 0.10000000149011612.
			this.x = (float)x;
			this.y = (float)y;
		}
		
		@Override
		public CurvePoint clone() {
			Float clone = new Float(x,y);
			clone.setPartType(getPartType());
			clone.putAllTags(getTags());
			return clone;
		}

	}
	
	private PartType mPartType = null;
	
	/**
	 * This stays null while the point has no tags, and removeTag sets it back to null once the
	 * last tag is removed.
	 */
	private Map<String, Serializable> mTags = null;
	
	/**
	 * Get all tags which contains key-value pairs
	 * 
	 */
	public Map<String, Serializable> getTags() {
		// This returns the live map, or null when there are no tags, so a caller that modifies it
		// changes this point.
		return mTags;
	}
	
	/**
	 * Put all tags for this point which contains key-value pairs
	 * 
	 */
	public void putAllTags(Map<String, Serializable> tags) {
		// A null or empty map is ignored. Keys already present are overwritten by the given
		// values.
		if(tags != null && !tags.isEmpty()) {
			if(mTags == null) {
				mTags = new HashMap<String, Serializable>();
			}
			mTags.putAll(tags);
		}
	}
	
	public void putTag(String key, Serializable value) {
		if(key != null) {
			// A null value removes the key instead of storing null, and a null key is ignored
			// entirely.
			if(value == null) {
				removeTag(key);
			} else {
				if(mTags == null) {
					mTags = new HashMap<String, Serializable>();
				}
				mTags.put(key, value);
			}
		}
	}
	
	public Serializable getTag(String key) {
		return (mTags != null && key != null ? mTags.get(key) : null);
	}	
	
	public void removeTag(String key) {
		if(mTags != null && key != null) {
			mTags.remove(key);
			if(mTags.isEmpty()) {
				mTags = null;
			}
		}
	}

	/**
	 * Retrieve the {@link PartType} of the {@link CurvePoint}.
	 * 
	 * @see PartType
	 */
	public PartType getPartType() {
		return mPartType;
	}
	
	
	/**
	 * Set the {@link PartType} of the {@link CurvePoint}.
	 * 
	 * @see PartType
	 */
	public void setPartType(PartType partType) {
		mPartType = partType;
	}

	/**
	 * Returns the X coordinate of this {@link CurvePoint} in double precision.
	 * 
	 * @return the X coordinate of this {@link CurvePoint}. 
	 */
	public abstract double getX();

	/**
	 * Returns the Y coordinate of this {@link CurvePoint} in double precision.
	 * 
	 * @return the Y coordinate of this {@link CurvePoint}. 
	 */
	public abstract double getY();
	
	/**
	 * Sets the location of this {@link CurvePoint} to the specified values.
	 * 
	 * @param x the coordinate of the new location.
	 * @param y the coordinate of the new location.
	 */
	public abstract void setLocation(double x, double y);
	
	/**
	 * Two objects are compared by their own natural ordering.  Compared value may vary depending on the use of {@link Float} and {@link Double}.
	 * 
	 * @return negative integer, zero, or a positive integer as this object is less than, equal to, or greater than the specified object.
	 */
	public int compareTo(CurvePoint p) {
		// Points are ordered by x, then by y. Double.compare sorts NaN last and -0.0 before 0.0.
		int result = java.lang.Double.compare(this.getX(), p.getX());
		return result == 0 ? java.lang.Double.compare(this.getY(), p.getY()) : result;
	}
	
	/**
	 * Determines whether two {@link CurvePoint} instances are equal. Two instances of {@link CurvePoint} are equal if the values of their
	 * x and y member fields, representing their position in the coordinate space, are the same with an offset of 1e-6.
	 * 
	 * @param p the reference object with which to compare.
	 * @return true if this object is the same as obj; false otherwise.
	 */
	public boolean equals(CurvePoint p) {
		return super.equals(p) || (p != null && Math.abs(this.getX() - p.getX()) < 1e-6 && Math.abs(this.getY() - p.getY()) < 1e-6);
	}
	
	@Override
	public boolean equals(Object o) {
		return o instanceof CurvePoint && equals((CurvePoint) o);
	}
	
	@Override
	public int hashCode() {
		long bits = java.lang.Double.doubleToLongBits(getX());
		bits ^= java.lang.Double.doubleToLongBits(getY()) * 31;
		return (((int) bits) ^ ((int) (bits >> 32)));
	}
	
	/**
	 * Returns a string representation of this {@link CurvePoint}.
	 * 
	 * @return a string representation of this {@link CurvePoint}.
	 */
	@Override
	public String toString() {
		return "(" + getX() + ", " + getY() + ")";
	}
	
	@Override
	public abstract CurvePoint clone();
	
	@Override
	public int describeContents() {  
		return 0;  
	}  
	
	@Override
	public void writeToParcel(Parcel parcel, int flags) { 
		
		// The leading int marks the subclass: 1 for Double, 0 for Float. CREATOR builds a Double
		// for any value other than 0.
		if (getClass() == Double.class) {
			parcel.writeInt(1);
		} else if (getClass() == Float.class) {
			parcel.writeInt(0);
		}
		         
		// Coordinates are always written as double, and a Float point is narrowed back to float on
		// read.
		parcel.writeDouble(getX());
		parcel.writeDouble(getY());
		parcel.writeParcelable(mPartType, flags);
		// The tag count goes first so the reader knows whether a map follows. An absent or empty
		// tag map writes only 0.
		int n = mTags != null ? mTags.size() : 0;
		parcel.writeInt(n);
		if (n > 0) {
			parcel.writeMap(getTags());
		}
	}
	
	public static final Parcelable.Creator<CurvePoint> CREATOR = new Parcelable.Creator<CurvePoint>() {  
		  
		public CurvePoint[] newArray(int size) {  
		    return new CurvePoint[size];  
		}  
		         
		public CurvePoint createFromParcel(Parcel parcel) {     
			   ClassLoader classLoader = getClass().getClassLoader();
	           
			   // These reads must follow the write order: type flag, x, y, part type, tag count,
			   // then tags.
			   int pointType = parcel.readInt();
			   
			   double x = parcel.readDouble();
			   double y = parcel.readDouble();

			   CurvePoint p = null;
			   if (pointType == 0) { //Float 
				   p = new CurvePoint.Float((float) x, (float) y);
			   } else { //Double
				   p = new CurvePoint.Double(x, y);
			   }
			   
			   p.mPartType = parcel.readParcelable(classLoader);
		       int n = parcel.readInt();
		       if (n > 0) {
		    	   // a new point has no tag map yet, so read into a fresh one
		    	   Map<String, Serializable> tags = new HashMap<String, Serializable>();
		    	   parcel.readMap(tags, classLoader);
		    	   p.putAllTags(tags);
		       }
		     
		       return p;
		}  
	};        
}
