/*
 * Stamps each PDF in a given list into a new temp file. It fills the "date" field with today's
 * date in the short style of the given locale and writes an "n / total" label on the first page.
 * All inputs are opened first, so the total page count across them is known before any label is
 * written. Each reader is then stamped, flattened and closed in list order. The returned list
 * holds one output per input, or is empty after any failure.
 */
package com.siemens.simaris.curves.output.worker;

import com.itextpdf.text.Element;
import com.itextpdf.text.pdf.AcroFields;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfStamper;
import com.siemens.simaris.curves.CurvesApplication;
import com.siemens.simaris.curves.output.model.PdfContent;
import com.siemens.simaris.curves.output.util.FontRegistry;
import com.siemens.simaris.curves.output.util.PdfCellStyleBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class StampCurrentDateCommand implements OutputCommand {
	/**
	 * Input files in stamping order; their position sets the number in each label.
	 */
	private List<File> pdfFiles;

	private final DateFormat TO_DATE_FORMAT;

	public StampCurrentDateCommand(List<File> pdfFiles, Locale locale) {
		this.pdfFiles = pdfFiles;
		// The SHORT style gives a compact, mostly numeric date in the locale's own order of day,
		// month and year.
		TO_DATE_FORMAT = DateFormat.getDateInstance(DateFormat.SHORT, locale);
	}

	@Override
	public List<File> execute(PdfContent content) {
		List<File> outputList = new LinkedList<File>();

		// Stamp date on PDFs
		try {
			// Create readers for input streams.
			List<PdfReader> readers = new LinkedList<PdfReader>();
			List<FileInputStream> inputStreams = new LinkedList<FileInputStream>();

			int totalNumberOfPages = 0;
			for (File pdfFile : pdfFiles) {
				FileInputStream is = new FileInputStream(pdfFile);
				inputStreams.add(is);

				PdfReader reader = new PdfReader(is);
				readers.add(reader);

				// The total sums every page of every file, while the counter below rises once per
				// file.
				totalNumberOfPages += reader.getNumberOfPages();
			}

			int currentPageNumber = 1;
			for (PdfReader reader : readers) {
				File outputFile = CurvesApplication.getTempFile(".pdf");
				outputList.add(outputFile);
				FileOutputStream outputStream = new FileOutputStream(outputFile);
				PdfStamper stamper = new PdfStamper(reader, outputStream);

				// Fill form fields.
				AcroFields acroFields = stamper.getAcroFields();
				acroFields.addSubstitutionFont(FontRegistry.getBaseFont());
				acroFields.setField("date", String.format("%s", TO_DATE_FORMAT.format(new Date())));

				// Write pagination
				PdfContentByte cb = stamper.getUnderContent(1);
				cb.beginText();
				cb.setFontAndSize(PdfCellStyleBuilder.TABLE_HEADER_FONT_NORMAL.getBaseFont(), 8);
				// Right alignment makes the text end at the fixed point, so longer numbers grow
				// leftward; the digits use the default locale, not the constructor's locale.
				cb.showTextAligned(Element.ALIGN_RIGHT, String.format(Locale.getDefault(), "%d / %d", currentPageNumber, totalNumberOfPages), 551, 42, 0);
				cb.endText();

				// Close streams
				stamper.setFormFlattening(true);
				stamper.close();
				outputStream.close();
				reader.close();

				// Next page
				++currentPageNumber;
			}

			// Close input streams.
			for (FileInputStream is : inputStreams) {
				is.close();
			}
		} catch (Exception e) {
			// On failure, the outputs made so far are deleted and none is returned, so no partial
			// document is combined.
			e.printStackTrace();
			for (File file : outputList) {
				file.delete();
			}
			outputList.clear();
		}

		return outputList;
	}
}
