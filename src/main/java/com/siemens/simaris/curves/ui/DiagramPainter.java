/*
 * Lists the drawing operations a diagram needs behind one interface: text measurement by string
 * and size, colour, stroke, dash, join and cap state, and drawing of paths, lines, circles, text
 * and filled boxes, the last with an optional alpha. Drawing code written against it needs no
 * concrete canvas type.
 */
package com.siemens.simaris.curves.ui;

import com.siemens.simaris.tripchar.model.curve.BoundingBox;
import com.siemens.simaris.tripchar.model.curve.ILineSegment;
import com.siemens.simaris.tripchar.ui.CurveStyle;

import java.util.List;

/**
 * Interface for diagram painter.
 *
 */
public interface DiagramPainter {

  boolean isChanged();
  float getTextWidth(String text, float size);
  float getTextHeight(String text, float size);
  float getAscent(String text, float size);
  float getDescent(String text, float size);
  BoundingBox getStringBounds(String text, float size);

  void setTextColor(int color);
  void setColor(int color);
  void setStrokeWidth(float width);
  void setDash(float[] lineDash);
  void setJoin(int join);
  void setCap(int cap);
  void drawPath(List<ILineSegment> segments);
  void drawLine(float x1, float y1, float x2, float y2);
  void drawCircle(float x, float y, float radius);
  void drawText(String text, float size, float x, float y);
  /**
   * Takes SizeProperties, an angle and the caller's inDiagramY flag instead of a plain float size.
   */
  void drawTextRightAligned(String text, SizeProperties sizeProperties, float x, float y, float angle, boolean inDiagramY);
  void drawText(String text, float size, float x, float y, float textHeight);
  void applyCurveStyle(CurveStyle curveStyle, boolean isSelected);
  void fill(BoundingBox box, int color);
  void fill(BoundingBox box, int color, int alpha);
}
