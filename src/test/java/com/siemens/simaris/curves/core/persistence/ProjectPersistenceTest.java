/*
 * Sends a project through ProjectSaver and ProjectImport30 in one Robolectric test. The device
 * list is built by searching one number from the start screen and adding a second device, the
 * first device's L pickup is moved to its last index, and a project name and customer are typed on
 * the document page. The project fields are then read through MainActivity's private
 * getProjectFields, saved to a zip in a temporary folder and loaded back, and the test compares
 * the texts, the creation date, the language, the order of the entries and the settings.
 */
package com.siemens.simaris.curves.core.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static com.siemens.simaris.curves.ui.Driver.idle;

import android.content.SharedPreferences;
import android.widget.EditText;

import com.siemens.simaris.catalogue.database.DatabaseAPI;
import com.siemens.simaris.curves.app.R;
import com.siemens.simaris.curves.core.model.EObjectItem;
import com.siemens.simaris.curves.core.model.ListEntry;
import com.siemens.simaris.curves.core.model.Project;
import com.siemens.simaris.curves.model.CurvesHelper;
import com.siemens.simaris.curves.ui.DiagramView;
import com.siemens.simaris.curves.ui.Driver;
import com.siemens.simaris.curves.ui.MainActivity;
import com.siemens.simaris.tripchar.model.constant.ProtectiveFunction;
import com.siemens.simaris.tripchar.model.device.IProtectiveDeviceWrapper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** Saving the app's devices and project data to a file and loading them back. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class ProjectPersistenceTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void savedProjectLoadsBackWithItsDevicesSettingsAndData() throws Exception {
		MainActivity main = Driver.searchFromStart("PXA10630B3");
		List<EObjectItem> devices = ((DiagramView) main.findViewById(R.id.diagram_view)).getProtectionDevices();
		main.addDevice(CurvesHelper.loadCurves(DatabaseAPI.getProduct("PXM16B010")));
		IProtectiveDeviceWrapper acb = devices.get(0).getProtectiveDevice();
		ProtectiveFunction l = ProtectiveFunction.L, s = ProtectiveFunction.S;
		// The last index is used and checked to differ from the current one, so the check after
		// loading can pass only if the changed setting was saved.
		int ir = acb.count(l, l.PICKUP_CURRENT) - 1;
		assertNotEquals(ir, acb.getIndex(l, l.PICKUP_CURRENT));
		acb.setToValAt(l, l.PICKUP_CURRENT, ir);

		main.findViewById(R.id.documentButton).performClick();
		idle();
		((EditText) main.findViewById(R.id.project_name)).setText("Plant");
		((EditText) main.findViewById(R.id.project_customer)).setText("Customer");
		// The fields are read from shared preferences after leaving the page, and the assertions
		// below expect the typed texts to be among them.
		main.findViewById(R.id.homeButton).performClick();
		SharedPreferences settings = main.getSharedPreferences(MainActivity.ID, 0);
		// getProjectFields is private, so it is reached by reflection with setAccessible and
		// called with the preferences and the stored project name, or an empty string when none is
		// stored.
		Method fields = MainActivity.class.getDeclaredMethod("getProjectFields", SharedPreferences.class, String.class);
		fields.setAccessible(true);
		@SuppressWarnings("unchecked")
		Map<String, Object> props = (Map<String, Object>) fields.invoke(main, settings, settings.getString("R.id.project_name", ""));

		String file = new File(folder.getRoot(), "plant.zip").getPath();
		ProjectSaver.saveToFile(file, new ArrayList<ListEntry>(devices), props);
		Project project = ProjectImport30.loadProject(file);

		assertEquals("Plant", project.getName());
		assertEquals("Customer", project.getClient());
		assertEquals(props.get("created_on_value"), project.getCreated());
		assertEquals(Locale.getDefault().getLanguage(), project.getLanguage());
		assertEquals(2, project.getEntries().size());
		IProtectiveDeviceWrapper loaded = ((EObjectItem) project.getEntries().get(0)).getProtectiveDevice();
		assertEquals("PXA10630B3", ((EObjectItem) project.getEntries().get(0)).getProduct().getMlfb());
		assertEquals("PXM16B010", ((EObjectItem) project.getEntries().get(1)).getProduct().getMlfb());
		assertEquals(ir, loaded.getIndex(l, l.PICKUP_CURRENT));
		// The absolute S pickup is compared with zero tolerance, so the loaded device must compute
		// exactly the same value as the original.
		assertEquals(acb.getAbsoluteSetting(s, s.PICKUP_CURRENT), loaded.getAbsoluteSetting(s, s.PICKUP_CURRENT), 0);
		// The loaded device's S still follows its Ir.
		acb.setToValAt(l, l.PICKUP_CURRENT, 0);
		loaded.setToValAt(l, l.PICKUP_CURRENT, 0);
		// Both devices are set back to index 0 and compared again, so the test shows more than a
		// restored index: the link between the two functions works after loading.
		assertEquals(acb.getAbsoluteSetting(s, s.PICKUP_CURRENT), loaded.getAbsoluteSetting(s, s.PICKUP_CURRENT), 0);

		// Loading a file that does not exist must give a project with no entries rather than
		// throw.
		assertTrue(ProjectImport30.loadProject(new File(folder.getRoot(), "none.zip").getPath()).getEntries().isEmpty());
	}
}
