/*
 * Draws diagram primitives onto an Android Canvas: lines, chained line-segment paths, circles,
 * filled rectangles and plain, centred or right-aligned rotated text. It uses two Paint objects,
 * one for strokes and fills and one for text. A canvas must be set through setCanvas first,
 * because every drawing call does nothing while it is null. A flag is raised when a different
 * canvas is set and cleared by any call that actually draws, and isChanged reports it. The text
 * measurement helpers share the text paint with drawing, so they resize it before measuring.
 */
package com.siemens.simaris.curves.ui;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.text.TextPaint;

import com.siemens.simaris.tripchar.model.curve.BoundingBox;
import com.siemens.simaris.tripchar.model.curve.CurvePoint;
import com.siemens.simaris.tripchar.model.curve.ILineSegment;

import java.util.List;

/**
 * Provides drawing functions for a canvas
 *
 * @see DiagramPainter
 */
public class CanvasPainter extends AbstractPainter {
    private Paint mLinePaint;
    private Paint mTextPaint;
    private Canvas mCanvas;
    /**
     * Starts true and is set again when setCanvas receives another canvas object. Any drawing call
     * that reaches the canvas clears it, so isChanged is true only while the current canvas has
     * received nothing from this painter.
     */
    private boolean mCanvasChanged = true;

    /**
     * default constructor. Initializes line and text paint with default values.
     */
    public CanvasPainter() {
        initPaints(null, null);
    }

    /**
     * constructor
     *
     * @param linePaint Line paint object.
     * @param textPaint Text paint object.
     */
    public CanvasPainter(Paint linePaint, Paint textPaint) {
        initPaints(linePaint, textPaint);
    }

    /**
     * Each paint is chosen on its own, so a caller may supply one and get the default for the
     * other. A supplied paint is used as given, without applying any defaults to it.
     */
    private void initPaints(Paint linePaint, Paint textPaint) {
        if (linePaint != null) {
            mLinePaint = linePaint;
        } else {
            mLinePaint = new Paint();
            mLinePaint.setStrokeWidth(1);
            // STROKE style makes circles outlines only; fill switches the style just for its
            // rectangle.
            mLinePaint.setStyle(Paint.Style.STROKE);
            mLinePaint.setAntiAlias(true);
        }
        if (textPaint != null) {
            mTextPaint = textPaint;
        } else {
            mTextPaint = new TextPaint();
            // If we haven't set a size for the text, use a standard one (20)
            mTextPaint.setTextSize(20f);
            mTextPaint.setAntiAlias(true);
            mTextPaint.setTextAlign(Paint.Align.LEFT);
            mTextPaint.setStrokeWidth(1);
        }
    }

    @Override
    public void drawLine(float x1, float y1, float x2, float y2) {
        if (mCanvas != null) {
            mCanvas.drawLine(x1, y1, x2, y2, mLinePaint);
            mCanvasChanged = false;
        }
    }

    @Override
    public void drawPath(List<ILineSegment> path) {
        // Consecutive segments whose begin equals the previous end are joined into one Path, and a
        // gap starts a new one. For example, (0,0)-(1,1), (1,1)-(2,0), (5,5)-(6,6) gives
        // moveTo(0,0), lineTo(1,1), lineTo(2,0), which is drawn when (5,5) differs from (2,0),
        // then a new path moveTo(5,5), lineTo(6,6).
        if ((mCanvas != null) && (path != null) && (!path.isEmpty())) {

            // build path
            CurvePoint lastEnd = null;
            Path drawPath = null;
            for (ILineSegment segment : path) {
                CurvePoint begin = segment.getBegin();
                CurvePoint end = segment.getEnd();
                if (drawPath != null) {
                    if (lastEnd != null && !lastEnd.equals(begin)) {
                        mCanvas.drawPath(drawPath, mLinePaint);
                        drawPath = null;
                    }
                }
                if (drawPath == null) {
                    drawPath = new Path();
                    // add moveTo to path
                    drawPath.moveTo((float)begin.getX(), (float)begin.getY());
                }
                // add lineTo to path
                drawPath.lineTo((float) end.getX(), (float) end.getY());

                lastEnd = end;
            }
            // Inside the loop a path is drawn only at a gap, so the last open path must be drawn
            // here.
            if (drawPath != null) {
                mCanvas.drawPath(drawPath, mLinePaint);
            }
            mCanvasChanged = false;
        }
    }

    @Override
    public void drawCircle(float cx, float cy, float radius) {
        if (mCanvas != null) {
            // A zero or negative radius draws nothing.
            if (radius > 0.0) {
                mCanvas.drawCircle(cx, cy, radius, mLinePaint);
                mCanvasChanged = false;
            }
        }
    }

    @Override
    public void fill(BoundingBox r, int border, int face) {
        if ((mCanvas != null) && (null != r)) {
            // Only the style is restored afterwards, so the line paint keeps the face colour for
            // later strokes.
            mLinePaint.setColor(face);
            Paint.Style style = mLinePaint.getStyle();
            mLinePaint.setStyle(Paint.Style.FILL_AND_STROKE);
            mCanvas.drawRect((float) r.getX(), (float) r.getY(), (float) r.getMaxX(), (float) r.getMaxY(), mLinePaint);
            mLinePaint.setStyle(style);
            mCanvasChanged = false;
        }
    }

    @Override
    public void setColor(int colour) {
        mLinePaint.setColor(colour);
    }

    @Override
    public void setStrokeWidth(float lw) {
        mLinePaint.setStrokeWidth(lw);
    }

    /**
     * Set the diagram Canvas object.
     *
     * @param canvas The canvas object.
     */
    public void setCanvas(Canvas canvas) {
        // Compares by reference, so setting the same canvas again leaves the flag unchanged.
        mCanvasChanged = !(mCanvas == canvas);
        mCanvas = canvas;
    }

    /**
     * Gets the diagram Canvas object.
     *
     * @return The canvas object.
     */
    public Canvas getCanvas() {
        return mCanvas;
    }

    @Override
    public void drawText(String text, float fontSize, float xPosition, float yPosition) {
        if ((mCanvas != null) && (text != null)) {
            mTextPaint.setTextSize(fontSize);
            mCanvas.drawText(text, xPosition, yPosition, mTextPaint);
            mCanvasChanged = false;
        }
    }

    @Override
    public void drawText(String text, float fontSize, float xPosition, float yPosition, float angle) {
        if ((mCanvas != null) && (text != null)) {
            mTextPaint.setTextSize(fontSize);
            // Canvas.rotate takes degrees and turns around the anchor point. The matching rotate
            // back below restores the canvas for later calls.
            mCanvas.rotate(angle, xPosition, yPosition);
            BoundingBox bound = getStringBounds(text, fontSize);
            float descent = getDescent(text, fontSize);
            // Centres the text on the anchor. With ascent 15 and descent 5 the height is 20, so
            // textH = 10 - 5 = 5. The baseline sits 5 below the point, and the glyphs span from 10
            // above it to 10 below it.
            float textH = (float)(0.5 * (bound.getHeight()) - descent);
            float textW = (float)(0.5 * (bound.getWidth()));
            mCanvas.drawText(text, xPosition - textW + 0, yPosition + textH, mTextPaint);
            mCanvas.rotate(-angle, xPosition, yPosition);
            mCanvasChanged = false;
        }
    }

    @Override
    public void drawTextRightAligned(String text, SizeProperties sizeProperties, float xPosition, float y, final float angle, boolean inDiagramY) {
        if ((mCanvas != null) && (text != null)) {
            // The angle comes in radians and NaN is treated as 0. For example, π/2 becomes 90
            // degrees for the rotation.
            float realAngle = Float.isNaN(angle) ? 0f : angle;
            float deg = (float)(realAngle * 180.0 / Math.PI);
            float fontSize = sizeProperties.getFontSize(SizeProperties.FONT_SIZE_ID.FONT_SIZE_CAPTION);
            float offsetX = sizeProperties.getLabelOffsetX();
            float offsetY = sizeProperties.getLabelOffsetY();

            mTextPaint.setTextSize(fontSize);
            mCanvas.rotate(deg, xPosition, y);
            BoundingBox bound = getStringBounds(text, fontSize);
            getDescent(text, fontSize);
            // Shifts the text left by almost its full width so that it ends near x. For example,
            // width 50, offsetX 4 and angle 0.5 with inDiagramY false give 50 - 2 = 48, so the
            // text ends 2 units right of x.
            float textW = (float)((bound.getWidth() - (inDiagramY ? (offsetX / realAngle) : (offsetX * realAngle))));
            // Raises the baseline by offsetY times the text height.
            float textH = (float)(bound.getHeight() * offsetY);
            mCanvas.drawText(text, xPosition - textW + 0, y - textH, mTextPaint);
            mCanvas.rotate(-deg, xPosition, y);
            mCanvasChanged = false;
        }
    }

    @Override
    public float getTextWidth(String text, float fontSize) {
        // Null text measures 0. Unlike the helpers below, this method leaves the text paint at the
        // requested size.
        float textWidth = 0;
        if (text != null) {
            mTextPaint.setTextSize(fontSize);
            textWidth = mTextPaint.measureText(text);
        }
        return textWidth;
    }

    @Override
    public float getTextHeight(String text, float fontSize) {
        float savedSize = mTextPaint.getTextSize();
        mTextPaint.setTextSize(fontSize);
        // Height is taken from font metrics at this size, not from the actual glyphs of the text.
        float height=  getAscent(text, fontSize)+getDescent(text, fontSize);
        mTextPaint.setTextSize(savedSize);
        return height;
    }

    @Override
    public float getAscent(String text, float fontSize) {
        // The size is restored so that measuring does not change the size used by later drawText
        // calls on the shared paint.
        float savedSize = mTextPaint.getTextSize();
        mTextPaint.setTextSize(fontSize);
        // Paint.ascent() is negative because it lies above the baseline, so its absolute value
        // gives a positive distance.
        float ascent = Math.abs(mTextPaint.ascent());
        mTextPaint.setTextSize(savedSize);
        return ascent;
    }

    @Override
    public float getDescent(String text, float fontSize) {
        float savedSize = mTextPaint.getTextSize();
        mTextPaint.setTextSize(fontSize);
        float descent = Math.abs(mTextPaint.descent());
        mTextPaint.setTextSize(savedSize);
        return descent;
    }

    @Override
    public void setTextColor(int textColor) {
        mTextPaint.setColor(textColor);
    }

    @Override
    public boolean isChanged() {
        return mCanvasChanged;
    }

    @Override
    public void setCap(int cap) {
        Paint.Cap paintCap = null;
        // Codes 0, 1 and 2 map to BUTT, ROUND and SQUARE. Any other value leaves paintCap null,
        // and that is passed to the paint as is.
        switch (cap) {
            case 0:
                paintCap = Paint.Cap.BUTT;
                break;
            case 1:
                paintCap = Paint.Cap.ROUND;
                break;
            case 2:
                paintCap = Paint.Cap.SQUARE;
                break;
            default:
                break;
        }
        mLinePaint.setStrokeCap(paintCap);
    }

    @Override
    public void setDash(float[] dash) {
        // DashPathEffect needs at least two interval values. A null or shorter array keeps
        // whatever path effect is already set, and phase 0 starts the dash pattern at its
        // beginning.
        if ((dash != null) && (dash.length >= 2)) {
            PathEffect dashPath = new DashPathEffect(dash, 0);
            mLinePaint.setPathEffect(dashPath);
        }
    }

    @Override
    public void setJoin(int join) {
        Paint.Join paintJoin = null;
        // Codes 0, 1 and 2 map to MITER, ROUND and BEVEL. Other values pass a null join to the
        // paint, as in setCap.
        switch (join) {
            case 0:
                paintJoin = Paint.Join.MITER;
                break;
            case 1:
                paintJoin = Paint.Join.ROUND;
                break;
            case 2:
                paintJoin = Paint.Join.BEVEL;
                break;
            default:
                break;
        }
        mLinePaint.setStrokeJoin(paintJoin);
    }
}
