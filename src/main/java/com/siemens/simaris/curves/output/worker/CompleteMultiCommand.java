/*
 * Builds the documentation for several devices from separate PDFs: one characteristic per id, the
 * settings table, a project documentation front page and a legend. Date-stamped copies of these
 * are then merged into one PDF. The final order is the project documentation, the first
 * characteristic, the settings pages, the remaining characteristics and the legend. Intermediate
 * files from both stages are deleted before the target is returned.
 */
package com.siemens.simaris.curves.output.worker;

import com.siemens.simaris.curves.CurvesApplication;
import com.siemens.simaris.curves.output.model.PdfContent;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

/**
 * Class to create multiple device project documentation.
 *
 */
public class CompleteMultiCommand implements OutputCommand {
    /**
     * Target file; null makes execute write to a new temp file instead.
     */
    private File mPdfFile;

    public CompleteMultiCommand(final File pdfFile) {
        mPdfFile = pdfFile;
    }

    @Override
    public List<File> execute(final PdfContent output) {
        File pdfFile = mPdfFile;
        if (pdfFile == null) {
            pdfFile = CurvesApplication.getTempFile(".pdf");
        }

        final List<File> result = new LinkedList<File>();
        result.add(pdfFile);

        final LinkedList<File> tempFiles = new LinkedList<File>();

        for (Integer id : output.getIds()) {
            final OutputCommand characteristicCommand = new CharacteristicCommand(output.getType(id), output.getTypeDescription(id), output.getFields(id).get("model_number"),
                    output.getPdfPrinter(id), output.getDeviceIndex(id.intValue()));
            tempFiles.addAll(characteristicCommand.execute(output));
        }

        final OutputCommand settingsCommand = new SettingsTableCommand();
        // Inserting at index 1 places the settings pages right after the first characteristic,
        // which requires at least one id.
        tempFiles.addAll(1, settingsCommand.execute(output));

        final OutputCommand projDocCommand = new ProjectDocumentationCommand(output.getProjectFields(), output.getLocale());
        // Only the first file of the project documentation result is used, and it is put in front.
        tempFiles.addFirst(projDocCommand.execute(output).get(0));

        final OutputCommand legendCommand = new LegendCommand(output.getProjectFields());
        tempFiles.addAll(legendCommand.execute(output));

        final OutputCommand currentDateCommand = new StampCurrentDateCommand(tempFiles, output.getLocale());
        final LinkedList<File> content = new LinkedList<File>();
        content.addAll(currentDateCommand.execute(output));

        // Only the stamped copies are merged, so the unstamped files can be removed now.
        for (File file : tempFiles) {
            file.delete();
        }

        final OutputCommand combinePdfCommand = new CombinePdfCommand(pdfFile, content);
        combinePdfCommand.execute(output);

        // After merging, only the target file is kept.
        for (File file : content) {
            file.delete();
        }

        return result;
    }
}
