/*
 * Stand-in for androidx.core (not served by the registries here): the members the app calls,
 * passed on to the framework.
 */
package androidx.core.content.res;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public class ResourcesCompat {
	public static int getColor(Resources res, int id, Resources.Theme theme) {
		return res.getColor(id, theme);
	}

	public static Drawable getDrawable(Resources res, int id, Resources.Theme theme) {
		return res.getDrawable(id, theme);
	}
}
