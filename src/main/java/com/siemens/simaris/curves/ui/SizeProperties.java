/*
 * Lays out a diagram whose scales are labelled as powers of ten. From the diagram size, the X and
 * Y exponent ranges and the axis labels, it computes where the Y title strip, Y scale strip, X
 * title strip, X scale strip and grid sit. Text is measured with the painter, using font sizes
 * read from fraction resources and multiplied by the font scale. updateSettings(d, x, y) stores
 * the inputs and recomputes every area; the getters only read the results.
 */
package com.siemens.simaris.curves.ui;

import android.content.res.Resources;
import android.util.Pair;
import android.util.TypedValue;

import com.siemens.simaris.curves.app.R;
import com.siemens.simaris.tripchar.model.curve.BoundingBox;
import com.siemens.simaris.tripchar.model.curve.CurvePoint;

public class SizeProperties {

	public enum FONT_SIZE_ID {FONT_SIZE_AXIS, FONT_SIZE_SCALE_BASE, FONT_SIZE_SCALE_EXP, FONT_SIZE_LABEL, FONT_SIZE_LABEL_BIG,FONT_SIZE_CAPTION};
	public enum SIZE_ID {SPACING_FRAME, SPACING_AXIS, SPACING_SCALE, SPACING_GRID,SPACING_LABEL,SPACING_CAPTION,SPACING_CAPTION_ENTRY,SPACING_CAPTION_LINE_TEXT, GRID_LINES_WIDTH, LENGTH_CAPTION_LINE,SELECTED_CURVES_LINES_WIDTH,LABEL_OFFSET_X, LABEL_OFFSET_Y};

	/**
	 * Every scale label is this base followed by an exponent string; only its bounds are measured
	 * here.
	 */
	private static final String SCALE_BASE = "10";
	
	private float mFontScale = 1.0F;
	
	private Resources mResources;

	/**
	 * Size of diagram
	 */
	private CurvePoint mDimension;

	
	/**
	 * Range of plot X coordinate
	 */
	private CurvePoint mXexp;

	/**
	 * Range of plot Y coordinate
	 */
	private CurvePoint mYexp;

	//size and position necessary for diagram painting
	/*left*/
	private double mYaxisX;
	/*width*/
	private double mYaxisW;
	/*left*/
	private double mYscaleX;
	/*width*/
	private double mYscaleW;
	/*left*/
	private double mGridX;	
	/*width*/
	private double mGridW;
	/*top*/
	private double mXaxisY;
	/*height*/
	private double mXaxisH;
	/*top*/
	private double mXscaleY;
	/*height*/
	private double mXscaleH;
	/*top*/
	private double mGridY;
	/*height*/
	private double mGridH;
	
	/**
	 * Curves diagram painter
	 */
	private DiagramPainter mPainter;
	
	
	/**
	 * axis labels used to determine size
	 */
	private Pair<String, String> mAxisLabels;
	
	/**
	 * paint Y axis and scale
	 */
	private boolean mPaintYaxis = true;
	
	
	public SizeProperties(Resources res, DiagramPainter painter, float fontScale){
		mResources = res;
		mPainter = painter;
		mFontScale = fontScale;
	}
	

	/**
	 * Y-axis width
	 * @param label
	 * @return
	 */
	private double calcYAxisWidth(String label) {
		// The strip is as wide as the label's bounding-box height. When the Y axis is hidden it is
		// zero, so the Y scale starts at the frame spacing.
		double w = 0;
		
		if(mPaintYaxis){
			BoundingBox b = getStringBounds(label, getFontSize(FONT_SIZE_ID.FONT_SIZE_AXIS));
			w = b.getHeight();
		}
		
		return  w;
	}

	
	/**	 
	 * Height of X-axis title
	 * @param label
	 * @return height
	 */
	private double calcXAxisHeight(String label) {
		BoundingBox b;
		
		b = getStringBounds(label, getFontSize(FONT_SIZE_ID.FONT_SIZE_AXIS));
		
		return  b.getHeight();
	}



	/**
	 * Y scale width
	 * @return
	 */
	private double calcYScaleWidth(){
		
		double w;
		
		// Fits the widest Y label: the base plus the widest exponent over the Y range, plus the
		// scale spacing.
		BoundingBox b = getScaleBaseBounds();
		
		w = b.getWidth();
		
		CurvePoint cp = getScaleExponentSize(false);
		
		w+= cp.getX();
		
		w += DiagramHelper.getSize(SIZE_ID.SPACING_SCALE);
					
		return w;
	}


	/**
	 * height of X scale string
	 * @return
	 */
	private double calcXScaleHeight(){
		
		double h;
		
		BoundingBox b = getScaleBaseBounds();
		
		h = b.getHeight();
		
		CurvePoint cp = getScaleExponentSize(true);
		
		// Only half the tallest exponent is added to the base height.
		h+= cp.getY() / 2;
					
		return h;
	}

	/**
	 * @return the axisLabels
	 */
	public Pair<String, String> getAxisLabels() {
		return mAxisLabels;
	}

	public void setAxisLabels(Pair<String, String> axisLabels) {
		// Nothing is recomputed here; new labels take effect at the next updateSettings.
		mAxisLabels = axisLabels;
	}

	public BoundingBox getGridArea(){
		return new BoundingBox(new CurvePoint.Double(mGridX, mGridY),
				new CurvePoint.Double(mGridX + mGridW, mGridY + mGridH));
	}
		
	public float getGridLineWidth(){
		return DiagramHelper.getSize(SIZE_ID.GRID_LINES_WIDTH);
	}
	
	public CurvePoint getGridXRange(){
		return mXexp;
	}
	
	public double getGridXScale(){
		double d = 1;
		// Gives pixels per unit of exponent; a span of zero or less divides by 1. A grid 501 wide
		// over exponents 0..4 gives (501 - 1) / 4 = 125.
		if((mXexp.getY()-mXexp.getX()) > 0){
			d = (mXexp.getY()-mXexp.getX());
		}

		return (getGridArea().getWidth()-1)/ d;
	}
	
	public CurvePoint getGridYRange(){
		return mYexp;
	}
	
	public double getGridYScale(){
		return (getGridArea().getHeight()-1)/ (mYexp.getY()-mYexp.getX());
	}

	public BoundingBox getScaleBaseBounds() {
		String numberBase =getScaleBase();
		
		return getStringBounds(numberBase, getFontSize(FONT_SIZE_ID.FONT_SIZE_SCALE_BASE));
	}

	/**	 	 
	 * @return bounding box of text
	 */
	public BoundingBox getStringBounds(String exp, float size) {
		return mPainter.getStringBounds(exp, size);
	}

	
	/**
	 * get size of scale exponents for x or y scale
	 * @param horizontal false for vertical scal, true for horizontal scale.
	 * @return size of scale strings
	 */
	public CurvePoint getScaleExponentSize(boolean horizontal) {
			
			double width=0;
			double height=0;
			
			float size = getFontSize(FONT_SIZE_ID.FONT_SIZE_SCALE_EXP);		
			// Measures every integer exponent from the low end to the high end inclusive, with
			// both ends truncated by intValue, and keeps the largest width and height separately.
			// The range -1..2 measures " -1 " through " 2 ". Without a painter and both ranges, it
			// returns (0, 0).
			if(mPainter != null && mXexp != null && mYexp != null){
				if(horizontal){
					int start = Double.valueOf(mXexp.getX()).intValue();
					int end = Double.valueOf(mXexp.getY()).intValue();
					for(int i = start; i <= end; i++){
						final BoundingBox b = mPainter.getStringBounds(getExpString(i),
								size);
						width = Math.max(width, b.getWidth());
						height= Math.max(height, b.getHeight());
					}
				}else{
					int start = Double.valueOf(mYexp.getX()).intValue();
					int end = Double.valueOf(mYexp.getY()).intValue();
					for(int i = start; i <= end; i++){
						final BoundingBox b = getStringBounds(getExpString(i),
								size);
						width= Math.max(width, b.getWidth());
						height= Math.max(height, b.getHeight());
					}
				}
			}
			
		
		return new CurvePoint.Double(width, height);
	}

	public float getFontSize(FONT_SIZE_ID id){
		return getFontSize(id, mFontScale);
	}
	
	private float getFontSize(FONT_SIZE_ID id, float fontScale) {
		// This fallback is returned unscaled when reading the resource throws.
		float size=10;
		
		try{

			TypedValue tv = new TypedValue();
			
			switch(id){
			case FONT_SIZE_AXIS:
				mResources.getValue(R.fraction.font_size_axis,tv,true);
				break;
			case FONT_SIZE_LABEL:
				mResources.getValue(R.fraction.font_size_label,tv,true);
				break;
			case FONT_SIZE_LABEL_BIG:
				mResources.getValue(R.fraction.font_size_label_big,tv,true);
				break;
			case FONT_SIZE_SCALE_BASE:
				mResources.getValue(R.fraction.font_size_scale_base,tv,true);
				break;
			case FONT_SIZE_SCALE_EXP:
				mResources.getValue(R.fraction.font_size_scale_exp,tv,true);
				break;
			case FONT_SIZE_CAPTION:
				mResources.getValue(R.fraction.font_size_caption,tv,true);
				break;
			default:
				break;
			
			}
			
			// A stored 12 with a font scale of 1.5 gives 18.
			size = fontScale * tv.getFloat();
		}catch(Exception e){
		}
		
		return size;
	}
	
	/**
	 * The X strips span the grid's width; the Y strips span its height.
	 */
	public BoundingBox getXAxisArea(){
		return new BoundingBox(new CurvePoint.Double(mGridX, mXaxisY),
				new CurvePoint.Double(mGridX + mGridW, mXaxisY + mXaxisH));
	}
	public BoundingBox getXScaleArea(){
		return new BoundingBox(new CurvePoint.Double(mGridX, mXscaleY),
				new CurvePoint.Double(mGridX + mGridW, mXscaleY + mXscaleH));
	}
	public BoundingBox getYAxisArea(){
		return new BoundingBox(new CurvePoint.Double(mYaxisX, mGridY),
				new CurvePoint.Double(mYaxisX + mYaxisW, mGridY + mGridH));
	}
	
	public BoundingBox getYScaleArea(){
		return new BoundingBox(new CurvePoint.Double(mYscaleX, mGridY),
				new CurvePoint.Double(mYscaleX + mYscaleW, mGridY + mGridH));
	}

	
	public double getWidth(){
		
		return  mDimension.getX();
	}
	
	public double getHeight(){
		
		return  mDimension.getY();
	}

	/**
	 * set curve data
	 * @param d diagram size
	 * @param x X scale
	 * @param y Y scale
	 */
	public void updateSettings(CurvePoint d, CurvePoint x, CurvePoint y) {
		mDimension = d;
		mXexp = x;
		mYexp = y;
		updateSettings();
	}

	public float getLabelOffsetX(){
		return DiagramHelper.getSize(SIZE_ID.LABEL_OFFSET_X);
	}
	public float getLabelOffsetY(){
		return DiagramHelper.getSize(SIZE_ID.LABEL_OFFSET_Y);
	}
	
	/**
	 * recalculates sizes and positions of diagram areas
	 */
	private void updateSettings() {
		// Until a size, both ranges and a painter exist, the previous area values stay in place.
		if(mDimension == null || mXexp == null || mYexp == null || mPainter == null)
			return;

		float spacingFrame = DiagramHelper.getSize(SIZE_ID.SPACING_FRAME);
		float spacingAxis = DiagramHelper.getSize(SIZE_ID.SPACING_AXIS);
		float spacingGrid = DiagramHelper.getSize(SIZE_ID.SPACING_GRID);
		
		//must be done first because new members are used in methods
		/**
		 * Y-axis width
		 */
		mYaxisW = calcYAxisWidth((mAxisLabels != null ? mAxisLabels.second : ""));

		/**
		 * Y-scale width
		 */
		mYscaleW = calcYScaleWidth();
	
		// Unlike the Y title strip, the X title strip is always sized, even for an empty label.
		mXaxisH = calcXAxisHeight((mAxisLabels != null ? mAxisLabels.first : ""));

		
		/**
		 * x-scale height
		 */
		mXscaleH = calcXScaleHeight();		
		
		
		//update grid
		mYaxisX = spacingFrame;
		// Left to right: frame spacing, Y title, axis spacing (only when the Y axis is painted), Y
		// scale, grid spacing, grid, then half the Y scale width and frame spacing. Width 400,
		// frame 5, axis 10, grid 4, title 12 and scale 30 give mYscaleX 27, mGridX 61 and mGridW
		// 400 - 61 - 15 - 5 = 319.
		mYscaleX = mYaxisX + mYaxisW;
		if(mPaintYaxis){
			mYscaleX += spacingAxis;
		}
		mGridX = mYscaleX + mYscaleW + spacingGrid;
		mGridW = mDimension.getX()-mGridX - (mYscaleW/2) - spacingFrame;
		
		// Top to bottom: frame spacing, X title, axis spacing, X scale, grid spacing, grid, then
		// half the X scale height and frame spacing.
		mXaxisY = spacingFrame;
		mXscaleY = mXaxisY + mXaxisH + spacingAxis;
		mGridY = mXscaleY + mXscaleH +spacingGrid;
		mGridH = mDimension.getY() - (mGridY + mXscaleH/2) -spacingFrame;
	}

	public void setPaintYaxis(boolean yaxis) {
		if(mPaintYaxis != yaxis){
			mPaintYaxis = yaxis;
			updateSettings();
		}
	}


	public static String getExpString(int val) {
		// Each side is padded with a space, so measured widths include it: 3 gives " 3 ".
		return " " + val + " ";
	}

	public String getScaleBase(){
		return SCALE_BASE;
	}

}
