/*
 * Stand-in for androidx.appcompat (not served by the registries here): the app's main screen
 * extends it and uses only the framework Activity API, so it is the plain framework Activity.
 */
package androidx.appcompat.app;

import android.app.Activity;

/**
 * Empty body, so this is the framework Activity; the androidx class extends FragmentActivity and
 * adds the support action bar.
 */
public class AppCompatActivity extends Activity {
}
