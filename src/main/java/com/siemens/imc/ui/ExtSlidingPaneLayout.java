/*
 * Places a fixed column area and a panel that slides over it between a closed and an open
 * position, and lets the user drag the panel. No position is stored: the content width, the
 * relative overhang and the sorted slide steps give the closed and open positions each time, and
 * getPosition clamps the wanted position mTarget into that range. openPane, closePane and a
 * released drag all go through moveTo, which places the panel and reports its rest state, or
 * leaves the report to onLayout before the first layout. Both touch callbacks share the tracking
 * and dragging flags, so this layout can take over a drag that began over a child.
 */
package com.siemens.imc.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A layout with two children. The first one (the column area) lies fixed at the left. The second
 * one (the panel) lies above it and slides horizontally.<br>
 * All positions are the left edge of the panel in pixels from the left content edge, which is
 * also the width of the column area left visible:
 * <ul>
 * <li>closed: the panel lies at the smallest slide step (0 without steps). The panel is exactly as
 * wide as the space right of that step, so it is completely visible.</li>
 * <li>open: the panel is pushed right until only the overhang (a fraction of the width) is
 * visible at the right edge. The column area is measured to the width left of the open panel.</li>
 * </ul>
 * The slide range is the distance between both positions and the slide offset the fraction of it
 * that is currently slid (0 closed, 1 open). So range × offset is the part of the panel pushed out
 * over the right edge.<br>
 * The user can drag the panel horizontally. On release it snaps to the nearest rest position:
 * closed, one of the slide steps or open. There is no animation; every change is applied at once.
 */
public class ExtSlidingPaneLayout extends ViewGroup {

	/**
	 * Receives the movements of the panel.
	 */
	public interface PanelSlideListener {
		/**
		 * Called when the panel comes to rest anywhere but at the closed position.
		 * @param panel the sliding panel (second child).
		 * @param slideRange the slide range in pixels.
		 * @param slideOffset the slide offset 0..1 of the rest position (1 when fully open).
		 */
		void onPanelOpened(View panel, int slideRange, float slideOffset);

		/**
		 * Called when the panel comes to rest at the closed position.
		 * @param panel the sliding panel (second child).
		 */
		void onPanelClosed(View panel);

		/**
		 * Called while the user drags the panel.
		 * @param panel the sliding panel (second child).
		 * @param slideRange the slide range in pixels.
		 * @param slideOffset the current slide offset 0..1.
		 */
		void onPanelSlide(View panel, int slideRange, float slideOffset);
	}

	/** Target position meaning "fully open", whatever width and overhang are. */
	private static final int TARGET_OPEN = Integer.MAX_VALUE;

	/** Overhang used until setRelativeOverhangSize is called. */
	private static final float DEFAULT_RELATIVE_OVERHANG = 0.25f;

	/** Part of the content width the open panel stays visible, 0..1. */
	private float mRelativeOverhang = DEFAULT_RELATIVE_OVERHANG;

	/** Absolute rest positions in pixels, ascending. The smallest one is the closed position. */
	private final List<Integer> mSlideSteps = new ArrayList<>();

	/** Wanted panel position in pixels, or TARGET_OPEN. It is clamped to the slide range. */
	private int mTarget = TARGET_OPEN;

	/** The listener informed about panel movements, may be null. */
	private PanelSlideListener mPanelSlideListener = null;

	/** Set when the rest state was changed before the first layout and must still be reported. */
	private boolean mDispatchPending = false;

	/** Distance in pixels a touch must move before it is taken as a drag. */
	private final int mTouchSlop;

	/** True while a touch that started on the panel is followed. */
	private boolean mTracking = false;

	/** True while the panel is dragged. */
	private boolean mDragging = false;

	/** Touch position of the down event. */
	private float mDownX;
	private float mDownY;

	/** Touch x and panel position at the start of the drag. */
	private float mDragStartX;
	private int mDragStartPosition;

	/**
	 * Creates the layout in code.
	 */
	public ExtSlidingPaneLayout(Context context) {
		this(context, null);
	}

	/**
	 * Creates the layout from XML.
	 */
	public ExtSlidingPaneLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Creates the layout from XML with a default style.
	 */
	public ExtSlidingPaneLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The slop is read once from the platform and is already scaled for the screen density, so
		// a drag needs about the same physical distance on every screen.
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/**
	 * Sets the listener informed about panel movements.
	 * @param listener the listener or null to inform nobody.
	 */
	public void setPanelSlideListener(PanelSlideListener listener) {
		mPanelSlideListener = listener;
	}

	/**
	 * Sets the part of the width the open panel stays visible at the right edge.
	 * @param relativeOverhang the fraction 0..1 of the content width.
	 */
	public void setRelativeOverhangSize(float relativeOverhang) {
		// Out-of-range values are clamped, e.g. 1.5 becomes 1, which makes the overhang the full
		// width, the open position 0 and the slide range 0, so the panel cannot slide.
		mRelativeOverhang = Math.max(0f, Math.min(1f, relativeOverhang));
		// A new layout is needed because the column area is measured to the open position, which
		// depends on the overhang.
		requestLayout();
	}

	/**
	 * @return the overhang in pixels: the width of the panel visible when it is open.
	 */
	public int getOverhangSizeAbs() {
		// Before the first layout the width is 0, so this returns 0.
		return getOverhangSizeAbs(getContentWidth());
	}

	/**
	 * Removes all slide steps, so the panel closes to the left edge.
	 */
	public void clearAbsoluteSlideSteps() {
		mSlideSteps.clear();
		requestLayout();
	}

	/**
	 * Adds a rest position of the panel. The smallest step is the closed position: that much of the
	 * column area always stays visible.
	 * @param px the width of the column area left visible in pixels, greater than 0.
	 */
	public void addSlideStep(int px) {
		// Steps of 0 or less and duplicates are ignored, and sorting after each add keeps the
		// smallest step first, where getClosedPosition reads it.
		if ((px > 0) && !mSlideSteps.contains(px)) {
			mSlideSteps.add(px);
			Collections.sort(mSlideSteps);
			requestLayout();
		}
	}

	/**
	 * @return the distance in pixels between the closed and the open position.
	 */
	public int getSlideRange() {
		int width = getContentWidth();
		// Example: content width 1000, overhang 0.25 and steps [200, 500] give overhang 250, open
		// position 750, closed position 200 and a range of 550.
		return getOpenPosition(width) - getClosedPosition(width);
	}

	/**
	 * @return the slid part of the slide range: 0 closed, 1 fully open.
	 */
	public float getSlideOffset() {
		int width = getContentWidth();
		int range = getOpenPosition(width) - getClosedPosition(width);
		// Without a range (width 0 before layout, or closed equal to open) the offset only tells
		// whether the target is the open marker, so an unlaid-out view still reports open after
		// openPane.
		if (range <= 0) {
			return mTarget == TARGET_OPEN ? 1f : 0f;
		}
		// With the example range, a panel at 475 gives (475 - 200) / 550 = 0.5.
		return (getPosition(width) - getClosedPosition(width)) / (float) range;
	}

	/**
	 * Opens the panel: only the overhang stays visible and the column area is revealed.
	 */
	public void openPane() {
		moveTo(TARGET_OPEN);
	}

	/**
	 * Closes the panel until the given width of the column area stays visible. The width is kept
	 * within the slide range, so it is never less than the smallest slide step.
	 * @param px the width of the column area left visible in pixels.
	 */
	public void closePane(int px) {
		// Negative widths become 0, and getPosition later raises any target below the closed
		// position to it, so closePane(0) with steps [200, 500] rests at 200.
		moveTo(Math.max(0, px));
	}

	/**
	 * Moves the panel to a rest position at once and informs the listener.
	 */
	private void moveTo(int target) {
		mTarget = target;
		// Before the first layout the view has no width and the panel no bounds, so only the
		// target is kept; onLayout places the panel from mTarget and sends the pending report.
		if (isLaidOut()) {
			placePanel();
			dispatchRestState();
		} else {
			mDispatchPending = true;
		}
	}

	/**
	 * Informs the listener about the position the panel rests at.
	 */
	private void dispatchRestState() {
		View panel = getPanel();
		if ((mPanelSlideListener != null) && (panel != null)) {
			float offset = getSlideOffset();
			// Every rest position past the closed one counts as opened: with the example numbers,
			// step 500 reports onPanelOpened with (500 - 200) / 550, about 0.545.
			if (offset > 0f) {
				mPanelSlideListener.onPanelOpened(panel, getSlideRange(), offset);
			} else {
				mPanelSlideListener.onPanelClosed(panel);
			}
		}
	}

	/**
	 * @return the sliding panel (second child) or null.
	 */
	private View getPanel() {
		return getChildCount() > 1 ? getChildAt(1) : null;
	}

	/**
	 * @return the width inside the padding.
	 */
	private int getContentWidth() {
		// Clamped at 0 so that padding wider than the view cannot give negative positions.
		return Math.max(0, getWidth() - getPaddingLeft() - getPaddingRight());
	}

	/**
	 * @return the overhang in pixels for the given content width.
	 */
	private int getOverhangSizeAbs(int width) {
		// Rounds to the nearest pixel, e.g. width 1001 × 0.25 = 250.25 gives 250.
		return Math.round(width * mRelativeOverhang);
	}

	/**
	 * @return the open panel position for the given content width.
	 */
	private int getOpenPosition(int width) {
		// Clamped at 0 so a full overhang or a zero width never gives a negative position.
		return Math.max(0, width - getOverhangSizeAbs(width));
	}

	/**
	 * @return the closed panel position (the smallest step, at most the open position).
	 */
	private int getClosedPosition(int width) {
		int closed = mSlideSteps.isEmpty() ? 0 : mSlideSteps.get(0);
		// A smallest step beyond the open position is cut down to it, so the closed position never
		// exceeds the open one and the range is never negative.
		return Math.min(closed, getOpenPosition(width));
	}

	/**
	 * @return the current panel position, the target clamped to the slide range.
	 */
	private int getPosition(int width) {
		// mTarget may be TARGET_OPEN or a raw pixel value from a drag; clamping turns TARGET_OPEN
		// into the open position for any width, so an open panel stays open across resizes, while
		// a pixel target keeps its pixels.
		return Math.max(getClosedPosition(width), Math.min(mTarget, getOpenPosition(width)));
	}

	/**
	 * Lays the panel out at the current position without a new measure pass.
	 */
	private void placePanel() {
		View panel = getPanel();
		if (panel != null) {
			// Only the left edge changes: top and bottom come from the last layout and the width
			// from the last measure, so this needs a completed layout pass, which moveTo checks
			// with isLaidOut.
			int left = getPaddingLeft() + getPosition(getContentWidth());
			panel.layout(left, panel.getTop(), left + panel.getMeasuredWidth(), panel.getBottom());
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The spec sizes are taken whatever their mode, so the layout always fills the size its
		// parent offers.
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		int contentWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
		int contentHeight = Math.max(0, height - getPaddingTop() - getPaddingBottom());
		int heightSpec = MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY);
		// The column area fills the space left of the open panel, the panel the space right of
		// the closed position.
		if (getChildCount() > 0) {
			// With the example numbers the column area is 750 wide and the panel 1000 - 200 = 800,
			// so the closed panel reaches the right edge and the open one shows exactly the 250 px
			// overhang.
			getChildAt(0).measure(MeasureSpec.makeMeasureSpec(getOpenPosition(contentWidth),
					MeasureSpec.EXACTLY), heightSpec);
		}
		View panel = getPanel();
		if (panel != null) {
			panel.measure(MeasureSpec.makeMeasureSpec(contentWidth - getClosedPosition(contentWidth),
					MeasureSpec.EXACTLY), heightSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int left = getPaddingLeft();
		int top = getPaddingTop();
		if (getChildCount() > 0) {
			View columns = getChildAt(0);
			columns.layout(left, top, left + columns.getMeasuredWidth(), top + columns.getMeasuredHeight());
		}
		View panel = getPanel();
		if (panel != null) {
			// The content width is derived from the bounds passed in, the same way getContentWidth
			// derives it from the view width.
			int panelLeft = left + getPosition(Math.max(0, r - l - left - getPaddingRight()));
			panel.layout(panelLeft, top, panelLeft + panel.getMeasuredWidth(), top + panel.getMeasuredHeight());
		}
		if (mDispatchPending) {
			// Reported after the layout pass, since listeners may change child layouts.
			mDispatchPending = false;
			// Posting runs the report after this layout pass has finished, so listener calls that
			// change child layouts do not act inside it.
			post(this::dispatchRestState);
		}
	}

	/**
	 * Takes over a touch that started on the panel as soon as it moves mainly horizontally.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				startTracking(ev);
				break;
			case MotionEvent.ACTION_MOVE:
				checkDragStart(ev);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mTracking = false;
				break;
			default:
				break;
		}
		// Once a drag has started, returning true takes the rest of the gesture away from the
		// child below; a down event is never intercepted, because startTracking has just cleared
		// mDragging.
		return mDragging;
	}

	/**
	 * Drags the panel and snaps it to the nearest rest position on release.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				startTracking(ev);
				// This is reached only when no child took the down event; returning mTracking
				// claims the gesture only for a touch on a panel that can slide.
				return mTracking;
			case MotionEvent.ACTION_MOVE:
				checkDragStart(ev);
				if (mDragging) {
					// The target follows the finger by the distance moved since the drag started,
					// e.g. a start at 200 and 120 px to the right gives 320. Here it is only kept
					// at 0 or more; getPosition clamps it to the range when the panel is placed
					// and when the offset is computed.
					mTarget = Math.max(0, mDragStartPosition + Math.round(ev.getX() - mDragStartX));
					placePanel();
					if (mPanelSlideListener != null) {
						mPanelSlideListener.onPanelSlide(getPanel(), getSlideRange(), getSlideOffset());
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (mDragging) {
					mDragging = false;
					// The snap goes through moveTo, so after the slide callbacks the listener gets
					// one onPanelOpened or onPanelClosed for the final rest position.
					moveTo(getNearestRestPosition());
				}
				mTracking = false;
				break;
			default:
				break;
		}
		return mTracking || mDragging;
	}

	/**
	 * Follows a touch going down on the panel, if the panel can slide.
	 */
	private void startTracking(MotionEvent ev) {
		View panel = getPanel();
		mDownX = ev.getX();
		mDownY = ev.getY();
		mDragging = false;
		// Only touches at or right of the panel's left edge count, so touches on the visible
		// column area stay with its children; with a zero range nothing is tracked.
		mTracking = (panel != null) && (getSlideRange() > 0) && (mDownX >= panel.getLeft());
	}

	/**
	 * Starts the drag once a followed touch has moved further horizontally than vertically and
	 * beyond the touch slop.
	 */
	private void checkDragStart(MotionEvent ev) {
		if (mTracking && !mDragging) {
			float dx = Math.abs(ev.getX() - mDownX);
			// A move becomes a drag only past the slop and only if it is more horizontal than
			// vertical, e.g. dx 30, dy 40 does not start one, so vertical scrolling inside the
			// panel keeps working; the check repeats on every move.
			if ((dx > mTouchSlop) && (dx > Math.abs(ev.getY() - mDownY))) {
				mDragging = true;
				// The drag starts from this event rather than from the down point, so the panel
				// does not jump by the slop distance.
				mDragStartX = ev.getX();
				mDragStartPosition = getPosition(getContentWidth());
				if (getParent() != null) {
					// This stops ancestors from intercepting, so an enclosing scroll container
					// cannot take the drag over.
					getParent().requestDisallowInterceptTouchEvent(true);
				}
			}
		}
	}

	/**
	 * @return the rest position (closed, a slide step within the range, or TARGET_OPEN) nearest
	 *         to the current panel position.
	 */
	private int getNearestRestPosition() {
		int width = getContentWidth();
		int position = getPosition(width);
		int open = getOpenPosition(width);
		int nearest = getClosedPosition(width);
		for (int step : mSlideSteps) {
			// Steps beyond the open position are skipped, and the strict comparison keeps the
			// earlier candidate on a tie. Example: open 750 and steps [200, 500]; at 600, step 500
			// is 100 away against 400 for 200, so it becomes the nearest.
			if ((step <= open) && (Math.abs(step - position) < Math.abs(nearest - position))) {
				nearest = step;
			}
		}
		// Open wins only when it is strictly closer: at 600 it is 150 away against 100 for step
		// 500, so 500 is kept, while at 650 it is 100 against 150, so TARGET_OPEN is returned.
		return Math.abs(open - position) < Math.abs(nearest - position) ? TARGET_OPEN : nearest;
	}
}
