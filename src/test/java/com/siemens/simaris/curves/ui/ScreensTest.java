/*
 * Checks, through Robolectric on a landscape tablet configuration, how the start screen and the
 * main screen react to button presses and Back. Most tests open MainActivity from a start button
 * with Driver.openFromStart. They then tell which page is shown from the checked navigation
 * button, read with checked, and from a view that only that page contains. The last test fills the
 * project form, opens the app again from the start screen and expects the same values, so the form
 * must outlive the activity that showed it.
 */
package com.siemens.simaris.curves.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.siemens.simaris.curves.ui.Driver.idle;
import static com.siemens.simaris.curves.ui.Driver.openFromStart;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.siemens.simaris.curves.Screens;
import com.siemens.simaris.curves.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The start screen, the page switching of the main screen, the info page and the project form. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land")
public class ScreensTest {

	/**
	 * The cast requires the id to name a checkable view; any other view fails with
	 * ClassCastException.
	 */
	static boolean checked(Activity activity, int id) {
		return ((CompoundButton) activity.findViewById(id)).isChecked();
	}

	@Test
	public void startButtonsOpenTheirPages() throws Exception {
		// Each start button gives a fresh MainActivity, which must show its page with the matching
		// navigation button checked.
		MainActivity catalogue = openFromStart(R.id.start_catalogue_button);
		assertTrue(checked(catalogue, R.id.catalogueButton));
		// The catalogue counts as filled only when detail_0 has at least one child.
		assertTrue(((android.view.ViewGroup) catalogue.findViewById(R.id.detail_0)).getChildCount() > 0);
		Screens.save(catalogue, "catalogue");

		MainActivity home = openFromStart(R.id.start_project_button);
		assertTrue(checked(home, R.id.homeButton));
		assertNotNull(home.findViewById(R.id.diagram_editor_layout));
		Screens.save(home, "home");

		MainActivity info = openFromStart(R.id.start_info_button);
		assertTrue(checked(info, R.id.infoButton));
		assertNotNull(info.findViewById(R.id.imp_tip_header));
	}

	@Test
	public void backTwiceLeavesTheStartScreen() {
		// The start screen is built directly, without Driver, so no other screen is running.
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		// A first Back only shows the finish warning and keeps the screen open.
		start.onBackPressed();
		assertEquals(start.getString(R.string.finish_warning), ShadowToast.getTextOfLatestToast());
		assertFalse(start.isFinishing());
		// Five seconds pass, so the next Back counts as a new first press and only warns again;
		// the Back straight after it finishes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		start.onBackPressed();
		assertFalse("a Back long after the first only warns again", start.isFinishing());
		start.onBackPressed();
		assertTrue(start.isFinishing());
	}

	@Test
	public void naviButtonsSwitchPagesAndBackReturnsHome() throws Exception {
		MainActivity main = openFromStart(R.id.start_project_button);
		main.findViewById(R.id.documentButton).performClick();
		idle();
		assertTrue(checked(main, R.id.documentButton));
		assertFalse(checked(main, R.id.homeButton));
		assertNotNull(main.findViewById(R.id.project_name));
		Screens.save(main, "documentation");

		main.findViewById(R.id.infoButton).performClick();
		idle();
		assertNotNull(main.findViewById(R.id.imp_tip_header));
		// A null lookup shows that the documentation page's views are removed when the info page
		// is shown, not just hidden.
		assertEquals(null, main.findViewById(R.id.project_name));
		Screens.save(main, "info");

		main.findViewById(R.id.catalogueButton).performClick();
		idle();
		assertTrue(checked(main, R.id.catalogueButton));

		// Back from any other page returns home and keeps the activity running; only Back on the
		// home page finishes.
		main.onBackPressed();
		idle();
		assertTrue(checked(main, R.id.homeButton));
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
		// Finishing reports RESULT_OK with a result intent that holds a "MainActivity" bundle.
		assertEquals(Activity.RESULT_OK, shadowOf(main).getResultCode());
		assertNotNull(shadowOf(main).getResultIntent().getBundleExtra("MainActivity"));
	}

	@Test
	public void infoHeadersOpenAndCloseTheirText() throws Exception {
		MainActivity main = openFromStart(R.id.start_info_button);
		View header = main.findViewById(R.id.imp_privacy_header);
		View content = main.findViewById(R.id.imp_privacy_content);
		// The expected states are taken from the starting visibility, so the test holds whether
		// the text starts open or closed.
		boolean shown = content.isShown();
		header.performClick();
		idle();
		assertEquals(!shown, content.isShown());
		Screens.save(main, "info-toggled");
		header.performClick();
		idle();
		assertEquals(shown, content.isShown());
	}

	@Test
	public void projectFormIsKeptWhenTheAppStartsAgain() {
		// The seven fields of the project form are checked.
		int[] fields = { R.id.project_name, R.id.project_desc, R.id.project_user, R.id.project_office,
				R.id.project_location, R.id.project_customer, R.id.project_comment };
		MainActivity main = openFromStart(R.id.start_project_button);
		main.findViewById(R.id.documentButton).performClick();
		idle();
		for (int field : fields) {
			((EditText) main.findViewById(field)).setText("value " + field);
		}
		main.findViewById(R.id.homeButton).performClick();

		// A new MainActivity from the start screen must show every value entered before.
		MainActivity again = openFromStart(R.id.start_project_button);
		again.findViewById(R.id.documentButton).performClick();
		idle();
		for (int field : fields) {
			assertEquals("value " + field, ((EditText) again.findViewById(field)).getText().toString());
		}
	}
}
