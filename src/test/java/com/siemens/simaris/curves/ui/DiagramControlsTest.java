/*
 * Robolectric tests cover the diagram controls on the home page and the diagram paging on the
 * documentation page, on a fixed large landscape screen with native graphics. open loads devices
 * through the start screen and the catalogue, and each test then works the type buttons, part
 * menus, drag handles or value fields. Afterwards it reads the result from the active product's
 * protective device, from the diagram type and from the detail rows of the list. device,
 * curveParts and curve all go through getActiveProduct, so they need some device to be active,
 * which the tests rely on after open. swipe and click both end with idle, so posted updates have
 * run before the asserts.
 */
package com.siemens.simaris.curves.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.siemens.simaris.curves.ui.Driver.idle;

import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.siemens.simaris.curves.Screens;
import com.siemens.simaris.curves.app.R;
import com.siemens.simaris.tripchar.model.constant.Characteristic;
import com.siemens.simaris.tripchar.model.constant.ProtectiveFunction;
import com.siemens.simaris.tripchar.model.curve.CurvePoint;
import com.siemens.simaris.tripchar.model.curve.ILineSegment;
import com.siemens.simaris.tripchar.model.device.IProtectiveDeviceWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The diagram editor's controls on the home page and the diagram paging of the documentation page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land")
public class DiagramControlsTest {

	/** Opens the first number from the start screen and adds the others through the catalogue's search box. */
	static MainActivity open(String... numbers) {
		// The start screen's search waits for the first device.
		MainActivity main = Driver.searchFromStart(numbers[0]);
		for (int i = 1; i < numbers.length; i++) {
			// Each later number first switches to the catalogue page, because searchInCatalogue
			// needs its search box.
			click(main, R.id.catalogueButton);
			Driver.searchInCatalogue(main, numbers[i]);
		}
		return main;
	}

	static void swipe(MainActivity main, float x0, float y0, float x1, float y1) {
		long t = SystemClock.uptimeMillis();
		// One down, five moves 20 ms apart each covering a fifth of the way, and an up at 120 ms;
		// from y 650 to 150 the moves land at 550, 450, 350, 250 and 150.
		main.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
		for (int i = 1; i <= 5; i++) {
			main.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE,
					x0 + (x1 - x0) * i / 5, y0 + (y1 - y0) * i / 5, 0));
		}
		main.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x1, y1, 0));
		idle();
	}

	static void click(MainActivity main, int id) {
		main.findViewById(id).performClick();
		idle();
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	static Rect rect(MainActivity main, int id) {
		Rect rect = new Rect();
		// Only the visible part is returned; the strip and handle positions below are computed
		// from its edges.
		main.findViewById(id).getGlobalVisibleRect(rect);
		return rect;
	}

	static DiagramView diagram(MainActivity main) {
		return main.findViewById(R.id.diagram_view);
	}

	static IProtectiveDeviceWrapper device(MainActivity main) {
		// Needs an active product.
		return diagram(main).getActiveProduct().getProtectiveDevice();
	}

	static Set<CurvePoint.PartType> curveParts(MainActivity main) {
		Set<CurvePoint.PartType> parts = new HashSet<>();
		// Only the upper band is read; a part type absent from the set means that function adds no
		// segment there.
		for (ILineSegment segment : device(main).getTrippingCharacteristic().getUpper().getSegments()) {
			parts.add(segment.getPartType());
		}
		return parts;
	}

	@Test
	public void diagramButtonsSwitchTheDiagramType() throws Exception {
		MainActivity main = open("PXM16B016");
		DiagramView view = diagram(main);
		// Each type button sets the diagram type and unchecks the one before it, so the three act
		// as exclusive toggles; View is fully qualified because android.view.View is imported.
		click(main, R.id.diagram_ii);
		assertEquals(com.siemens.simaris.curves.core.model.View.LET_THROUGH_CURRENT, view.getType());
		assertFalse(((CompoundButton) main.findViewById(R.id.diagram_it)).isChecked());
		Screens.save(main, "diagram-cutoff");
		click(main, R.id.diagram_ii2t);
		assertEquals(com.siemens.simaris.curves.core.model.View.LET_THROUGH_ENERGY, view.getType());
		assertFalse(((CompoundButton) main.findViewById(R.id.diagram_ii)).isChecked());
		Screens.save(main, "diagram-letthrough");
		click(main, R.id.diagram_it);
		assertEquals(com.siemens.simaris.curves.core.model.View.CHARACTERISTICS_VIEW, view.getType());
		assertFalse(((CompoundButton) main.findViewById(R.id.diagram_ii2t)).isChecked());
	}

	@Test
	public void bothLetThroughCurvesOfAnMcbBeginAtIi() throws Exception {
		MainActivity main = open("PXM16B010");
		click(main, R.id.diagram_ii2t);
		IProtectiveDeviceWrapper mcb = device(main);
		// Ii is 5 x 10 A. There the energy curve is near 100 A²s, below the cut-off curve's 118 A.
		assertEquals(50, mcb.getCutOffCurrent().getPoints()[0].getX(), 1e-9);
		// Both curves share the same first x, within a tolerance of 1e-9.
		assertEquals(50, mcb.getLetThroughEnergy().getPoints()[0].getX(), 1e-9);
	}

	@Test
	public void partMenuSwitchesAFunctionOffAndOn() throws Exception {
		MainActivity main = open("PXA10630B3");
		ViewGroup menu = main.findViewById(R.id.diagram_type_s);
		// The S button opens its menu with two entries, and the first is checked while S is on.
		click(main, R.id.diagram_s);
		assertTrue(menu.isShown());
		assertEquals(2, menu.getChildCount());
		assertTrue("the menu shows the function's state", ((CompoundButton) menu.getChildAt(0)).isChecked());
		Screens.save(main, "part-menu");

		// The second entry switches S off: PART_S segments go, the menu closes, touch_area_i
		// hides, the header shows the off text and the value row is removed.
		menu.getChildAt(1).performClick();
		idle();
		assertFalse(device(main).isActive(ProtectiveFunction.S));
		assertFalse(curveParts(main).contains(CurvePoint.PartType.PART_S));
		assertFalse(menu.isShown());
		assertFalse(main.findViewById(R.id.touch_area_i).isShown());
		assertEquals(main.getString(R.string.off), text(main.findViewById(R.id.detail_header_s), R.id.list_detail_1));
		assertNull(main.findViewById(R.id.detail_value_s));
		Screens.save(main, "part-off");

		click(main, R.id.diagram_s);
		// Re-opening the menu and picking the first entry switches S back on, with 378 as before.
		menu.getChildAt(0).performClick();
		idle();
		assertTrue(curveParts(main).contains(CurvePoint.PartType.PART_S));
		assertEquals("378", text(main.findViewById(R.id.detail_value_s), R.id.list_detail_1));
		assertTrue(main.findViewById(R.id.touch_area_i).isShown());

		// L can neither be switched off nor changed in this device: its button opens no menu.
		click(main, R.id.diagram_l);
		assertFalse(main.findViewById(R.id.diagram_type_l).isShown());
		assertTrue(main.findViewById(R.id.touch_area_i).isShown());
	}

	/** Opens a part's menu, sees its current characteristic checked, and picks the next one. */
	static void pick(MainActivity main, int button, int menuId, Characteristic from, Characteristic to) {
		// Works only where the current characteristic is entry 0 and the target is entry 1 of the
		// menu.
		click(main, button);
		ViewGroup menu = main.findViewById(menuId);
		assertEquals(from.toString(), ((CompoundButton) menu.getChildAt(0)).getText().toString());
		assertTrue(((CompoundButton) menu.getChildAt(0)).isChecked());
		assertEquals(to.toString(), ((CompoundButton) menu.getChildAt(1)).getText().toString());
		menu.getChildAt(1).performClick();
		idle();
	}

	static List<String> curve(MainActivity main, CurvePoint.PartType part) {
		List<String> points = new ArrayList<>();
		for (ILineSegment segment : device(main).getTrippingCharacteristic().getUpper().getSegments()) {
			if (segment.getPartType() == part) {
				// Each segment becomes one string built from its begin and end points, so two
				// snapshots can be compared as lists.
				points.add(segment.getBegin() + " " + segment.getEnd());
			}
		}
		return points;
	}

	@Test
	public void partMenusSwitchTheCharacteristic() throws Exception {
		MainActivity main = open("PXA12000D3");
		List<String> before = curve(main, CurvePoint.PartType.PART_L);
		pick(main, R.id.diagram_l, R.id.diagram_type_l, Characteristic.I2t, Characteristic.I4t);
		assertEquals(Characteristic.I4t, device(main).getCharacteristic(ProtectiveFunction.L));
		// A changed list of L segments shows that the characteristic switch reshaped the curve,
		// not just the label.
		assertNotEquals(before, curve(main, CurvePoint.PartType.PART_L));
		assertEquals(Characteristic.I4t.toString(), text(main.findViewById(R.id.detail_header_l), R.id.list_detail_1));
		assertEquals("tr of I4t starts at 1 s", "1", text(main.findViewById(R.id.detail_value_l), R.id.list_detail_3));
		Screens.save(main, "characteristic-l");

		before = curve(main, CurvePoint.PartType.PART_S);
		pick(main, R.id.diagram_s, R.id.diagram_type_s, Characteristic.STD, Characteristic.I2t);
		assertEquals(Characteristic.I2t, device(main).getCharacteristic(ProtectiveFunction.S));
		assertNotEquals(before, curve(main, CurvePoint.PartType.PART_S));
		assertEquals(Characteristic.I2t.toString(), text(main.findViewById(R.id.detail_header_s), R.id.list_detail_1));
		Screens.save(main, "characteristic-s");
	}

	@Test
	public void draggingTheHandlesSetsTheNearestSteps() throws Exception {
		MainActivity main = open("PXA10630B3");
		swipe(main, 1000, 400, 300, 400);	// slide the diagram over the list to reach the time handle
		click(main, R.id.diagram_l);

		// Ir has 13 steps 0.4 .. 1 x 630 A; 8/13 of the strip (inside its 20 px margins) gives index 7.
		Rect area = rect(main, R.id.touch_area_i);
		// Thirteen steps have 12 gaps, so index k sits at k/12 of the inner strip; 8/13 is about
		// 0.615, between 7/12 (0.583) and 8/12 (0.667) and nearer the first, so it snaps to index
		// 7.
		float x = area.left + 20 + (area.width() - 40) * 8 / 13f;
		// The drag starts at the handle's current centre, so the handle is grabbed.
		swipe(main, rect(main, R.id.manipulator_x).centerX(), area.centerY(), x, area.centerY());
		// Index 7 gives 0.4 + 7 x 0.05 = 0.75, and 0.75 x 630 = 472.5.
		assertEquals(472.5, device(main).getAbsoluteSetting(ProtectiveFunction.L, ProtectiveFunction.L.PICKUP_CURRENT), 0);
		assertEquals("472.5", text(main.getWindow().getDecorView(), R.id.value_i));
		assertEquals("472.5", text(main.findViewById(R.id.detail_value_l), R.id.list_detail_1));
		// 708.75 is 1.5 x 472.5, the same ratio as 378 to 252 before the drag.
		assertEquals("Isd follows Ir", "708.75", text(main.findViewById(R.id.detail_value_s), R.id.list_detail_1));
		assertEquals("the handle sits on index 7", area.left + 20 + (area.width() - 40) * 7 / 12f, rect(main, R.id.manipulator_x).centerX(), 1);

		// tr has the 9 steps 2 .. 25 s; 5/9 of the strip from its bottom gives index 4, 10 s.
		area = rect(main, R.id.touch_area_t);
		// Nine steps have 8 gaps; 5/9 is about 0.556, between 4/8 and 5/8 and nearer 4/8, so it
		// snaps to index 4.
		float y = area.bottom - 20 - (area.height() - 40) * 5 / 9f;
		swipe(main, area.centerX(), rect(main, R.id.manipulator_y).centerY(), area.centerX(), y);
		assertEquals("10", text(main.getWindow().getDecorView(), R.id.value_t));
		assertEquals("10", text(main.findViewById(R.id.detail_value_l), R.id.list_detail_3));
		// The handle is allowed a 1 px tolerance.
		assertEquals(area.bottom - 20 - (area.height() - 40) * 4 / 8f, rect(main, R.id.manipulator_y).centerY(), 1);
		Screens.save(main, "handles-dragged");
	}

	@Test
	public void typedValuesSnapToTheNearestStep() throws Exception {
		MainActivity main = open("PXA10630B3");
		click(main, R.id.diagram_l);
		EditText current = main.findViewById(R.id.value_i);
		current.requestFocus();
		// 500 lies between the steps 472.5 (0.75 x 630) and 504 (0.8 x 630) and is nearer 504.
		current.setText("500");
		current.onEditorAction(EditorInfo.IME_ACTION_DONE);
		idle();
		assertEquals("504", current.getText().toString());
		assertEquals("504", text(main.findViewById(R.id.detail_value_l), R.id.list_detail_1));
		assertEquals(504, device(main).getAbsoluteSetting(ProtectiveFunction.L, ProtectiveFunction.L.PICKUP_CURRENT), 0);

		EditText time = main.findViewById(R.id.value_t);
		time.requestFocus();
		// 13 is not a step and is expected to snap down to 12.
		time.setText("13");
		time.onEditorAction(EditorInfo.IME_ACTION_DONE);
		idle();
		assertEquals("12", time.getText().toString());
		assertEquals("12", text(main.findViewById(R.id.detail_value_l), R.id.list_detail_3));
		Screens.save(main, "values-typed");

		// Text that is no number counts as 0: the lowest step.
		current.requestFocus();
		current.setText("");
		current.onEditorAction(EditorInfo.IME_ACTION_DONE);
		idle();
		// 252 is 0.4 x 630, the lowest Ir step.
		assertEquals("252", current.getText().toString());
	}

	@Test
	public void verticalSwipesPageThroughTheDiagramsOfEachDevice() throws Exception {
		// The second device is added through the catalogue, so there are two devices to page
		// through.
		MainActivity main = open("PXM16B016", "PXF1S00063");
		click(main, R.id.documentButton);
		DiagramView view = diagram(main);
		Rect visible = rect(main, R.id.diagram_view);
		float x = visible.centerX();

		swipe(main, x, 500, x, 300);	// shorter than a third of the view
		// A short swipe leaves the characteristics view in place.
		assertEquals(com.siemens.simaris.curves.core.model.View.CHARACTERISTICS_VIEW, view.getType());
		// Each long upward swipe pages forward: both diagrams of device 0, then both of device 1,
		// and the fifth swipe stays on the last page.
		String[] expected = { "LetThroughCurrent 0", "LetThroughEnergy 0", "LetThroughCurrent 1",
				"LetThroughEnergy 1", "LetThroughEnergy 1" };
		for (int i = 0; i < expected.length; i++) {
			swipe(main, x, 650, x, 150);
			assertEquals(expected[i], view.getType() + " " + view.getActiveProductIndex());
			Screens.save(main, "paging-" + i);
		}
		// A downward swipe pages back one step.
		swipe(main, x, 150, x, 650);
		assertEquals("LetThroughCurrent 1", view.getType() + " " + view.getActiveProductIndex());
		// Three more steps back pass the energy and current pages of device 0 and reach the
		// characteristics view.
		for (int i = 0; i < 3; i++) {
			swipe(main, x, 150, x, 650);
		}
		assertEquals(com.siemens.simaris.curves.core.model.View.CHARACTERISTICS_VIEW, view.getType());
	}
}
