/*
 * Android view that shows the protection diagram and also prints it to PDF. All diagram state
 * lives in a DiagramModel built in each constructor from attributes parsed by DiagramHelper; the
 * view forwards setters to the model and repaints only when the model reports a change. onDraw
 * points the shared CanvasPainter at the current canvas before the model paints. Touches go to the
 * model with a callback that invalidates the view, and PDF printing switches the model's active
 * device for the print and restores it afterwards.
 */
package com.siemens.simaris.curves.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.itextpdf.text.pdf.PdfContentByte;
import com.siemens.simaris.curves.app.R;
import com.siemens.simaris.curves.core.model.EObjectItem;
import com.siemens.simaris.curves.output.PdfPrinter;
import com.siemens.simaris.tripchar.model.curve.BoundingBox;
import com.siemens.simaris.tripchar.model.curve.CurvePoint;

import java.util.LinkedList;
import java.util.List;

/**
 * Diagram view.
 *
 */
public class DiagramView extends View implements PdfPrinter {

  private final DiagramModel mModel;
  /**
   * Field initialisers run after super() and before the constructor body, so this painter already
   * exists when it is handed to the model; onDraw later retargets it at each new canvas.
   */
  private CanvasPainter mCanvasPainter = new CanvasPainter();

  public DiagramView(Context context) {
    super(context);
    // A null attribute array makes initDiagramAttributes return the default attribute set.
    mModel = new DiagramModel(context, mCanvasPainter, DiagramHelper.initDiagramAttributes(context, null));
  }

  public DiagramView(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Resolved against the theme with no default style; initDiagramAttributes recycles this array,
    // so it is not used again here.
    TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.DiagramView, 0, 0);
    mModel = new DiagramModel(context, mCanvasPainter, DiagramHelper.initDiagramAttributes(context, attributes));
  }

  public DiagramView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.DiagramView, 0, 0);
    mModel = new DiagramModel(context, mCanvasPainter, DiagramHelper.initDiagramAttributes(context, attributes));
  }

  @Override
  protected void onDraw(Canvas canvas) {
    // Must come first: the model paints through this painter, which draws onto whatever canvas was
    // set last.
    mCanvasPainter.setCanvas(canvas);
    mModel.paintDiagram(mCanvasPainter, getWidth(), getHeight());
  }

  @Override
  public void printDiagram(PdfContentByte canvas, BoundingBox bounds, int deviceIndex) {
    EObjectItem selectedDevice = mModel.getProtectionDevice(deviceIndex);
    int activeDeviceIndex = mModel.getActiveDeviceIndex();

    // The active index is switched for the print and restored after, so the on-screen selection
    // ends as it began; no repaint is requested for either switch.
    mModel.setActiveDeviceIndex(deviceIndex);
    if (mModel.getType() == com.siemens.simaris.curves.core.model.View.CHARACTERISTICS_VIEW || selectedDevice != null) {
      if (deviceIndex == -1) {
        printDiagram(canvas, mModel.getProtectionDevices(), bounds);
      }
      else if (mModel.getProtectionDevices() != null) {
        printDiagram(canvas, mModel.getProtectionDevices().get(deviceIndex), bounds);
      }
    }

    mModel.setActiveDeviceIndex(activeDeviceIndex);
  }

  @Override
  public void printDiagram(PdfContentByte canvas, EObjectItem device, BoundingBox bounds) {
    // Wraps the single device in a one-element list so the list-based print path serves both
    // cases.
    List<EObjectItem> devices = new LinkedList<>();
    devices.add(device);

    printDiagram(canvas, devices, bounds);
  }

  private void printDiagram(PdfContentByte canvas, List<EObjectItem> devices, BoundingBox bounds) {
    PdfDiagramPrinter painter = new PdfDiagramPrinter(canvas);
    TypedValue typedValue = new TypedValue();
    // Uses the PDF font scale resource, not the screen scale held in the attribute set.
    getResources().getValue(R.fraction.pdf_font_scale, typedValue, true);
    float fontScale = typedValue.getFloat();

    mModel.printDiagram(painter, devices, bounds, fontScale);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    PointInfo pointInfo = new PointInfo();
    // The fourth argument is false only for ACTION_UP and true for every other action.
    pointInfo.set(event.getX(), event.getY(), event.getAction(), event.getAction() != MotionEvent.ACTION_UP, event.getEventTime());
    // The callback lets the model request a redraw itself; it goes through the overridden
    // invalidate, which also clears the part type in the characteristics view.
    boolean dirty = mModel.onTouchPointChanged(pointInfo, getWidth(), getHeight(), () -> DiagramView.this.invalidate());
    if (dirty) {
      invalidateAndReset(false);
    }
    // Always true, so the view consumes every touch and keeps getting the rest of each gesture.
    return true;
  }

  @Override
  public boolean performClick() {
      return super.performClick();
  }

  @Override
  public void invalidate() {
    // In the characteristics view a plain invalidate also clears the part type; in other views it
    // only rescales and repaints.
    invalidateAndReset(mModel.getType() == com.siemens.simaris.curves.core.model.View.CHARACTERISTICS_VIEW);
  }

  /**
   * Rescales the model to the current size before requesting a repaint. The repaint is requested
   * only on a thread named "main"; calls from other threads still rescale and, when newElements is
   * true, clear the part type, but draw nothing.
   */
  public void invalidateAndReset(boolean newElements) {
    if (newElements) {
      mModel.setPartType(null);
    }
    mModel.scale(getWidth(), getHeight());
    if (Thread.currentThread().getName().equalsIgnoreCase("main")) {
      super.invalidate();
    }
  }

  public void reset() {
    mModel.reset();
  }

  public void finish() {
    mModel.finish();
  }

  protected EObjectItem getActiveProduct() {
    return mModel.getActiveDevice();
  }

  @Override
  public List<EObjectItem> getProtectionDevices() {
    return mModel.getProtectionDevices();
  }

  public EObjectItem getProtectionDevice(int index) {
    return mModel.getProtectionDevice(index);
  }

  @Override
  public int getDeviceCount() {
    return (mModel.getProtectionDevices().size());
  }

  public void setProtectionDevices(List<EObjectItem> protectionDevices) {
    boolean dirty = mModel.setProtectionDevices(protectionDevices);
    if (dirty) {
      invalidate();
    }
  }

  public void setActiveProduct(EObjectItem selectedProductItem) {
    boolean dirty = mModel.setActiveDevice(selectedProductItem);
    if (dirty) {
      invalidate();
    }
  }

  public void setActiveProductIndex(int number) {
    boolean dirty = mModel.setActiveDeviceIndex(number);
    if (dirty) {
      invalidate();
    }
  }

  public int getActiveProductIndex() {
    return mModel.getActiveDeviceIndex();
  }

  public void addDevice(EObjectItem eObjectItem) {
    boolean dirty = mModel.addDevice(eObjectItem);
    if (dirty) {
      // Adding a device always clears the part type.
      invalidateAndReset(true);
    }
  }

  public void deleteDevice(EObjectItem eObjectItem) {
    // Taken before the delete, while the model still knows the active device; deleting exactly
    // that object clears the part type, deleting another keeps it.
    boolean newElements = eObjectItem == mModel.getActiveDevice();
    boolean dirty = mModel.deleteDevice(eObjectItem);
    if (dirty) {
      invalidateAndReset(newElements);
    }
  }

  @Override
  public boolean hasCurve(int deviceIndex) {
    return mModel.hasCurve(deviceIndex);
  }

  public boolean hasCurves() {
    return mModel.hasCurves();
  }

  @Override
  public com.siemens.simaris.curves.core.model.View getType() {
    return mModel.getType();
  }

  @Override
  public void setType(com.siemens.simaris.curves.core.model.View type) {
    boolean dirty = mModel.setType(type);
    if (dirty) {
      invalidateAndReset(false);
    }
  }

  public CurvePoint.PartType getProtectionPart() {
    return mModel.getProtectionPart();
  }

  public void setProtectionPart(CurvePoint.PartType protectionPart) {
    boolean dirty = mModel.changeProtectionPart(protectionPart);
    if (dirty) {
      invalidateAndReset(false);
    }
  }

  public void setShowCaption(boolean showCaption) {
    boolean dirty = mModel.setShowCaption(showCaption);
    if (dirty) {
      invalidate();
    }
  }

  public void setHighlightSelected(boolean highlightSelected) {
    boolean dirty = mModel.setHighlightSelected(highlightSelected);
    if (dirty) {
      invalidate();
    }
  }

  @Override
  public void setVisibility(int newVisibility) {
    invalidate();
    super.setVisibility(newVisibility);
  }

  public void setPaintYaxis(boolean paintYaxis) {
    // No repaint here; the flag takes effect on the next draw.
    mModel.setPaintYaxis(paintYaxis);
  }

  public void setChangeDiagramEnabled(boolean changeDiagramEnabled) {
    mModel.setChangeDiagramEnabled(changeDiagramEnabled);
  }

  @Override
  protected void onSizeChanged (int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    // Rescales for the new size; getWidth and getHeight already return w and h at this point.
    mModel.scale(getWidth(), getHeight());
  }

  @Override
  public String getTitleLabel(int selectedDialIndex) {
    return mModel.getTitleLabel(selectedDialIndex);
  }

  @Override
  public String getVoltage(int deviceIndex, boolean getLower) {
    return mModel.getVoltage(deviceIndex, getLower);
  }

  public void setOnCurveSelectionChangedListener(OnCurveSelectionChangedListener listener) {
    mModel.setOnCurveSelectionChangedListener(listener);
  }
}
