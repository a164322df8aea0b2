package com.siemens.simaris.curves.output;

import com.itextpdf.text.pdf.PdfContentByte;
import com.siemens.simaris.curves.core.model.EObjectItem;
import com.siemens.simaris.curves.core.model.View;
import com.siemens.simaris.tripchar.model.curve.BoundingBox;

import java.util.List;

/**
 * Provides methods to print curves or dimensional drawings.
 */
public interface PdfPrinter {

    /**
     * Returns the label of the document title depending on the <code>index</code>.
     *
     * @param index the index
     * @return the label
     */
    String getTitleLabel(int index);

    /**
     * Returns whether a valid curve is available for the given <code>index</code>.
     *
     * @param index the index
     * @return a boolean
     */
    boolean hasCurve(final int index);

    /**
     * Returns the title showing the voltage the protection device has been designed for.
     *
     * @param index         the index
     * @param primaryCurves if this is <code>true</code> the primary voltage will be returned<br>
     *                      otherwise the secondary voltage
     * @return the title for the voltage
     */
    String getVoltage(final int index, boolean primaryCurves);

    /**
     * Paints the curve for the given <code>index</code> on the page.
     *
     * @param cb          the {@code PdfContentByte}
     * @param boundingBox the bounding box
     * @param index       the index
     */
    void printDiagram(final PdfContentByte cb, final BoundingBox boundingBox, final int index);

    /**
     * Prints the dimensional data in the diagram.
     * @param cb the {@code PdfContentByte}
     * @param dimensionalData the dimensional data
     * @param boundingBox the boundingBox
     */
    void printDiagram(final PdfContentByte cb, final EObjectItem dimensionalData, final BoundingBox boundingBox);

    /**
     * @param type the type (characteristic view or letThroughEnergy view) to store.
     */
    void setType(final View type);

    /**
     * @return the type either characteristic view or letThroughEnergy view.
     */
    View getType();

    /**
     * @return the selected protection devices to print
     */
    List<EObjectItem> getProtectionDevices();

    /**
     * @return the number of devices to print
     */
    int getDeviceCount();
}
