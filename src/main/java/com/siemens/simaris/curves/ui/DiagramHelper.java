/*
 * Static helpers that turn resources and touch positions into diagram values. getSize reads a
 * fraction resource chosen by a size id. calcSliderValue maps a touch inside a dial's bounds
 * through getRelativeStep to a setting index and writes it into the device wrapper, for either the
 * delay time or the pickup current. calcMargin works the other way, placing an image of a given
 * size at the wrapper's current setting index. initDiagramAttributes builds a DiagramAttributeSet
 * from styled attributes and colour resources and recycles the TypedArray it is given.
 */
package com.siemens.simaris.curves.ui;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Pair;
import android.util.TypedValue;

import androidx.core.content.res.ResourcesCompat;

import com.siemens.simaris.curves.CurvesApplication;
import com.siemens.simaris.curves.app.R;
import com.siemens.simaris.curves.core.model.View;
import com.siemens.simaris.tripchar.model.constant.ProtectiveFunction;
import com.siemens.simaris.tripchar.model.device.IProtectiveDeviceWrapper;

/**
 * Diagram helper class.
 *
 */
public class DiagramHelper {

  /**
   * Each id selects one fraction resource, resolved through CurvesApplication.getContext(); the
   * value is read as a plain float. If any step throws, the catch swallows it and the fallback 10
   * is returned.
   */
  public static float getSize(SizeProperties.SIZE_ID sizeId) {
    float size = 10;
    try {
      TypedValue typedValue = new TypedValue();
      switch (sizeId) {
        case LENGTH_CAPTION_LINE:
          CurvesApplication.getContext().getResources().getValue(R.fraction.length_caption_line, typedValue, true);
          break;
        case SPACING_AXIS:
          CurvesApplication.getContext().getResources().getValue(R.fraction.spacing_axis, typedValue, true);
          break;
        case SPACING_CAPTION:
          CurvesApplication.getContext().getResources().getValue(R.fraction.spacing_caption, typedValue, true);
          break;
        case SPACING_CAPTION_ENTRY:
          CurvesApplication.getContext().getResources().getValue(R.fraction.spacing_caption_entry, typedValue, true);
          break;
        case SPACING_CAPTION_LINE_TEXT:
          CurvesApplication.getContext().getResources().getValue(R.fraction.spacing_caption_line_text, typedValue, true);
          break;
        case SPACING_FRAME:
          CurvesApplication.getContext().getResources().getValue(R.fraction.spacing_frame, typedValue, true);
          break;
        case SPACING_GRID:
          CurvesApplication.getContext().getResources().getValue(R.fraction.spacing_grid, typedValue, true);
          break;
        case SPACING_LABEL:
          CurvesApplication.getContext().getResources().getValue(R.fraction.spacing_label, typedValue, true);
          break;
        case SPACING_SCALE:
          CurvesApplication.getContext().getResources().getValue(R.fraction.spacing_scale, typedValue, true);
          break;
        case SELECTED_CURVES_LINES_WIDTH:
          CurvesApplication.getContext().getResources().getValue(R.fraction.selected_curves_lines_width, typedValue, true);
          break;
        case GRID_LINES_WIDTH:
          CurvesApplication.getContext().getResources().getValue(R.fraction.grid_lines_width, typedValue, true);
          break;
        case LABEL_OFFSET_X:
          CurvesApplication.getContext().getResources().getValue(R.fraction.label_offset_x, typedValue, true);
          break;
        case LABEL_OFFSET_Y:
          CurvesApplication.getContext().getResources().getValue(R.fraction.label_offset_y, typedValue, true);
          break;
      }
      // One getFloat serves every case, as each branch only fills typedValue.
      size = typedValue.getFloat();
    }
    catch (Exception ignored) {}
    return size;
  }

  /**
   * Returns true when the wrapper is non-null and getRelativeStep gives a step other than -1; the
   * wrapper is then changed as a side effect. A null wrapper returns false and changes nothing.
   */
  public static boolean calcSliderValue(IProtectiveDeviceWrapper productWrapper, ProtectiveFunction function,
                                        Rect dialDrawBounds, int padding, float touchX, float touchY, boolean isDelay) {
    boolean matched = false;
    if (productWrapper != null) {
      float step = getRelativeStep(isDelay, dialDrawBounds, padding, touchX, touchY);
      if (step != -1) {
        int value;
        if (isDelay) {
          // The step scales the setting count and is shifted down by one to an index. Step 0.7
          // with 10 settings gives round(7.0) - 1 = 6; step 1 gives 9, the last index; step 0
          // gives -1, which Math.max lifts to 0.
          value = Math.max(Math.round(step * productWrapper.count(function, function.DELAY_TIME)) - 1, 0);
          productWrapper.setToValAt(function, function.DELAY_TIME, value);
        }
        else {
          // Same mapping as the delay branch, but counted and written on the pickup current
          // setting.
          value = Math.max(Math.round(step * productWrapper.count(function, function.PICKUP_CURRENT)) - 1, 0);
          productWrapper.setToValAt(function, function.PICKUP_CURRENT, value);
        }
        matched = true;
      }
    }
    return matched;
  }

  /**
   * Position as a fraction of the span inside the padding. For delay, the top edge gives 1 and the
   * bottom edge gives 0. Otherwise, the right edge gives 1 and the left edge gives 0. Both
   * sides are clamped, so touches beyond either end stay within 0 and 1. Width 120 and padding 10
   * give size 100. A touch 30 px left of the inner right edge gives (100 - 30) / 100 = 0.7.
   */
  private static float getRelativeStep(boolean isDelay, Rect dialDrawBounds, int padding, float touchX, float touchY) {
    float size, currentSize;
    if (isDelay) {
      size = dialDrawBounds.height() - 2 * padding;
      currentSize = Math.min(Math.max(touchY - dialDrawBounds.top - padding, 0), size);
    } else {
      size = dialDrawBounds.width() - 2 * padding;
      currentSize = Math.min(Math.max(dialDrawBounds.right - touchX - padding, 0), size);
    }
    return (size - currentSize) / size;
  }

  /**
   * Returns the pair (value, max): value is the offset that centres an image of imageSize on the
   * current setting's step, and max is the room left after the image, never above 0. A null
   * wrapper gives (0, 0).
   */
  public static Pair<Integer, Integer> calcMargin(int size, int imageSize, IProtectiveDeviceWrapper productWrapper,
                                                  ProtectiveFunction function, int spacing, boolean isDelay) {
    int value = 0;
    int max = 0;

    if (productWrapper != null) {
      int settingCount, settingIndex;
      if (isDelay) {
        settingCount = productWrapper.count(function, function.DELAY_TIME);
        settingIndex = productWrapper.getIndex(function, function.DELAY_TIME);
      } else {
        settingCount = productWrapper.count(function, function.PICKUP_CURRENT);
        settingIndex = productWrapper.getIndex(function, function.PICKUP_CURRENT);
      }

      // The span inside spacing on both sides is split into settingCount - 1 steps. Size 220,
      // spacing 10 and 11 settings give 200 / 10 = 20 per step. With one setting the divisor is 0,
      // the step is infinite, 0 × infinity is NaN, NaN.intValue() is 0, and value becomes just
      // spacing.
      double stepLength = ((double) size - spacing * 2) / (settingCount - 1);
      // Both branches use the same formula; only the count and index read above differ.
      if (isDelay) {
        // imageSize / 2 is integer division, so an image of 25 counts as 12. Index 3, step 20 and
        // image 20 give 60 - 10 = 50, so value is 10 + 50 = 60.
        value = spacing + Double.valueOf(settingIndex * stepLength - imageSize / 2).intValue();
        // Negative only when the image runs past size: index 10, step 20 and image 30 give value
        // 195, and 220 - (30 + 195) = -5. Otherwise it is 0.
        max = Math.min(size - (imageSize + value), 0);
      } else {
        value = spacing + Double.valueOf(settingIndex * stepLength - imageSize / 2).intValue();
        max = Math.min(size - (imageSize + value), 0);
      }
    }
    return new Pair<>(value, max);
  }

  /**
   * A null array yields the constructor defaults, including font scale 1.0, with no resources
   * read. Otherwise the font scale comes from screen_font_scale, and each colour takes the
   * attribute if set, else the named colour resource.
   */
  public static DiagramAttributeSet initDiagramAttributes(Context context, TypedArray typedAttributes) {
    DiagramAttributeSet set = new DiagramAttributeSet();
    if (typedAttributes != null) {
      try {
        TypedValue typedValue = new TypedValue();
        Resources resources = context.getResources();
        resources.getValue(R.fraction.screen_font_scale, typedValue, true);
        set.setFontScale(typedValue.getFloat());

        // The first true flag wins, checked in the order characteristics, let-through current,
        // let-through energy; if none is true the default view stays.
        if (typedAttributes.getBoolean(R.styleable.DiagramView_characteristicsvisible, false)) {
          set.setInitialType(View.CHARACTERISTICS_VIEW);
        }
        else if (typedAttributes.getBoolean(R.styleable.DiagramView_letthroughcurrentvisible, false)) {
          set.setInitialType(View.LET_THROUGH_CURRENT);
        }
        else if (typedAttributes.getBoolean(R.styleable.DiagramView_letthroughenergyvisible, false)) {
          set.setInitialType(View.LET_THROUGH_ENERGY);
        }

        set.setTextColor(typedAttributes.getColor(R.styleable.DiagramView_color, ResourcesCompat.getColor(resources, R.color.diagram_text_color, null)));
        set.setSelectedColor(typedAttributes.getColor(R.styleable.DiagramView_selectedcolor, ResourcesCompat.getColor(resources, R.color.selected_line_color, null)));
        set.setBackgroundColor(typedAttributes.getColor(R.styleable.DiagramView_backgroundColor, ResourcesCompat.getColor(resources, R.color.diagram_background, null)));
        // Reads the same DiagramView_color attribute as the text colour, so when it is set both
        // match; only the fallback resource differs.
        set.setGridTextColor(typedAttributes.getColor(R.styleable.DiagramView_color, ResourcesCompat.getColor(resources, R.color.grid_text_color, null)));
        set.setMainLineColor(typedAttributes.getColor(R.styleable.DiagramView_mainlinecolor, ResourcesCompat.getColor(resources, R.color.grid_mainline_color, null)));
        set.setHalfLineColor(typedAttributes.getColor(R.styleable.DiagramView_halflinecolor, ResourcesCompat.getColor(resources, R.color.grid_halfline_color, null)));
        set.setSubLineColor(typedAttributes.getColor(R.styleable.DiagramView_sublinecolor, ResourcesCompat.getColor(resources, R.color.grid_subline_color, null)));
        set.setLegendTextColor(typedAttributes.getColor(R.styleable.DiagramView_legendcolor, ResourcesCompat.getColor(resources, R.color.legend_text_color, null)));
        set.setLegendBackgroundColor(typedAttributes.getColor(R.styleable.DiagramView_legendBackgroundColor, ResourcesCompat.getColor(resources, R.color.legend_background_color, null)));
      }
      finally {
        // In finally, so the array is recycled even when a lookup throws; the exception still
        // reaches the caller, and the array must not be used after this call.
        typedAttributes.recycle();
      }
    }

    Paint mSelectedStroke;
    mSelectedStroke = new Paint();
    mSelectedStroke.setAntiAlias(true);
    mSelectedStroke.setColor(set.getSelectedColor());
    mSelectedStroke.setStrokeWidth(DiagramHelper.getSize(SizeProperties.SIZE_ID.SELECTED_CURVES_LINES_WIDTH));
    mSelectedStroke.setStyle(Paint.Style.STROKE);
    return set;
  }
}
