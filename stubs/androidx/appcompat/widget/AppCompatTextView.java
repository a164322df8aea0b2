/*
 * Stand-in for androidx.appcompat (not served by the registries here): the app's widgets extend it
 * and call only this constructor, so it is the plain framework TextView.
 */
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AppCompatTextView extends TextView {
	/**
	 * Only this constructor, with no tinting or auto-sizing; the androidx class also has the
	 * shorter constructors.
	 */
	public AppCompatTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
