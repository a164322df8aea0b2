/*
 * Stand-in for androidx.appcompat (not served by the registries here): the app's widgets extend it
 * and call only this constructor, so it is the plain framework Button.
 */
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class AppCompatButton extends Button {
	/**
	 * Only this constructor, with no background tinting; the androidx class also has (Context) and
	 * (Context, AttributeSet) constructors.
	 */
	public AppCompatButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
