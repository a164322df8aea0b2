package com.siemens.simaris.curves.ui;

import Common.Product.CAttribute;
import Common.Product.CPGHierarchy;
import Common.Product.CProduct;

import Configurator.ErzeugnisAPI.CAttributeWithIDs;

import android.app.ProgressDialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.siemens.simaris.catalogue.database.AttribNodesModel;
import com.siemens.simaris.curves.CurvesApplication;
import com.siemens.simaris.curves.app.R;
import com.siemens.simaris.curves.core.model.EObjectItem;
import com.siemens.simaris.curves.model.CurvesHelper;
import com.siemens.simaris.curves.ui.model.ObjectItemHelper;
import com.siemens.simaris.curves.ui.widget.MrpdTextView;
import com.siemens.simaris.curves.ui.widget.ParameterNameButton;
import com.siemens.simaris.curves.ui.widget.ParameterValueButton;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.graphics.RGB;

/**
 * GUI Helper for display and processing the product configuration.<br/>
 * It loads the catalog data for the defined MLFB number and adds a view with the attributes of this
 * MLFB to a column of the main view.<br/>
 * The values of the attributes will be shown if an attribute has been selected.<br/>
 * Values that cannot be selected for the current configuration are shown as forbidden.
 */
public class ConfigurationHelper {
  /**
   * The name of the key info that stores the value in the bundle.
   */
  private static final String VALUE = "value";

  /**
   * The name of the key info that stores the type in the bundle.
   */
  private static final String TYPE = "type";
  
  /**
   * Bundle type for double values.
   */
  private static final String DOUBLE_TYPE = "double_type";
  
  /**
   * Bundle type for string values.
   */
  private static final String STRING_TYPE = "string_type";

  /**
   * The name of the key info that stores the number of values in the bundle.
   */
  private static final String COUNT = "count";

  /**
   * The name of the key info that stores the attribute ID in the bundle.
   */
  private static final String ID = "id";

  /**
   * The name of the key info that stores the body of the device in the bundle.
   */
  private static final String BODY = "body";

  /**
   * The name of the key info that stores the product group of the device in the bundle.
   */
  private static final String GROUP = "group";
	
  /**
   * The attributes model of the selected MLFB.
   */
  private AttribNodesModel mAttribNodesModel = null;
	
	/**
	 * The already existing device, so the configuration is used for a change.
	 */
	private EObjectItem mDevice = null;

  /**
   * The level on which the configurator is shown.
   */
  private int mLevel = -1;

  /**
   * The listener for the switching of the CheckedButtons.
   */
  private OnCheckedChangeListenerInt mOnCheckedChangeListener = new OnCheckedChangeListenerInt();
	
  /**
   * Flag that detects if the attribute content layout is used (phone in portrait mode).
   * In that case the values are shown inside the row of the attribute instead of a separate column.
   */
  private boolean mPhonePortrait = CurvesApplication.getContext().getResources().getBoolean(R.bool.use_attribute_content);

  /**
   * The content layout in which the attribute dialog will be shown.
   */
  private LinearLayout mParentLayout;
  
  /**
   * The main activity of CURVES.
   */
  private MainActivity mMainActivity;
  
  /**
   * A scrollview containing a layer with the parameter values.
   */
  private View mValueScroll;
  
  /**
   * The click listener is added to the value view of an attribute.
   * Clicking it checks the name button of the same attribute.
   */
  private View.OnClickListener mAttribClickListener = v -> {
    // The value view and the name button sit in the same row, so the name button is looked up
    // through the parent. A value view without a parent, or a row without a name button, is
    // ignored.
    View parent = (View) v.getParent();
    if(parent != null) {
      ParameterNameButton button = ParameterNameButton.class.cast(parent.findViewById(R.id.attribute_name));
      if(button != null) {
        button.setChecked(true);
      }
    }
  };
	
  /**
   * The click listener is added when the values are shown.
   * On clicking a value the value is selected and the attributes are refreshed. 
   */
  private View.OnClickListener mValueClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      // These tags are set in setValues. The attribute index is also the child position in
      // config_parameter_content, because setAttribsAndNumber adds rows at the model index.
      int attribIndex = (Integer) v.getTag(R.id.attribute_index);
      int valueIndex = (Integer) v.getTag(R.id.value_index);
      mAttribNodesModel.setValue(attribIndex, valueIndex); 
      // The shown value list is dropped because the new selection can change which values are
      // selectable.
      clearValues();
      LinearLayout parentLayout = (LinearLayout)
          mMainActivity.findViewById(R.id.config_parameter_content);
      ParameterNameButton button = ParameterNameButton.class.cast(
          parentLayout.getChildAt(attribIndex).findViewById(R.id.attribute_name));
      // With the listener switched off, unchecking skips its unchecked branch, and the right lines
      // are reset explicitly below instead.
      mOnCheckedChangeListener.setActive(false);
      button.setChecked(false);
      mOnCheckedChangeListener.setActive(true);
      resetRightLines();
      // The existing rows are reused, so this only refreshes their texts, the MLFB text and the
      // add button for the new selection.
      setAttribsAndNumber();
    }
  };

  /**
   * The click listener is added to the button for adding a (new) device or changing the existing
   * device.
   */
  private View.OnClickListener mAddDeviceListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      // Without an existing device a new one is added. Otherwise the existing device is reloaded
      // with the configured product and replaces the old one.
      if(mDevice == null) {
        mMainActivity.addDevice(CurvesHelper.loadCurves(mAttribNodesModel.getProduct()));
      }
      else {
        mMainActivity.changeDevice(
            CurvesHelper.loadCurves(mDevice, mAttribNodesModel.getProduct()));
      }
      // The model is closed only after loadCurves has read its product, because getProduct would
      // fail on a null model afterwards.
      finishConfiguration();
      CompoundButton homeButton = (CompoundButton)mMainActivity.findViewById(R.id.homeButton);
      homeButton.setChecked(true);
    }
  };
  
  /**
   * The {@link View.OnTouchListener} that reacts on a swipe for going back.
   */
  private View.OnTouchListener mOnTouchListener = new OnTouchListenerInt();

  /**
   * The minimal horizontal swipe distance in pixels that triggers going back.
   */
  private int mBackWidth = 100;

  /**
   * The product group of the configured product.
   */
  private String mGroup;

  /**
   * The body number of the configured product.
   */
  private String mBody;

  /**
   * Constructor of the helper that opens the configuration dialog.
   * The product dialog is prepared by removing all content above the current level.
   * @param pMainActivity The main activity to show the configuration.
   * @param pLevel The level on which the configuration should be added.
   */
  public ConfigurationHelper(MainActivity pMainActivity, int pLevel) {
    mMainActivity = pMainActivity;
    mParentLayout = prepareView(pLevel);
  }
  
  /**
   * Constructor of the helper that opens the configuration dialog.
   * @param pMainActivity The main activity to show the configuration.
   * @param pLevel The level on which the configuration should be added.
   * @param pPgHierarchy The hierarchy of the product group.
   */
  public ConfigurationHelper(MainActivity pMainActivity, int pLevel, CPGHierarchy pPgHierarchy) {
    mMainActivity = pMainActivity;
    mParentLayout = prepareView(pLevel);
    mGroup = pPgHierarchy.getProductGroup();
    mBody = pPgHierarchy.getRumpMLFB();
  }
  
  /**
   * Constructor of the helper that opens the configuration dialog.
   * @param pMainActivity The main activity to show the configuration.
   * @param pLevel The level on which the configuration should be added.
   * @param pPgHierarchy The hierarchy of the product group.
   * @param pBody The body number of the product. If null or empty, the body of the hierarchy is used.
   */
  public ConfigurationHelper(MainActivity pMainActivity, int pLevel,
      CPGHierarchy pPgHierarchy, String pBody) {
    mMainActivity = pMainActivity;
    mParentLayout = prepareView(pLevel);
    mGroup = pPgHierarchy.getProductGroup();
    String mlfb = pPgHierarchy.getRumpMLFB();
    // A null or empty body falls back to the rump MLFB of the hierarchy.
    if (pBody == null || pBody.isEmpty()) {
      mBody = mlfb;
    } else {
      // replaceAll takes a regular expression, so dot and question mark are escaped. For example
      // "AB.C?" becomes "AB_C_".
      mBody = pBody.replaceAll("\\.", "_").replaceAll("\\?", "_");
    }
  }

  /**
   * Constructor of the helper that opens the configuration dialog for an existing device.
   * The product dialog is prepared by removing all content above the current level.
   * @param pMainActivity The main activity to show the configuration.
   * @param pLevel The level on which the configuration should be added.
   * @param pDevice The device having the configuration.
   */
  public ConfigurationHelper(MainActivity pMainActivity, int pLevel, EObjectItem pDevice) {
    mMainActivity = pMainActivity;
    mParentLayout = prepareView(pLevel);
    mDevice = pDevice;
    CProduct product = pDevice.getProduct();
    mGroup = product.getProductgroupID();
    mBody = product.getMlfb();
  }

  /**
   * Sets the values in the valueScroll.
   * If a value is selectable, it will be shown normally.
   * Otherwise the item is marked as forbidden. 
   * @param pValueScroll The value scroll in which the value items can be put in.
   * @param pSelectedId The value ID of the value item that is currently selected.
   * @param pAttributeIndex The index of the attribute whose values are shown.
   */
  private void setValues(View pValueScroll, int pSelectedId, int pAttributeIndex) {
    List<String> stringValues = mAttribNodesModel.getValues(pAttributeIndex);
    int valueCount = stringValues.size();
    LinearLayout valuePanel = (LinearLayout)pValueScroll.findViewById(R.id.value_content);
    valuePanel.removeAllViews();
    LayoutInflater inflater = LayoutInflater.from(mMainActivity);
    // Null entries are skipped, but valueIndex still counts them, so the value_index tag stays the
    // model index rather than the position in the panel.
    for(int valueIndex = 0; valueIndex < valueCount; valueIndex++) {
      String strVal = stringValues.get(valueIndex);
      if(strVal != null) {
        ParameterValueButton item = (ParameterValueButton)inflater.inflate(R.layout.value_row, valuePanel, false);
        item.setTag(R.id.attribute_index, pAttributeIndex);
        item.setTag(R.id.value_index, valueIndex);
        item.setOnClickListener(mValueClickListener);
        item.setText(strVal);
        // The value is marked forbidden exactly when the model reports it as not selectable.
        boolean forbidden = !mAttribNodesModel.isValueSelectable(pAttributeIndex, valueIndex);
        item.setForbidden(forbidden);
        valuePanel.addView(item);
      }
    }
  }

  /**
   * Unchecks all other attribute buttons (except the given button).
   * @param pButton The button that shall not be changed.
   */
  private void resetAttribButtons(CompoundButton pButton) {
    LinearLayout parentLayout =
        (LinearLayout)mMainActivity.findViewById(R.id.config_parameter_content);
    // Every row must contain an attribute_name view, otherwise setChecked throws.
    for(int i = 0; i < parentLayout.getChildCount(); i++) {
      ParameterNameButton attribView = (ParameterNameButton)
          parentLayout.getChildAt(i).findViewById(R.id.attribute_name);
      if(attribView != pButton) {
        attribView.setChecked(false);
        // Right lines are only drawn while pButton is checked, and never in phone portrait, where
        // the values appear inside the row.
        if(pButton.isChecked()) {
          attribView.setLineRight(!mPhonePortrait);
        }
      }
    }
  }
  
  /**
   * Clears the separator line at the right side of all parameters.
   */
  private void resetRightLines() {
    LinearLayout parentLayout =
        (LinearLayout)mMainActivity.findViewById(R.id.config_parameter_content);
    for(int i = 0; i < parentLayout.getChildCount(); i++) {
      ParameterNameButton attribView = (ParameterNameButton)
          parentLayout.getChildAt(i).findViewById(R.id.attribute_name);
      attribView.setLineRight(false);
    }
  }

  /**
   * Clears the value panel.
   */
  private void clearValues() {
    // Setting the field to null makes a second call a no-op until an attribute is checked again.
    if(mValueScroll != null) {
      LinearLayout valueContent = (LinearLayout)mValueScroll.findViewById(R.id.value_content);
      valueContent.removeAllViews();
      mValueScroll.setVisibility(View.INVISIBLE);
      mValueScroll = null;
    }
  }

  /**
   * Saves the {@link Bundle} with the current infos about the selected product configuration.
   * The index of the checked attribute is saved as well.
   * @param pBundle The bundle in which the configuration should be stored.
   */
  protected void onSaveInstanceState(Bundle pBundle) {
    // A null bundle saves nothing.
    if(pBundle != null) {
      pBundle.putParcelable("device", mDevice);
      // Without an open model (still loading or closed), the body and group of the session are
      // saved without attribute values.
      pBundle.putString(BODY, mAttribNodesModel != null ? mAttribNodesModel.getMrpd() : mBody);
      pBundle.putString(GROUP, mAttribNodesModel != null ? mAttribNodesModel.getGroup() : mGroup);
      // LinkedHashMap keeps the attribute order. A repeated TAKID keeps its first position and its
      // last value.
      Map<String, Object> attributeValues = new LinkedHashMap<>();
      if(mAttribNodesModel != null) {
        List<CAttributeWithIDs> attributes = mAttribNodesModel.getAttributes();
        for(CAttributeWithIDs attribute : attributes) {
          if(attribute.isRelevantForSelection()) {
            Object value = attribute.getSelectedValue();
            // Only Double and String values are saved, because startProductSession restores only
            // these two types. Null and other types are dropped.
            if(Double.class.isInstance(value) || String.class.isInstance(value)) {
              attributeValues.put(attribute.getTAKID(), value);
            }
          }
        }
      }
      // Entries are stored under indexed keys. For example, the third entry uses "id2", "type2"
      // and "value2".
      int count = 0;
      pBundle.putInt(COUNT, attributeValues.size());
      for(Map.Entry<String, Object> entry : attributeValues.entrySet()) {
        pBundle.putString(ID + count, entry.getKey());
        if(Double.class.isInstance(entry.getValue())) {
          pBundle.putString(TYPE + count, DOUBLE_TYPE);
          // Parsing Double.toString gives back the same double.
          pBundle.putDouble(VALUE + count,
              Double.parseDouble(entry.getValue().toString()));
        }
        else {
          pBundle.putString(TYPE + count, STRING_TYPE);
          pBundle.putString(VALUE + count, entry.getValue().toString());
        }
        count++;
      }
      // Stays -1 when no attribute is checked. It is restored as pSelectedIndex.
      int selectedIndex = -1;
      for(int i = 0; i < mParentLayout.getChildCount(); i++) {
        CompoundButton attribView = CompoundButton.class.cast(
            mParentLayout.getChildAt(i).findViewById(R.id.attribute_name));
        if(attribView.isChecked()) {
          selectedIndex = i;
          break;
        }
      }
      // The key is the resource ID number written as text.
      pBundle.putInt(String.valueOf(R.id.value_content), selectedIndex);
    }
  }
  
  /**
   * Finishes the configuration of the product.
   * It removes the model of the attributes.
   */
  private void finishConfiguration() {
    if(mAttribNodesModel != null) {
      mAttribNodesModel.close();
      mAttribNodesModel = null;
    }
  }

  /**
   * Start a new product session, id est prepare the GUI for showing a product and get the current
   * values from before from a given {@link Bundle}.
   * @param pBundle The bundle with the product configuration that shall be started.
   * @param pLevel The level of the product configuration.
   */
  public void startProductSession(Bundle pBundle, int pLevel) {
    // The button stays disabled until setAttribsAndNumber finds a valid product.
    Button button = (Button) mMainActivity.findViewById(R.id.addProduct);
    if(button != null) {
      button.setEnabled(false);
      button.setOnClickListener(mAddDeviceListener);
    }
    Map<String, Object> attributeValues = new LinkedHashMap<>();
    if(pBundle != null) {
      mDevice = (EObjectItem) pBundle.getParcelable("device");
      mBody = pBundle.getString(BODY);
      mGroup = pBundle.getString(GROUP);
      // getInt returns 0 when the key is missing, so such a bundle restores no values.
      int count = pBundle.getInt(COUNT);
      for(int i = 0; i < count; i++) {
        String id = pBundle.getString(ID + i);
        String type = pBundle.getString(TYPE + i);
        // Entries with a missing or unknown type are skipped.
        if(DOUBLE_TYPE.equals(type)) {
          attributeValues.put(id,  pBundle.getDouble(VALUE + i));
        } else if (STRING_TYPE.equals(type)) {
          attributeValues.put(id,  pBundle.getString(VALUE + i));
        }
      }
    }
    // -1 means no attribute is checked after the session starts.
    int selectedContent = pBundle != null ? pBundle.getInt(String.valueOf(R.id.value_content), -1) : -1;
    if(button != null && mDevice != null) {
      button.setText(mMainActivity.getResources().getText(R.string.change_device));
    }
    startProductSession(mBody, mGroup, attributeValues, pLevel, selectedContent);
  }
  
  /**
   * Start a new product session, id est prepare the GUI for showing a product and get the current
   * values from before.
   * @param pLevel The level of the product configuration.
   */
  public void startProductSession(int pLevel) {
    Map<String, Object> attributeValues = new HashMap<>();
    Button button = (Button) mMainActivity.findViewById(R.id.addProduct);
    if(button != null) {
      button.setEnabled(false);
      button.setOnClickListener(mAddDeviceListener);
      // The device values are only collected when the addProduct button is found.
      if(mDevice != null) {
        button.setText(mMainActivity.getResources().getText(R.string.change_device));
        for(CAttribute attrib : mDevice.getProduct().getAttributes()) {
          if(CAttributeWithIDs.class.isInstance(attrib)) {
            if(attrib.isRelevantForSelection()) {
              CAttributeWithIDs attribute = CAttributeWithIDs.class.cast(attrib);
              Object value = attribute.getSelectedValue();
              // Null selections are left out of the preselection.
              if(value != null) {
                attributeValues.put(attribute.getTAKID(), value);
              }
            }
          }
        }
      }
    }
    startProductSession(mBody, mGroup, attributeValues, pLevel, -1);
  }

  /**
   * Prepares the view by removing the content above the current configuration view.
   * @param pLevel The level of the product configuration.
   * @return The layout in which the attribute rows will be added.
   */
  private LinearLayout prepareView(int pLevel) {
    // The configuration goes one level above pLevel. Only levels 3 and 4 have a target column; any
    // other level leaves target at -1, and the lookup below finds no column.
    mLevel = pLevel + 1;
    int target = -1;
    switch(mLevel) {
    case 3:
      target = R.id.detail_3;
      break;
    case 4:
      target = R.id.detail_4;
      break;
    default:
      target = -1;
    }
    LayoutHelper.clearColumns(mMainActivity, mLevel + 1);
    LayoutInflater inflater = LayoutInflater.from(mMainActivity);
    LinearLayout parentLayout = (LinearLayout)mMainActivity.findViewById(target);
    parentLayout.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
    // The configuration layout is inflated only when the column does not already start with it.
    // When it is reused, mValueScroll stays as it is until an attribute is checked.
    if(parentLayout.getChildCount() == 0 ||
        parentLayout.getChildAt(0).getId() != R.id.configuration_view) {
      // With a root given, inflate attaches the layout and returns parentLayout, so the lookups
      // below search the whole column.
      View newDialog = inflater.inflate(R.layout.configuration, parentLayout);
      mValueScroll = newDialog.findViewById(R.id.value_scroll);
      mValueScroll.setVisibility(View.INVISIBLE);
      // Consume touches on the header so a swipe there does not quit the configuration.
      View conficView = newDialog.findViewById(R.id.configuration_header);
      if(conficView != null) {
        conficView.setOnTouchListener((view, actionEvent) -> {
            // Do nothing - only cancel 
            return true;
        });
      }
    }
    // Old rows are removed so that setAttribsAndNumber builds them for the new product.
    parentLayout = (LinearLayout)parentLayout.findViewById(R.id.config_parameter_content);
    if(parentLayout != null) {
      parentLayout.removeAllViews();
    }
    // Resize, because the columns above were cleared
    LayoutHelper.resizeColumns(mMainActivity, mLevel, true);
    return parentLayout;
  }

	/**
	 * Starts the configuration session.<br/>
	 * The product model is initialized in a background thread while a progress dialog is shown.
	 * When the dialog is dismissed the attributes are shown.
	 * @param pBodyNumber The part of the MLFB containing the body of the device which shall be
	 *          configured.
   * @param pGroup The group information used for accessing the products.
	 * @param pSelectedValues A map with the already selected attributes.
	 * @param pLevel The level on which the configuration should be added.
	 * @param pSelectedIndex The index of the attribute that shall be checked, or -1.
	 */
  private void startProductSession(String pBodyNumber, String pGroup,
      Map<String, Object> pSelectedValues, int pLevel, int pSelectedIndex) {
    MrpdTextView mrpdText = (MrpdTextView)mMainActivity.findViewById(R.id.config_mrpd);
    if(mrpdText != null) {
      // The group is shown until setAttribsAndNumber replaces it with the MRPD text.
      mrpdText.setText(pGroup);
    }
		final Resources resources = mMainActivity.getResources();
		// The dialog cannot be cancelled, so the dismiss in the worker thread is the only way it
		// closes. The rows are built in the dismiss listener, after the model exists.
		final ProgressDialog progress = ProgressDialog.show(mMainActivity,
		    resources.getString(R.string.wait), resources.getString(R.string.prepare_product), true,
		    false);
    mMainActivity.registerDialog(progress);
		progress.setOnDismissListener(dialog -> {
      setAttribsAndNumber();
      LayoutHelper.resizeColumns(mMainActivity, pLevel + 1, true);
      // pSelectedIndex must be lower than the number of rows built above, otherwise getChildAt
      // returns null.
      if(pSelectedIndex != -1) {
        CompoundButton view = CompoundButton.class.cast(
            mParentLayout.getChildAt(pSelectedIndex).findViewById(R.id.attribute_name));
        view.setChecked(true);
      }
      mMainActivity.hideKeyboard(R.id.search_input, -1L);
      mMainActivity.unregisterDialog(progress);
		});
    new Thread() {
      @Override
		  public void run() {
        // The model is created on the worker thread, and mAttribNodesModel stays null until this
        // assignment.
        mAttribNodesModel =
            new AttribNodesModel(resources.getString(R.string.true_str),
                resources.getString(R.string.false_str));
        mAttribNodesModel.initProductSession(pBodyNumber, pGroup, pSelectedValues);
        progress.dismiss();
  		}
		}.start();
	}
	
	/**
	 * Called if the back button is used.<br/>
	 * It cancels the configuration.
	 * @return Always <code>true</code>.
	 */
	public boolean onBackPressed() {
	  return cancelConfiguration();
	}

	/**
	 * Cancels the configuration and unchecks the selected entry of the previous level.
	 * @return Always <code>true</code>.
	 */
  boolean cancelConfiguration() {
    clearValues();
    finishConfiguration();
    // mLevel - 1 is the column the configuration was opened from. Every child there must be a
    // CompoundButton, and only the first checked one is unchecked.
    LinearLayout layout = (LinearLayout) mMainActivity.findViewById(LayoutHelper.getContentId(mLevel - 1));
    for(int i = 0; i < layout.getChildCount(); i++) {
      if(CompoundButton.class.cast(layout.getChildAt(i)).isChecked()) {
        CompoundButton.class.cast(layout.getChildAt(i)).setChecked(false);
        break;
      }
    }
    LayoutHelper.resizeColumns(mMainActivity, mLevel - 1, false);
    return true;
  }

  /**
   * Adds for each attribute a view with the name and the current value of the attribute,
   * and updates the MLFB number and the add button.
   */
  private void setAttribsAndNumber() {
    LayoutInflater inflater = LayoutInflater.from(mMainActivity);
    // Rows are reused by position, and new ones are inflated with the layout for the current
    // orientation.
    for(int i = 0; i < mAttribNodesModel.getAttribCount(); i++) {
      View view = mParentLayout.getChildAt(i);
      if(view == null) {
        if(mPhonePortrait) {
          view = inflater.inflate(R.layout.attribute_content, mParentLayout, false);
        } else {
          view = inflater.inflate(R.layout.attribute_row, mParentLayout, false);
        }
        mParentLayout.addView(view, i);
      }
      ParameterNameButton attribView = (ParameterNameButton)view.findViewById(R.id.attribute_name);
      ParameterValueButton valueView = (ParameterValueButton)view.findViewById(R.id.attribute_value);
      // The first row draws no top line.
      if(i == 0) {
    	  attribView.setLineTop(false);
    	  valueView.setLineTop(false);
      }
      attribView.setOnTouchListener(mOnTouchListener);
      Map<String, String> attribTexts = mAttribNodesModel.getAttributeTexts(i);
      int selectedValueId = mAttribNodesModel.getSelectedValueId(i);
      attribView.setTag(R.id.attribute_index, i);
      attribView.setTag(R.id.value_index, selectedValueId);
      attribView.setOnTouchListener(mOnCheckedChangeListener);
      attribView.setOnCheckedChangeListener(mOnCheckedChangeListener);
      valueView.setOnClickListener(mAttribClickListener);
      
      String name = attribTexts.get("name");
      String unit = attribTexts.get("unit");
      String value = attribTexts.get("value");
      // For example, name "Current" with unit "A" becomes "Current [A]".
      if(unit != null && !unit.isEmpty()) {
        name += " [" + unit + "]";
      }
      // Without a value the row shows "..." and both buttons are marked undefined.
      if(value == null) {
        value = "...";
        valueView.setUndefined(true);
        attribView.setUndefined(true);
      } else {
    	valueView.setUndefined(false);
        attribView.setUndefined(false);
      }
      attribView.setText(name);
      valueView.setText(value);
    }
    View detailView = mMainActivity.findViewById(R.id.configuration_header);
    if(detailView != null) {
      DiagramView diagramView = DiagramView.class.cast(mMainActivity.findViewById(R.id.diagram_view));
      MrpdTextView mrpdText = (MrpdTextView)detailView.findViewById(R.id.config_mrpd);
      // Spaces are removed and a line break is put before each "+". For example "AB 12+C3" becomes
      // "AB12", then "+C3" on a new line.
      String text = mAttribNodesModel.getMrpd().replaceAll(" ", "").replace("+", "\n+");
      mrpdText.setText(text);
      boolean enableAdd = mAttribNodesModel.isValidProduct();
      // The device limit is only checked for new devices, because changing a device replaces an
      // existing one.
      if(enableAdd && mDevice == null) {
        enableAdd = mMainActivity.checkMaxDevices();
      }
      detailView.findViewById(R.id.addProduct).setEnabled(enableAdd);
      // An existing device keeps its curve color, and a valid new product previews the next free
      // curve style. Otherwise the color is null.
      RGB rgb = null;
      if(mDevice != null) {
        rgb = mDevice.getCurveStyle().getRgb();
      } else if(enableAdd) {
        rgb = ObjectItemHelper.nextAvailableCurveStyle(diagramView.getProtectionDevices()).getRgb();
      }
      mrpdText.setColor(rgb);
    }
  }
	
  /**
   * Listener for the attribute name buttons.<br/>
   * On checking a button the values of the attribute are shown and all other buttons are unchecked.
   * On unchecking the values are cleared. The reaction can be switched off temporarily.<br/>
   * As touch listener it cancels the configuration if an unchecked button is swiped to the right
   * by more than half of its width.
   */
  private class OnCheckedChangeListenerInt implements CompoundButton.OnCheckedChangeListener,
  View.OnTouchListener {
    /**
     * Flag that detects if the switch of the selected values shall be active.
     */
    private boolean mActive = true;

    /**
     * The ID of the view that should be stored.
     */
    private int mViewId = -1;

    /**
     * The X coordinate of the click.
     */
    private float mStartX = Float.NaN;

    /**
     * Sets mActive to the given state to allow to switch off the reaction on checked changes.
     * @param pActive Flag for determining if the listener should be active.
     */
    private void setActive(boolean pActive) {
      mActive = pActive;
    }

    /**
     * Responds to checked/unchecked events for the attribute buttons.
     * If the state changed to checked and the listener is active, the values of the attribute are
     * shown and the other attribute buttons are reset.
     * If the state changed to unchecked and the listener is active, the values are cleared.
     * @param pAttributeButton The button of the attribute.
     * @param pIsChecked <code>true</code> if the button has been checked.
     */
    @Override
    public void onCheckedChanged(final CompoundButton pAttributeButton, final boolean pIsChecked) {
      if(pIsChecked) {
    	// mActive is false while check states are changed programmatically, so those changes do
    	// not clear or rebuild the values.
    	if(mActive) {
    	  if(mPhonePortrait) {
    	    // In phone portrait each row has its own value scroll, so a list still open in another
    	    // row is emptied before this row's scroll is used.
    	    if(mValueScroll != null && mValueScroll.getVisibility() == View.VISIBLE) {
    	      LinearLayout valueContent = (LinearLayout)mValueScroll.findViewById(R.id.value_content);
            valueContent.removeAllViews();
          }
          mValueScroll = (View) pAttributeButton.getParent();
          mValueScroll = mValueScroll.findViewById(R.id.value_scroll);
  	    } else {
    	    View configView = mMainActivity.findViewById(R.id.configuration_view);
            mValueScroll = configView.findViewById(R.id.value_scroll);
            View attribView = configView.findViewById(R.id.attribute_name);
            ViewGroup.LayoutParams params = mValueScroll.getLayoutParams();
    	    // The value column takes the width left after the name column and a divider. If the
    	    // name column is not laid out yet, half the width is used, made even: 1001 / 2 = 500,
    	    // minus a 3 px divider gives 497, which is rounded down to 496.
    	    if(attribView != null && attribView.getWidth() > 0) {
              params.width = configView.getWidth() - attribView.getWidth() -
              		mMainActivity.getResources().getDimensionPixelSize(R.dimen.small_divider_width);
          } else {
        	  params.width = configView.getWidth() / 2
      		    	  - mMainActivity.getResources().getDimensionPixelSize(R.dimen.small_divider_width);
    		  // Keep the width of columns as even number
    		  params.width = params.width - params.width % 2;
    	  }
  	    }
    	mValueScroll.setVisibility(View.VISIBLE);
        int attributeIndex = (Integer)pAttributeButton.getTag(R.id.attribute_index);
        int selectedId = (Integer)pAttributeButton.getTag(R.id.value_index);
        setValues(mValueScroll, selectedId, attributeIndex);
        // resetAttribButtons unchecks the other buttons. With mActive off, those unchecks do not
        // clear the values just shown, and finally restores the flag even if an exception is
        // thrown.
        mActive = false;
        try {
          resetAttribButtons(pAttributeButton);
        }
        finally {
          mActive = true;
        }
      }
      } else {
    	if(mActive) {
          clearValues();
          resetRightLines();
    	}
      }
    }

    /**
     * Checks if an unchecked button has been swiped to the right by more than half of its width.
     * Then the configuration session is cancelled.
     * @param pView The view that may be used to cancel the configuration.
     * @param pEvent The {@link MotionEvent} of the touch.
     * @return <code>true</code> if the configuration has been cancelled.
     */
    @Override
    public boolean onTouch(View pView, MotionEvent pEvent) {
      boolean cancel = false;
      // Only unchecked buttons can start a swipe.
      if(!CompoundButton.class.cast(pView).isChecked()) {
        // Every event except ACTION_UP records the start X once per view. Touching another view
        // restarts the tracking.
        if(pEvent.getAction() != MotionEvent.ACTION_UP) {
          if(pView.getId() == mViewId) {
            if(Float.isNaN(mStartX)) {
              mStartX = pEvent.getX();
            }
          } else {
            mViewId = pView.getId();
            mStartX = pEvent.getX();
          }
        }
        else {
          if(pView.getId() == mViewId) {
            // Check if the touch moved more than half of the width to the right.
            float eventX = pEvent.getX();
            // Uses view-relative X. For example, with a width of 300, releasing more than 150 px
            // right of the start cancels.
            if(eventX - mStartX > pView.getWidth() / 2.0) {
              cancelConfiguration();
              cancel = true;
            }
          }
          // The tracking is reset after every ACTION_UP, whether or not it cancelled.
          mStartX = Float.NaN;
          mViewId = -1;
        }
      }
      return cancel;
    }
  }
	
  /**
   * Extension of the {@link View.OnTouchListener} that detects swipes, so that closing
   * of the session can be triggered.
   */
  private class OnTouchListenerInt implements View.OnTouchListener {
    /**
     * The X coordinate of the click.
     */
    private float mStartX = Float.NaN;

    /**
     * The Y coordinate of the click.
     */
    private float mStartY = Float.NaN;

    /**
     * Detects touches for a horizontal swipe to the right, which goes back.
     * The listener does not react if the calling button is currently checked.<br/>
     * For a positive action to happen the swipe needs to be more horizontal than vertical
     * and has to be longer than mBackWidth pixels.  
     * @param pView The view on which the button is.
     * @param pEvent The event which happened.
     */
    @Override
		public boolean onTouch(View pView, MotionEvent pEvent) {
      // Raw screen coordinates are used, so the measured distance is not affected if the view
      // itself moves.
      float eventX = pEvent.getRawX();
      float eventY = pEvent.getRawY();
      boolean result = false;
			if(!CompoundButton.class.isInstance(pView) ||
			    !CompoundButton.class.cast(pView).isChecked()) {
			  if(pEvent.getAction() == MotionEvent.ACTION_DOWN) {
          // A new start is only taken when no swipe is being tracked.
          if(Float.isNaN(mStartX)) {
            mStartX = eventX;
            mStartY = eventY;
          }
        } else if(pEvent.getAction() == MotionEvent.ACTION_MOVE) {
          float deltaX = eventX - mStartX;
          float deltaY = Math.abs(eventY - mStartY);
          // The swipe must point right and be more horizontal than vertical. For example, 120 px
          // right and 40 px down triggers with mBackWidth 100, while any leftward move never does.
          if(Math.abs(deltaX) > deltaY && deltaX > mBackWidth) {
		        result = ConfigurationHelper.this.onBackPressed();
		        // The start is reset so that further move events of the same gesture do not go
		        // back again.
		        mStartX = Float.NaN;
	          mStartY = Float.NaN;
          }
        } else if(pEvent.getAction() == MotionEvent.ACTION_UP) {
		      mStartX = Float.NaN;
	        mStartY = Float.NaN;
        }
			}
			return result;
    }
  }
    		
}
