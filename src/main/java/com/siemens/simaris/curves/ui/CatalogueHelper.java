package com.siemens.simaris.curves.ui;

import Common.Product.CPGHierarchy;

import android.app.Activity;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.core.content.res.ResourcesCompat;

import com.siemens.simaris.catalogue.database.DatabaseAPI;
import com.siemens.simaris.curves.app.R;
import com.siemens.simaris.curves.core.model.EObjectItem;
import com.siemens.simaris.curves.ui.widget.GroupButton;

import java.util.List;
import java.util.Locale;

/**
 * <h1>CatalogueHelper</h1>
 * This class provides methods to build the <b>catalogue</b>.<br>
 * The catalogue is a set of columns of product group nodes. The user <b>taps</b> step by step on <b>nodes</b>
 * to move to the selection of a <b>leaf node</b>, which starts a product configuration session.<br>
 * The columns are the layouts <b>LinearLayout id="@+id/detail_X"</b>, with X in the range 0:4.<br>
 * A horizontal swipe to the right on a column goes back one step.
 * @see com.siemens.simaris.curves.ui.LayoutHelper
 * */
public class CatalogueHelper {

    /**
     * This maps a column level to the parent node whose children fill the next column. size()-1 is
     * taken as the last opened level.
     */
    private SparseArray<CPGHierarchy> mParentNodes = new SparseArray<>();

    private OnCheckedChangedListenerInt mCheckedChangedListener = new OnCheckedChangedListenerInt();

    private View.OnTouchListener mTouchListener = new OnTouchListenerInt();

    private ConfigurationHelper mConfigurationHelper;

    private MainActivity mMainActivity;

    /**
     * The swipe distance is in pixels, because it is compared with raw screen coordinates.
     */
    private int mBackWidth = 100;

    public CatalogueHelper(MainActivity mainActivity) {
        mMainActivity = mainActivity;
    }

    /**
     * This function creates the nodes shown in the left-most column of the <b>catalogue</b>.
     * @see #setHierarchyNodes(int, CPGHierarchy, List, boolean)
     */
    public void setFirstLevel() {
        LinearLayout layout = mMainActivity.findViewById(R.id.detail_0);
        ViewGroup.LayoutParams params = layout.getLayoutParams();
        // Restores the normal width, since resizing may have changed it.
        params.width = mMainActivity.getResources().getDimensionPixelSize(R.dimen.column_width_normal);
        layout.removeAllViews();

        LayoutInflater layoutInflater = LayoutInflater.from(mMainActivity);
        View view = layoutInflater.inflate(R.layout.search_device, layout, false);
        layout.addView(view);

        view = layoutInflater.inflate(R.layout.detail_scroll_0, layout, false);
        layout.addView(view);
        // The scroll column gets the touch listener so a swipe on empty space also goes back.
        view.setOnTouchListener(mTouchListener);

        List<CPGHierarchy> list = DatabaseAPI.getProductTree().getChildren();
        // Level -1 with a null parent fills column 0 and leaves mParentNodes untouched.
        setHierarchyNodes(-1, null, list, true);
    }

    /**
     * This function fills the column at <i>level+1</i> with the input <i>list</i> of <b>child nodes</b>.<br>
     * The layout of element <b>LinearLayout id="@+id/detail_content_X"</b>, with <i>X=level+1</i>, is managed;
     * the scroll layout of the column is inflated if missing.<br>
     * The <b>CPGHierarchy</b> parent node is stored (or removed if <i>checked=false</i>) in order to get back
     * to the parent node of the selected one.<br>
     * Each node is shown as a <b>GroupButton</b> that reacts to check changes (OnCheckedChangeListener)
     * and to touch events (OnTouchListener).<br>
     * Finally the visible columns are resized.
     * <br>
     * @param level           the parent node level.
     * @param parentNode      the parent node of <i>list</i>.
     * @param list            the list of child nodes.
     * @param checked         true to set node as selected.
     * @see #setFirstLevel()
     */
    private void setHierarchyNodes(int level, CPGHierarchy parentNode, List<CPGHierarchy> list, boolean checked) {
        // CHILD DATA
        int widgetId=-1;
        int scrollId=-1;
        ViewGroup.LayoutParams parentParams=null;
        View view=null;
        View parent=null;
        LinearLayout content=null;
        int childLevel=level+1;

        // childLevel 0 leaves scrollId at -1, because setFirstLevel already inflated that column.
        // Levels above 3 match no column.
        switch (childLevel) {
            case 0:
                widgetId = R.id.detail_content_0;
                parent=mMainActivity.findViewById(R.id.detail_0);
                break;
            case 1:
                widgetId = R.id.detail_content_1;
                parent=mMainActivity.findViewById(R.id.detail_1);
                scrollId = R.id.detail_1;
                break;
            case 2:
                parent=mMainActivity.findViewById(R.id.detail_2);
                widgetId = R.id.detail_content_2;
                scrollId = R.id.detail_2;
                break;
            case 3:
                widgetId = R.id.detail_content_3;
                parent=mMainActivity.findViewById(R.id.detail_3);
                scrollId = R.id.detail_scroll_3;
                break;
        }
        if(parent!=null) {
            parentParams = parent.getLayoutParams();
            parentParams.width = mMainActivity.getResources().getDimensionPixelSize(R.dimen.column_width_normal);
        }
        // Columns to the right of the one being filled are cleared before it is rebuilt.
        LayoutHelper.clearColumns(mMainActivity,childLevel+1);

        if (level > -1) {
            if (checked) {
                mParentNodes.put(level, parentNode);
            } else mParentNodes.remove(level);

            // SparseArray.remove works by key, not by index. This drops stored parents for deeper
            // levels so that mParentNodes only describes the path up to the column being filled.
            for (int i = mParentNodes.size() - 1; i >= 0 && mParentNodes.keyAt(i) >= childLevel; i--) {
                mParentNodes.removeAt(i);
            }
        }

        // TYPE OF LAYOUT
        LayoutInflater layoutInflater = LayoutInflater.from(mMainActivity);

        // INFLATE COLUMN LAYOUT IF MISSING
        if (scrollId > -1) {
            view = mMainActivity.findViewById(scrollId);
            if (view == null) {
                if(scrollId==R.id.detail_scroll_3) {
                    // The scroll layout of column 3 is inflated only on first use. Its content is
                    // then looked up inside the new view.
                    view = layoutInflater.inflate(R.layout.detail_scroll_3, (LinearLayout) parent);
                }else if(scrollId==R.id.detail_scroll_4){
                    view = layoutInflater.inflate(R.layout.detail_scroll_4, (LinearLayout)  mMainActivity.findViewById(R.id.detail_4));
                }
                content = view.findViewById(widgetId);
            }
            // The left line background marks only a column opened by a checked parent.
            if (view != null && level > -1 && checked) {
                view.setBackground(ResourcesCompat.getDrawable(mMainActivity.getResources(), R.drawable.bgrd_line_left, null));
            }
            if (view != null)
                view.setOnTouchListener(mTouchListener);
        }
        if (content == null) {
            content = mMainActivity.findViewById(widgetId);
        }

        // REBUILD THE NODES UNLESS THE COLUMN ALREADY SHOWS THE SAME NUMBER OF SELECTED CHILDREN
        if (content != null && (!checked || list == null || content.getChildCount() != list.size())) {
            content.removeAllViews();

            // After an uncheck the column stays empty. The exception is the first level (level
            // -1), which is always refilled.
            if (checked || level == -1) {
                boolean first = true;

                for (CPGHierarchy item : list) {
                    GroupButton button = GroupButton.class.cast(layoutInflater.inflate(R.layout.group_row, content, false));
                    if (first) {
                        button.setFirst(true);
                        first = false;
                    }
                    String desc = item.getDescription();
                    String group = item.getProductGroup();
                    // If the description lacks the group's first three characters, the full group
                    // is appended. Example: "Breaker" with group "ABC12" becomes "Breaker ABC12",
                    // while "abc breaker" stays unchanged. Locale.ENGLISH keeps case mapping
                    // independent of the device locale.
                    if (group!=null && group.length() >= 3) {
                        String tag = group.substring(0, 3);
                        if (!desc.toLowerCase(Locale.ENGLISH).contains(tag.toLowerCase(Locale.ENGLISH)))
                            desc = desc + " " + item.getProductGroup();
                    }
                    // The id key combines the node's class name and its ID.
                    LayoutHelper.setViewId(mMainActivity,button,item.getClass().getSimpleName() + item.getID());
                    button.setTag(item);
                    button.setText(desc);
                    content.addView(button);

                    button.setOnCheckedChangeListener(mCheckedChangedListener);
                    button.setOnTouchListener(mTouchListener);
                }

                if (checked && level > -1) {
                    content.setBackground(ResourcesCompat.getDrawable(mMainActivity.getResources(), R.drawable.bgrd_line_left, null));
                }
            }
        }
        // On uncheck, columns are resized up to the parent's level; on check, up to the new
        // column.
        if(!checked){
            LayoutHelper.resizeColumns(mMainActivity,childLevel-1,false);
        }else LayoutHelper.resizeColumns(mMainActivity,childLevel,false);
    }

    /**
     * Handles the back functionality, both for the system back key and for the swipe back gesture.<br>
     * If a product configuration session is active, the back action is delegated to it and the session is
     * dropped once it reports the action as handled. Otherwise the checked node in the last opened column
     * is unchecked.
     *
     * @return true if the back functionality was managed.
     */
    public boolean onBackPressed() {
        boolean processed = true;

        // While a session is active, back is handed to it. The session is dropped only once it
        // reports the action as handled.
        if(mConfigurationHelper!=null){
            processed = mConfigurationHelper.onBackPressed();
            if(processed){
                mConfigurationHelper=null;
            }
        }else{
            // The deepest stored parent gives the last opened column.
            int level = mParentNodes.size() - 1;
            int widgetId=LayoutHelper.getContentId(level);
            LinearLayout content = mMainActivity.findViewById(widgetId);
            processed = false;

            if (content != null) {
                // SET CHILDREN (CHECKED-BUTTON-OBJECTS) TO NOT-CHECKED
                for (int i = 0; i < content.getChildCount(); i++) {
                    Class<CompoundButton> c = CompoundButton.class;
                    // Every child of a content column is expected to be a CompoundButton; the cast
                    // throws otherwise.
                    CompoundButton button = c.cast(content.getChildAt(i));
                    if (button.isChecked()) {
                        processed = true;
                        // This fires the checked-change listener, which clears the columns on the
                        // right and updates mParentNodes.
                        button.setChecked(false);
                        break;
                    }
                }
            }
        }
        return processed;
    }

    /**
     * This method is used to <i>open</i> nodes and set the product browser to the path of given <i>productGroup</i>.<br>
     * @param productGroup    the product group whose hierarchy path is opened, or null to show the first level only.
     * @param number          the number stored on the leaf node of the path, if not null or empty.
     * @see DatabaseAPI#getHierarchyTree(String)
     * @see #setFirstLevel()
     * */
    public void select(String productGroup, String number) {
        if(productGroup!=null) {
            List<CPGHierarchy> list = DatabaseAPI.getHierarchyTree(productGroup);
            int level=0;
            for (CPGHierarchy item : list) {
                // With an empty path, setFirstLevel is never called and the catalogue is left
                // unchanged.
                if(level==0) setFirstLevel();
                int widgetId=LayoutHelper.getContentId(level);
                // This is dereferenced without a null check, so each column on the path must exist
                // by the time the loop reaches it.
                LinearLayout content = mMainActivity.findViewById(widgetId);

                boolean noneChecked = true;
                // SET CHILD THAT MATCHES WITH SELECTED-GROUP TO CHECKED
                for (int i = 0; i < content.getChildCount() && noneChecked; i++) {
                    View child = content.getChildAt(i);
                    // Tags are compared by reference, so the path must hold the same CPGHierarchy
                    // instances that were set as button tags.
                    if (child.getTag() == item) {
                        // The number is set only on the leaf, before checking it, so the listener
                        // can read it when it starts the session.
                        if(level==list.size()-1&&number!=null&&!number.isEmpty()) child.setTag(R.id.number_body,number);
                        Class<CompoundButton> c = CompoundButton.class;
                        CompoundButton button = c.cast(child);
                        // This fires the checked-change listener at once, which fills the next
                        // column. That is why the next pass of the loop finds its content layout.
                        button.setChecked(true);
                        noneChecked = false;
                    }
                }
                level++;
            }
        }else setFirstLevel();
    }

    /**
     * This method is used to <i>open</i> nodes and set the product browser to the path created by the <b>found object</b>.<br>
     * @param found     the object found by means of the search engine.
     * @see DatabaseAPI#getHierarchyTree(EObjectItem)
     * @see #setFirstLevel()
     * */
    public void select(EObjectItem found) {
        List<CPGHierarchy> list = DatabaseAPI.getHierarchyTree(found);
        int level=0;
        for (CPGHierarchy item : list) {
            if(level==0) setFirstLevel();
            int widgetId=LayoutHelper.getContentId(level);
            LinearLayout content = mMainActivity.findViewById(widgetId);
            boolean noneChecked = true;
            // SET CHILD THAT MATCHES WITH SELECTED-GROUP TO CHECKED
            for (int i = 0; i < content.getChildCount() && noneChecked; i++) {
                View child = content.getChildAt(i);
                if (child.getTag() == item) {
                    // The found object is set only on the leaf, before checking it. The listener
                    // then starts the session from it.
                    if(level==list.size()-1) child.setTag(R.id.protection_device,found);
                    Class<CompoundButton> c = CompoundButton.class;
                    CompoundButton button = c.cast(child);
                    button.setChecked(true);
                    noneChecked = false;
                }
            }
            level++;
        }
    }

    /**
     * This method is used to go back to the column holding the given <i>toggle</i>, or the column of its parent
     * group when <i>toggle</i> is not a checked toggle button. The columns on the right are cleared and the
     * matching node is unchecked.
     * @param toggle  the node to start from.
     * */
    public void openParentLevel(View toggle) {
        CPGHierarchy groupItem = (CPGHierarchy) toggle.getTag();
        int level=LayoutHelper.getLevel(toggle);
        // A toggle that is not a checked button makes the method step up to its parent group, one
        // level to the left.
        if (!CompoundButton.class.isInstance(toggle) || !CompoundButton.class.cast(toggle).isChecked()) {
            groupItem = DatabaseAPI.getParentGroup(groupItem);
            level--;
        }
        int widgetId=LayoutHelper.getContentId(level);
        LinearLayout layout = mMainActivity.findViewById(widgetId);
        if(layout!=null){
            // Level 0 rebuilds the whole first column. Deeper levels only clear and resize the
            // columns to their right.
            if(level==0) setFirstLevel();
            else{
                LayoutHelper.clearColumns(mMainActivity,level+1);
                LayoutHelper.resizeColumns(mMainActivity,level,false);
            }
            for(int i = 0; i< layout.getChildCount(); i++) {
                View child = layout.getChildAt(i);
                if (child.getTag() == groupItem) {
                    Class<CompoundButton> c = CompoundButton.class;
                    CompoundButton button = c.cast(child);
                    button.setChecked(false);
                    break;
                }
            }
        }
     }
    /**
     * This method is used to start a new session of ConfigurationHelper using <i>argument</i>.
     * @param  argument the saved state passed to the session.
     * @param  level the column level.
     * @see ConfigurationHelper
     * */
    private void startProductSession(Bundle argument, int level) {
        mConfigurationHelper = new ConfigurationHelper(mMainActivity, level);
        mConfigurationHelper.startProductSession(argument, level);
    }

    /**
     * This method is used to start a new session of ConfigurationHelper using <i>argument</i>.
     * @param  argument each ConfigurationHelper constructor argument.
     * @param  level the column level.
     * @see ConfigurationHelper
     * */
    private void startProductSession(EObjectItem argument, int level) {
        mConfigurationHelper = new ConfigurationHelper(mMainActivity, level, argument);
        mConfigurationHelper.startProductSession(level);
    }

    /**
     * This method is used to start a new session of ConfigurationHelper using <i>argument</i>.
     * @param  argument each ConfigurationHelper constructor argument.
     * @param  level the column level.
     * @see ConfigurationHelper
     * */
    private void startProductSession(CPGHierarchy argument, int level) {
        mConfigurationHelper = new ConfigurationHelper(mMainActivity, level, argument);
        mConfigurationHelper.startProductSession(level);
    }

    /**
     * This method is used to start a new session of ConfigurationHelper using <i>hierarchyItem</i> and <i>deviceNumber</i>.
     * @param  hierarchyItem ConfigurationHelper constructor argument.
     * @param  deviceNumber ConfigurationHelper constructor argument.
     * @param  level the column level.
     * @see ConfigurationHelper
     * */
    private void startProductSession(CPGHierarchy hierarchyItem, String deviceNumber, int level) {
        mConfigurationHelper = new ConfigurationHelper(mMainActivity, level, hierarchyItem, deviceNumber);
        mConfigurationHelper.startProductSession(level);
    }

    public void resetToggleButtons(Activity activity, CPGHierarchy hierarchy, int elementToCheckLevel) {
        Class<CompoundButton> c = CompoundButton.class;

        int resId = LayoutHelper.getParentToggleId(elementToCheckLevel);
        LinearLayout layout = null;

        if (resId != -1)
            layout = activity.findViewById(resId);

        if (layout != null) {
            for (int j = 0; j < layout.getChildCount(); j++) {
                View child = layout.getChildAt(j);
                if (c.isInstance(child)) {
                    if (child.getTag() != hierarchy) {
                        // The listener is switched off so unchecking siblings does not clear or
                        // rebuild columns. This keeps at most one checked node per column.
                        mCheckedChangedListener.setActive(false);
                        c.cast(child).setChecked(false);
                        mCheckedChangedListener.setActive(true);
                    }
                }
            }
        }
    }

    public void readInstanceState(Bundle savedInstanceState) {
        int level = 0;
        int contentIds[] = {R.id.detail_content_0, R.id.detail_content_1, R.id.detail_content_2, R.id.detail_content_3, R.id.detail_content_4};
        int resId;

        setFirstLevel();
        for (; level < contentIds.length; level++) {
            resId = contentIds[level];
            // Bundle.getInt returns 0 for a missing key, not -1. A bundle without these keys
            // therefore checks the first button of each existing column.
            int index = savedInstanceState.getInt(String.valueOf(resId));

            if (index > -1) {
                LinearLayout layout = mMainActivity.findViewById(resId);
                if (layout != null) {
                    Class<CompoundButton> c = CompoundButton.class;
                    CompoundButton button = c.cast(layout.getChildAt(index));

                    if (savedInstanceState.getBoolean(ConfigurationHelper.class.getSimpleName(), false)) {
                        // Every restored level gets the bundle, but only a leaf's check starts a
                        // session from bundle_data.
                        button.setTag(R.id.bundle_data, savedInstanceState);
                    }

                    // Checking fires the listener, which builds the next column before the next
                    // level is read.
                    button.setChecked(true);
                }
            }
        }
    }

    public void saveInstanceState(Bundle savedInstanceState) {
        int level = 0;
        int contentIds[] = {R.id.detail_content_0, R.id.detail_content_1, R.id.detail_content_2, R.id.detail_content_3, R.id.detail_content_4};
        int resId;

        for (; level < contentIds.length; level++) {
            int index = -1;
            resId = contentIds[level];
            LinearLayout layout = mMainActivity.findViewById(resId);
            if (layout != null) {
                for (int i = 0; i < layout.getChildCount(); i++) {
                    View child = layout.getChildAt(i);
                    Class<CompoundButton> c = CompoundButton.class;
                    if (c.isInstance(child)) {
                        if (c.cast(child).isChecked()) {
                            index = i;
                            break;
                        }
                    }
                }
            }
            // -1 is stored when the column is missing or has no checked button.
            savedInstanceState.putInt(String.valueOf(resId), index);
        }

        if (mConfigurationHelper != null) {
            // The key is the runtime class's simple name. readInstanceState reads
            // ConfigurationHelper's name, so the two match only when the session is exactly that
            // class.
            savedInstanceState.putBoolean(mConfigurationHelper.getClass().getSimpleName(), true);
            mConfigurationHelper.onSaveInstanceState(savedInstanceState);
        }else{
            savedInstanceState.putBoolean(ConfigurationHelper.class.getSimpleName(), false);
        }
    }

    public void finish() {
        mConfigurationHelper=null;
    }

    private class OnTouchListenerInt implements View.OnTouchListener {

        private float mStartX=Float.NaN;
        private float mStartY=Float.NaN;

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            boolean processed = false;
            // Checked buttons ignore touches, so swiping on an open node does not go back.
            boolean isCLickable = !CompoundButton.class.isInstance(v) || !CompoundButton.class.cast(v).isChecked();

            if(isCLickable){
                float rawX=event.getRawX();
                float rawY=event.getRawY();

                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    // The start point is set only once per gesture. One listener instance is
                    // shared by all columns and buttons, so the state is shared too.
                    if(Float.isNaN(mStartX)){
                        mStartX=rawX;
                        mStartY=rawY;
                    }

                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // a mainly horizontal swipe to the right longer than mBackWidth goes back
                    float deltaX=rawX-mStartX;
                    float deltaY=Math.abs(rawY-mStartY);
                    // The swipe must be mostly horizontal, to the right, and longer than
                    // mBackWidth raw pixels. Example: a move from x=50 to x=170 with 30 px
                    // vertical drift gives deltaX 120, which exceeds both 100 and 30, so back is
                    // triggered.
                    if(Math.abs(deltaX)>deltaY&&deltaX>mBackWidth){
                        processed = onBackPressed();
                        // The start point is reset so one swipe triggers back only once.
                        mStartX=Float.NaN;
                        mStartY=Float.NaN;
                    }

                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Finger lifted
                    mStartX=Float.NaN;
                    mStartY=Float.NaN;
                }
            }
            // This returns false unless back was handled, so a normal tap still reaches the
            // button.
            return processed;
        }
    }

    private class OnCheckedChangedListenerInt implements CompoundButton.OnCheckedChangeListener {

        private boolean mActive = true;

        @Override
        public void onCheckedChanged(CompoundButton toggle, boolean isChecked) {
            if (mActive) {

                mMainActivity.hideKeyboard(R.id.search_input,-1L);

                int level=LayoutHelper.getLevel(toggle);
                int elementToCheckLevel=level+1;
                // Clearing starts at the column right of the toggled one.
                LayoutHelper.clearColumns(mMainActivity,elementToCheckLevel);
                CPGHierarchy group = (CPGHierarchy) toggle.getTag();
                EObjectItem device = (EObjectItem)toggle.getTag(R.id.protection_device);
                String number = (String)toggle.getTag(R.id.number_body);


                resetToggleButtons(mMainActivity, group, elementToCheckLevel);

                if (DatabaseAPI.isLeaf(group)) {
                    if (isChecked) {
                        Bundle bundle= (Bundle)toggle.getTag(R.id.bundle_data);
                        // Priority order: a saved bundle first, then a found device, then a device
                        // number, then the plain group.
                        if(bundle!=null){
                            startProductSession(bundle,level);
                        }else if (device != null) {
                            startProductSession(device, level);
                        }else if (number != null) {
                            // The number is consumed once, so checking the same leaf again starts
                            // a plain session.
                            toggle.setTag(R.id.number_body,null);
                            startProductSession(group,number,level);
                        } else {
                            startProductSession(group,level);
                        }
                    }else{
                        // Unchecking a leaf ends the running session through the same back
                        // handling.
                        onBackPressed();
                    }
                } else {
                    List<CPGHierarchy> list;
                    if (group != null) {
                        list = DatabaseAPI.getFilteredNodes(group.getChildren(),false);
                    }else list = DatabaseAPI.getProductTree().getChildren();
                    // Parent storing, column clearing and rebuilding all depend on isChecked.
                    setHierarchyNodes(level, group, list, isChecked);
                }
            }
        }

        private void setActive(boolean active){
            mActive = active;
        }
    }

}
