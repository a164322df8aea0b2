/*
 * Produces a legend PDF from a template. Form fields are filled from the project map plus a
 * localized title. A two-column table of symbols and their descriptions is then drawn over the
 * template's "table_area" field on page 1. tableHeaders and tableRows supply localized texts in
 * cell order, and createHeaderCell and createBodyCell style them. createImageRectangle gives the
 * area that sets the table's width and top-left anchor. execute returns one new temp file.
 */
package com.siemens.simaris.curves.output.worker;

import android.content.Context;

import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.AcroFields;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfStamper;
import com.siemens.simaris.ResourceProvider;
import com.siemens.simaris.curves.CurvesApplication;
import com.siemens.simaris.curves.app.R;
import com.siemens.simaris.curves.output.model.PdfContent;
import com.siemens.simaris.curves.output.util.FontRegistry;
import com.siemens.simaris.curves.output.util.PdfCellStyleBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * OutputCommand which creates the PDF legend table.
 *
 */
public class LegendCommand implements OutputCommand {

    /**
     * Number of columns.
     */
    private static final int NUM_COLUMNS = 2;

    /**
     * Filename value.
     */
    public static final String PROJECT_FILENAME_VALUE = "project_filename_value";

    /**
     * Table area.
     */
    public static final String TABLE_AREA = "table_area";

    /**
     * Legend title.
     */
    public static final String LEGEND_TITLE = "legend_title";

    /**
     * Contains model fields.
     */
    private final Map<String, Object> mAcroFields = new HashMap<String, Object>();

    /**
     * Returns the localized table header texts.
     *
     * @return table header cells
     */
    private static List<String> tableHeaders() {
        // Two header texts, one per column, with the symbol column first.
        return Arrays.asList(CurvesApplication.getContext().getString(R.string.pdf_legend_symbol),
                CurvesApplication.getContext().getString(R.string.pdf_legend_description));
    }

    /**
     * Returns the localized table body texts, symbol and description alternating.
     *
     * @return table data
     */
    private static List<String> tableRows() {
        final Context context = CurvesApplication.getContext();
        // The list alternates symbol and description, so filling a two-column table cell by cell
        // puts each pair on one row; its 50 strings make 25 rows. Two entries join two symbols
        // with " / " so that both share one description row.
        return Arrays.asList(context.getString(R.string.pdf_legend_char_symbol),
                context.getString(R.string.pdf_legend_char_description),
                context.getString(R.string.pdf_legend_i_symbol),
                context.getString(R.string.pdf_legend_i_description),
                context.getString(R.string.pdf_legend_i2t_symbol),
                context.getString(R.string.pdf_legend_i2t_description), context.getString(R.string.pdf_legend_igt_symbol).concat(" / ").concat(context.getString(R.string.pdf_legend_ip_symbol)),
                context.getString(R.string.pdf_legend_igt_description),
                context.getString(R.string.pdf_legend_igtgt_symbol),
                context.getString(R.string.pdf_legend_igtgt_description),
                context.getString(R.string.pdf_legend_igtgtgt_symbol),
                context.getString(R.string.pdf_legend_igtgtgt_description),
                context.getString(R.string.pdf_legend_ic_symbol),
                context.getString(R.string.pdf_legend_ic_description),
                context.getString(R.string.pdf_legend_ie_symbol),
                context.getString(R.string.pdf_legend_ie_description),
                context.getString(R.string.pdf_legend_ig_symbol),
                context.getString(R.string.pdf_legend_ig_description),
                context.getString(R.string.pdf_legend_ii_symbol),
                context.getString(R.string.pdf_legend_ii_description),
                context.getString(R.string.pdf_legend_in_symbol),
                context.getString(R.string.pdf_legend_in_description),
                context.getString(R.string.pdf_legend_ir_symbol),
                context.getString(R.string.pdf_legend_ir_description),
                context.getString(R.string.pdf_legend_isd_symbol),
                context.getString(R.string.pdf_legend_isd_description),
                context.getString(R.string.pdf_legend_t_symbol),
                context.getString(R.string.pdf_legend_t_description),
                context.getString(R.string.pdf_legend_tgt_symbol).concat(" / ").concat(context.getString(R.string.pdf_legend_tp_symbol)),
                context.getString(R.string.pdf_legend_tgt_description),
                context.getString(R.string.pdf_legend_tgtgt_symbol),
                context.getString(R.string.pdf_legend_tgtgt_description),
                context.getString(R.string.pdf_legend_tgtgtgt_symbol),
                context.getString(R.string.pdf_legend_tgtgtgt_description),
                context.getString(R.string.pdf_legend_te_symbol),
                context.getString(R.string.pdf_legend_te_description),
                context.getString(R.string.pdf_legend_tg_symbol),
                context.getString(R.string.pdf_legend_tg_description),
                context.getString(R.string.pdf_legend_tr_symbol),
                context.getString(R.string.pdf_legend_tr_description),
                context.getString(R.string.pdf_legend_tsd_symbol),
                context.getString(R.string.pdf_legend_tsd_description),
                context.getString(R.string.pdf_legend_ti_symbol),
                context.getString(R.string.pdf_legend_ti_description),
                context.getString(R.string.pdf_legend_uprim_symbol),
                context.getString(R.string.pdf_legend_uprim_description),
                context.getString(R.string.pdf_legend_usec_symbol),
                context.getString(R.string.pdf_legend_usec_description),
                context.getString(R.string.pdf_legend_ctratio_symbol),
                context.getString(R.string.pdf_legend_ctratio_description)
        );
    }

    /**
     * Creates a new LegendCommand object.
     *
     * @param acroFields model data, i.e. a Map &lt;key, value&gt; pair.
     */
    public LegendCommand(final Map<String, Object> acroFields) {
        // A null map leaves no model fields. Otherwise the entries are copied into this command's
        // own map, so later changes to the caller's map do not reach it.
        if (acroFields != null) {
            mAcroFields.putAll(acroFields);
        }
    }

    /**
     * Get bounding box of table field.
     *
     * @param reader - the template reader
     * @return rectangle of the table field
     */
    private static Rectangle createImageRectangle(final PdfReader reader) {
        // The template's TABLE_AREA field marks where the table goes.
        final AcroFields af = reader.getAcroFields();
        final List<AcroFields.FieldPosition> positions = af.getFieldPositions(TABLE_AREA);
        // Only the first position is used
        final Rectangle position = positions.get(0).position;

        final float left = position.getLeft();
        final float bottom = position.getBottom();
        final float right = position.getRight();
        final float top = position.getTop();

        // The copy keeps (left, bottom) as the lower-left corner and (right, top) as the
        // upper-right corner. getWidth is therefore right minus left, and getLeft and getTop give
        // the anchor used by execute.
        return new Rectangle(left, bottom, right, top);
    }

    /**
     * Creates the table header cell.
     *
     * @param text header text
     * @return table header cell
     */
    private static PdfPCell createHeaderCell(final String text) {
        // Header text is centered and uses the builder's big header font.
        final PdfCellStyleBuilder builder = new PdfCellStyleBuilder(PdfCellStyleBuilder.TABLE_HEADER_FONT_BIG, text,
                Element.ALIGN_CENTER);
        builder.setGrayFill(0.9f);
        return builder.create();
    }

    /**
     * Apply fields to the document.
     *
     * @param stamper PdfStamper
     * @param fields Map containing the keys and values
     */
    private void applyFields(final PdfStamper stamper, final Map<String, Object> fields) {
        final AcroFields acroFields = stamper.getAcroFields();
        // Fallback font for characters that the template fields' own fonts cannot show. It is
        // added on every call, once per map.
        acroFields.addSubstitutionFont(FontRegistry.getBaseFont());

        // A null map is skipped. Each value is written as its toString(). An I/O or document error
        // on one field is printed, and the remaining fields are still set.
        if (fields != null) {
            for (Map.Entry<String, Object> acroField : fields.entrySet()) {
                try {
                    acroFields.setField(acroField.getKey(), acroField.getValue().toString());

                } catch (IOException ioex) {
                    ioex.printStackTrace();
                } catch (DocumentException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Create a default table cell with given text.
     *
     * @param value text the cell will display
     * @return created table body cell
     */
    private PdfPCell createBodyCell(final String value) {
        final PdfCellStyleBuilder builder = new PdfCellStyleBuilder(PdfCellStyleBuilder.TABLE_BODY_FONT);
        // An empty text would leave a blank cell, so it is shown as a right-aligned "-" instead.
        // Non-empty text keeps the builder's default alignment.
        if (value.length() == 0) {
            return builder.setText("-").setAlignment(Element.ALIGN_RIGHT).create();
        } else {
            return builder.setText(value).create();
        }
    }

    /**
     * Returns the localized legend title field.
     *
     * @return map with the localized title.
     */
    private static Map<String, Object> getLocalizedAcroFields() {
        // Single-entry map holding the localized title under LEGEND_TITLE.
        return Collections.singletonMap(LEGEND_TITLE, (Object) CurvesApplication.getContext().getString(R.string.pdf_legend_title));
    }

    @Override
    public List<File> execute(final PdfContent output) {
        // The temp file is in the result before the try, so its path is returned even when
        // building the legend fails.
        final File pdfFile = CurvesApplication.getTempFile(".pdf");
        final List<File> result = new LinkedList<File>();
        result.add(pdfFile);

        try {
            final InputStream templateInput = ResourceProvider.getInputStream("templates/Legend_Template.pdf");
            final PdfReader reader = new PdfReader(templateInput);
            final FileOutputStream targetFileOutput = new FileOutputStream(pdfFile);

            final PdfStamper stamper = new PdfStamper(reader, targetFileOutput);
            // The area is read from the reader's copy of the template, before any field values are
            // set.
            final Rectangle imageBox = createImageRectangle(reader);

            applyFields(stamper, mAcroFields);
            // Applied after the model fields, so a LEGEND_TITLE key from the constructor map is
            // overwritten by the localized title.
            applyFields(stamper, getLocalizedAcroFields());

            final PdfPTable table = new PdfPTable(NUM_COLUMNS);
            // Relative widths of 1:3 give the symbol column a quarter of the table. For example,
            // an area 400 units wide yields columns of 100 and 300.
            table.setWidths(new float[] { 1, 3 });
            // writeSelectedRows draws outside the document flow and needs an absolute total width,
            // which is taken here from the table area.
            table.setTotalWidth(imageBox.getWidth());
            table.setSpacingBefore(20);
            table.setHeaderRows(2);

            // Header cells are added first so that they form the table's first row.
            for (String headerCell : tableHeaders()) {
                table.addCell(createHeaderCell(headerCell));
            }

            // Body cells fill the two columns row by row, in list order.
            for (String bodyCell : tableRows()) {
                table.addCell(createBodyCell(bodyCell));
            }

            final PdfContentByte canvas = stamper.getOverContent(1);
            // Rows 0 to -1 select every row. The table is drawn on page 1's over-content, from the
            // area's top-left corner downward.
            table.writeSelectedRows(0, -1, imageBox.getLeft(), imageBox.getTop(), canvas);

            // Without flattening, the filled fields stay as form fields in the output.
            stamper.setFormFlattening(false);
            // Closing the stamper writes the finished PDF to the temp file.
            stamper.close();
            targetFileOutput.close();
            reader.close();
            templateInput.close();
        } catch (Exception ex) {
            // Any failure is only printed, and the temp file is still returned.
            ex.printStackTrace();
        }

        return result;
    }
}
