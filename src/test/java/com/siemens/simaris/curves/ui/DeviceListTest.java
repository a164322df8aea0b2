/*
 * Robolectric tests drive the home page's device list through a real MainActivity at a fixed large
 * landscape size with native graphics, so views get real sizes and the diagram can be drawn into a
 * bitmap. Each test builds its activity through Driver, via oneDevice or twoDevices, clicks rows,
 * toggles and buttons, and calls idle after each action so the posted work runs. It then compares
 * the list's views with the diagram's device list and active product. curvePoint and tap work as a
 * pair: the first finds a drawn pixel of a device's colour, and the second turns that view-local
 * point into a window touch.
 */
package com.siemens.simaris.curves.ui;

import static com.siemens.simaris.curves.ui.Driver.idle;
import static com.siemens.simaris.curves.ui.Driver.waitFor;
import static com.siemens.simaris.curves.ui.ScreensTest.checked;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.siemens.simaris.curves.Screens;
import com.siemens.simaris.curves.app.R;
import com.siemens.simaris.curves.core.model.EObjectItem;
import com.siemens.simaris.curves.ui.widget.ListLineLayout;

import org.eclipse.swt.graphics.RGB;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/** The device list of the home page: details, show toggle, re-configure, add, delete, curve taps. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land")
public class DeviceListTest {

	static DiagramView diagram(MainActivity main) {
		return main.findViewById(R.id.diagram_view);
	}

	static List<EObjectItem> devices(MainActivity main) {
		// Tests treat index i of this list and list entry i as the same device, so the list order
		// and the view order must agree.
		return diagram(main).getProtectionDevices();
	}

	/** The list entry of device i: its row, then its detail rows. */
	static ViewGroup line(MainActivity main, int i) {
		// Assumes detail_content_0 holds one ViewGroup per device in device order; a folded entry
		// holds only its row, which is why a child count of 1 means folded in the tests.
		return (ViewGroup) ((ViewGroup) main.findViewById(R.id.detail_content_0)).getChildAt(i);
	}

	static ListLineLayout row(MainActivity main, int i) {
		// findViewById searches the whole entry, so the row is found whether or not detail rows
		// follow it.
		return line(main, i).findViewById(R.id.list_row);
	}

	/** The show toggle (its id is replaced by a generated one). */
	static CompoundButton showToggle(MainActivity main, int i) {
		// Relies on the toggle being the second child of list_row_buttons; if the buttons are
		// reordered, the cast may fail or hit another view.
		return (CompoundButton) ((ViewGroup) row(main, i).findViewById(R.id.list_row_buttons)).getChildAt(1);
	}

	/** Adds a device through the add button and the catalogue's search box. */
	static void add(MainActivity main, String number) {
		main.findViewById(R.id.addDevice).performClick();
		// The click switches to the catalogue page; idle lets it lay out before searchInCatalogue
		// looks up its search box.
		idle();
		Driver.searchInCatalogue(main, number);
	}

	static MainActivity oneDevice() {
		return Driver.searchFromStart("PXA10630B3");
	}

	/** An ACB, then an MCB, which is the active device. */
	static MainActivity twoDevices() {
		MainActivity main = oneDevice();
		// searchInCatalogue waits until the diagram holds one more device, so both are listed on
		// return.
		add(main, "PXM16B010");
		return main;
	}

	/** A point of the diagram's part on screen (in its own coordinates) in the device's colour, or null. */
	static Point curvePoint(MainActivity main, int device) {
		DiagramView view = diagram(main);
		// The bitmap covers the whole view, but only its visible part is searched below.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		// The match below is exact and Color.rgb sets alpha to 255, so only fully opaque pixels in
		// exactly this colour count; blended edge pixels never match.
		RGB rgb = devices(main).get(device).getCurveStyle().getRgb();
		Rect shown = new Rect();
		// The local visible rect is in the view's own coordinates, which are also the bitmap's
		// pixel coordinates because both start at the view's top-left.
		view.getLocalVisibleRect(shown);
		// Rightmost in a row: the upper line of the band, the one the diagram's hit test uses.
		for (int y = shown.centerY(); y < shown.bottom; y++) {
			for (int x = shown.right - 1; x >= shown.left; x--) {
				// Rows run from the middle of the visible part downward, so the first hit is the
				// rightmost match in the highest matching row at or below the middle.
				if (bitmap.getPixel(x, y) == Color.rgb(rgb.red, rgb.green, rgb.blue)) {
					return new Point(x, y);
				}
			}
		}
		// A curve drawn only above the middle, or not drawn at all, gives null.
		return null;
	}

	/** Touches the diagram at a point of its own and lets go, through the activity. */
	static void tap(MainActivity main, Point point) {
		int[] at = new int[2];
		// The point is view-local, but the activity dispatches window coordinates, so the view's
		// window offset is added to both events.
		diagram(main).getLocationInWindow(at);
		long time = SystemClock.uptimeMillis();
		main.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, at[0] + point.x, at[1] + point.y, 0));
		// Up follows down after 50 ms at the same spot, well under the long-press timeout, so it
		// counts as a plain tap.
		main.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, at[0] + point.x, at[1] + point.y, 0));
		idle();
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void tappingARowShowsItsDetailsAndMakesItActive() throws Exception {
		MainActivity main = twoDevices();
		// A tap on a folded row makes its device active and unfolds its detail rows.
		row(main, 0).performClick();
		idle();
		Screens.save(main, "list-row-tapped");
		assertTrue(row(main, 0).isChecked());
		assertFalse(row(main, 1).isChecked());
		assertSame(devices(main).get(0), diagram(main).getActiveProduct());
		assertEquals(View.VISIBLE, main.findViewById(R.id.diagram_l).getVisibility());
		ViewGroup line = line(main, 0);
		// Child 0 is the row itself, so child 1 is the first detail row; values show a thousands
		// separator, as 1,260 does.
		assertEquals("630", text(line.getChildAt(1), R.id.list_detail_1));
		assertEquals("252", text(line.findViewById(R.id.detail_value_l), R.id.list_detail_1));
		assertEquals("378", text(line.findViewById(R.id.detail_value_s), R.id.list_detail_1));
		assertEquals("1,260", text(line.findViewById(R.id.detail_value_i), R.id.list_detail_1));
		// The entry ends with its last detail row, without a gap before the next device.
		View last = line.getChildAt(line.getChildCount() - 1);
		assertTrue(line.getHeight() - last.getBottom() < last.getHeight());
		assertEquals("the other device folds", 1, line(main, 1).getChildCount());

		// A second tap on the active row folds it again and leaves no device active.
		row(main, 0).performClick();
		idle();
		assertEquals(1, line(main, 0).getChildCount());
		assertNull(diagram(main).getActiveProduct());
	}

	@Test
	public void showToggleHidesAndShowsTheCurve() throws Exception {
		MainActivity main = twoDevices();
		// Device 1, the last added and so the active one, gets hidden.
		showToggle(main, 1).performClick();
		idle();
		Screens.save(main, "list-curve-hidden");
		assertFalse(devices(main).get(1).isVisible());
		// With no pixel of its colour drawn, curvePoint finds nothing for the hidden device while
		// device 0 still shows.
		assertNull(curvePoint(main, 1));
		assertNotNull(curvePoint(main, 0));
		assertNull("the hidden device is no longer active", diagram(main).getActiveProduct());
		assertEquals(1, line(main, 1).getChildCount());

		// Going to the documentation page and back checks that the toggle keeps its unchecked
		// state across a page switch.
		main.findViewById(R.id.documentButton).performClick();
		idle();
		main.findViewById(R.id.homeButton).performClick();
		idle();
		assertFalse(showToggle(main, 1).isChecked());
		showToggle(main, 1).performClick();
		idle();
		assertTrue(devices(main).get(1).isVisible());
		assertNotNull(curvePoint(main, 1));
	}

	@Test
	public void catalogueButtonChangesTheDevice() throws Exception {
		MainActivity main = twoDevices();
		EObjectItem acb = devices(main).get(0);
		// openItemCatalogue on row 0 re-opens device 0 in the catalogue for configuration.
		row(main, 0).findViewById(R.id.openItemCatalogue).performClick();
		// waitFor is used rather than idle because the attribute list may fill later; the null
		// check covers the page not being inflated yet.
		waitFor(() -> main.findViewById(R.id.config_parameter_content) != null
				&& ((ViewGroup) main.findViewById(R.id.config_parameter_content)).getChildCount() > 0);
		assertTrue(checked(main, R.id.catalogueButton));
		assertEquals("PXA10630B3", text(main.findViewById(R.id.configuration_header), R.id.config_mrpd));
		ViewGroup attributes = main.findViewById(R.id.config_parameter_content);
		attributes.getChildAt(0).findViewById(R.id.attribute_name).performClick();
		idle();
		// Child 1 of value_content is taken to be the option shown as 1,000 after the first
		// attribute is opened.
		TextView value = (TextView) ((ViewGroup) main.findViewById(R.id.value_content)).getChildAt(1);
		assertEquals("1,000", value.getText().toString());
		value.performClick();
		idle();
		Screens.save(main, "list-reconfigure");
		// addProduct applies the change and returns home.
		main.findViewById(R.id.addProduct).performClick();
		idle();
		Screens.save(main, "list-changed");
		assertTrue(checked(main, R.id.homeButton));
		assertEquals(2, devices(main).size());
		// The same object stays at index 0 with a new order number, so the device is changed in
		// place and keeps its position and active state.
		assertSame(acb, devices(main).get(0));
		assertEquals("PXA11000C3", acb.getProduct().getMlfb());
		assertSame(acb, diagram(main).getActiveProduct());
		assertEquals("PXA11000C3", text(row(main, 0), R.id.list_mrpd));
		assertEquals("2,000", text(line(main, 0).findViewById(R.id.detail_value_i), R.id.list_detail_1));
	}

	@Test
	public void addButtonOpensTheCatalogue() throws Exception {
		MainActivity main = oneDevice();
		main.findViewById(R.id.addDevice).performClick();
		idle();
		Screens.save(main, "list-add");
		assertTrue(checked(main, R.id.catalogueButton));
		assertNotNull(main.findViewById(R.id.search_button_1));
		// The device list stays filled while the catalogue page is shown.
		assertTrue(((ViewGroup) main.findViewById(R.id.detail_content_0)).getChildCount() > 0);
	}

	@Test
	public void longPressDeletesTheTickedDevices() throws Exception {
		MainActivity main = twoDevices();
		add(main, "PXF1S00063");
		// Row 1 becomes active before deleting, so the test can check that deleting another row
		// keeps it active.
		row(main, 1).performClick();
		idle();
		EObjectItem mcb = devices(main).get(1);

		// A long press enters delete mode with the pressed row ticked.
		row(main, 0).performLongClick();
		idle();
		Screens.save(main, "list-delete");
		CompoundButton tick = (CompoundButton) ((ViewGroup) line(main, 0).findViewById(R.id.delete_toggle_box)).getChildAt(0);
		assertTrue("the pressed device starts ticked", tick.isChecked());
		assertTrue(main.findViewById(R.id.deleteDevices).isEnabled());
		tick.performClick();
		// No idle is needed here, because the delete button's state is expected to change within
		// the click itself once nothing is ticked.
		assertFalse(main.findViewById(R.id.deleteDevices).isEnabled());
		// Cancel leaves all three devices and brings back the add button.
		main.findViewById(R.id.cancelDelete).performClick();
		idle();
		assertEquals(3, devices(main).size());
		assertNotNull(main.findViewById(R.id.addDevice));

		row(main, 0).performLongClick();
		idle();
		// Only row 0 is ticked, so one device goes and the former index 1 moves to index 0.
		main.findViewById(R.id.deleteDevices).performClick();
		idle();
		Screens.save(main, "list-deleted");
		assertEquals(2, devices(main).size());
		assertEquals("PXM16B010", devices(main).get(0).getLabel());
		assertSame("the active device stays active", mcb, diagram(main).getActiveProduct());
		assertTrue(row(main, 0).isChecked());
	}

	@Test
	public void tappingACurveSelectsItsDevice() throws Exception {
		MainActivity main = twoDevices();
		// The tap lands on a pixel drawn in device 0's colour, which the diagram's hit test maps
		// to that device.
		tap(main, curvePoint(main, 0));
		Screens.save(main, "list-curve-tapped");
		assertSame(devices(main).get(0), diagram(main).getActiveProduct());
		assertTrue(row(main, 0).isChecked());
		assertFalse(row(main, 1).isChecked());
		assertNotNull(line(main, 0).findViewById(R.id.detail_value_l));

		// This fixed point is taken to be away from both curves in this layout, so the tap clears
		// the selection.
		tap(main, new Point(560, 150));
		assertNull("a tap away from the curves selects nothing", diagram(main).getActiveProduct());
		assertFalse(row(main, 0).isChecked());
	}
}
