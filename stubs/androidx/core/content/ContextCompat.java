/*
 * Stand-in for androidx.core (not served by the registries here): the members the app calls,
 * passed on to the framework.
 */
package androidx.core.content;

import android.content.Context;

import java.io.File;

public class ContextCompat {
	public static int checkSelfPermission(Context context, String permission) {
		return context.checkSelfPermission(permission);
	}

	public static File[] getExternalFilesDirs(Context context, String type) {
		return context.getExternalFilesDirs(type);
	}

	public static File[] getExternalCacheDirs(Context context) {
		return context.getExternalCacheDirs();
	}
}
