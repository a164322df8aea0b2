/*
 * Picks Mark entries out of mixed ListEntry lists, by owning device and by the view each mark is
 * shown in. The public getMarksBy overloads take one of two paths. For the characteristics view
 * they take every mark shown there. For the two let-through views they take the marks owned by the
 * same device as the given entry, then keep those shown in that view. VIEWS turns a view class
 * name into a View for the String overload.
 */
package com.siemens.simaris.curves.ui.model;

import com.siemens.simaris.curves.core.model.EObjectItem;
import com.siemens.simaris.curves.core.model.ListEntry;
import com.siemens.simaris.curves.core.model.Mark;
import com.siemens.simaris.curves.core.model.View;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class MarkFunctions {

	public static final int MAX_ENTRIES = 10;

	public static final Map<String, View> VIEWS = createMap();

	public static HashMap<String, View> createMap() {
		HashMap<String, View> myMap = new HashMap<String, View>();
		myMap.put("com.siemens.simaris.curves.ui.views.CharacteristicsView", View.CHARACTERISTICS_VIEW);
		myMap.put("com.siemens.simaris.curves.ui.views.LetThroughCurrentView", View.LET_THROUGH_CURRENT);
		myMap.put("com.siemens.simaris.curves.ui.views.LetThroughEngeryView", View.LET_THROUGH_ENERGY);
		return myMap;
	}

	public static void setMarksVisible(List<Mark> marks, boolean value) {
		for (Mark mark : marks) {
			mark.setVisible(value);
		}
	}

	/**
	 * A mark resolves to its owner and a protective device to itself; short-circuit line items and
	 * any other entry give null.
	 */
	public static EObjectItem findOwner(ListEntry listEntry) {
		if (isMark(listEntry)) {
			return ((Mark) listEntry).getOwner();
		}
		if (ModelUtils.isProtectiveDevice(listEntry)) {
			return (EObjectItem) listEntry;
		}

		return null;
	}

	public static List<Mark> filterVisible(List<Mark> marks) {
		List<Mark> list = new LinkedList<Mark>();

		for (Mark mark : marks) {
			if (mark.isVisible()) {
				list.add(mark);
			}
		}

		// When nothing matches, the shared immutable empty list is returned, so callers must not
		// add to the result.
		return list.isEmpty() ? Collections.<Mark> emptyList() : list;
	}

	public static List<Mark> getMarks(List<ListEntry> listEntries) {
		List<Mark> list = new LinkedList<Mark>();

		for (ListEntry e : listEntries) {
			if (isMark(e)) {
				list.add((Mark) e);
			}
		}

		return list.isEmpty() ? Collections.<Mark> emptyList() : list;
	}

	public static List<Mark> getMarksBy(String viewClass, ListEntry listEntry, List<ListEntry> listEntries) {
		// An unmapped class name makes VIEWS return null, which the View overload treats as an
		// unknown view and answers with an empty list.
		return getMarksBy(VIEWS.get(viewClass), listEntry, listEntries);
	}

	public static List<Mark> getMarksBy(View view, ListEntry listEntry, List<ListEntry> listEntries) {
		// The characteristics view ignores listEntry and takes every mark shown in that view.
		if (view == View.CHARACTERISTICS_VIEW) {
			return getMarksBy(View.CHARACTERISTICS_VIEW, listEntries);
		}

		// unknown or missing views have no marks
		if (view != View.LET_THROUGH_CURRENT && view != View.LET_THROUGH_ENERGY) {
			return Collections.<Mark> emptyList();
		}

		List<Mark> list = new LinkedList<Mark>();
		// Example: if device A has one mark in LET_THROUGH_CURRENT and one in LET_THROUGH_ENERGY,
		// asking for LET_THROUGH_CURRENT with A or either mark returns only the first mark.
		for (Mark mark : getMarksBy(listEntry, listEntries)) {
			if (mark.getShowIn() == view) {
				list.add(mark);
			}
		}
		return list.isEmpty() ? Collections.<Mark> emptyList() : list;
	}

	public static List<Mark> getMarksBy(Mark mark, List<ListEntry> listEntries) {
		// Uses the mark's own view and, through its owner, collects the marks that share both.
		return getMarksBy(mark.getShowIn(), mark, listEntries);
	}

	private static List<Mark> getMarksBy(View view, List<ListEntry> listEntries) {
		List<Mark> list = new LinkedList<Mark>();

		for (Mark mark : getMarks(listEntries)) {
			if (mark.getShowIn() == view) {
				list.add(mark);
			}
		}

		return list.isEmpty() ? Collections.<Mark> emptyList() : list;
	}

	public static List<Mark> getMarksBy(ListEntry listEntry, List<ListEntry> listEntries) {
		if (isMark(listEntry)) {
			return filterBy(((Mark) listEntry).getOwner(), listEntries);
		}
		if (ModelUtils.isProtectiveDevice(listEntry)) {
			return filterBy((EObjectItem) listEntry, listEntries);
		}

		return Collections.<Mark> emptyList();
	}

	/**
	 * Owners are matched by reference identity. Unlike the other helpers, this always returns a
	 * new mutable list, which is empty when listEntries is null.
	 */
	private static List<Mark> filterBy(EObjectItem parentItem, List<ListEntry> listEntries) {
		List<Mark> list = new LinkedList<Mark>();

		if (listEntries != null) {
			for (Mark mark : getMarks(listEntries)) {
				if (mark.getOwner() == parentItem) {
					list.add(mark);
				}
			}
		}

		return list;
	}

	public static boolean isMark(Object o) {
		return o instanceof Mark;
	}

}
