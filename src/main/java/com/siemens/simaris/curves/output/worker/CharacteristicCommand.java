/*
 * Fills the characteristic PDF template with language, disclaimer, description and model text. It
 * then draws one device's diagram into the rectangle of the template's "image_characteristic"
 * field on page 1 and saves the result as a new temp file. execute stamps the template and asks
 * createImageRectangle for the field's box. It moves the page origin to that box's corner and lets
 * the PdfPrinter draw into a frame of the box's size that starts at (0, 0). The printer's type is
 * switched to this command's type only for the drawing call and is then set back.
 */
package com.siemens.simaris.curves.output.worker;

import com.itextpdf.awt.geom.AffineTransform;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.AcroFields;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfStamper;
import com.siemens.simaris.ResourceProvider;
import com.siemens.simaris.curves.CurvesApplication;
import com.siemens.simaris.curves.app.R;
import com.siemens.simaris.curves.core.model.View;
import com.siemens.simaris.curves.output.PdfPrinter;
import com.siemens.simaris.curves.output.model.PdfContent;
import com.siemens.simaris.curves.output.util.FontRegistry;
import com.siemens.simaris.tripchar.model.curve.BoundingBox;
import com.siemens.simaris.tripchar.model.curve.CurvePoint;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.List;

/**
 * OutputCommand which creates a PDF copy of a characteristic.
 *
 */
public class CharacteristicCommand implements OutputCommand {
    /**
     * PdfPrinter used to print the diagram.
     */
    private final PdfPrinter mPdfPrinter;

    /**
     * Characteristic/device type.
     */
    private View mType;

    /**
     * Text written into the template's "description" field.
     */
    private final String mTypeDescription;
    /**
     * Printed after the localized model label in the "model_number" field.
     */
    private final String mModelNumber;

    /**
     * Passed unchanged to PdfPrinter.printDiagram.
     */
    private final int mDeviceIndex;

    /**
     * Creates a new CharacteristicCommand object.
     *
     * @param type the characteristic/device type
     * @param modelNumber the model number of the current device
     * @param pdfPrinter the PdfPrinter used to print the diagram
     */
    public CharacteristicCommand(final View type, final String typeDescription, final String modelNumber, final PdfPrinter pdfPrinter,
                                 final int deviceIndex) {
        mPdfPrinter = pdfPrinter;
        mType = type;
        mTypeDescription = typeDescription;
        mModelNumber = modelNumber;
        mDeviceIndex = deviceIndex;
    }

    @Override
    public List<File> execute(final PdfContent output) {
        // The temp file is added to the result before any work is done. The caller therefore
        // receives its path even when stamping fails, in which case the exception is only printed.
        final File pdfFile = CurvesApplication.getTempFile(".pdf");
        final List<File> result = new LinkedList<File>();
        result.add(pdfFile);

        try {
            final InputStream templateInput = ResourceProvider.getInputStream("templates/Characteristic_Template.pdf");
            final PdfReader reader = new PdfReader(templateInput);
            final FileOutputStream targetFileOutput = new FileOutputStream(pdfFile);
            final PdfStamper stamper = new PdfStamper(reader, targetFileOutput);

            final AcroFields fields = stamper.getAcroFields();
            // Gives iText a fallback font from FontRegistry for characters that the form fields'
            // own fonts cannot show.
            fields.addSubstitutionFont(FontRegistry.getBaseFont());

            fields.setField("language", PdfContent.getLanguage());

            fields.setField("disclaimer_heading", CurvesApplication.getContext().getString(R.string.pdf_disclaimer_heading));
            fields.setField("disclaimer_content", CurvesApplication.getContext().getString(R.string.pdf_disclaimer_content));

            fields.setField("description", mTypeDescription);
            // With label L and model number N, the field reads "L N".
            fields.setField("model_number", String.format("%s %s", CurvesApplication.getContext().getString(R.string.pdf_model_label),
                    mModelNumber));

            // Over-content of page 1 is drawn on top of the template's existing content.
            final PdfContentByte canvas = stamper.getOverContent(1);
            final BoundingBox imageBox = createImageRectangle(reader);
            final AffineTransform translateMatrix = new AffineTransform();
            // Translating by the field's corner lets printDiagram work in local coordinates. For
            // example, a field from (50, 100) to (550, 400) gives a shift of (50, 100) and a frame
            // of 500 by 300.
            translateMatrix.translate(imageBox.getX(), imageBox.getY());
            canvas.transform(translateMatrix);

            final BoundingBox imageFrame = new BoundingBox(new CurvePoint.Float(0, 0), new CurvePoint.Float((float) imageBox.getWidth(),
                    (float) imageBox.getHeight()));

            // The printer comes from outside and draws whatever type is set when it is called. Its
            // current type is therefore saved here and restored after drawing.
            final View defaultType = mPdfPrinter.getType();
            mPdfPrinter.setType(mType);
            mPdfPrinter.printDiagram(canvas, imageFrame, mDeviceIndex);
            mPdfPrinter.setType(defaultType);

            // The stamper writes the finished PDF when it is closed, so it must close before the
            // output stream it writes to.
            stamper.close();
            targetFileOutput.close();
            reader.close();
            templateInput.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return result;
    }

    /**
     * Get bounding box of image field
     *
     * @param reader - the template reader
     * @return BoundingBox of image field
     */
    private static BoundingBox createImageRectangle(final PdfReader reader) {
        final AcroFields af = reader.getAcroFields();
        final List<AcroFields.FieldPosition> positions = af.getFieldPositions("image_characteristic");
        // Only the first position is used
        final Rectangle position = positions.get(0).position;
        final float left = position.getLeft();
        final float botton = position.getBottom();
        final float right = position.getRight();
        final float top = position.getTop();
        // The box runs from the lower-left corner (left, bottom) to the upper-right corner (right,
        // top) in page units. execute uses it for both the translation and the frame size.
        return new BoundingBox(new CurvePoint.Float(left, botton), new CurvePoint.Float(right, top));
    }
}
