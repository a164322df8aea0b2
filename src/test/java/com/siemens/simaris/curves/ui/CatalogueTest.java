/*
 * Robolectric tests drive the start screen and the catalogue screen on a landscape 1280×800 dp
 * configuration with native graphics, covering search suggestions, column browsing, configuring a
 * part number and adding devices to the diagram. Driver's static helpers type text, wait, idle and
 * follow launched activities. The local helpers below read and tap the TextView children of the
 * catalogue's column and value containers. Some tests save screenshots through Screens.save at
 * chosen points.
 */
package com.siemens.simaris.curves.ui;

import static com.siemens.simaris.curves.ui.Driver.follow;
import static com.siemens.simaris.curves.ui.Driver.idle;
import static com.siemens.simaris.curves.ui.Driver.openFromStart;
import static com.siemens.simaris.curves.ui.Driver.searchFromStart;
import static com.siemens.simaris.curves.ui.Driver.type;
import static com.siemens.simaris.curves.ui.Driver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.util.StateSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.CompoundButton;
import android.widget.ListAdapter;
import android.widget.TextView;

import Configurator.ErzeugnisAPI.CErzeugnisAPI;

import com.siemens.simaris.catalogue.database.DatabaseAPI;
import com.siemens.simaris.catalogue.database.DatabaseHelper;
import com.siemens.simaris.curves.Screens;
import com.siemens.simaris.curves.app.R;
import com.siemens.simaris.curves.model.CurvesHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/** Search, browsing and configuring in the product catalogue. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land")
public class CatalogueTest {

	/**
	 * Returns each adapter item as String.valueOf in adapter order, so a null item shows up as
	 * "null".
	 */
	static List<String> items(ListAdapter adapter) {
		List<String> items = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++) {
			items.add(String.valueOf(adapter.getItem(i)));
		}
		return items;
	}

	/**
	 * Every child is cast to TextView, so another view type throws ClassCastException; a missing
	 * container gives an empty list, which lets callers assert that a closed column is empty.
	 */
	static List<String> texts(MainActivity main, int contentId) {
		List<String> texts = new ArrayList<>();
		ViewGroup content = main.findViewById(contentId);
		for (int i = 0; content != null && i < content.getChildCount(); i++) {
			texts.add(((TextView) content.getChildAt(i)).getText().toString());
		}
		return texts;
	}

	/**
	 * Clicks the first child whose text matches exactly, then idles so the click's effects land. A
	 * missing text fails with an AssertionError listing the texts present. Unlike texts, a missing
	 * container throws NullPointerException here.
	 */
	static void tap(MainActivity main, int contentId, String text) {
		ViewGroup content = main.findViewById(contentId);
		for (int i = 0; i < content.getChildCount(); i++) {
			if (((TextView) content.getChildAt(i)).getText().toString().equals(text)) {
				content.getChildAt(i).performClick();
				idle();
				return;
			}
		}
		throw new AssertionError(text + " not in " + texts(main, contentId));
	}

	/**
	 * Waits until the parameter container exists and holds at least one row, then idles once more
	 * before returning it.
	 */
	static ViewGroup waitForAttributes(MainActivity main) {
		waitFor(() -> main.findViewById(R.id.config_parameter_content) != null
				&& ((ViewGroup) main.findViewById(R.id.config_parameter_content)).getChildCount() > 0);
		idle();
		return main.findViewById(R.id.config_parameter_content);
	}

	/**
	 * Reads the part number shown in the configurator; open positions appear as underscores, as in
	 * PXM1__0__.
	 */
	static String configuredNumber(MainActivity main) {
		return ((TextView) main.findViewById(R.id.config_mrpd)).getText().toString();
	}

	@Test
	public void aBlankCopyTimeLeftByAnEarlierStartStillLoadsTheCatalogue() throws Exception {
		// The helper is finished before an empty time.txt is created; createNewFile returns false
		// when the file already exists, which would fail this assertion.
		DatabaseHelper.finish();
		assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir(), "time.txt").createNewFile());
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		AutoCompleteTextView input = start.findViewById(R.id.search_input);
		// Stems still appear for PX, so the catalogue loaded despite the blank file.
		type(input, "PX");
		assertEquals(List.of("PXA1", "PXF1", "PXM1"), items(input.getAdapter()));
	}

	@Test
	public void theConfiguratorFindsTheGroupOfAPartNumberAndOpensAGroupWithoutANumber() throws Exception {
		Robolectric.buildActivity(StartActivity.class).setup();
		CErzeugnisAPI api = DatabaseAPI.getAPI();
		assertEquals(Set.of("PXMCB"), api.getProductGroups("PXM16"));
		// A null group argument yields the empty string, and a session can be started with a null
		// first argument and a group name; it is ended before the test returns.
		assertEquals("", api.getErzgroup(null));
		assertNotNull(api.startSessionByMlfb(null, "PXFUSE"));
		api.endSession();
	}

	@Test
	public void startSearchOffersStemsThenNumbersAndOpensDeviceOrGroup() throws Exception {
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		AutoCompleteTextView input = start.findViewById(R.id.search_input);
		type(input, "PX");
		assertEquals(List.of("PXA1", "PXF1", "PXM1"), items(input.getAdapter()));
		// The suggestions expected after M1 all begin with PXM1: short input offers stems, longer
		// input offers full numbers.
		type(input, "M1");
		assertEquals(List.of("PXM16B010", "PXM16B016", "PXM16C016", "PXM16C025", "PXM1AC016"), items(input.getAdapter()));

		// A partial number opens the catalogue with a configuration under that prefix. A full
		// number, as at searchFromStart below, lands on home with the device in the diagram.
		start.findViewById(R.id.search_button).performClick();
		MainActivity catalogue = follow(start);
		assertTrue(((CompoundButton) catalogue.findViewById(R.id.catalogueButton)).isChecked());
		waitForAttributes(catalogue);
		assertTrue(configuredNumber(catalogue).startsWith("PXM1"));
		Screens.save(catalogue, "search-partial");

		MainActivity home = searchFromStart("PXM16C025");
		DiagramView diagram = home.findViewById(R.id.diagram_view);
		// Curves load asynchronously, so the diagram is read only after they exist.
		waitFor(diagram::hasCurves);
		assertEquals("PXM16C025", diagram.getProtectionDevices().get(0).getProduct().getMlfb());
		assertTrue(((CompoundButton) home.findViewById(R.id.homeButton)).isChecked());
	}

	@Test
	public void browsingOpensColumnsAndBackOrRightSwipeGoesUp() throws Exception {
		MainActivity main = openFromStart(R.id.start_catalogue_button);
		assertEquals(List.of("Circuit breakers", "Fuses"), texts(main, R.id.detail_content_0));
		tap(main, R.id.detail_content_0, "Circuit breakers");
		assertEquals(List.of("Air circuit breakers", "Miniature circuit breakers"), texts(main, R.id.detail_content_1));
		tap(main, R.id.detail_content_1, "Air circuit breakers");
		assertEquals(1, texts(main, R.id.detail_content_2).size());
		Screens.save(main, "browse");

		// Back closes only the deepest open column (column 2) and keeps the catalogue tab
		// selected.
		main.onBackPressed();
		idle();
		assertTrue(texts(main, R.id.detail_content_2).isEmpty());
		assertTrue(((CompoundButton) main.findViewById(R.id.catalogueButton)).isChecked());

		// The swipe is sent to column 1's parent: down at x 400, move to x 550 (150 px right, 10
		// px down) after 50 ms, up after 80 ms; this rightward swipe closes column 1.
		View column = (View) main.findViewById(R.id.detail_content_1).getParent();
		long t = SystemClock.uptimeMillis();
		column.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 300, 0));
		column.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 550, 310, 0));
		column.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, 550, 310, 0));
		idle();
		assertTrue(texts(main, R.id.detail_content_1).isEmpty());
	}

	@Test
	public void catalogueSearchBoxLoadsNumberOrOpensGroup() {
		MainActivity main = openFromStart(R.id.start_catalogue_button);
		// A partial number in the catalogue's own box opens the configurator, while the full
		// number further down loads straight into the diagram.
		type(main.findViewById(R.id.search_input), "PXF1S10");
		main.findViewById(R.id.search_button_1).performClick();
		idle();
		waitForAttributes(main);
		assertTrue(configuredNumber(main).startsWith("PXF1"));

		Driver.searchInCatalogue(main, "PXF1S10100");
		DiagramView diagram = main.findViewById(R.id.diagram_view);
		assertEquals("PXF1S10100", diagram.getProtectionDevices().get(0).getProduct().getMlfb());
	}

	@Test
	public void configuringNarrowsTheNumberMarksForbiddenValuesAndAddsTheDevice() throws Exception {
		MainActivity main = openFromStart(R.id.start_catalogue_button);
		tap(main, R.id.detail_content_0, "Circuit breakers");
		tap(main, R.id.detail_content_1, "Miniature circuit breakers");
		((ViewGroup) main.findViewById(R.id.detail_content_2)).getChildAt(0).performClick();
		ViewGroup rows = waitForAttributes(main);
		// Three attribute rows start with three open positions, and addProduct stays disabled
		// while any remain.
		assertEquals(3, rows.getChildCount());
		assertEquals("PXM1__0__", configuredNumber(main));
		assertFalse(main.findViewById(R.id.addProduct).isEnabled());

		rows.getChildAt(0).findViewById(R.id.attribute_value).performClick();
		idle();
		// The first attribute offers B and C; choosing C fills the first underscore.
		assertEquals(List.of("B", "C"), texts(main, R.id.value_content));
		tap(main, R.id.value_content, "C");
		assertEquals("PXM1_C0__", configuredNumber(main));

		rows.getChildAt(1).findViewById(R.id.attribute_value).performClick();
		idle();
		ViewGroup values = main.findViewById(R.id.value_content);
		// Counts value views whose drawable state includes valueForbidden; after choosing C
		// exactly one is expected.
		int forbidden = 0;
		for (int i = 0; i < values.getChildCount(); i++) {
			forbidden += StateSet.stateSetMatches(new int[] { R.attr.valueForbidden }, values.getChildAt(i).getDrawableState()) ? 1 : 0;
		}
		assertEquals("In 10 A exists only with characteristic B", 1, forbidden);
		// Picking 25 fills every remaining underscore, PXM1_C0__ becoming PXM16C025, which enables
		// addProduct.
		tap(main, R.id.value_content, "25");
		assertEquals("PXM16C025", configuredNumber(main));
		assertTrue(main.findViewById(R.id.addProduct).isEnabled());
		Screens.save(main, "configured");

		// Adding switches to the home tab with the configured device first in the diagram.
		main.findViewById(R.id.addProduct).performClick();
		idle();
		DiagramView diagram = main.findViewById(R.id.diagram_view);
		assertTrue(((CompoundButton) main.findViewById(R.id.homeButton)).isChecked());
		assertEquals("PXM16C025", diagram.getProtectionDevices().get(0).getProduct().getMlfb());
		assertTrue(diagram.hasCurves());
		Screens.save(main, "configured-added");

		main.findViewById(R.id.catalogueButton).performClick();
		idle();
		tap(main, R.id.detail_content_0, "Fuses");
		tap(main, R.id.detail_content_1, "LV HRC fuse links");
		((ViewGroup) main.findViewById(R.id.detail_content_2)).getChildAt(0).performClick();
		waitForAttributes(main);
		// Leaving a second configuration with back, without adding, removes the configuration view
		// and leaves the device count at one.
		main.onBackPressed();
		idle();
		assertNull(main.findViewById(R.id.configuration_view));
		assertEquals(1, diagram.getProtectionDevices().size());
	}

	@Test
	public void aFullDeviceListTakesNoMore() {
		MainActivity main = openFromStart(R.id.start_project_button);
		DiagramView diagram = main.findViewById(R.id.diagram_view);
		// The list is filled to max_device_count with one product, so opening the catalogue only
		// shows the max_entries toast.
		int max = main.getResources().getInteger(R.integer.max_device_count);
		for (int i = 0; i < max; i++) {
			main.addDevice(CurvesHelper.loadCurves(DatabaseAPI.getProduct("PXF1S00032")));
		}
		main.findViewById(R.id.catalogueButton).performClick();
		idle();
		assertEquals(main.getString(R.string.max_entries), ShadowToast.getTextOfLatestToast());
		// Clearing the toasts keeps the next check from passing on the first toast.
		ShadowToast.reset();
		type(main.findViewById(R.id.search_input), "PXF1S00063");
		main.findViewById(R.id.search_button_1).performClick();
		idle();
		assertEquals(main.getString(R.string.max_entries), ShadowToast.getTextOfLatestToast());
		// The search was refused, so the count stays at the maximum.
		assertEquals(max, diagram.getProtectionDevices().size());
	}

	@Test
	public void catalogueAndAttributeTextsFollowTheLanguage() throws Exception {
		// The plus sign adds German to the current qualifiers; the locale broadcast and idle come
		// before opening the catalogue so its texts load in German.
		RuntimeEnvironment.setQualifiers("+de-rDE");
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
		idle();
		MainActivity main = openFromStart(R.id.start_catalogue_button);
		assertEquals(List.of("Leistungsschalter", "Sicherungen"), texts(main, R.id.detail_content_0));
		tap(main, R.id.detail_content_0, "Leistungsschalter");
		tap(main, R.id.detail_content_1, "Leitungsschutzschalter");
		((ViewGroup) main.findViewById(R.id.detail_content_2)).getChildAt(0).performClick();
		ViewGroup rows = waitForAttributes(main);
		assertEquals("Auslösecharakteristik",
				((TextView) rows.getChildAt(0).findViewById(R.id.attribute_name)).getText().toString());
		Screens.save(main, "german");
	}
}
