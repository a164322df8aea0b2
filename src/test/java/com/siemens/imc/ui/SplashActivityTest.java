/*
 * Robolectric tests of the splash screen. The first checks that the manifest's launcher resolves
 * to SplashActivity, that both title views are filled, and that the next activity starts only
 * after a delay. The second checks that destroying the screen early stops that switch. idleFor
 * advances the main looper's clock, so the delay runs without real waiting.
 */
package com.siemens.imc.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.siemens.simaris.curves.app.R;
import com.siemens.simaris.curves.ui.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	@Test
	public void showsTitlesThenStartsTheNextActivityAfterTheDelay() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
		assertEquals(splash.getString(R.string.application_name),
				((TextView) splash.findViewById(com.siemens.imc.ui.R.id.splashTitle)).getText().toString());
		assertTrue(((TextView) splash.findViewById(com.siemens.imc.ui.R.id.splashSubtitle)).getText().length() > 0);

		// After 100 ms nothing has started, and after five more seconds StartActivity has, which
		// puts the delay between those two points.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertNull(shadowOf(splash).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void leavingEarlyCancelsTheSwitch() {
		ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
		controller.pause().stop().destroy();
		// Idling ten seconds after destroy would run a switch that was still queued, so a null
		// next activity shows it was cancelled.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertNull(shadowOf(controller.get()).getNextStartedActivity());
	}
}
