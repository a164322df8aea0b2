package com.siemens.simaris.product.tracing;

import java.lang.reflect.Method;

/**
 * Flags are read once, when the class is initialised, so later changes to the platform debug
 * options have no effect until the class is loaded again.
 */
public class ProductTracingOptions {

	public final static String ID = "com.siemens.simaris.product"; //$NON-NLS-1$

	private final static boolean DEBUG_DEFAULT = false;
	private final static boolean SHOW_REPLACED_TAKS_DEFAULT = false;
	private final static boolean SHOW_MISSING_TAKS_DEFAULT = false;	

	public final static boolean DEBUG = getBooleanDebugOption(ID + "/debug", DEBUG_DEFAULT); //$NON-NLS-1$
	/**
	 * Sub-options are read only when DEBUG is true. Otherwise they are false whatever they are set
	 * to.
	 */
	public final static boolean SHOW_REPLACED_TAKS = DEBUG ? getBooleanDebugOption(ID + "/debug/show_replaced_taks", SHOW_REPLACED_TAKS_DEFAULT) : false; //$NON-NLS-1$
	public final static boolean SHOW_MISSING_TAKS = DEBUG ? getBooleanDebugOption(ID + "/debug/show_missing_taks", SHOW_MISSING_TAKS_DEFAULT) : false; // $NON-NLS-1$
	
	/**
	 * Gets the value of a given debug option from the Eclipse platform.
	 *  
	 * @param option the option id
	 * @param defaultValue to be return if value cannot be determined
	 * @return the value of the option or the default value
	 */
	private static boolean getBooleanDebugOption(String option, boolean defaultValue) {
		String optionValue = null;
		try {
			/*
			 * the platform class is looked up by reflection
			 */
			Class platformClass = Class.forName("org.eclipse.core.runtime.Platform"); //$NON-NLS-1$
			if (platformClass != null) {
				Method method = platformClass.getMethod("getDebugOption", new Class[]{String.class}); //$NON-NLS-1$
				if (method != null) {
					Object value = method.invoke(null, new Object[]{option});
					if (value instanceof String) {
						optionValue = (String)value;
					}
				}
			}
		}
		catch (Exception ignore) {
			// the default value is used
		}
		// parseBoolean accepts only "true", ignoring case. Any other text gives false, not the
		// default.
		return optionValue != null ? Boolean.parseBoolean(optionValue) : defaultValue;
	}
}
