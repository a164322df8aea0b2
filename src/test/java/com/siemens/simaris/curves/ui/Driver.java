/*
 * Static helpers drive the app through Robolectric as a user would, starting from the start
 * screen. The main looper runs only when idle or waitFor advance it. waitFor also sleeps for real
 * so work on other threads can finish and post back. The usual path is searchFromStart: it builds
 * StartActivity, types key by key with type, presses Done, builds the started MainActivity with
 * follow, then blocks in waitForDevices until the device is loaded. searchInCatalogue takes the
 * same path for later devices from the catalogue page.
 */
package com.siemens.simaris.curves.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;

import com.siemens.simaris.curves.app.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Test helper: drives the app from its start screen as a user would. */
public final class Driver {
	private Driver() {}

	/** Runs the main looper for a second of its time. */
	public static void idle() {
		// idleFor moves the looper's clock forward one second and runs every task due in that
		// time, including delayed posts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** Runs the main looper until the condition holds, while worker threads go on (at most 30 s). */
	public static void waitFor(BooleanSupplier condition) {
		// The deadline is wall-clock time, not looper time; a condition that already holds returns
		// at once without running the looper.
		long end = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				// The real sleep gives other threads time, and the 100 ms idle then runs whatever
				// they posted.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	/** Runs the MainActivity that the start screen started. */
	public static MainActivity follow(StartActivity start) {
		Intent intent = shadowOf(start).getNextStartedActivity();
		// Asserting the class catches a start screen that navigated elsewhere.
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		// Built with the started intent so MainActivity sees its extras; setup takes it through
		// create, start and resume.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		idle();
		return main;
	}

	/** Clicks a start-screen button and runs the MainActivity that it starts. */
	public static MainActivity openFromStart(int buttonId) {
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		start.findViewById(buttonId).performClick();
		return follow(start);
	}

	/** Types text key by key, letting the suggestion filter run after each. */
	public static void type(AutoCompleteTextView input, String text) {
		input.requestFocus();
		for (char c : text.toCharArray()) {
			// One character at a time, with three rounds of sleep and idle after each, so the
			// suggestion filter can run for every key.
			input.append(String.valueOf(c));
			for (int i = 0; i < 3; i++) {
				waitFor(() -> true);
				try {
					Thread.sleep(30);
				} catch (InterruptedException e) {
					throw new AssertionError(e);
				}
				idle();
			}
		}
	}

	/** Waits until the diagram holds count devices and the loading dialog has closed. */
	public static void waitForDevices(MainActivity main, int count) {
		// Also waits for the latest dialog to close, so loading has finished.
		waitFor(() -> ((DiagramView) main.findViewById(R.id.diagram_view)).getProtectionDevices().size() == count
				&& !ShadowDialog.getLatestDialog().isShowing());
		idle();
	}

	/** On the catalogue page: types an order number into its search box, presses its button, waits for the device. */
	public static void searchInCatalogue(MainActivity main, String number) {
		// The count is taken before the search so the wait requires exactly one more device; if
		// none arrives, waitFor fails after 30 s.
		int count = ((DiagramView) main.findViewById(R.id.diagram_view)).getProtectionDevices().size();
		type(main.findViewById(R.id.search_input), number);
		main.findViewById(R.id.search_button_1).performClick();
		waitForDevices(main, count + 1);
	}

	/** Types an order number into the start screen's search field, presses Done and waits for the device. */
	public static MainActivity searchFromStart(String text) {
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		AutoCompleteTextView input = start.findViewById(R.id.search_input);
		type(input, text);
		// Done on the search field starts MainActivity, which follow then picks up.
		input.onEditorAction(EditorInfo.IME_ACTION_DONE);
		MainActivity main = follow(start);
		waitForDevices(main, 1);
		return main;
	}
}
