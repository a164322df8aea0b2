/*
 * Picks protective-device entries and chooses a curve color that existing items do not use yet.
 * nextAvailableCurveStyle builds on nextAvailableRgb. That method reads LineColor RGB values, so
 * it yields real colors only once LineColor has a color provider.
 */
package com.siemens.simaris.curves.ui.model;

import com.siemens.simaris.curves.core.model.EObjectItem;
import com.siemens.simaris.curves.core.model.ListEntry;
import com.siemens.simaris.tripchar.ui.CurveStyle;
import com.siemens.simaris.tripchar.ui.CurveStyleBuilder;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.swt.graphics.RGB;

public final class ObjectItemHelper {

	private ObjectItemHelper() {
	}

	public static Set<EObjectItem> getVisibleDevices(List<ListEntry> listEntries) {
		// LinkedHashSet keeps list order and drops repeated entries; an item's visible flag is not
		// checked.
		Set<EObjectItem> list = new LinkedHashSet<EObjectItem>();
		
		for (ListEntry e : listEntries) {
			if (isProtectiveDevice(e)) {
				list.add((EObjectItem) e);
			}
		}
		
		return list;
	}

	public static boolean isProtectiveDevice(ListEntry listEntry) {
		if (listEntry instanceof EObjectItem) {
			return !((EObjectItem) listEntry).getProtectiveDevice().isShortCircuitLine();
		}
		return false;
	}
	
	public static RGB nextAvailableRgb(List<EObjectItem> objectItems) {
		// Keyed by RGB string, so removal matches an item's color by value, not by constant.
		Map<String, LineColor> lineColors = new HashMap<String, LineColor>();
		for (LineColor entry : LineColor.LINE_COLORS) {
			lineColors.put(entry.getRGB().toString(), entry);
		}
		for (ListEntry listEntry : objectItems) {
			if (listEntry instanceof EObjectItem) {
				EObjectItem objekt = (EObjectItem) listEntry;
				lineColors.remove(objekt.getCurveStyle().getRgb().toString());
			}
		}
		List<LineColor> availableColors = new LinkedList<LineColor>();
		availableColors.addAll(lineColors.values());
		// Sorting uses enum declaration order, so the lowest unused constant wins. If items use
		// the RGBs of LINE_COLOR_0 and LINE_COLOR_2, the RGB of LINE_COLOR_1 is returned.
		Collections.sort(availableColors);
		// Black is the result once all twenty colors are taken.
		if (availableColors.size() == 0){
			//return black..
			return new RGB(0, 0, 0);
		} else {
			return availableColors.get(0).getRGB();
		}
	}
	
	public static CurveStyle nextAvailableCurveStyle(List<EObjectItem> objectItems) {
		// Only the color differs from the builder defaults.
		CurveStyleBuilder curveStyleBuilder = CurveStyleBuilder.defaults();
		RGB rgb = nextAvailableRgb(objectItems);
		curveStyleBuilder.rgb(rgb);
		return curveStyleBuilder.create();
	}
}
