package com.siemens.simaris.curves.ui;

import com.siemens.simaris.tripchar.model.curve.BoundingBox;
import com.siemens.simaris.tripchar.model.curve.CurvePoint;
import com.siemens.simaris.tripchar.ui.CurveStyle;

/**
 * Common functions for all painter.
 */
public abstract class AbstractPainter implements DiagramPainter
{
    @Override
    public void fill(BoundingBox r, int color)
    {
        // A single color is used for both the border and the face.
        fill(r, color, color);
    }

    /**
     * Applies a curve style to this painter.
     *
     * @param curveStyle The curve style to apply;
     * @param highlight  Indicates, if the curve should be highlighted for selection and other purposes.
     */
    @Override
    public void applyCurveStyle(CurveStyle curveStyle, boolean highlight)
    {
        // A null style leaves the current color, width, cap and join unchanged.
        if (curveStyle != null)
        {
            setColor(AndroidColorProvider.getAndroidColor(curveStyle.getRgb()));
            // set highlight value
            float lineWidth = curveStyle.getLineAttributes().width;
            // Highlighting adds the configured selected-line width on top of the style's own
            // width. For example, width 2 plus 3 gives 5.
            if (highlight) lineWidth += DiagramHelper.getSize(SizeProperties.SIZE_ID.SELECTED_CURVES_LINES_WIDTH);
            setStrokeWidth(lineWidth);

            setCap(curveStyle.getLineAttributes().cap);
            setJoin(curveStyle.getLineAttributes().join);
        }
    }

    @Override
    public BoundingBox getStringBounds(String text, float fontSize)
    {
        // The box is anchored at the origin. Only its size comes from the text metrics at the
        // given font size.
        return new BoundingBox(new CurvePoint.Float(0f, 0f), new CurvePoint.Float(getTextWidth(text, fontSize), getTextHeight(text, fontSize)));
    }
}
