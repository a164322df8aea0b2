/*
 * Holds the protective devices shown on a log-log diagram, together with the active device index
 * and the selected part of its curve, and draws the grid, helper lines, curves and legend through
 * a DiagramPainter. Curves come from readCurvesNew according to the view type. calcRange turns
 * their bounding boxes into whole-decade axis limits, scale turns those limits into
 * decades-per-pixel factors, and toX/toY map values to pixels for every paint method. Screen
 * painting uses baseline = view height with sign -1 so values grow upward, while printDiagram uses
 * baseline 0 with sign +1 and its own SizeProperties. Touch input either selects the nearest
 * tripping curve on release, or, during a long vertical drag, steps through device/view
 * combinations.
 */
package com.siemens.simaris.curves.ui;

import Common.Product.CAttribute;
import Common.Product.CProduct;

import android.content.Context;
import android.content.res.Resources;
import android.util.Pair;

import com.siemens.simaris.curves.CurvesApplication;
import com.siemens.simaris.curves.app.R;
import com.siemens.simaris.curves.construct.TrippingCharacteristicBoundsHelper;
import com.siemens.simaris.curves.core.model.EObjectItem;
import com.siemens.simaris.curves.core.model.View;
import com.siemens.simaris.curves.model.DeviceDataHelper;
import com.siemens.simaris.product.utils.ProductUtils;
import com.siemens.simaris.tripchar.model.constant.Characteristic;
import com.siemens.simaris.tripchar.model.constant.Current;
import com.siemens.simaris.tripchar.model.constant.LabelProvider;
import com.siemens.simaris.tripchar.model.constant.ProtectiveFunction;
import com.siemens.simaris.tripchar.model.constant.Time;
import com.siemens.simaris.tripchar.model.constant.Unit;
import com.siemens.simaris.tripchar.model.curve.BoundingBox;
import com.siemens.simaris.tripchar.model.curve.CurvePoint;
import com.siemens.simaris.tripchar.model.curve.Geometric;
import com.siemens.simaris.tripchar.model.curve.ICharacteristicCurve;
import com.siemens.simaris.tripchar.model.curve.ILineSegment;
import com.siemens.simaris.tripchar.model.curve.IToleranceBand;
import com.siemens.simaris.tripchar.model.curve.LinearSegment;
import com.siemens.simaris.tripchar.model.device.IProtectiveDeviceWrapper;
import com.siemens.simaris.tripchar.ui.CurveStyle;
import com.siemens.simaris.utilities.Mathx;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * <p>Model of the diagram. Holds the displayed protection devices and
 * settings, paints the diagram and handles touch events.
 * </p>
 */
public class DiagramModel {
	/**
	 * Largest distance, in the screen units used by toScreenPoint and the touch coordinates, at
	 * which a curve segment can still be picked by selectDevice; the closest segment under it
	 * wins.
	 */
	private static final int SELECT_DISTANCE = 40;
	/**
	 * Decade exponent used for the x lower limit when nothing is drawn, giving an x axis from 10^2
	 * to 10^3 before MIN_LOG widens it.
	 */
	private static final int XNULL_DEFAULT = 2;
	/**
	 * Minimum number of decades on each axis; calcRange raises the upper exponent to at least
	 * lower + 2.
	 */
	private static final int MIN_LOG = 2;

	/**
	 * Replaced in init; supplies the initial view and every color used while painting.
	 */
	private DiagramAttributeSet mAttribs;

	/**
	 * Layout (grid, scale and axis areas, fonts) for on-screen painting only; printDiagram builds
	 * a separate SizeProperties.
	 */
	private final SizeProperties mSize;

	private final Resources mResources;

	private final DiagramPainter mDiagramPainter;

	/**
	 * Gates drag gestures in touchPointChanged; when false, a drag never switches the diagram.
	 */
	private boolean mEnableChangeDiagram;


	//helper lines
	private final double[] FACTORS_IC = {1.8, 1d};
	/**
	 * One I²t helper line is drawn per factor, following I²t = factor · I², and labelled with the
	 * factor and the seconds unit; lines that miss the grid are skipped.
	 */
	private final double[] FACTORS_I2T = {10d, 5d, 2d, 1d, 0.4d, 0.2d, 0.1d, 0.04d, 0.02d, 0.01d, 0.004d,
			0.002d, 0.001d, 0.0004d, 0.0002d, 0.0001d};

	/**
	 * Decades per pixel on the screen grid, set by scale(); toX/toY divide by it. Example: 4
	 * decades across an 800 px grid gives 0.005, so 10^3 with mXlogMin 2 lands (3-2)/0.005 = 200
	 * px right of the grid edge.
	 */
	private double mYscale;
	private double mXscale;

	/**
	 * Decade exponents of the axis limits; these defaults hold only until calcRange overwrites
	 * them.
	 */
	private int mXlogMin = 2;
	private int mXlogMax = 6;
	private int mYlogMin = -3;
	private int mYlogMax = 4;

	private final List<EObjectItem> mProtectionDevices = new ArrayList<>();
	private OnCurveSelectionChangedListener mSelectionListener = null;
	/**
	 * Index into mProtectionDevices, or -1 for no active device; setActiveDeviceIndex stores any
	 * value, and getActiveDevice treats out-of-range values as none.
	 */
	private int mActiveDeviceIndex = -1;

	private boolean mHighlightSelected = true;
	/**
	 * Reused across events while the finger is down so the gesture's start point survives; set
	 * back to null on release.
	 */
	private PointInfo mTouchPoint;
	private View mType = View.CHARACTERISTICS_VIEW;
	/**
	 * True only in the characteristics view (set by setType); otherwise paintCurves and calcRange
	 * consider the active device alone.
	 */
	private boolean mShowAll;


	private boolean mShowCaption = true;
	private boolean mShowCaptionLine = true;
	private boolean mPaintYaxis = true;
	/**
	 * True in the let-through views, where calcRange derives the y limits from the curves; in the
	 * characteristics view y stays at 10^-3..10^4.
	 */
	private boolean mScaleY;

	/**
	 * Filled by paintCurves with one label and style per drawn device and read by paintCaption, so
	 * the caption must be painted after the curves.
	 */
	private final List<Pair<String, CurveStyle>> mCurveLabels = new LinkedList<Pair<String, CurveStyle>>();

	/**
	 * Selected part of the active tripping characteristic.
	 */
	private CurvePoint.PartType mPartType = null;

	/**
	 * mSize is created before init because setType, called from init, hands the axis labels to
	 * mSize.
	 */
	public DiagramModel(Context context, DiagramPainter painter, DiagramAttributeSet attribs) {
		mResources = context.getResources();
		mDiagramPainter = painter;
		mSize = new SizeProperties(mResources, mDiagramPainter, attribs.getFontScale());
		init(context, attribs);
	}


	/**
	 * Sets the initial view, then maps enum constant names of functions, currents, times, units
	 * and characteristics to localized strings and passes the map to LabelProvider.init.
	 */
	private void init(Context context, DiagramAttributeSet attribs) {
		if (attribs == null) {
			throw new IllegalStateException("Diagram attributes cannot be null");
		}
		mAttribs = attribs;
		setType(attribs.getInitialType());

		Map<String, String> map = new HashMap<String, String>();
		map.put(ProtectiveFunction.MV_L.name(), mResources
				.getString(R.string.diagram_button_gr));
		map.put(ProtectiveFunction.MV_S.name(), mResources
				.getString(R.string.diagram_button_gr_gr));
		map.put(ProtectiveFunction.MV_I.name(), mResources
				.getString(R.string.diagram_button_gr_gr_gr));

		map.put(Current.Igt.name(), mResources
				.getString(R.string.diagram_button_gr));
		map.put(Current.Igtgt.name(), mResources
				.getString(R.string.diagram_button_gr_gr));
		map.put(Current.Igtgtgt.name(), mResources
				.getString(R.string.diagram_button_gr_gr_gr));

		map.put(Current.Icn.name(), mResources
				.getString(R.string.pod_panel_Icn));
		map.put(Current.Icu.name(), mResources
				.getString(R.string.pod_panel_Icu));
		map.put(Current.Ie.name(), mResources
				.getString(R.string.SEL_I_e));
		map.put(Current.Ig.name(), mResources
				.getString(R.string.pod_panel_tt_Ig));
		map.put(Current.Ii.name(), mResources
				.getString(R.string.pod_panel_tt_Ii));

		map.put(Current.In.name(), mResources
				.getString(R.string.pod_panel_In));
		map.put(Current.Ip.name(), mResources
				.getString(R.string.SEL_I_p));
		map.put(Current.Ir.name(), mResources
				.getString(R.string.pod_panel_Ir));
		map.put(Current.Isd.name(), mResources
				.getString(R.string.pod_panel_tt_Id));

		map.put(Unit.A.name(), mResources
				.getString(R.string.A));

		map
		.put(Time.te.name(), mResources
				.getString(R.string.SEL_t_e));
		map.put(Time.tg.name(), mResources
				.getString(R.string.pod_panel_tt_tg));
		map.put(Time.tgt.name(), mResources
				.getString(R.string.SEL_t_gr));
		map.put(Time.tgtgt.name(), mResources
				.getString(R.string.SEL_t_gr_gr));
		map.put(Time.tgtgtgt.name(), mResources
				.getString(R.string.SEL_t_gr_gr_gr));

		map.put(Time.ti.name(), mResources
				.getString(R.string.pod_panel_tt_ti));
		map.put(Time.tr.name(), mResources
				.getString(R.string.pod_panel_tt_tr));
		map.put(Time.tsd.name(), mResources
				.getString(R.string.pod_panel_tt_td));

		map.put(Unit.s.name(), mResources
				.getString(R.string.s));

		map.put(Characteristic.UMZ.name(), mResources
				.getString(R.string.sd_umz));
		map.put(Characteristic.ISI.name(), mResources
				.getString(R.string.sd_amz_iec_si));
		map.put(Characteristic.IVI.name(), mResources
				.getString(R.string.sd_amz_iec_vi));
		map.put(Characteristic.IEI.name(), mResources
				.getString(R.string.sd_amz_iec_ei));
		map.put(Characteristic.ILTI.name(), mResources
				.getString(R.string.sd_amz_iec_lti));

		LabelProvider.init(map);
	}

	/**
	 * Reapplies the view-dependent settings even when the type is unchanged; the result only tells
	 * whether the type differed.
	 */
	public boolean setType(View type) {
		boolean ret= type != mType;
		mType = type;
		
		Pair<String, String> axisLabels = null;
		switch (mType) {
		case LET_THROUGH_CURRENT:
			axisLabels = new Pair<String, String>(mResources
					.getString(R.string.current_axis), mResources
					.getString(R.string.ic_axis));
			setShowAll(false);
			setScaleY(true);
			setShowCaptionLine(false);
			break;
		case LET_THROUGH_ENERGY:
			axisLabels = new Pair<String, String>(mResources
					.getString(R.string.current_axis), mResources
					.getString(R.string.i2t_axis));
			setShowAll(false);
			setScaleY(true);
			setShowCaptionLine(false);
			break;
		case CHARACTERISTICS_VIEW:
			axisLabels = new Pair<String, String>(mResources
					.getString(R.string.current_axis), mResources
					.getString(R.string.time_axis));
			setShowAll(true);
			setScaleY(false);
			setShowCaptionLine(true);
			break;
		}

		if (mSize != null)
			mSize.setAxisLabels(axisLabels);
		
		return ret;
	}

	public View getType() {
		return mType;
	}

	public int getActiveDeviceIndex() {
		return mActiveDeviceIndex;
	}


	/**
	 * Copies the entries unless the model's own list is passed back; the active index and part
	 * type are left as they are. Any other list object counts as a change, even one with equal
	 * contents.
	 */
	public boolean setProtectionDevices(List<EObjectItem> devices) {
		boolean changed = false;
		if (devices != mProtectionDevices) {
			mProtectionDevices.clear();
			mProtectionDevices.addAll(devices);
			changed = true;
		}
		return changed;
	}


	public List<EObjectItem> getProtectionDevices() {
		return mProtectionDevices;
	}


	/**
	 * A newly added device becomes active with no part selected; indexOf returns the first
	 * occurrence, so re-adding a device already in the list activates its earlier entry.
	 */
	public boolean addDevice(EObjectItem device) {
		boolean changed = false;
		if (device != null) {
			mProtectionDevices.add(device);
			mPartType = null;
			mActiveDeviceIndex = mProtectionDevices.indexOf(device);
			changed = true;
		}
		return changed;
	}


	public boolean deleteDevice(EObjectItem device) {
		boolean changed = false;
		if (device != null) {
			// An exception thrown inside the block leaves changed false and the list as it stood
			// at that point.
			try {
				// The index is taken before removal. When the active device goes, the first
				// remaining device becomes active, or none if the list is empty. An active device
				// after the removed one moves down one index with its entry.
				int index = mProtectionDevices.indexOf(device);
				mProtectionDevices.remove(device);
				if (mActiveDeviceIndex == index)
					mActiveDeviceIndex = mProtectionDevices.isEmpty()? -1:0;
				else if (mActiveDeviceIndex > index)
					mActiveDeviceIndex--;
				changed = true;
			} catch (Exception ex) {
			}
		}
		return changed;
	}

	/**
	 * Get protection device for given index in model.
	 * @param index index
	 * @return protection device for given index in model
	 */
	public EObjectItem getProtectionDevice(int index) {
		// Out-of-range or negative indexes yield null instead of throwing.
		return (mProtectionDevices.isEmpty() || index <= -1 || index >= mProtectionDevices.size()) ? null : mProtectionDevices.get(index);
	}

	public boolean setActiveDeviceIndex(int index) {
		boolean changed =  mActiveDeviceIndex != index;
		if (changed) {
			mActiveDeviceIndex = index;
		}
		return changed;
	}

	/**
	 * @param device
	 * @return whether active device changed
	 */
	public boolean setActiveDevice(EObjectItem device) {
		// A null device, or one not in the list, gives -1 and so clears the active device.
		int index = (device != null)? mProtectionDevices.indexOf(device):-1;
		return setActiveDeviceIndex(index);
	}

	public EObjectItem getActiveDevice() {
		return (mActiveDeviceIndex >= 0 && mActiveDeviceIndex < mProtectionDevices.size())? mProtectionDevices.get(mActiveDeviceIndex) : null;
	}

	public void setPartType(CurvePoint.PartType partType) {
		mPartType = partType;
	}

	/**
	 * Get acivated part type of protection curve.
	 * @return part type of protection curve.
	 */
	public CurvePoint.PartType getProtectionPart() {
		return mPartType;
	}

	/**
	 * Keeps the requested part only when the active device has a tripping characteristic and
	 * DeviceDataHelper.isAdjustable accepts the part; otherwise the selection is cleared. Returns
	 * whether the stored part changed.
	 */
	public boolean changeProtectionPart(CurvePoint.PartType partType) {
		CurvePoint.PartType oldType = mPartType;
		EObjectItem dev =  getActiveDevice();
		if (dev != null) {
			IProtectiveDeviceWrapper curve = dev.getProtectiveDevice();
			if (dev.getProtectiveDevice().getTrippingCharacteristic() != null && DeviceDataHelper.isAdjustable(curve, partType)) {
				mPartType = partType;		
			} else {
				mPartType = null;
			}
		} else {
			mPartType = null;
		}
		return oldType != mPartType;
	}

	/**
	 * Get characteristic curves for given device on given view.
	 * @param device
	 * @param type
	 * @return characteristic curves for given device on given view.
	 */
	private static List<ICharacteristicCurve> readCurvesNew(EObjectItem device, View type) {

		// Characteristics view yields two curves, upper then lower edge of the bounded tolerance
		// band; the let-through views yield at most one curve. Curves flagged isProtected,
		// invisible devices and null devices give an empty list.
		List<ICharacteristicCurve> curves = new LinkedList<ICharacteristicCurve>();
		if (device != null && device.isVisible()) {
			IProtectiveDeviceWrapper deviceWrapper = device.getProtectiveDevice();
			switch (type) {
			case CHARACTERISTICS_VIEW:
				IToleranceBand toleranceBand = deviceWrapper.getTrippingCharacteristic();
				if (toleranceBand != null) {
					// limit the curve to its bounds
					toleranceBand = TrippingCharacteristicBoundsHelper.getBoundedTrippingCharacteristic(toleranceBand);
					curves.add(toleranceBand.getUpper());
					curves.add(toleranceBand.getLower());
				}
				break;
			case LET_THROUGH_CURRENT:
				ICharacteristicCurve curve = deviceWrapper.getCutOffCurrent();
				if (curve != null && !curve.isProtected()) {
					curves.add(curve);
				}
				break;
			case LET_THROUGH_ENERGY:
				curve = deviceWrapper.getLetThroughEnergy();
				if (curve != null && !curve.isProtected()) {
					curves.add(curve);
				}
				break;
			}
		}
		return curves;
	}

	public boolean hasCurve(int index) {
		return hasCurve(mType, index);
	}


	/**
	 * In the characteristics view the index is ignored: any visible device with a tripping
	 * characteristic counts. The let-through views check only the device at the index, and an
	 * index out of range gives false.
	 */
	private boolean hasCurve(View type, int index) {
		boolean has = false;		
		switch (type) {
		case CHARACTERISTICS_VIEW:
			for (EObjectItem device : mProtectionDevices) {
				if (device.getProtectiveDevice().getTrippingCharacteristic() != null &&
						device.isVisible()) {
					has = true;
					break;
				}
			}
			break;
		case LET_THROUGH_CURRENT:
			EObjectItem device = getProtectionDevice(index);
			if (device != null && device.isVisible()) {
				ICharacteristicCurve curve = device.getProtectiveDevice().getCutOffCurrent();
				has = curve != null && !curve.isProtected();
			}
			break;
		case LET_THROUGH_ENERGY:
			device = getProtectionDevice(index);
			if (device != null && device.isVisible()) {
				ICharacteristicCurve curve = device.getProtectiveDevice().getLetThroughEnergy();
				has = curve != null && !curve.isProtected();
			}
			break;
		}

		return has;
	}

	/**
	 * Whetehr model has got at least one curve.
	 * @return whetehr model has got at least one curve. 
	 */
	public boolean hasCurves() {
		// True as soon as any device index has a curve in any of the three views, whatever the
		// current view.
		boolean has = false;
		for (int index = 0; index < mProtectionDevices.size(); index++) {
			if (hasCurve(View.CHARACTERISTICS_VIEW, index) || hasCurve(View.LET_THROUGH_CURRENT, index) || hasCurve(View.LET_THROUGH_ENERGY, index)) {
				has = true;
				break;
			}
		}
		return has;
	}

	private boolean setShowAll(boolean forShowAll) {
		boolean ret = false;
		if (mShowAll != forShowAll) {
			mShowAll = forShowAll;
			ret = true;
		}
		return ret;
	}

	public boolean setHighlightSelected(boolean forSelect) {
		boolean ret = false;
		if (mHighlightSelected != forSelect) {
			mHighlightSelected = forSelect;
			ret = true;
		}

		return ret;
	}

	private void setShowCaptionLine(boolean bool) {
		mShowCaptionLine = bool;
	}

	private void setScaleY(boolean scaleY) {
		mScaleY = scaleY;
	}	

	/**
	 * The grid factors are recomputed only when the painter reports a change. Background, grid,
	 * helper lines, curves and caption are drawn in that order, so later items paint over earlier
	 * ones and the caption sees the labels collected by paintCurves.
	 */
	protected void paintDiagram(DiagramPainter p, int width, int height) { 
		if (p.isChanged()) {
			scale(width, height);
		}

		BoundingBox gridRect = mSize.getGridArea();
		mDiagramPainter.fill(mBackgroundRectangle, mAttribs.getBackgroundColor() );

		paintGrid(mDiagramPainter, mSize, mXscale, mYscale, height, -1);

		if (mType == View.LET_THROUGH_CURRENT) {
			paintHelpingLinesIc(p, mSize, mXscale, mYscale, height, -1);
		} else if (mType == View.LET_THROUGH_ENERGY) {
			paintHelpingLinesI2t(p, mSize, mXscale, mYscale, height, -1);
		}

		paintCurves(mProtectionDevices, mDiagramPainter, mSize, mHighlightSelected, mXscale, gridRect.getX(), mYscale, 
				mSize.getHeight() - gridRect.getY(), mSize.getHeight(), -1);
		// The top edge of the grid in the flipped screen coordinates, from which paintCaption
		// places the legend.
		paintCaption(mDiagramPainter, mSize, mSize.getHeight() - gridRect.getY() - gridRect.getHeight(), -1);
	}

	/**
	 * Print diagram
	 * @param painter - painter to print with
	 * @param devicesToSave - devices to print
	 * @param bounds - bounds of the printed diagram
	 * @param fontScale - font scale for printing
	 */
	public void printDiagram(DiagramPainter painter, List<EObjectItem> devicesToSave, BoundingBox bounds, float fontScale) {

		// set active device
		int oldActiveDeviceIndex = getActiveDeviceIndex();
		// When only the active device is drawn and exactly one device is printed, that device is
		// made active so the filters in calcRange and paintCurves let it through.
		if (!isShowAll() && devicesToSave.size() == 1) {
			setActiveDeviceIndex(mProtectionDevices.indexOf(devicesToSave.get(0)));
		}
		calcRange(); // reset ranges, otherwise export will use old ranges !!!


		// Printing gets its own layout at the requested font scale, while the axis labels are
		// copied from the screen layout.
		SizeProperties printSize = new SizeProperties(mResources, painter, fontScale);
		printSize.setAxisLabels(mSize.getAxisLabels());
		printSize.updateSettings(new CurvePoint.Double(bounds.getWidth(), bounds.getHeight()), 
				new CurvePoint.Float(mXlogMin, mXlogMax), new CurvePoint.Float(mYlogMin, mYlogMax)); // update values

		BoundingBox gridRect = printSize.getGridArea();
		// Decades per print unit for each axis, from the grid size truncated to int. Example: x
		// decades 2..6 over a 400-wide grid give 0.01.
		CurvePoint range = calcPdfRange(Double.valueOf(gridRect.getWidth()).intValue(), Double.valueOf(printSize.getGridArea().getHeight()).intValue());
		printSize.updateSettings(new CurvePoint.Double(bounds.getWidth(), bounds.getHeight()), 
				new CurvePoint.Float(mXlogMin, mXlogMax), new CurvePoint.Float(mYlogMin, mYlogMax)); // update values

		// Baseline 0 and sign +1 make y values grow in the direction of the target's own
		// coordinates, where the screen path flips them with -1.
		paintGrid(painter, printSize, range.getX(), range.getY(), 0, + 1);

		if (mType == View.LET_THROUGH_CURRENT) {
			paintHelpingLinesIc(painter, printSize, range.getX(), range.getY(), 0, + 1);
		} else if (mType == View.LET_THROUGH_ENERGY) {
			paintHelpingLinesI2t(painter, printSize, range.getX(), range.getY(), 0, + 1);
		}

		// highlightActive is false here, so the printed active curve is not emphasized.
		paintCurves(devicesToSave, painter, printSize, false, range.getX(), Double.valueOf(gridRect.getX()).intValue(), range.getY(),  
				Double.valueOf(gridRect.getY()).intValue(), 0, + 1);
		paintCaption(painter, printSize, gridRect.getMaxY(), + 1);

		// set back old values
		setActiveDeviceIndex(oldActiveDeviceIndex);
		calcRange();
	}

	/**
	 * A null list means the model's own devices; the copy lets the active device be moved without
	 * touching the caller's list.
	 */
	private void paintCurves(List<EObjectItem> curvesToPaint, DiagramPainter p, SizeProperties properties, boolean highlightActive, double xFactor,
			double xOffset, double yFactor, double yOffset, double baseLine, int sign) {

		List<EObjectItem> devices = new ArrayList<EObjectItem>();
		if (curvesToPaint == null) {
			if (mProtectionDevices != null) {
				devices.addAll(mProtectionDevices);
			}
		} else {
			devices.addAll(curvesToPaint); 
		}

		// paint the active curve last, on top of the others
		boolean paint = false;
		mCurveLabels.clear();
		if (!devices.isEmpty()) {
			if ((getActiveDevice() != null) && (devices.size() > 1)) {
				// The active device is removed and appended at the end so it is drawn after, and
				// therefore over, the other curves.
				devices.remove(getActiveDevice());
				devices.add(getActiveDevice());
			}

			for (EObjectItem device : devices) {
				// A device is drawn when visible and either all devices are shown or it is the
				// active one; its legend label is added before its curves are read.
				if (device.isVisible() && (mShowAll || (mProtectionDevices.indexOf(device) == mActiveDeviceIndex))) {
					boolean isActive = mProtectionDevices.indexOf(device) == mActiveDeviceIndex;
					CurveStyle style = device.getCurveStyle();
					mCurveLabels.add(new Pair<String, CurveStyle>(getCaptionLabel(device, mType, mResources), style));
					List<ICharacteristicCurve> curves = readCurvesNew(
							device, mType);
					for (ICharacteristicCurve sCurve : curves) {
						List<ILineSegment> segments = new LinkedList<ILineSegment>();
						List<ILineSegment> selected = new LinkedList<ILineSegment>();
						for (ILineSegment segment : sCurve.getSegments()) {
							CurvePoint.Float start = new CurvePoint.Float(toX(
									segment.getBegin().getX() * 1d, xFactor,
									xOffset), toY(segment.getBegin().getY(),
											yFactor, yOffset, sign));
							CurvePoint.Float end = new CurvePoint.Float(toX(
									segment.getEnd().getX() * 1d, xFactor,
									xOffset), toY(segment.getEnd().getY(),
											yFactor, yOffset, sign));
							LinearSegment line = new LinearSegment(start, end);
							// On the active device, segments of the selected part go to a separate
							// list, drawn after the rest in the selected color, so the part stands
							// out in the same shape.
							if (isActive && (mPartType != null) && mHighlightSelected &&  
									(segment.getPartType() == mPartType)) {
								selected.add(line);
							} else {
								segments.add(line);
							}
						}

						boolean emphasize = false;
						// highlightActive is true only for the screen, so printed output never
						// emphasizes the active curve.
						if (device == getActiveDevice() && highlightActive) {
							emphasize = true;
						}
						p.applyCurveStyle(style, emphasize);
						paint = true;
						p.drawPath(segments);
						
						if (!selected.isEmpty()) {
							p.setColor(mAttribs.getSelectedColor());
							p.drawPath(selected);
						}
					}
				}
			}
		}

		// If no curve was drawn, the legend is cleared and a centred message is shown in the grid
		// area; baseline and sign position it the same way as the curves.
		if (!paint) {
			mCurveLabels.clear();
			float textSize = mSize.getFontSize(SizeProperties.FONT_SIZE_ID.FONT_SIZE_CAPTION);
			String msg = mResources.getString(R.string.no_curves_available);
			double xt = properties.getGridArea().getCenterX() - p.getTextWidth(msg, textSize) / 2.0;
			double yt = baseLine + sign * (properties.getGridArea().getCenterY() - p.getDescent(msg, textSize));


			p.setColor(mAttribs.getTextColor() );
			p.drawText(msg, textSize, (float) xt, (float) yt);
		}
	}


	/**
	 * Painting caption of diagram if needed. <br/>
	 * @param painter
	 * @param sizeProperties
	 * @param maxY
	 * @param sign
	 */
	private void paintCaption(DiagramPainter painter, SizeProperties sizeProperties, double maxY, int sign) {
		double space = DiagramHelper.getSize(SizeProperties.SIZE_ID.SPACING_CAPTION);
		double width = 0d;
		double height = space;
		double size_curve = mShowCaptionLine ? DiagramHelper.getSize(SizeProperties.SIZE_ID.LENGTH_CAPTION_LINE) : 0;

		if (mShowCaption && !mCurveLabels.isEmpty()) {
			float textSize = sizeProperties.getFontSize(SizeProperties.FONT_SIZE_ID.FONT_SIZE_CAPTION);
			int rows = mCurveLabels.size();

			for( Pair<String, CurveStyle> data: mCurveLabels) {
				BoundingBox b = sizeProperties.getStringBounds(data.first, textSize);
				width = Math.max(width, mShowCaptionLine ? b.getWidth() + 3 * space + size_curve : b.getWidth() + 2 * space);
				height += b.getHeight() + space;
			}

			double x = sizeProperties.getGridArea().getMaxX() - space - width;
			// On screen (sign -1) y = maxY + space + height; in print y = maxY - space - height.
			// The fill below takes the smaller of y and maxY - sign*space as its top, so the box
			// covers the same height in both orientations.
			double y = maxY - sign * space - sign * height;

			painter.fill(new BoundingBox(new CurvePoint.Double(x, Math.min(maxY - sign * space, y)),
					new CurvePoint.Double(x + width, Math.min(maxY - sign * space, y) + height)), 
					mAttribs.getLegendBackgroundColor(), mAttribs.getLegendBackgroundColor());

			x += mShowCaptionLine ? space : 0;
			y = maxY - sign * space;
			// Average row height without the spacing; with the example above, (55 - 3·5) / 2 = 20.
			double itemHeight = (height - (rows + 1) * space) / rows;

			for (Pair<String, CurveStyle> pair: mCurveLabels) {
				String text = pair.first;

				double dy = painter.getDescent(text, textSize);

				// Each row steps one row height plus spacing in the sign direction before its text
				// is drawn.
				y -= sign * (itemHeight + space);
				if (mShowCaptionLine) {
					// The line sample is drawn level with the middle of the row's text.
					double yi = y + sign * painter.getTextHeight(text, textSize) / 2.0;

					painter.applyCurveStyle(pair.second, false);
					painter.drawLine(Double.valueOf(x).intValue(), Double.valueOf(yi).intValue(),
							Double.valueOf(x + size_curve).intValue(), Double.valueOf(yi).intValue());
				}

				painter.setTextColor(mAttribs.getLegendTextColor());
				painter.drawText(text, textSize, Double.valueOf(x + size_curve + space).intValue(), Double.valueOf(y + sign * dy).intValue());
			}


		}
	}

	/**
	 * Draws three passes over the decade range: minor lines at 2-4 and 6-9 in the sub color, the 5
	 * line in the half color, and decade lines in the main color. The loops stop before mXlogMax,
	 * so the upper border is drawn only in the last decade through the factor-10 line. Example: x
	 * 2..6 draws main lines at 10^2..10^5 and finally 10·10^5.
	 */
	private void paintGrid(DiagramPainter p, SizeProperties sizeProperties, double xFactor, double yFactor, double baseLine, int sign ) {

		p.setStrokeWidth(sizeProperties.getGridLineWidth());
		p.setColor(mAttribs.getSubLineColor());
		BoundingBox gridRect = sizeProperties.getGridArea();
		double xOffset = gridRect.getX();
		double yOffset = baseLine + sign * gridRect.getY();
		for (int x = mXlogMin; x < mXlogMax; x++) {
			int[] lines = { 2, 3, 4, 6, 7, 8, 9 };
			for (int i = 0; i < lines.length; i++) {
				p.drawLine(
						toX(lines[i] * Math.pow(10d, x), xFactor, xOffset),
						toY(Math.pow(10d, mYlogMin), yFactor, yOffset, sign),
						toX(lines[i] * Math.pow(10d, x), xFactor, xOffset),
						toY(Math.pow(10d, mYlogMax), yFactor, yOffset, sign));
			}
		}

		for (int y = mYlogMin; y < mYlogMax; y++) {
			int[] lines = { 2, 3, 4, 6, 7, 8, 9 };
			for (int i = 0; i < lines.length; i++) {
				p.drawLine(
						toX(Math.pow(10d, mXlogMin), xFactor, xOffset),
						toY(lines[i] * Math.pow(10d, y), yFactor, yOffset, sign),
						toX(Math.pow(10d, mXlogMax), xFactor, xOffset),
						toY(lines[i] * Math.pow(10d, y), yFactor, yOffset, sign));
			}
		}

		p.setColor(mAttribs.getHalfLineColor());
		for (int x = mXlogMin; x < mXlogMax; x++) {
			int[] lines = { 5 };
			for (int i = 0; i < lines.length; i++) {
				p.drawLine(
						toX(lines[i] * Math.pow(10d, x), xFactor, xOffset),
						toY(Math.pow(10d, mYlogMin), yFactor, yOffset, sign),
						toX(lines[i] * Math.pow(10d, x), xFactor, xOffset),
						toY(Math.pow(10d, mYlogMax), yFactor, yOffset, sign));
			}
		}

		for (int y = mYlogMin; y < mYlogMax; y++) {
			int[] lines = { 5 };
			for (int i = 0; i < lines.length; i++) {
				p.drawLine(
						toX(Math.pow(10d, mXlogMin), xFactor, xOffset),
						toY(lines[i] * Math.pow(10d, y), yFactor, yOffset, sign),
						toX(Math.pow(10d, mXlogMax), xFactor, xOffset),
						toY(lines[i] * Math.pow(10d, y), yFactor, yOffset, sign));
			}
		}

		p.setColor(mAttribs.getMainLineColor());
		for (int x = mXlogMin; x < mXlogMax; x++) {
			int[] lines = { 1, 10 };
			for (int i = 0; i < lines.length; i++) {
				if ((x == mXlogMax - 1) || (lines[i] == 1))
					p.drawLine(
							toX(lines[i] * Math.pow(10d, x), xFactor, xOffset),
							toY(Math.pow(10d, mYlogMin), yFactor, yOffset, sign),
							toX(lines[i] * Math.pow(10d, x), xFactor, xOffset),
							toY(Math.pow(10d, mYlogMax), yFactor, yOffset, sign));
			}
		}

		for (int y = mYlogMin; y < mYlogMax; y++) {
			int[] lines = { 1, 10 };
			for (int i = 0; i < lines.length; i++) {
				if ((lines[i] == 1) || (y == mYlogMax - 1))
					p.drawLine(
							toX(Math.pow(10d, mXlogMin), xFactor, xOffset),
							toY(lines[i] * Math.pow(10d, y), yFactor, yOffset, sign),
							toX(Math.pow(10d, mXlogMax), xFactor, xOffset),
							toY(lines[i] * Math.pow(10d, y), yFactor, yOffset, sign));
			}
		}
		// Scale labels and axis titles come after the lines; the y axis title is optional.
		paintXScale(p, sizeProperties, baseLine, sign);
		paintXAxis(p, sizeProperties, baseLine, sign);
		paintYScale(p, sizeProperties,  baseLine, sign);
		if (mPaintYaxis) {
			paintYAxis(p, sizeProperties, baseLine, sign);
		}
	}

	private void paintXAxis(DiagramPainter p, SizeProperties sizeProperties, double baseLine, int sign) {
		String axisLabel = sizeProperties.getAxisLabels().first;
		p.setColor(mAttribs.getGridTextColor());
		float textSize = sizeProperties.getFontSize(SizeProperties.FONT_SIZE_ID.FONT_SIZE_AXIS);
		BoundingBox rect = sizeProperties.getXAxisArea();
		BoundingBox boundingBox = sizeProperties.getStringBounds(axisLabel, textSize);

		// The x axis title is centred horizontally in the x axis area.
		double l = rect.getX() + (rect.getWidth() - boundingBox.getWidth()) / 2;
		double m = baseLine + sign * (rect.getY() + p.getDescent(axisLabel, textSize));

		p.drawText(axisLabel, textSize, Double.valueOf(l).intValue(), Double.valueOf(m).intValue());
	}	

	private void paintXScale(DiagramPainter p, SizeProperties sizeProperties, double baseLine, int sign) {
		// Pixels per decade on the scale area. Example: 400 px for 4 decades gives 100, so the
		// label for exponent 3 with mXlogMin 2 is centred 100 px from the left. The loop includes
		// mXlogMax, so both borders get a label.
		int count = mXlogMax - mXlogMin;
		BoundingBox rect = sizeProperties.getXScaleArea();
		double factor = rect.getWidth() / count;
		p.setColor(mAttribs.getGridTextColor());
		float factorSize = sizeProperties.getFontSize(SizeProperties.FONT_SIZE_ID.FONT_SIZE_SCALE_BASE);		
		float expSize = sizeProperties.getFontSize(SizeProperties.FONT_SIZE_ID.FONT_SIZE_SCALE_EXP);
		BoundingBox b = sizeProperties.getScaleBaseBounds();
		double m = baseLine + sign * (rect.getY() + p.getDescent(sizeProperties.getScaleBase(), factorSize));
		double spacing = DiagramHelper.getSize(SizeProperties.SIZE_ID.SPACING_SCALE);
		for (int x = mXlogMin; x <= mXlogMax; x ++) {
			double l = rect.getX()+ (scale(x, mXlogMin, factor) - b.getWidth() / 2);
			p.drawText(sizeProperties.getScaleBase(), factorSize, Double.valueOf(l).intValue(), Double.valueOf(m).intValue());
			String label = SizeProperties.getExpString(x);
			BoundingBox bs = sizeProperties.getStringBounds(label, expSize);
			l += b.getWidth() + spacing;
			// The exponent is placed right of the base and raised by the base's ascent less half
			// the exponent height.
			double n = m + sign * (p.getAscent(sizeProperties.getScaleBase(), factorSize) - bs.getHeight() / 2);
			p.drawText(label, expSize, Double.valueOf(l).intValue(), Double.valueOf(n).intValue());
		}
	 }

	private void paintYAxis(DiagramPainter p, SizeProperties sizeProperties, double baseLine, int sign) {
		String axisLabel = sizeProperties.getAxisLabels().second;
		p.setColor(mAttribs.getGridTextColor());
		float textSize = sizeProperties.getFontSize(SizeProperties.FONT_SIZE_ID.FONT_SIZE_AXIS);
		BoundingBox rect = sizeProperties.getYAxisArea();
		double l = baseLine + sign * rect.getY();
		double m = l + sign * rect.getHeight() / 2;
		// The y title is rotated by 90 degrees times sign, so it reads the same way in screen and
		// print orientation.
		p.drawText(axisLabel, textSize, Double.valueOf(rect.getCenterX()).intValue(), Double.valueOf(m).intValue(), sign * 90);
	}	

	private void paintYScale(DiagramPainter p, SizeProperties sizeProperties, double baseLine, int sign) {
		int count = mYlogMax - mYlogMin;
		BoundingBox rect = sizeProperties.getYScaleArea();
		double factor = rect.getHeight() / count;
		p.setColor(mAttribs.getGridTextColor());
		float factorSize = sizeProperties.getFontSize(SizeProperties.FONT_SIZE_ID.FONT_SIZE_SCALE_BASE);
		float expSize = sizeProperties.getFontSize(SizeProperties.FONT_SIZE_ID.FONT_SIZE_SCALE_EXP);
		BoundingBox b = sizeProperties.getScaleBaseBounds();
		double l = rect.getX();
		// The base text is left-aligned in the y scale area, and its baseline offset is chosen so
		// the label sits centred on each decade line.
		double m = baseLine + sign * (rect.getY() + p.getDescent(sizeProperties.getScaleBase(), factorSize) - b.getHeight() / 2);
		for (int y = mYlogMin; y <= mYlogMax; y ++) {
			double n = m + sign * scale(y, mYlogMin, factor);
			p.drawText(sizeProperties.getScaleBase(), factorSize, Double.valueOf(l).intValue(), Double.valueOf(n).intValue());
			String label = SizeProperties.getExpString(y);
			BoundingBox bs = sizeProperties.getStringBounds(label, expSize);
			// Exponent text is right-aligned to the right edge of the y scale area.
			double expLeft = rect.getMaxX() - bs.getWidth() - bs.getX();
			double expTop = n + sign * (p.getAscent(sizeProperties.getScaleBase(), factorSize) - bs.getHeight() / 2);
			p.drawText(label, expSize, Double.valueOf(expLeft).intValue(), Double.valueOf(expTop).intValue());
		}
	 }
	
	/**
	 * Builds the label text for a helper line from its factor.
	 */
	private interface HelpLineGetLabel {
		String apply(double y);
	}
	
	/**
	 * Paint helping lines for i_c-characteristic curves.
	 * @param p
	 * @param sizeProperties
	 * @param xFactor
	 * @param yFactor
	 * @param baseLine
	 * @param sign
	 */
	private void paintHelpingLinesIc(DiagramPainter p, SizeProperties sizeProperties, double xFactor, double yFactor,
			double baseLine, int sign) {
		// Let-through current helper lines follow ic = factor · √2 · I, and the inverse gives I =
		// ic / (factor · √2), both passed to paintHelpingLines.
		HelpLineGetLabel label = (value) -> getIcLineLabel(value);
		paintHelpingLines(p, sizeProperties, FACTORS_IC, (x, factor)->x *  factor * Math.sqrt(2d), (y, factor)-> y / (factor * Math.sqrt(2d)),
				label, xFactor, yFactor, baseLine, sign);
	}

	/**
	 * Generate label for ic-helping line.
	 * @param factor
	 * @return generated label.
	 */
	private static String getIcLineLabel(double factor) {
		NumberFormat nf = NumberFormat.getInstance();
		int frac = nf.getMaximumFractionDigits();
		nf.setMaximumFractionDigits(3);
		// A factor of 1 gives just "√2"; 1.8 gives "1.8 · √2", written with the locale's decimal
		// separator.
		String label = (((factor == 1d)? "" : (nf.format(factor) + " · ")) + "√2");
		nf.setMaximumFractionDigits(frac);
		return label;
	}

	/**
	 * Paint helping lines for i2t-characteristic curves.
	 * @param p
	 * @param sizeProperties
	 * @param xFactor
	 * @param yFactor
	 * @param baseLine
	 * @param sign
	 */
	private void paintHelpingLinesI2t(DiagramPainter p, SizeProperties sizeProperties, double xFactor, double yFactor,
			double baseLine, int sign) {
		HelpLineGetLabel label = (value) -> getI2tLineLabel(value);
		// I²t helper lines follow y = factor · x², and the inverse gives x = √(y / factor).
		paintHelpingLines(p, sizeProperties, FACTORS_I2T, (x, factor) -> Math.pow(x, 2d) * factor, (y, factor) -> Math.sqrt(y / factor),
				label, xFactor, yFactor, baseLine, sign);		
	}

	/**
	 * Generate label for i2t-helping line.
	 * @param factor
	 * @return generated label.
	 */
	private static String getI2tLineLabel(double factor) {
		NumberFormat nf = NumberFormat.getInstance();
		int frac = nf.getMaximumFractionDigits();
		nf.setMaximumFractionDigits(4);
		// Example: 0.04 becomes "0.04 " followed by the string resource also used for Unit.s; up
		// to four fraction digits keep the smallest factor, 0.0001, readable.
		String label =  nf.format(factor) + " "
				+ CurvesApplication.getContext().getString(R.string.s);
		nf.setMaximumFractionDigits(frac);
		return label;
	}
	
	/**
	 * Used for both the forward mapping (x to y) and the inverse (y to x) of a helper line for one
	 * factor.
	 */
	private interface HelpLineGet {
		double apply(double x, double factor);
	}
	
	/**
	 * The limits come from sizeProperties' grid range, not from the model's decade fields, so
	 * helper lines match whichever layout is being painted.
	 */
	private void paintHelpingLines(DiagramPainter painter, SizeProperties sizeProperties, double[] factors,
			HelpLineGet helpLineGet, HelpLineGet helpLineGetInvers, 
			HelpLineGetLabel helpLineLabel, double xFactor, double yFactor,
			double baseLine, int sign) {
		painter.setStrokeWidth(sizeProperties.getGridLineWidth());
		painter.setColor(mAttribs.getSubLineColor());

		BoundingBox gridRect = sizeProperties.getGridArea();
		double xOffset = gridRect.getX();
		double yOffset = baseLine + sign * gridRect.getY();

		CurvePoint rangeX = sizeProperties.getGridXRange();
		double xMin = Math.pow(10d, rangeX.getX());
		double xMax = Math.pow(10d, rangeX.getY());

		double yMin;
		double yMax;

		CurvePoint rangeY = sizeProperties.getGridYRange();
		yMin = Math.pow(10d, rangeY.getX());
		yMax = Math.pow(10d, rangeY.getY());

		for (double factor: factors) {

			// x values of the line at the lower and upper y limit
			double xs = helpLineGetInvers.apply(yMin, factor);
			double xe = helpLineGetInvers.apply(yMax, factor);

			// line crosses the diagram?
			if (xe > xMin && xs < xMax) {
				double ys;
				double ye;
				boolean inDiagramY = false;

				// clip line to the diagram range
				if (xs < xMin) {
					ys = helpLineGet.apply(xMin, factor);
					xs = xMin;
				} else {
					ys = yMin;
				}

				if (xe > xMax) {
					ye = helpLineGet.apply(xMax, factor);
					xe = xMax;
				} else {
					ye = yMax;
					inDiagramY = true;
				}

				float xsf = toX(xs, xFactor, xOffset);
				float ysf = toY(ys, yFactor, yOffset, sign);
				float xef = toX(xe, xFactor, xOffset);
				float yef = toY(ye, yFactor, yOffset, sign);

				// paint helping line
				if ((xef > xsf) && (sign * yef > sign * ysf)) {
					painter.drawLine(xsf, ysf, xef, yef);    
					//calculate rotation angle of text
					double m = Math.atan((yef - ysf) / (xef - xsf));

					painter.drawTextRightAligned(helpLineLabel.apply(factor), sizeProperties, xef, yef, (float)m, inDiagramY);
				}
			}
		}
	}
	
	/**
	 * Placeholder unit box until scale() resizes it to the view size for the background fill.
	 */
	private final BoundingBox mBackgroundRectangle = new BoundingBox(new CurvePoint.Double(0d, 0d), new CurvePoint.Double(1d, 1d));

	/**
	 * Recalculate ranges and scale factors for the given view size.
	 */
	protected void scale(int width, int height) {
		// Ranges must be computed before the layout, since the layout depends on the decade
		// counts. The factors are decades per pixel: 7 y decades over a 700 px grid gives 0.01.
		calcRange();
		if (mSize != null) {
			mSize.updateSettings(new CurvePoint.Double(width, height), new CurvePoint.Float(mXlogMin, mXlogMax), 
					new CurvePoint.Float(mYlogMin, mYlogMax));

			BoundingBox gridRect = mSize.getGridArea();

			mXscale = (mXlogMax - mXlogMin) / (gridRect.getWidth());
			mYscale = (mYlogMax - mYlogMin) / (gridRect.getHeight());

			mBackgroundRectangle.setBounds(0d, 0d, mSize.getWidth(), mSize.getHeight());
		}
	}

	/**
	 * Distance from minValue in the units of factor, for example decade 4 with min 2 and 100 px
	 * per decade gives 200.
	 */
	private static double scale(double value, double minValue, double factor) {
		return (value - minValue) * factor;
	}

	private void calcRange() {

		mXlogMin = XNULL_DEFAULT;	  
		// With devices present the search starts from the extremes so the first bounding box sets
		// both limits; with none, 10^2..10^3 is used.
		double xmin = (mProtectionDevices.isEmpty()) ? Math.pow(10d, mXlogMin) : Double.MAX_VALUE;
		double xmax = (mProtectionDevices.isEmpty()) ? Math.pow(10d, mXlogMin + 1) : 0.0d;
		
		boolean hasPaint = false;
		for (EObjectItem device : mProtectionDevices) {
			// Only the devices that will be drawn set the x range, so toggling mShowAll or the
			// active device changes the axis.
			if (mShowAll || (mProtectionDevices.indexOf(device) == getActiveDeviceIndex())) {
				for (ICharacteristicCurve curve : readCurvesNew(device, mType)) {
					BoundingBox boundingBox = curve.getBoundingBox();
					xmin = Math.min(xmin, boundingBox.getX() * getLeftInsetFactor());
					xmax = Math.max(xmax, boundingBox.getMaxX() * getRightInsetFactor());
					hasPaint = true;
				}
			}
		}

		// When no device supplied a curve, the search sentinels are replaced by the default
		// decade.
		if (!hasPaint) {
			mXlogMin = XNULL_DEFAULT;
			xmin = Math.pow(10d, mXlogMin);
			xmax = Math.pow(10d, mXlogMin + 1);
		}
		
		
		// Guards the logarithms below: a non-positive or NaN maximum falls back to the default
		// upper decade, and a bad minimum to 1 (10^0).
		xmax = (Double.isNaN(xmax) || xmax <= 0d) ? Math.pow(10d, mXlogMin + 1) : xmax;
		xmin = (Double.isNaN(xmin) || xmin <= 0d) ? 1d : xmin;	

		double xminr = Math.log(xmin) / Mathx.LOG10;
		double xmaxr = Math.log(xmax) / Mathx.LOG10;

		// Limits are rounded outward to whole decades. Example: xmin 63·0.95 = 59.85 gives
		// floor(1.78) = 1, and xmax 8000·1.05 = 8400 gives ceil(3.92) = 4. In the characteristics
		// view 150..400 gives 2..3, which MIN_LOG widens to 2..4.
		mXlogMin = Double.valueOf(Math.floor(xminr)).intValue();
		mXlogMax = Double.valueOf(Math.ceil(xmaxr)).intValue();
		mXlogMax = Math.max(mXlogMax, mXlogMin + MIN_LOG);

		// The y range follows the curves only in the let-through views. The minimum is widened by
		// the left factor but clamped to at least 0.01, so the lower limit never goes below 10^-2;
		// the maximum is not widened.
		if (mScaleY && !mProtectionDevices.isEmpty()) {
			double ymin = Double.MAX_VALUE;
			double ymax = 0.0;

			for (EObjectItem device : mProtectionDevices) {
				if (mShowAll || mProtectionDevices. indexOf(device) == getActiveDeviceIndex()) {

					for (ICharacteristicCurve curve : readCurvesNew(device, mType)) {
						BoundingBox boundingBox = curve.getBoundingBox();

						ymin = Math.min(ymin, boundingBox.getY() * getLeftInsetFactor());
						ymax = Math.max(ymax, boundingBox.getMaxY());
					}
				}
			}

			// A maximum still at 0 means no curve was found, so the fixed -3..4 range is kept.
			// Example otherwise: ymin 0.5 gives 0.475, so floor(-0.32) = -1, and ymax 3000 gives
			// ceil(3.48) = 4.
			if (ymax == 0.000d) { 
				mYlogMin = -3;
				mYlogMax =  4;
			} else {
				double yminr = Math.log(Math.max(ymin, .01d)) / Mathx.LOG10;
				double ymaxr = Math.log(ymax) / Mathx.LOG10;
				mYlogMin = Double.valueOf(Math.floor(yminr)).intValue();
				mYlogMax = Double.valueOf(Math.ceil(ymaxr)).intValue();
				mYlogMax = Math.max(mYlogMax, mYlogMin + MIN_LOG);
			}
		} else {
			mYlogMin = -3;
			mYlogMax =  4;
		}
	}

	private double getRightInsetFactor() {	
		// Widened by 5%, except for the characteristics view
		return mType == View.CHARACTERISTICS_VIEW? 1.00d : 1.05d;  
	}
	
	private double getLeftInsetFactor() {	
		// Widened by 5%
		return 0.95d;  
	}

	/**
	 * Given an x-axis diagram value, compute screen pixel position.
	 */
	private float toX(double tx, double xFactor, double xOffset) {
		// Zero has no logarithm, so it maps to the grid's left edge; other values are log10 minus
		// the lower decade, divided by decades per pixel, plus the offset.
		if (tx == 0d) {
			return Double.valueOf(xOffset).intValue();
		} else {
			return Double
					.valueOf(((Math.log(tx) / Mathx.LOG10 - mXlogMin) / xFactor) + xOffset)
					.floatValue();
		}
	}

	/**
	 * Given an y-axis diagram value, compute screen pixel position.
	 */
	private float toY(double ty, double yFactor, double yOffset, int sign) {
		// The offset and the distance are each truncated to int before adding, and sign sets the
		// direction. Example on screen: 10 with mYlogMin -3 and factor 0.01 is 400 px above
		// yOffset.
		if (ty == 0d) {
			return Double.valueOf(yOffset).intValue();
		} else {
			return Double.valueOf(yOffset).intValue()
					+ (sign * Double
							.valueOf(
									(Math.log(ty) / Mathx.LOG10 - mYlogMin) / yFactor)
									.intValue());
		}
	}

	/**
	 * Given a model point, compute associated screen point.
	 */
	private CurvePoint toScreenPoint(CurvePoint p) {
		// Uses the screen factors and origin of paintDiagram, so touch hit-testing matches the
		// drawn curves.
		return new CurvePoint.Double(toXscreen(p.getX()), toYscreen(p.getY()));
	}

	/**
	 * Given an x-axis diagram value, compute screen pixel position.
	 */
	private float toXscreen(double tx) {
		return toX(tx, mXscale, mSize.getGridArea().getX());
	}

	/**
	 * Given an y-axis diagram value, compute screen pixel position.
	 */
	private float toYscreen(double ty) {
		return toY(ty, mYscale, mSize.getHeight() - mSize.getGridArea().getY(),
				-1);
	}

	/**
	 * <p>
	 * Return caption label for given object, based on current view type.
	 * </p>
	 * 
	 * @param device
	 *            object
	 * @return caption label for given object.
	 */
	private static String getCaptionLabel(EObjectItem device, View type, Resources resources) {
		// The characteristics view labels a device with its getMlfb value; the let-through views
		// use its voltage text. Invisible or null devices get an empty string.
		String txt = "";
		if (device != null && device.isVisible()) {
			if (type == View.CHARACTERISTICS_VIEW) {// tripping curve
				txt = (device != null) ? device.getProduct().getMlfb() : "";
			} else {
				txt = getVoltage(device, false, resources);
			}
		}
		return txt;
	}

	public String getVoltage(int index, boolean addHz) {
		// Only emptiness is checked here; the index itself is passed straight to get.
		return getVoltage(!mProtectionDevices.isEmpty() ? mProtectionDevices.get(index) : null, addHz, mResources);
	}
	
	private static String getVoltage(EObjectItem device, boolean addHz, Resources resources) {
		String txt = "";
		
		// Three formats: an isMvFuse product shows "min/max unit" from two attributes; an isMCB
		// product whose attribute checked against 1 matches and whose value is at least 400 shows
		// "230/value unit", so 400 gives "230/400" plus the unit; otherwise "value unit". A
		// missing product or attribute leaves the empty string. addHz appends a fixed frequency
		// suffix.
		CProduct dev = (device != null) ? device.getProduct() : null;
		if (dev != null) {
			NumberFormat nf = NumberFormat.getNumberInstance();
			String hz = addHz ? " / 50 " + resources.getString(R.string.unit_Hz) : "";

			Integer voltage = null;

			if (ProductUtils.isMvFuse(dev.getMlfb())) {
				CAttribute minV = dev.getAttributeByTAKID("ZZZZ0000000UNMIN");
				CAttribute maxV = dev.getAttributeByTAKID("ZZZZ0000000UNMAX");
				txt = String.format("%s/%s %s"+hz, nf.format(minV.getValue()),
						nf.format(maxV.getValue()), minV
						.getUnit());
			} else {
				CAttribute attribute = dev.getAttributeByTAKID("ABRP00000000");
				int value = dev.getIntValueOfAttributeByTAKID("ABRP00000000");
				if (ProductUtils.isMCB(dev.getMlfb())) {
					if ((dev.getIntValueOfAttributeByTAKID("AAAC00000000") == 1)
							&& (value >= 400)) {
						voltage = Integer.valueOf(230);
					}
				}
				if (voltage != null) {
					txt = String.format("%s/%s %s" + hz, nf.format(voltage),
							nf.format(attribute.getValue()), attribute
							.getUnit());
				} else if (attribute != null) {
					txt = String.format("%s %s" + hz, nf.format(attribute
							.getValue()), attribute.getUnit());
				}    
			}
		}
		return txt;
	}

	/**
	 * Return title label for given index in model list.
	 * @param index index
	 * @return title label  for given index in model list.
	 */
	public String getTitleLabel(int index) {
		String txt;

		EObjectItem device = getProtectionDevice(index);
		// The let-through views title the single device at the index.
		if (mType != View.CHARACTERISTICS_VIEW) {
			txt = (device != null && device.isVisible()) ? device.getProduct().getMlfb() : "";
		} else {
			// The characteristics view joins a sorted, duplicate-free set of names from all
			// visible devices: an attribute string when present, otherwise the first four
			// characters of getMlfb. Example: "ABCD1234", "ABCD5678" and "WXYZ9" give "ABCD,
			// WXYZ".
			SortedSet<String> devNames = new TreeSet<String>();
			for (EObjectItem dev : mProtectionDevices) {
				if (dev.isVisible()) {
					String serial = dev.getProduct().getStringValueOfAttributeByTAKID("ACLQ01000000");
					if (serial != null) {
						devNames.add(serial);
					} else {
						String mlfb = dev.getProduct().getMlfb();
						if (mlfb.length() > 3) { 
							devNames.add(mlfb.substring(0, 4));
						} else {
							devNames.add(mlfb);
						}
					}
				}
			}

			StringBuilder builder = new StringBuilder();
			for (String name : devNames) {
				if (builder.length() > 0) {
					builder.append(", ");
				}
				builder.append(name);
			}

			txt = builder.toString();
		}

		return txt;
	}

	/**
	 * Calculate range for export to pdf.
	 * 
	 * @param widht
	 * @param height
	 * @return <code>CurvePoint</code> containing range for x (first value in
	 *         point) and for y (second value in point)
	 */
	private CurvePoint calcPdfRange(float widht, float height) {
		// Recomputes the model ranges first so the per-unit factors reflect the devices being
		// printed.
		calcRange();
		return new CurvePoint.Double((mXlogMax - mXlogMin) / widht, (mYlogMax - mYlogMin) / height);
	}


	public boolean onTouchPointChanged(PointInfo touch, float width, float height, Runnable onWantToChangeDiagram) {
		if (mTouchPoint == null) {
			mTouchPoint = new PointInfo();
		}

		boolean isDown = touch.isDown();
		// The event is copied into the kept PointInfo so that state held across a gesture stays
		// available to touchPointChanged.
		mTouchPoint.set(touch.getX(), touch.getY(), touch.getAction(), isDown, touch.getEventTime());

		boolean ret = touchPointChanged(mTouchPoint, width, height, onWantToChangeDiagram);
		if (!isDown)
			mTouchPoint = null;
		return ret;
	}

	private boolean touchPointChanged(PointInfo touchPoint, float width, float height, Runnable onWantToChangeDiagram) {
		boolean ret = false;

		// In the characteristics view a release selects a curve. While pressed, with diagram
		// changing enabled, the event is consumed and a vertical travel over a third of the
		// smaller view side switches the diagram. Example: a 900×600 view gives a limit of 200,
		// and a drag from y 500 to 250 moves 250, upward, so toHigher is true.
		if (mType == View.CHARACTERISTICS_VIEW && !touchPoint.isDown()) {
			ret = selectDevice(touchPoint);
		} else if (mEnableChangeDiagram && touchPoint.isDown()) {
			ret = true;
			if (touchPoint.getPstart() != null) {
				double yDist = Math.abs(touchPoint.getYstart() - touchPoint.getY());
				float lim = (float) Math.min(width, height) / 3;
				if (yDist > lim) {
					boolean down = (touchPoint.getYstart() > touchPoint.getY()) ? true : false;
					if (selectNextDiagram(down, onWantToChangeDiagram)) {
						// Resetting the touch point lets a continued drag trigger the next switch
						// only after another full distance.
						touchPoint.reset();
					}
				}
			}
		} 

		return ret;
	}

	/**
	 * Select submitted device. Un/Highlight it if selected/unselected.
	 * @param touchPoint
	 */
	private boolean selectDevice(PointInfo touchPoint) {
		boolean ret = false;
		if (mType == View.CHARACTERISTICS_VIEW) {
			int activeIndex = getActiveDeviceIndex();
			EObjectItem curCurve = getActiveDevice();
			int newActiveIndex = -1;
			CurvePoint.PartType newPartType = null;
			CurvePoint.PartType oldPartType = mPartType; 

			// The active device is put first in an insertion-ordered set, and only strictly closer
			// segments replace a hit, so on equal distance the active curve keeps the selection.
			// Only the upper edge of each tolerance band is tested.
			double minDist = SELECT_DISTANCE;

			Set<EObjectItem> devices = new LinkedHashSet<EObjectItem>();
			if (activeIndex != -1) {
				devices.add(curCurve);
			}
			devices.addAll(mProtectionDevices);

			// find curve for point
			for (EObjectItem device : devices) {
				IProtectiveDeviceWrapper curve = (device != null && device.isVisible()) ? 
						device.getProtectiveDevice(): null;
						if (curve != null && curve.getTrippingCharacteristic() != null) { 
							for (ILineSegment segment : curve.getTrippingCharacteristic().getUpper().getSegments()) {
								CurvePoint begin = segment.getBegin();
								CurvePoint end = segment.getEnd();
								CurvePoint p1 = toScreenPoint(begin);
								CurvePoint p2 = toScreenPoint(end);
								LinearSegment line = new LinearSegment(p1, p2);

								CurvePoint sp = new CurvePoint.Double(touchPoint.getX(), touchPoint.getY());// get coordinate
								double dist = Geometric.getDistance(line, sp);

								if (dist < minDist) {
									newPartType = segment.getPartType();
									newActiveIndex = mProtectionDevices.indexOf(device);
									minDist = dist;
								}
							}
						}
			}

			// No hit leaves newActiveIndex -1, so tapping empty space deselects. A change of
			// device clears the part before the listener is told about the device change.
			if ((newActiveIndex != activeIndex) || (newPartType != oldPartType)) {

				if (activeIndex != newActiveIndex) {// reset in case of new active device
					mPartType = null;
				}

				setActiveDeviceIndex(newActiveIndex);

				if (mSelectionListener != null) {
					EObjectItem oldCurve = (activeIndex > -1 && activeIndex < mProtectionDevices.size()) ? mProtectionDevices.get(activeIndex) : null;
					CurveSelectionEvent selectionEvent = new CurveSelectionEvent(getActiveDevice(), oldCurve);
					mSelectionListener.selectedCurveChanged(selectionEvent);
				}

				IProtectiveDeviceWrapper curve = (getActiveDevice() != null) ? getActiveDevice().getProtectiveDevice() : null;
				// An adjustable part is stored; a missing device clears it; otherwise the part
				// stays as set above (null after a device change, unchanged otherwise). A part
				// event is sent only if the stored part really changed.
				if (DeviceDataHelper.isAdjustable(curve, newPartType)) {
					mPartType = newPartType;
				} else if (curve == null) {// clear selected part type.
					mPartType = null;
				}

				if (mSelectionListener != null && mPartType != oldPartType) {
					CurveSelectionEvent selectionEvent = new CurveSelectionEvent(getActiveDevice(), mPartType, oldPartType);
					mSelectionListener.selectedCurvePartChanged(selectionEvent);
				}

				ret = true;
			}
		} 
		return ret;
	}


	/**
	 * Switch to next content of model in submitted direction and on submitted
	 * runnable.
	 * 
	 * @param toHigher
	 * @param onSwitchContent
	 */
	private boolean selectNextDiagram(boolean toHigher, Runnable onSwitchContent) {
		// The new device and view are applied before the callback runs, so the callback sees the
		// switched model.
		Pair<EObjectItem, View> content = getNextContent(getActiveDevice(), mType, toHigher);
		if (content != null) {
			setActiveDevice(content.first);
			setType(content.second);
			if (onSwitchContent != null) {
				onSwitchContent.run();
			}
		}
		return content != null;
	}

	/**
	 * Get next content in submitted direction. Next content is determined by
	 * submitted device, view type and direction.
	 * 
	 * @param refContent
	 * @param type
	 * @param toHigher
	 * @return next content, or <code>null</code> if there is none
	 */
	private Pair<EObjectItem, View> getNextContent(EObjectItem refContent,
			View type, boolean toHigher) {
		Pair<EObjectItem, View> nextContent = null;
		// Content is ordered as: characteristics view (no device), then for each device in list
		// order its let-through current and let-through energy views; toHigher walks forward and
		// the opposite direction walks back. Combinations without a curve are skipped by recursing
		// from them.
		boolean check = mProtectionDevices.isEmpty();

		if (!check) {
			// get next device
			EObjectItem device = refContent;
			// Going up from the characteristics view starts at the first device, whatever was
			// active.
			if (type == View.CHARACTERISTICS_VIEW && toHigher) {
				device = getProtectionDevice(0);
			}
			if (device != null) {
				View nextType = getNextType(type, toHigher, false);
				if (nextType == null) {
					device = getNextDevice(device, toHigher);
					if (device != null) {
						nextType = getNextType(type, toHigher, true);
					} else if (!toHigher) {
						nextType = View.CHARACTERISTICS_VIEW;
					}
				}
				// get valid next pair,
				if (nextType == View.CHARACTERISTICS_VIEW) {
					nextContent = new Pair<EObjectItem, View>(null, nextType);
				} else {
					if (device != null && (device != refContent || nextType != type)) {
						int index = mProtectionDevices.indexOf(device);
						if (hasCurve(nextType, index)) {// return if found
							nextContent = new Pair<EObjectItem, View>(device, nextType);
						} else {
							nextContent = getNextContent(device, nextType, toHigher);
						}	
					}
				}
			}

			//transition to deviceless diagram might return same data, so check again
			if (nextContent != null && nextContent.first == getActiveDevice() && nextContent.second == mType) {
				nextContent = null;
			}
		}
		return nextContent;
	}

	/**
	 * Get next device in submitted direction.
	 * 
	 * @param device
	 * @param toHigher
	 *            whether higher index is requested.
	 * @return next device in submitted direction.
	 */
	private EObjectItem getNextDevice(EObjectItem device, boolean toHigher) {
		int index = mProtectionDevices.indexOf(device);
		// A device not in the list gives -1, so going up returns the first device and going down
		// returns null.
		index = toHigher ? index + 1 : index - 1;

		EObjectItem nextDevice = (index >= 0 && index < mProtectionDevices.size()) ? mProtectionDevices
				.get(index) : null;
				return nextDevice != device ? nextDevice : null;
	}

	/**
	 * Get next type of diagram in submitted direction.
	 * 
	 * @param type
	 *            type of diagram to look for next type
	 * @param toHigher
	 *            whether higher index is requested.
	 * @param recursive
	 *            according to <code>getNextDevice</code>
	 * @return next type of diagram in submitted direction.
	 */
	private View getNextType(View type, boolean toHigher, boolean recursive) {
		View view = null;
		switch (type) {
		case CHARACTERISTICS_VIEW:
			// Within one device, up goes from current to energy and down from energy to current.
			// With recursive set (moving to a neighbouring device) up starts at current and down
			// at energy, so the walk over the devices stays continuous.
			view = toHigher ? View.LET_THROUGH_CURRENT : View.LET_THROUGH_ENERGY;
			break;
		case LET_THROUGH_CURRENT:
			if (toHigher || recursive) {
				view = View.LET_THROUGH_ENERGY;
			}
			break;
		case LET_THROUGH_ENERGY:
			if (!toHigher || recursive) {
				view = View.LET_THROUGH_CURRENT;
			}
			break;
		}

		return view;
	}

	/**
	 * Set given <code>OnCurveSelectionChangedListener</code> to this model.
	 * 
	 * @param listener
	 */
	public void setOnCurveSelectionChangedListener(OnCurveSelectionChangedListener listener) {
		mSelectionListener = listener;
	}
	
	public void setChangeDiagramEnabled(boolean enabled) {
		mEnableChangeDiagram = enabled;
	}

	public boolean setShowCaption(boolean state) {
		boolean ret = false;		
		if (mShowCaption != state) {
			mShowCaption = state;
			ret = true;
		}
		
		return ret;
	}
	
	private boolean isShowAll() {
		return mShowAll;
	}

	public void setPaintYaxis(boolean paint) {
		mPaintYaxis = paint;
		// The layout also needs the flag so it can leave room for the y axis title or not.
		mSize.setPaintYaxis(paint);
	}
	
	public void reset() {
		// With no devices left, calcRange restores the default decade ranges; the active index is
		// left as it was.
		mProtectionDevices.clear();
		calcRange();
	}
	
	public void finish() {
		// Unlike reset, this also clears the active index, and the ranges stay as they were until
		// the next calcRange.
		mProtectionDevices.clear();
		mActiveDeviceIndex = -1;
	}
}
