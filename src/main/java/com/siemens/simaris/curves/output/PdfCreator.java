/*
 * Builds a PDF for the printer's protection devices. After checking that a printer and a font are
 * given, it fills one new PdfContent with the MV settings table, then the settings table, then the
 * remaining content from the printer and documentation map. It then passes that content to a
 * command that writes it to the given file.
 */
package com.siemens.simaris.curves.output;

import com.itextpdf.text.pdf.BaseFont;
import com.siemens.simaris.curves.output.model.PdfContent;
import com.siemens.simaris.curves.output.util.OutputHelper;
import com.siemens.simaris.curves.output.worker.CompleteMultiCommand;

import java.io.File;
import java.util.Locale;
import java.util.Map;

public class PdfCreator {

    /**
     * Creates the PDF file. Nothing is created if pdfPrinter or font is null.
     */
    public static void createDocument(File file, PdfPrinter pdfPrinter,
                                      Map<String, Object> documentation,
                                      final BaseFont font, final Locale locale) {

        if (pdfPrinter == null || font == null) {
            return;
        }

        // A null locale is allowed here, since PdfContent then keeps the default locale.
        final PdfContent pdfContent = new PdfContent(locale);

        OutputHelper.fillSettingsTableMV(pdfContent, pdfPrinter.getProtectionDevices());

        OutputHelper.fillSettingsTable(pdfContent, pdfPrinter.getProtectionDevices());


        // Runs after both settings tables are filled into the same content object that the command
        // at the end receives.
        OutputHelper.fillPdfContent(pdfContent, pdfPrinter, documentation);

        new CompleteMultiCommand(file).execute(pdfContent);

    }

}
