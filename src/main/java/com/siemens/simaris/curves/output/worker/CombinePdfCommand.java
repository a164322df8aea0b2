/*
 * Merges a list of PDF files into one target file, keeping the list order and each file's page
 * order. A single input is copied rather than parsed, and an empty list leaves the target
 * unwritten. In every case execute returns a list holding just the target. Merging uses iText's
 * PdfCopy, whose Document must be opened before pages are added and closed afterwards.
 */
package com.siemens.simaris.curves.output.worker;

import com.itextpdf.text.Document;
import com.itextpdf.text.pdf.PdfCopy;
import com.itextpdf.text.pdf.PdfImportedPage;
import com.itextpdf.text.pdf.PdfReader;
import com.siemens.simaris.curves.output.model.PdfContent;
import com.siemens.simaris.curves.output.util.OutputHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.LinkedList;
import java.util.List;

/**
 * OutputCommand which combines a number of pdf files into one single PDF file.
 *
 */
public class CombinePdfCommand implements OutputCommand {
    /**
     * Target file.
     */
    private File mOutputFile;

    /**
     * List of pdf files to combine.
     */
    private final List<File> mPdfPages;

    /**
     * Creates a new CombinePdfCommand object.
     *
     * @param outputFile target file
     * @param pdfPages list of pdf files that should be combined
     */
    public CombinePdfCommand(final File outputFile, final List<File> pdfPages) {
        mOutputFile = outputFile;
        mPdfPages = pdfPages;
    }

    @Override
    public List<File> execute(final PdfContent output) {
        final List<File> result = new LinkedList<File>();
        result.add(mOutputFile);
        // With no inputs nothing is written, yet the target is still returned.
        if (!mPdfPages.isEmpty()) {
            try {
                if (mPdfPages.size() == 1) {
                    // A single file needs no merging, so it is copied as a whole with
                    // OutputHelper.
                    OutputHelper.copyFile(mPdfPages.get(0), mOutputFile);
                } else {
                    final OutputStream targetFileOutput = new FileOutputStream(mOutputFile);
                    final Document document = new Document();
                    final PdfCopy copy = new PdfCopy(document, targetFileOutput);
                    // PdfCopy accepts pages only after the document has been opened.
                    document.open();

                    for (File page : mPdfPages) {
                        final FileInputStream pageFileInput = new FileInputStream(page);
                        final PdfReader reader = new PdfReader(pageFileInput);
                        // iText numbers pages from 1, so the loop runs from 1 to getNumberOfPages
                        // inclusive. A three-page file contributes pages 1, 2 and 3.
                        for (int index = 1; index <= reader.getNumberOfPages(); index++) {
                            final PdfImportedPage pdfPage = copy.getImportedPage(reader, index);
                            if (pdfPage != null) {
                                copy.addPage(pdfPage);
                            }
                        }
                        reader.close();
                        pageFileInput.close();
                    }

                    // Closing the document finishes the merged PDF; the file stream is closed
                    // last.
                    document.close();
                    copy.close();
                    targetFileOutput.close();
                }
            } catch (Exception ex) {
                // A failure on any input stops the merge and is only printed.
                ex.printStackTrace();
            }
        }

        return result;
    }
}
