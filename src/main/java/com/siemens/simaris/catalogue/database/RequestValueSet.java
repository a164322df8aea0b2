/*
 * Collects query constraints in three parallel lists that stay index-aligned because add appends
 * to all of them together. getDefaultValues fills a set, and getProduct passes its lists to the
 * configurator query.
 */
package com.siemens.simaris.catalogue.database;

import java.util.LinkedList;
import java.util.List;

public class RequestValueSet {
	private List<String> mAttributes = new LinkedList<String>();
	private List<String> mComparators = new LinkedList<String>();
	private List<Object> mValues = new LinkedList<Object>();
	
	public void add(final String attributeTAKID, final String comparator, final Object value){
		mAttributes.add(attributeTAKID);
		mComparators.add(comparator);
		mValues.add(value);
	}
	
	public List<String> getAttributes() {
		return mAttributes;
	}
	
	public List<String> getComparators() {
		return mComparators;
	}
	
	public List<Object> getValues() {
		return mValues;
	}
	
	/**
	 * Empties all three lists together so they stay aligned.
	 */
	public void clear(){
		mAttributes.clear();
		mComparators.clear();
		mValues.clear();
	}
	
}
