package com.siemens.simaris.curves.core.model;

import java.util.List;

/**
 * Adds convenience access to the EObjectList's entries.
 */
public interface EObjectList {

	/**
	 * Returns a list of all the {@link EObjectItem}s in this EObjectList,
	 * which may or may not be visible.
	 */
	public List<EObjectItem> getItems();

	/**
	 * Returns a list of all the visible {@link EObjectItem}s in this
	 * EObjectList.
	 */
	public List<EObjectItem> getVisible();

}
