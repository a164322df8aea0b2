/*
 * Draws diagram primitives (lines, segment paths, circles, filled boxes and text) onto an iText
 * PdfContentByte, implementing the AbstractPainter drawing contract for PDF output. The setters
 * change the content's current stroke colour, fill colour, line width, cap, join and dash, and
 * those settings stay in force for every later drawing call, so callers set style before drawing.
 * Text metrics and text drawing all use the single base font from FontRegistry. The
 * content-changed flag starts true, and each drawing call that writes to the content sets it to
 * false; isChanged simply returns it.
 */
package com.siemens.simaris.curves.ui;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfContentByte;
import com.siemens.simaris.curves.output.util.FontRegistry;
import com.siemens.simaris.tripchar.model.curve.BoundingBox;
import com.siemens.simaris.tripchar.model.curve.CurvePoint;
import com.siemens.simaris.tripchar.model.curve.ILineSegment;

import java.util.List;

public class PdfDiagramPrinter extends AbstractPainter {

    /**
     * Starts true and is set to false by drawLine, drawPath, drawCircle, fill and the drawText
     * variants; setters never touch it.
     */
    private boolean mContentChanged = true;

    /**
     * Stores the reference to the pdf content byte class.
     */
    private PdfContentByte mContent;

    public PdfDiagramPrinter(PdfContentByte pContent) {
        // Rejecting null here means every other method can use mContent without a null check.
        if (pContent == null) {
            throw new IllegalArgumentException("PDF content cannot be null!");
        } else {
            mContent = pContent;
        }
    }

    @Override
    public void drawLine(float pX1, float pY1, float pX2, float pY2) {
        mContent.moveTo(pX1, pY1);
        mContent.lineTo(pX2, pY2);
        mContent.stroke();
        mContentChanged = false;
    }

    @Override
    public void drawPath(List<ILineSegment> pPath) {
        if (pPath != null && !pPath.isEmpty()) {
            CurvePoint vLast = null;
            boolean vNewPath = true;
            for (ILineSegment vCurLine : pPath) {
                CurvePoint vStart = vCurLine.getBegin();
                CurvePoint vEnd = vCurLine.getEnd();
                // A gap between segments ends the current subpath: for segments (0,0)-(1,1),
                // (1,1)-(2,0), (5,5)-(6,6), the first two become one stroked polyline, and the
                // third, whose start differs from the previous end, triggers a stroke and a fresh
                // path.
                if (!vNewPath && vLast != null && !vLast.equals(vStart)) {
                    mContent.stroke();
                    vNewPath = true;
                }
                if (vNewPath) {
                    mContent.newPath();
                    mContent.moveTo((float) vStart.getX(), (float) vStart.getY());
                    vNewPath = false;
                }
                mContent.lineTo((float) vEnd.getX(), (float) vEnd.getY());
                vLast = vEnd;
            }
            // Strokes the last open subpath; the flag is false here whenever at least one segment
            // was processed.
            if (!vNewPath) {
                mContent.stroke();
            }
            mContentChanged = false;
        }
    }

    @Override
    public void drawCircle(float pX, float pY, float pR) {
        mContent.circle(pX, pY, pR);
        mContent.stroke();
        mContentChanged = false;
    }

    @Override
    public void fill(BoundingBox pBox, int pStrokeColor, int pFillColor) {
        if (mContent != null && pBox != null) {
            // Stroke and fill colours are set separately so closePathFillStroke paints the
            // rectangle interior with pFillColor and outlines it with pStrokeColor.
            setColor(pStrokeColor);
            mContent.setColorFill(new BaseColor(pFillColor));
            float vX = (float) pBox.getX();
            float vY = (float) pBox.getY();
            float vW = (float) pBox.getWidth();
            float vH = (float) pBox.getHeight();
            mContent.newPath();
            mContent.rectangle(vX, vY, vW, vH);
            mContent.closePathFillStroke();
            mContentChanged = false;
        }
    }

    @Override
    public void setColor(int pColor) {
        mContent.setColorStroke(new BaseColor(pColor));
    }

    @Override
    public void setStrokeWidth(float pStrokeWidth) {
        mContent.setLineWidth(pStrokeWidth);
    }

    @Override
    public void setCap(int pCap) {
        mContent.setLineCap(pCap);
    }

    @Override
    public void setJoin(int pJoin) {
        mContent.setLineJoin(pJoin);
    }

    @Override
    public void setDash(float[] pDash) {
        // A dash phase of 0 starts the pattern at the beginning of each stroked line.
        mContent.setLineDash(pDash, 0f);
    }

    @Override
    public void drawText(String pText, float pSize, float pX, float pY) {
        mContent.beginText();
        mContent.setFontAndSize(FontRegistry.getBaseFont(), pSize);
        mContent.showTextAligned(PdfContentByte.ALIGN_LEFT, pText, pX, pY, 0);
        mContent.endText();
        mContentChanged = false;
    }

    @Override
    public void drawText(String pText, float pSize, float pX, float pY, float pAngle) {
        mContent.beginText();
        mContent.setFontAndSize(FontRegistry.getBaseFont(), pSize);
        // Unlike the left-aligned overload, this one centres the text on (pX, pY) and rotates it
        // by pAngle, which is passed straight to iText as degrees.
        mContent.showTextAligned(PdfContentByte.ALIGN_CENTER, pText, pX, pY, pAngle);
        mContent.endText();
        mContentChanged = false;
    }

    @Override
    public void drawTextRightAligned(String pText, SizeProperties pProperties, float pPivotX, float pPivotY,
                                     float pAngle, boolean pDirectionUp) {
        mContent.beginText();
        // pAngle is taken in radians (NaN meaning unrotated) and converted to degrees only for
        // showTextAligned; the trigonometry below uses the radian value.
        float vAngle = Float.isNaN(pAngle) ? 0f : pAngle;
        float vAngleDeg = (float) (180.0 * vAngle / Math.PI);
        float vFontSize = pProperties.getFontSize(SizeProperties.FONT_SIZE_ID.FONT_SIZE_CAPTION);
        BaseFont vFont = FontRegistry.getBaseFont();
        float vOffsetDescent = vFont.getDescentPoint(pText, vFontSize);
        mContent.setFontAndSize(vFont, vFontSize);
        float vOffsetLeft = pProperties.getLabelOffsetX();
        // The downward offset scales the label Y offset by the font size and subtracts the descent
        // value that iText reports for the text.
        float vOffsetDown = pProperties.getLabelOffsetY() * vFontSize - vOffsetDescent;
        FontRegistry.getBaseFont().getWidthPoint(pText, vFontSize);
        // The offset vector is rotated by the angle before it is subtracted from the pivot. For
        // example, at angle 0 with pivot (100, 50), label offset X of 4, font size 10, label
        // offset Y of 0.5 and a reported descent of -2, the down offset is 5 + 2 = 7, giving the
        // right-aligned anchor (96, 57).
        float vLeft = (float) (pPivotX - Math.cos(vAngle) * vOffsetLeft - Math.sin(vAngle) * vOffsetDown);
        float vDown = (float) (pPivotY - Math.sin(vAngle) * vOffsetLeft + Math.cos(vAngle) * vOffsetDown);
        mContent.showTextAligned(PdfContentByte.ALIGN_RIGHT, pText, vLeft, vDown, vAngleDeg);
        mContent.endText();
        mContentChanged = false;
    }

    @Override
    public float getTextWidth(String pText, float pFontSize) {
        return FontRegistry.getBaseFont().getWidthPoint(pText, pFontSize);
    }

    @Override
    public float getTextHeight(String pText, float pFontSize) {
        // Descent is returned as an absolute value, so the height is ascent plus the depth below
        // the baseline.
        return getAscent(pText, pFontSize) + getDescent(pText, pFontSize);
    }

    @Override
    public float getAscent(String pText, float pFontSize) {
        return FontRegistry.getBaseFont().getAscentPoint(pText, pFontSize);
    }

    @Override
    public float getDescent(String pText, float pFontSize) {
        return Math.abs(FontRegistry.getBaseFont().getDescentPoint(pText, pFontSize));
    }

    @Override
    public void setTextColor(int pColor) {
        // Both colours are set because glyphs are painted with the fill colour, while the stroke
        // colour covers outlined text.
        BaseColor vBcol = new BaseColor(pColor);
        mContent.setColorStroke(vBcol);
        mContent.setColorFill(vBcol);
    }

    @Override
    public boolean isChanged() {
        return mContentChanged;
    }
}
