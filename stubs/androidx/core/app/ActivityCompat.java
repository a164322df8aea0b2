/*
 * Stand-in for androidx.core (not served by the registries here): the one member the app calls,
 * passed on to the framework.
 */
package androidx.core.app;

import android.app.Activity;

public class ActivityCompat {
	public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
		// Passed straight on, without the androidx check that rejects null or empty permission
		// names.
		activity.requestPermissions(permissions, requestCode);
	}
}
