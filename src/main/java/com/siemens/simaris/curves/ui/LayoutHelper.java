package com.siemens.simaris.curves.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.core.content.res.ResourcesCompat;

import com.siemens.simaris.curves.app.R;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Provides some common functions used to handle layouts.
 */
public class LayoutHelper {

    /**
     * Source for generateViewId. It starts at 1 so 0 is never handed out, and it is shared across
     * threads through compare-and-set.
     */
    private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);

    /**
     * Certainly this class cannot be instantiated.
     */
    private LayoutHelper() {
    }

    /**
     * Retrieves the parent toggle button Id for a specific detail column count.
     * @param pDetailColumnCount the detail column count we want the parent toggle button Id for.
     * @return the parent toggle button Id or -1 if no button Id is available.
     */
    public static int getParentToggleId(int pDetailColumnCount) {
        // The toggle for column count n sits in content container n-1. For example, a count of 2
        // gives detail_content_1. Counts below 1 or above 4 give -1.
        return getContentId(pDetailColumnCount - 1);
    }

    /**
     * Retrieves the scroll view corresponding to the given view.
     * @param pActivity the activity to retrieve the scroll views from the layout.
     * @param pView the view to retrieve the corresponding scroll view.
     * @param pViewId the Id of the view to retrieve a scroll view is from.
     *                Passing view Id explicitly allows us to handle even <code>null</code> views properly.
     * @return the matching scroll view or <code>null</code> if no scroll view id available from the
     *         passed arguments.
     */
    public static View getScrollView(Activity pActivity, View pView, int pViewId) {
        View vScrollView = null;
        // A view that already is a ScrollView is returned as is. Otherwise the id, not the view,
        // selects the scroll container, so a null view still maps.
        if (ScrollView.class.isInstance(pView)) {
            vScrollView = ScrollView.class.cast(pView);
        } else {
            if (pActivity != null) {
                // Content ids 1 and 2 map to detail_1 and detail_2, and ids 3 and 4 map to their
                // detail_scroll ids. Content 0, any other id, or a null activity give null.
                switch (pViewId) {
                    case R.id.detail_content_1:
                        vScrollView = pActivity.findViewById(R.id.detail_1);
                        break;
                    case R.id.detail_content_2:
                        vScrollView = pActivity.findViewById(R.id.detail_2);
                        break;
                    case R.id.detail_content_3:
                        vScrollView = pActivity.findViewById(R.id.detail_scroll_3);
                        break;
                    case R.id.detail_content_4:
                        vScrollView = pActivity.findViewById(R.id.detail_scroll_4);
                        break;
                    default:
                        break;
                }
            }
        }
        return vScrollView;
    }

    /**
     * Retrieves the Id of the next detail column following the column of the passed view.
     * @param pTriggerView the view that triggers the move to the next column.
     * @return the next detail columns Id or -1 if there is no further detail column.
     */
    public static int getNextColumn(View pTriggerView) {
        int vNextId = -1;
        if (pTriggerView != null) {
            int vCurrentId = -1;
            // getParent may return null or a parent that is not a View. Both leave the id at -1,
            // which falls to the default case, so a trigger in content 4 or without a View parent
            // gets -1.
            if (View.class.isInstance(pTriggerView.getParent())) {
                vCurrentId = View.class.cast(pTriggerView.getParent()).getId();
            }
            switch (vCurrentId) {
                case R.id.detail_content_0:
                    vNextId = R.id.detail_1;
                    break;
                case R.id.detail_content_1:
                    vNextId = R.id.detail_2;
                    break;
                case R.id.detail_content_2:
                    vNextId = R.id.detail_3;
                    break;
                case R.id.detail_content_3:
                    vNextId = R.id.detail_4;
                    break;
                default:
                    break;
            }
        }
        return vNextId;
    }

    /**
     * Returns the level 0..4 of the content container directly holding the trigger, or -1. The
     * trigger must not be null, since it is dereferenced without a check.
     */
    public static int getLevel(View pTriggerView) {
        if (View.class.isInstance(pTriggerView.getParent())) {
            switch (View.class.cast(pTriggerView.getParent()).getId()) {
                case R.id.detail_content_0:
                    return 0;
                case R.id.detail_content_1:
                    return 1;
                case R.id.detail_content_2:
                    return 2;
                case R.id.detail_content_3:
                    return 3;
                case R.id.detail_content_4:
                    return 4;
                default:
                    break;
            }
        }
        return -1;
    }

    /**
     * Allows clears views of all detail columns that follows the given detail column.
     * @param pActivity the activity to retrieve the other detail views.
     * @param pSelectedDetailLevel the selected detail level telling starting point of clearing process.
     */
    public static void clearColumns(Activity pActivity, int pSelectedDetailLevel) {
        // Each level lists its own content container and every deeper one, plus the scroll and
        // column ids of columns 3 and 4. A level outside 0..4 leaves the list empty, so nothing is
        // cleared or detached.
        List<Integer> vIds = new LinkedList<>();
        switch (pSelectedDetailLevel) {
            case 0:
                vIds.add(R.id.detail_content_0);
                vIds.add(R.id.detail_content_0);
                vIds.add(R.id.detail_content_1);
                vIds.add(R.id.detail_content_2);
                vIds.add(R.id.detail_content_3);
                vIds.add(R.id.detail_scroll_3);
                vIds.add(R.id.detail_3);
                vIds.add(R.id.detail_content_4);
                vIds.add(R.id.detail_scroll_4);
                vIds.add(R.id.detail_4);
                break;
            case 1:
                vIds.add(R.id.detail_content_1);
                vIds.add(R.id.detail_content_2);
                vIds.add(R.id.detail_content_3);
                vIds.add(R.id.detail_scroll_3);
                vIds.add(R.id.detail_3);
                vIds.add(R.id.detail_content_4);
                vIds.add(R.id.detail_scroll_4);
                vIds.add(R.id.detail_4);
                break;
            case 2:
                vIds.add(R.id.detail_content_2);
                vIds.add(R.id.detail_content_3);
                vIds.add(R.id.detail_scroll_3);
                vIds.add(R.id.detail_3);
                vIds.add(R.id.detail_content_4);
                vIds.add(R.id.detail_scroll_4);
                vIds.add(R.id.detail_4);
                break;
            case 3:
                vIds.add(R.id.detail_content_3);
                vIds.add(R.id.detail_scroll_3);
                vIds.add(R.id.detail_3);
                vIds.add(R.id.detail_content_4);
                vIds.add(R.id.detail_scroll_4);
                vIds.add(R.id.detail_4);
                break;
            case 4:
                vIds.add(R.id.detail_content_4);
                vIds.add(R.id.detail_scroll_4);
                vIds.add(R.id.detail_4);
                break;
            default:
                break;
        }
        //Firstly, clear the views collected from Ids.
        clearColumns(pActivity, vIds);
        //Finally clear the related scroll views from visual hierarchy.
        Integer vIdsArray[] = new Integer[] {R.id.detail_scroll_3, R.id.detail_scroll_4};
        // Scroll containers of columns 3 and 4 are detached only after their contents were
        // cleared, and only when the level reaches them. Once detached, findViewById no longer
        // finds them, so a later call skips them through the null check.
        for (int i = 0; i < vIdsArray.length; ++i) {
            Integer vDetailScrollId = vIdsArray[i];
            if (vIds.contains(vDetailScrollId)) {
                View vDetailScroll = pActivity.findViewById(vDetailScrollId);
                if (vDetailScroll != null) {
                    if (LinearLayout.class.isInstance(vDetailScroll.getParent())) {
                        LinearLayout.class.cast(vDetailScroll.getParent()).removeView(vDetailScroll);
                    }
                }
            }
        }
    }

    /**
     * Allows clearing for a given set of detail columns.
     * @param pActivity the activity to retrieve the detail columns and clear them.
     * @param pIds the Ids of the views that should be cleared entirely.
     */
    private static void clearColumns(Activity pActivity, List<Integer> pIds) {
        // Every id gets the app background. Its scroll container does too, and a LinearLayout also
        // loses all its children.
        for (int vId : pIds) {
            View vView = pActivity.findViewById(vId);
            if (vView != null) {
                vView.setBackground(null);
                vView.setBackgroundColor(
                    ResourcesCompat.getColor(
                        pActivity.getResources(), R.color.app_background_color, null));
            }
            // The id is passed along so an id whose view is not found can still resolve its scroll
            // container.
            View vScrollView = getScrollView(pActivity, vView, vId);
            if (vScrollView != null) {
                vScrollView.setBackground(null);
                vScrollView.setBackgroundColor(
                    ResourcesCompat.getColor(
                        pActivity.getResources(), R.color.app_background_color, null));
            }
            LinearLayout vLayout = null;
            if (LinearLayout.class.isInstance(vView)) {
                vLayout = LinearLayout.class.cast(vView);
            }
            if (vLayout != null) {
                vLayout.removeAllViews();
            }
        }
    }

    /**
     * Actually required detail columns may exceed display size of the screen. So some detail columns cannot be displayed partially.
     * These detail columns should be reduced (width) before the new detail column is added. This method take care of this.
     * @param pActivity the current activity to access the details.
     * @param pAddedColumnCount the number of columns that has been added thus acting as starting point.
     * @param pLandscapeMode whether or not we are in landscape mode.
     */
    public static void resizeColumns(MainActivity pActivity, int pAddedColumnCount, boolean pLandscapeMode) {
        Resources vResources = pActivity.getResources();
        int vReducedDetailColumnWidth = vResources.getDimensionPixelSize(R.dimen.reduced_column_width);
        int vMaxDetailColumns = vResources.getInteger(R.integer.max_detail_columns);
        // Landscape starts shrinking one column earlier, but the limit never drops below 1. For
        // example, a maximum of 3 becomes 2.
        if (pLandscapeMode) {
            if (vMaxDetailColumns > 1) {
                --vMaxDetailColumns;
            }
        }
        //Make sure that reduced columns are adapted properly by changing their right margin.
        for (int vDetailColumnIdx = 0; vDetailColumnIdx < 5; ++vDetailColumnIdx) {
            resizeColumn(pActivity, pAddedColumnCount, vDetailColumnIdx, vReducedDetailColumnWidth, vMaxDetailColumns);
        }
    }

    /**
     * Column pIdx is shrunk once pAddedColumnCount reaches pIdx + pMaxDetailColumns; otherwise its
     * margin is reset to 0. For example, with a maximum of 3, count 3 shrinks column 0 and count 4
     * shrinks columns 0 and 1.
     */
    private static void resizeColumn(
        MainActivity pActivity, int pAddedColumnCount, int pIdx, int pReducedWidth, int pMaxDetailColumns) {
        View vDetailColumn = null;
        switch(pIdx) {
            case 0:
                vDetailColumn = pActivity.findViewById(R.id.detail_0);
                break;
            case 1:
                vDetailColumn = pActivity.findViewById(R.id.detail_1);
                break;
            case 2:
                vDetailColumn = pActivity.findViewById(R.id.detail_2);
                break;
            case 3:
                vDetailColumn = pActivity.findViewById(R.id.detail_3);
                break;
            case 4:
                vDetailColumn = pActivity.findViewById(R.id.detail_4);
                break;
            default:
                break;
        }
        if (vDetailColumn != null) {
            // The column's layout params must be MarginLayoutParams, or the cast throws
            // ClassCastException.
            ViewGroup.MarginLayoutParams vParams =
                (ViewGroup.MarginLayoutParams) vDetailColumn.getLayoutParams();
            if (pAddedColumnCount >= pIdx + pMaxDetailColumns) {
                //Columns not reduced yet are shrunk to the reduced width by a negative right margin.
                if (vParams.rightMargin >= 0) {
                    // Before layout getWidth is 0, so the width comes from the params.
                    // MATCH_PARENT and WRAP_CONTENT are negative flags rather than sizes, so they
                    // fall back to the normal column width.
                    int vWidth = vDetailColumn.getWidth();
                    if (vWidth == 0) {
                        vWidth = vParams.width == ViewGroup.LayoutParams.MATCH_PARENT ||
                            vParams.width == ViewGroup.LayoutParams.WRAP_CONTENT ?
                            pActivity.getResources().getDimensionPixelSize(R.dimen.column_width_normal) :
                            vParams.width;
                    } else {
                        vWidth = vDetailColumn.getWidth();
                    }
                    // For example, width 400 and reduced width 80 give a margin of -320. The
                    // negative margin makes the check above skip this column on later calls until
                    // the margin is reset.
                    vParams.rightMargin = (vWidth - pReducedWidth) * -1;
                    vParams.width = vWidth;
                }
            } else {
                //If columns should become visible again (by navigating into opposite direction), they should be reset.
                vParams.rightMargin = 0;
            }
        }
    }

    /**
     * Maps levels 0..3 to their content container. Level 4 and any other value give -1.
     */
    public static int getContentId(int pLevel) {
        switch (pLevel) {
            case 0:
                return R.id.detail_content_0;
            case 1:
                return R.id.detail_content_1;
            case 2:
                return R.id.detail_content_2;
            case 3:
                return R.id.detail_content_3;
        }
        return -1;
    }

    /**
     * Set or create ID for View
     * @param pActivity Activity
     * @param pItem View
     * @param pItemId ID as constant string for SharedPreference Id
     */
    public static void setViewId(Activity pActivity, View pItem, String pItemId) {
        // The id is stored per key, so the same key gets the same id on later calls and launches.
        // -1 marks a key with no stored id.
        SharedPreferences vPreferences = pActivity.getSharedPreferences("SIMARIS_CURVES_MOBIL", Context.MODE_PRIVATE);
        int vViewId = vPreferences.getInt(pItemId, -1);
        if (vViewId == -1) {
            // Skip ids already stored for other keys in earlier launches.
            Collection<?> vStoredIds = vPreferences.getAll().values();
            do {
                vViewId = generateViewId();
            } while (vStoredIds.contains(vViewId));
            SharedPreferences.Editor vEditor = vPreferences.edit();
            vEditor.putInt(pItemId, vViewId);
            vEditor.apply();
        }
        pItem.setId(vViewId);
    }

    /**
     * Create new id for a view
     * @return int viewId
     */
    public static int generateViewId() {
        // The value read is the one handed out, so ids run 1, 2, 3 and so on. Retrying on a failed
        // compareAndSet keeps two threads from receiving the same id.
        for (;;) {
            final int result = sNextGeneratedId.get();
            // Keep generated ids within the lower 24 bits.
            int newValue = result + 1;
            if (newValue > 0x00FFFFFF) newValue = 1; // Roll over to 1, not 0.

            if (sNextGeneratedId.compareAndSet(result, newValue)) {
                return result;
            }
        }
    }

    /**
     * Creates animation for views, only working when initial pView is set as gone.
     * @param pContext context to load animations from resources.
     * @param pView view to show / hide.
     * @param pUp defines whether to animate show or hide.
     */
    public static void slide(Context pContext, final View pView, final boolean pUp) {
        if (pContext == null || pView == null) {
            return;
        }

        // True selects slide_up and sets the view GONE when the animation ends. False selects
        // slide_down and sets it VISIBLE when the animation starts.
        final Animation animation = AnimationUtils.loadAnimation(pContext, pUp ? R.anim.slide_up : R.anim.slide_down);
        if (animation != null) {
            animation.reset();
            if(pView != null){
                pView.clearAnimation();
                pView.startAnimation(animation);

                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation arg0) {
                        if(!pUp){
                            pView.setVisibility(View.VISIBLE);
                        }
                    }
                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if(pUp){
                            pView.setVisibility(View.GONE);
                        }
                        animation.setAnimationListener(null);
                    }
                });
            }
        }
    }
}
