/*
 * Stand-in for androidx.appcompat (not served by the registries here): the app's widgets extend it
 * and call only this constructor, so it is the plain framework ImageView.
 */
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AppCompatImageView extends ImageView {
	/**
	 * Only this constructor, with no image tinting; the androidx class also has the shorter
	 * constructors.
	 */
	public AppCompatImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
