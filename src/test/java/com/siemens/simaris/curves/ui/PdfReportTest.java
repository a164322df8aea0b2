/*
 * Drives the main screen through Robolectric, on a landscape tablet configuration with native
 * graphics, to build the PDF report and check both the share chooser the app starts and the text
 * inside the file. Each test first reaches the documentation page through Driver, optionally fills
 * the project form, then calls createPdf. createPdf presses the button, waits for the chooser and
 * the progress dialog, reads the PDF back through the content resolver and returns the text of all
 * pages for the tests to search.
 */
package com.siemens.simaris.curves.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.siemens.simaris.curves.ui.Driver.idle;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.widget.EditText;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.siemens.simaris.curves.Screens;
import com.siemens.simaris.curves.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;

/** The PDF report made from the documentation page and offered to viewer and share apps. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land")
public class PdfReportTest {


	/** Presses the PDF button and returns the text of every page, checking the offered URI. */
	static String createPdf(MainActivity main, String fileName, int pages) throws Exception {
		main.findViewById(R.id.createPdf).performClick();
		// peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below still
		// returns this same chooser.
		Driver.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		// The latest dialog is taken only once a start is recorded, and the file is read only
		// after that dialog is hidden, so the intent and the dialog have both settled first.
		Dialog progress = ShadowDialog.getLatestDialog();
		Driver.waitFor(() -> !progress.isShowing());
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("content://com.siemens.simaris.curves.app.file.provider/cache/" + fileName, uri.toString());
		// The first initial intent must be a view of the same URI, so viewer apps are offered next
		// to the share targets.
		Parcelable[] views = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
		assertEquals(Intent.ACTION_VIEW, ((Intent) views[0]).getAction());
		assertEquals(uri, ((Intent) views[0]).getData());
		// The type is resolved by the provider from the file name's extension, pdf here.
		assertEquals("application/pdf", main.getContentResolver().getType(uri));
		PdfReader reader;
		// PdfReader reads the stream when it is built, so the reader stays usable after the stream
		// closes.
		try (InputStream in = main.getContentResolver().openInputStream(uri)) {
			reader = new PdfReader(in);
		}
		assertEquals(pages, reader.getNumberOfPages());
		StringBuilder text = new StringBuilder();
		// PdfReader numbers pages from 1, so the loop runs from 1 to pages inclusive; the newline
		// keeps the text of one page from running into the next.
		for (int page = 1; page <= pages; page++) {
			text.append(PdfTextExtractor.getTextFromPage(reader, page)).append('\n');
		}
		return text.toString();
	}

	@Test
	public void reportOfTwoDevicesIsWrittenAndOffered() throws Exception {
		// Two devices go into the report: the first is found from the start screen, the second is
		// searched for in the catalogue.
		MainActivity main = Driver.searchFromStart("PXA10630B3");
		main.findViewById(R.id.catalogueButton).performClick();
		idle();
		Driver.searchInCatalogue(main, "PXM16B010");
		main.findViewById(R.id.documentButton).performClick();
		idle();
		((EditText) main.findViewById(R.id.project_name)).setText("Plant");
		((EditText) main.findViewById(R.id.project_customer)).setText("Acme");
		Screens.save(main, "pdf-documentation");

		// Project page, overview diagram, settings table, Ic and I2t of the MCB, legend.
		String text = createPdf(main, "Plant.pdf", 6);
		for (String expected : new String[] { "Project name Plant", "Client Acme", "Tripping characteristic",
				"PXA10630B3 630 252 2 378 0.1 Yes 1,260 Yes", "PXM16B010 10 10", "Let-through current characteristic",
				"Let-through energy characteristic", "Legend\nPlant", "6 / 6" }) {
			// The fragment is also the failure message, so a failing run names the missing text.
			assertTrue(expected, text.contains(expected));
		}
	}

	@Test
	public void reportWithoutProjectNameTakesTheDefaultName() throws Exception {
		MainActivity main = Driver.searchFromStart("PXF1S00032");
		main.findViewById(R.id.documentButton).performClick();
		idle();
		// No project name is entered, so the file takes the default name and the report must not
		// contain the other test's "Plant".
		String text = createPdf(main, "SIMARIScurves.pdf", 6);
		assertTrue(text.contains("PXF1S00032"));
		assertFalse(text.contains("Plant"));
	}
}
