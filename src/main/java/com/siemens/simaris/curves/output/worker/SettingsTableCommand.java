/*
 * Builds a one-page settings report PDF. A bundled template is loaded, its form fields are filled
 * with localized texts and the model number, and up to two settings tables are drawn on page 1
 * inside the area of the template's image field. execute locates that area first. It then draws
 * the MV table, if it has entries, at the top of the area and the other table below it. Each table
 * method adds a title row, a row of main headers spanning their subheaders, a row of subheader
 * names, and one row per entry. The header and body cell helpers choose the label text, number
 * formatting and alignment for each kind of header. The result is a list holding the written temp
 * file, or an empty list when anything fails.
 */
package com.siemens.simaris.curves.output.worker;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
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
import com.siemens.simaris.curves.output.model.PdfContent.MainHeader;
import com.siemens.simaris.curves.output.model.PdfContent.MainHeaderMV;
import com.siemens.simaris.curves.output.model.PdfContent.SubHeader;
import com.siemens.simaris.curves.output.model.PdfContent.SubHeaderMV;
import com.siemens.simaris.curves.output.util.FontRegistry;
import com.siemens.simaris.curves.output.util.PdfCellStyleBuilder;
import com.siemens.simaris.tripchar.model.curve.BoundingBox;
import com.siemens.simaris.tripchar.model.curve.CurvePoint;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class SettingsTableCommand implements OutputCommand {
	@Override
	public List<File> execute(PdfContent content) {
		// A fresh temp file receives the stamped output; execute returns it only if every step
		// below succeeds.
		File characteristic_template = CurvesApplication.getTempFile(".pdf");
		List<File> changedFiles = new LinkedList<File>();
		// The file is listed before any writing. If an exception is caught below, it is deleted
		// and removed from the list again.
		changedFiles.add(characteristic_template);

		try {
			// Load template
			InputStream characteristicTemplateInputStream = ResourceProvider.getInputStream("templates/Characteristic_Template.pdf");
			PdfReader reader = new PdfReader(characteristicTemplateInputStream);
			// The table area is read through the reader before the stamper wraps it, and the
			// template must contain an "image_characteristic" field.
			BoundingBox image_box = createImageRectangle(reader);
			FileOutputStream characteristicTemplate_outputStream = new FileOutputStream(characteristic_template);
			PdfStamper stamper = new PdfStamper(reader, characteristicTemplate_outputStream);

			// Fill form
			AcroFields acroFields = stamper.getAcroFields();
			// A substitution font lets field values render even when they use characters that the
			// form's own field fonts lack.
			acroFields.addSubstitutionFont(FontRegistry.getBaseFont());
			acroFields.setField("language", PdfContent.getLanguage());
			acroFields.setField("disclaimer_heading", CurvesApplication.getContext().getString(R.string.pdf_disclaimer_heading));
			acroFields.setField("disclaimer_content", CurvesApplication.getContext().getString(R.string.pdf_disclaimer_content));
			acroFields.setField("description", CurvesApplication.getContext().getString(R.string.pdf_description_settings));
			// The label and the model number are joined by one space, so a label "Model" and a
			// value "X1" give "Model X1"; the value comes from the first fields entry of the
			// content.
			acroFields.setField("model_number", String.format("%s %s", CurvesApplication.getContext().getString(R.string.pdf_model_label), content.getFields(0).get("model_number")));

			// The tables go on the over-content of page 1, so they are painted above the
			// template's own graphics.
			PdfContentByte cb = stamper.getOverContent(1);

			// Create tables
			float x = (float) image_box.getX();
			// writeSelectedRows takes the top edge of a table and draws downward, so drawing
			// starts at the box's bottom y plus its height.
			float y = (float) (image_box.getY() + image_box.getHeight());

			if (content.getNumberOfEntriesMV() > 0) {
				// Create MV table and draw it; the SV table starts below it.
				PdfPTable tableMV = createSettingsTableMV(content, image_box);
				// writeSelectedRows returns the y just below the last row written, and subtracting
				// the body font size plus 10 points leaves a gap. For example, a table ending at
				// 500 with an 8 pt body font puts the next table's top at 482.
				y = tableMV.writeSelectedRows(0, -1, x, y, cb) - PdfCellStyleBuilder.TABLE_BODY_FONT.getSize() - 10;
			}

			if (content.getNumberOfEntries() > 0) {
				// Create SV table and draw it.
				PdfPTable table = createSettingsTable(content, image_box);
				// Without MV entries, this table starts at the top of the box.
				table.writeSelectedRows(0, -1, x, y, cb);
			}

			// Close streams
			stamper.setFormFlattening(false);
			stamper.close();
			characteristicTemplate_outputStream.close();
			reader.close();
			characteristicTemplateInputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
			characteristic_template.delete();
			changedFiles.remove(characteristic_template);
		}

		return changedFiles;
	}

	/**
	 * Builds the SV table. The column count must equal the total number of subheaders over all
	 * main headers, because the main header row spans that many columns and each body row adds one
	 * cell per subheader.
	 */
	private PdfPTable createSettingsTable(PdfContent content, BoundingBox image_box) throws DocumentException {
		int numberOfColumns = content.getNumberOfCols();

		PdfPTable table = new PdfPTable(numberOfColumns);
		float cellWidths[] = new float[numberOfColumns];
		Arrays.fill(cellWidths, 1.0f);
		// The first column weighs 3 against 1 for each other column: with 5 columns the weights
		// sum to 7, so the first column gets 3/7 of the box width.
		cellWidths[0] = 3.0f;
		table.setWidths(cellWidths);
		// writeSelectedRows places the table at absolute coordinates, outside any document layout,
		// so it needs a total width; using the box width fills the image area exactly.
		table.setTotalWidth((float) image_box.getWidth());
		table.setSpacingBefore(20);
		// The title, main header and subheader rows are the three header rows.
		table.setHeaderRows(3);
		PdfCellStyleBuilder cellBuilder;

		// Table heading
		cellBuilder = createTitleCell(PdfCellStyleBuilder.TABLE_HEADER_FONT_BIG, CurvesApplication.getContext().getString(R.string.pdf_legend_usec_description));
		PdfPCell cell = cellBuilder.create();
		// The title cell spans every column, so it fills the first row alone.
		cell.setColspan(numberOfColumns);
		table.addCell(cell);

		// Main Headers
		for (MainHeader main_header : content.getMainHeaders()) {
			cell = createMainHeaderCell(main_header);
			// Each main header spans as many columns as it has subheaders, which aligns it over
			// its own subheader cells in the next row.
			cell.setColspan(content.getSubHeaders(main_header).size());
			table.addCell(cell);
		}

		// Subheader names
		for (MainHeader main_header : content.getMainHeaders()) {
			for (SubHeader sub_header : content.getSubHeaders(main_header)) {
				cell = createSubHeaderCell(sub_header);
				table.addCell(cell);
			}
		}

		// Body cells
		for (int row = 0; row < content.getNumberOfEntries(); ++row) {
			for (MainHeader main_header : content.getMainHeaders()) {
				for (SubHeader sub_header : content.getSubHeaders(main_header)) {
					cell = createBodyCell(content, content.getSetting(row, main_header, sub_header), sub_header);
					table.addCell(cell);
				}
			}
		}

		return table;
	}

	private PdfPTable createSettingsTableMV(PdfContent content, BoundingBox image_box) throws DocumentException {
		// Same layout as the SV table, but driven by the MV column count, headers and entries, and
		// with a different title.
		int numberOfColumns = content.getNumberOfColsMV();

		PdfPTable table = new PdfPTable(numberOfColumns);
		float cellWidths[] = new float[numberOfColumns];
		Arrays.fill(cellWidths, 1.0f);
		cellWidths[0] = 3.0f;
		table.setWidths(cellWidths);
		table.setTotalWidth((float) image_box.getWidth());
		table.setSpacingBefore(20);
		table.setHeaderRows(3);
		PdfCellStyleBuilder cellBuilder;

		// Table heading
		cellBuilder = createTitleCell(PdfCellStyleBuilder.TABLE_HEADER_FONT_BIG, CurvesApplication.getContext().getString(R.string.pdf_legend_uprim_description));
		PdfPCell cell = cellBuilder.create();
		cell.setColspan(numberOfColumns);
		table.addCell(cell);

		// Main Headers
		for (MainHeaderMV main_header : content.getMainHeadersMV()) {
			cell = createMainHeaderCell(main_header);
			cell.setColspan(content.getSubHeaders(main_header).size());
			table.addCell(cell);
		}

		// Subheader names
		for (MainHeaderMV main_header : content.getMainHeadersMV()) {
			for (SubHeaderMV sub_header : content.getSubHeaders(main_header)) {
				cell = createSubHeaderCell(sub_header);
				table.addCell(cell);
			}
		}

		// Body cells
		for (int row = 0; row < content.getNumberOfEntriesMV(); ++row) {
			for (MainHeaderMV main_header : content.getMainHeadersMV()) {
				for (SubHeaderMV sub_header : content.getSubHeaders(main_header)) {
					cell = createBodyCell(content, content.getSetting(row, main_header, sub_header), sub_header);
					table.addCell(cell);
				}
			}
		}
		return table;
	}

	private static PdfCellStyleBuilder createTitleCell(Font font, String text) {
		PdfCellStyleBuilder cellBuilder = new PdfCellStyleBuilder(font, text, Element.ALIGN_LEFT);
		// A white border makes the title row look borderless on the page.
		cellBuilder.setBorderColor(new BaseColor(255, 255, 255));
		return cellBuilder;
	}

	private static PdfCellStyleBuilder createHeaderCell(Font font, String text) {
		int alignment = Element.ALIGN_CENTER;
		PdfCellStyleBuilder cellBuilder = new PdfCellStyleBuilder(font, text, alignment);
		// Header cells are centered and shaded gray so they stand apart from the body rows.
		cellBuilder.setGrayFill(0.9f);

		return cellBuilder;
	}

	private static PdfPCell createMainHeaderCell(MainHeader main_header) {
		PdfCellStyleBuilder cell;
		switch (main_header) {
		case LABEL:
			cell = createHeaderCell(PdfCellStyleBuilder.TABLE_HEADER_FONT_BIG, CurvesApplication.getContext().getString(R.string.pdf_table_header_label));
			break;
		case In:
			// The In main header stays blank, because its subheader cell carries the In label.
			cell = createHeaderCell(PdfCellStyleBuilder.TABLE_HEADER_FONT_BIG, "");
			break;
		default:
			// Other main headers show their constant's text unchanged.
			cell = createHeaderCell(PdfCellStyleBuilder.TABLE_HEADER_FONT_BIG, main_header.toString());
			break;
		}

		return cell.create();
	}
	
	private static PdfPCell createMainHeaderCell(MainHeaderMV main_header) {
		PdfCellStyleBuilder cell = createHeaderCell(PdfCellStyleBuilder.TABLE_HEADER_FONT_BIG, main_header.toString());
		return cell.create();
	}

	private static PdfPCell createSubHeaderCell(SubHeader sub_header) {
		// Any subheader not listed keeps the empty name and gets a blank header cell.
		String name_str = "";
		switch (sub_header) {
		case In:
			name_str = CurvesApplication.getContext().getString(R.string.pdf_table_header_In);
			break;
		case Ir:
			name_str = CurvesApplication.getContext().getString(R.string.pdf_table_header_Ir);
			break;
		case Isd:
			name_str = CurvesApplication.getContext().getString(R.string.pdf_table_header_Isd);
			break;
		case Ii:
			name_str = CurvesApplication.getContext().getString(R.string.pdf_table_header_Ii);
			break;
		case Ig:
			name_str = CurvesApplication.getContext().getString(R.string.pdf_table_header_Ig);
			break;
		case tr:
			name_str = CurvesApplication.getContext().getString(R.string.pdf_table_header_tr);
			break;
		case tsd:
			name_str = CurvesApplication.getContext().getString(R.string.pdf_table_header_tsd);
			break;
		case ti:
			name_str = CurvesApplication.getContext().getString(R.string.pdf_table_header_ti);
			break;
		case tg:
			name_str = CurvesApplication.getContext().getString(R.string.pdf_table_header_tg);
			break;
		case ON:
			name_str = CurvesApplication.getContext().getString(R.string.pdf_table_header_on);
			break;
		case Char:
			name_str = CurvesApplication.getContext().getString(R.string.pdf_table_header_characteristic);
			break;
		default:
			break;
		}
		PdfCellStyleBuilder cell = createHeaderCell(PdfCellStyleBuilder.TABLE_HEADER_FONT_NORMAL, name_str);
		return cell.create();
	}
	
	private static PdfPCell createSubHeaderCell(SubHeaderMV sub_header) {
		// MV subheaders show their constant's text directly, with no localized label.
		PdfCellStyleBuilder cell = createHeaderCell(PdfCellStyleBuilder.TABLE_HEADER_FONT_NORMAL, sub_header.toString());
		return cell.create();
	}

	/**
	 * Formats one SV value according to its subheader. value_str must not be null, and numeric
	 * columns must hold text that Double.valueOf accepts; otherwise the exception ends the whole
	 * run in execute.
	 */
	private PdfPCell createBodyCell(PdfContent content, String value_str, SubHeader sub_header) {
		PdfCellStyleBuilder cellBuilder = new PdfCellStyleBuilder(PdfCellStyleBuilder.TABLE_BODY_FONT);

		// An empty value is shown as a right-aligned dash.
		if (value_str.length() == 0) {
			return cellBuilder.setText("-").setAlignment(Element.ALIGN_RIGHT).create();
		}

		String value_formatted;
		NumberFormat format = PdfContent.NUMBER_FORMAT;

		switch (sub_header) {
		case In:
		case Ir:
		case Isd:
		case Ii:
		case Ig:
			// Current values here, and time values in the next case, share the common
			// NUMBER_FORMAT and are right-aligned so their digits line up.
			value_formatted = format.format(Double.valueOf(value_str));
			cellBuilder.setAlignment(Element.ALIGN_RIGHT);
			break;
		case tr:
		case tsd:
		case ti:
		case tg:
			value_formatted = format.format(Double.valueOf(value_str));
			cellBuilder.setAlignment(Element.ALIGN_RIGHT);
			break;
		case ON:
			// parseBoolean gives true only for "true" in any letter case, so any other text, such
			// as "1" or "yes", shows as No.
			if (Boolean.parseBoolean(value_str)) {
				value_formatted = CurvesApplication.getContext().getString(R.string.pdf_table_body_Yes);
			} else {
				value_formatted = CurvesApplication.getContext().getString(R.string.pdf_table_body_No);
			}
			cellBuilder.setAlignment(Element.ALIGN_CENTER);
			break;
		case Char:
			// Characteristic names pass through as text and are centered.
			value_formatted = value_str;
			cellBuilder.setAlignment(Element.ALIGN_CENTER);
			break;
		default:
			// Other subheaders show the raw text with the builder's default alignment.
			value_formatted = value_str;
			break;
		}

		return cellBuilder.setText(value_formatted).create();
	}

	/**
	 * MV counterpart of the SV formatter, with the same handling of empty, boolean and
	 * characteristic values, plus scaling for Uprim.
	 */
	private PdfPCell createBodyCell(PdfContent content, String value_str, SubHeaderMV sub_header) {
		PdfCellStyleBuilder cellBuilder = new PdfCellStyleBuilder(PdfCellStyleBuilder.TABLE_BODY_FONT);

		if (value_str.length() == 0) {
			return cellBuilder.setText("-").setAlignment(Element.ALIGN_RIGHT).create();
		}

		String value_formatted;
		NumberFormat format = PdfContent.NUMBER_FORMAT;

		switch (sub_header) {
		case Uprim:
			// Shown in kV
			double uPrim = Double.parseDouble(value_str);
			// For example, "20000" parses to 20000.0, and 20.0 is what gets formatted.
			value_formatted = format.format(uPrim / 1000.0);
			cellBuilder.setAlignment(Element.ALIGN_RIGHT);
			break;
		case In:
		case Ie:
		case Usec:
		case Igt:
		case Igtgt:
		case Igtgtgt:
		case ctratio:
			// The remaining numeric MV columns are formatted without scaling.
			value_formatted = format.format(Double.valueOf(value_str));
			cellBuilder.setAlignment(Element.ALIGN_RIGHT);
			break;
		case te:
		case tgt:
		case tgtgt:
		case tgtgtgt:
			value_formatted = format.format(Double.valueOf(value_str));
			cellBuilder.setAlignment(Element.ALIGN_RIGHT);
			break;
		case ON:
			if (Boolean.parseBoolean(value_str)) {
				value_formatted = CurvesApplication.getContext().getString(R.string.pdf_table_body_Yes);
			} else {
				value_formatted = CurvesApplication.getContext().getString(R.string.pdf_table_body_No);
			}
			cellBuilder.setAlignment(Element.ALIGN_CENTER);
			break;
		case Char:
			value_formatted = value_str;
			cellBuilder.setAlignment(Element.ALIGN_CENTER);
			break;
		default:
			value_formatted = value_str;
			break;
		}

		return cellBuilder.setText(value_formatted).create();
	}

	private static BoundingBox createImageRectangle(PdfReader reader) {
		AcroFields acroFields = reader.getAcroFields();
		// When the field has several widgets, only the first one's position is used. Its rectangle
		// is in page coordinates and is built from its bottom-left and top-right corners.
		List<AcroFields.FieldPosition> field_positions = acroFields.getFieldPositions("image_characteristic");
		AcroFields.FieldPosition field_position = field_positions.get(0);
		Rectangle page_position = field_position.position;
		return new BoundingBox(
				new CurvePoint.Float(page_position.getLeft(), page_position.getBottom()),
				new CurvePoint.Float(page_position.getRight(), page_position.getTop()));
	}
}
