/*
 * Reads three boolean debug switches once, when the class loads, from the Eclipse Platform debug
 * options reached by reflection. The two sub-options are only read when the main debug switch is
 * on; otherwise they are false.
 */
package com.siemens.simaris.curves.construct;

import java.lang.reflect.Method;

public class ConstructTracingOptions {
	public static final boolean DEBUG;
	public static final boolean SHOW_ALL_CURVES;
	public static final boolean CUT_CURVE_ON_ICU;

	private static final boolean DEBUG_DEFAULT = false;
	private static final boolean SHOW_ALL_CURVES_DEFAULT = false;
	private static final boolean CUT_CURVE_ON_ICU_DEFUALT = false;

	public static final String ID = "com.siemens.simaris.tripchar.construction";

	static {
		DEBUG = getBooleanDebugOption(ID + "/debug", DEBUG_DEFAULT);
		// Keys are built from ID, for example ID + "/debug/show_all_curves".
		SHOW_ALL_CURVES = DEBUG ? (getBooleanDebugOption(ID
				+ "/debug/show_all_curves", SHOW_ALL_CURVES_DEFAULT))
				: (false);
		CUT_CURVE_ON_ICU = DEBUG ? (getBooleanDebugOption(ID
				+ "/debug/cut_curve_on_icu", CUT_CURVE_ON_ICU_DEFUALT))
				: (false);
	}

	/**
	 * If the Platform class or its getDebugOption method is missing, or the call fails, the
	 * exception is swallowed and the default is used. A value found is parsed with
	 * Boolean.parseBoolean, so only "true" in any case gives true.
	 */
	private static boolean getBooleanDebugOption(String key, boolean defaultValue) {
		String optionValue = null;
		try {
			Class<?> platformClass = Class.forName("org.eclipse.core.runtime.Platform");
			if (null != platformClass) {
				Class<?> stringClass = String.class;
				Method method = platformClass.getMethod("getDebugOption",
						stringClass);
				if (null != method) {
					optionValue = String.class.cast(method.invoke(null, key));
				}
			}
		} catch (Exception e) {
		}
		return (null != optionValue) ? (Boolean.parseBoolean(optionValue))
				: (defaultValue);
	}
}
