/*
 * Supplies one Unicode TrueType font for PDF output and keeps it in FontRegistry. While the
 * registry has no font, it unzips the font from the app assets into the app's files directory,
 * unless an earlier run already left the file there. It then loads that file with iText and
 * registers it, and calls made after that return the registered font. If unzipping or loading
 * fails, nothing is registered and this call returns whatever the registry holds.
 */
package com.siemens.simaris.curves.output;

import android.content.Context;

import com.itextpdf.text.pdf.BaseFont;
import com.siemens.simaris.curves.CurvesApplication;
import com.siemens.simaris.curves.output.util.FontRegistry;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class PdfFontHelper {
    private static final String FONT_ARCHIVE = "fonts/ARIALUNI.ZIP";
    private static final String FONT_NAME = "ARIALUNI.TTF";

    public static BaseFont getPdfFont() {
        // Extraction and loading run only while the registry returns null.
        if (FontRegistry.getBaseFont() == null) {

            Context context = CurvesApplication.getContext();

            String ttfDir = context.getFilesDir().getPath();
            String fontFileName = ttfDir + "/" + FONT_NAME;

            // if this font is not yet unzipped. Let's unzip it
            if (!(new File(fontFileName).exists())) {
                try {
                    ZipInputStream zis = new ZipInputStream(
                            context.getAssets().open(FONT_ARCHIVE)
                    );
                    // only the first entry of the archive is checked
                    if (zis.available() == 1) {
                        // ZipInputStream reports 1 from available() until the end of the current
                        // entry is reached, so a freshly opened stream gets here.
                        ZipEntry entry = zis.getNextEntry();
                        if (entry != null) {
                            String fileEntryName = entry.getName();
                            // The name match ignores case. If the first entry has any other name,
                            // nothing is written, and the createFont call below then finds no
                            // file.
                            if (fileEntryName.equalsIgnoreCase(FONT_NAME)) {
                                FileOutputStream fos = new FileOutputStream(fontFileName);
                                byte[] buffer = new byte[1024];
                                int count;
                                // Copies in chunks of up to 1024 bytes. read returns -1 at the end
                                // of the entry, which stops the loop.
                                while ((count = zis.read(buffer)) > 0) {
                                    fos.write(buffer, 0, count);
                                }
                                fos.flush();
                                fos.close();
                            }
                        }
                    }
                    try {
                        zis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } catch (IOException ignore) {
                    // Deletes a partly written file so that the existence check on a later call
                    // does not skip extraction.
                    new File(fontFileName).delete();
                }
            }

            // The font is loaded with Identity-H encoding and the embedded flag set to false.
            try {
                // let's load the font
                BaseFont baseFont = BaseFont.createFont(fontFileName, BaseFont.IDENTITY_H, false);
                FontRegistry.setBaseFont(baseFont);
            } catch (Exception ignore) {
                // the font stays unset
            }

        }

        // Returns the registered font; on the failure paths above nothing was set here.
        return FontRegistry.getBaseFont();
    }
}
