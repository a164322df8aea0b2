package com.siemens.simaris.tripchar.model.curve;

/**
 * An {@link IGeomObject} is geometrical object which makes it possible to compute a bounding box.
 * 
 * 
 *
 */
public interface IGeomObject {
	/**
	 * Curves, line segments and tolerance bands all extend this, so each can report the box it
	 * spans.
	 */
	BoundingBox getBoundingBox();
}
