/*
 * Treats an EObjectItem as a protective device unless it is a short-circuit line; other entries
 * and null are not.
 */
package com.siemens.simaris.curves.ui.model;

import com.siemens.simaris.curves.core.model.EObjectItem;
import com.siemens.simaris.curves.core.model.ListEntry;

public final class ModelUtils {
	
	public static boolean isProtectiveDevice(ListEntry listEntry) {
		if (listEntry instanceof EObjectItem) {
			return !((EObjectItem) listEntry).getProtectiveDevice().isShortCircuitLine();
		}
		return false;
	}
}
