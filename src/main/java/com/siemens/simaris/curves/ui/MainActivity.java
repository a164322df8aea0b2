/*
 * Runs the app's main screen. Four navigation toggle buttons switch one detail column between the
 * device list, the catalogue, the project documentation page and the info page, while one diagram
 * view holds the devices whose curves are drawn. Devices come from a catalogue search or from a
 * product number in the start bundle; they are loaded on a worker thread and then added to the
 * diagram view. In the home (editor) layout, the list selection, the L/S/I part buttons, their
 * characteristic menus, the touch manipulators and the numeric editors all act on the active
 * device's protective functions, kept in step by property change listeners. Project fields persist
 * in shared preferences, devices and selection persist in the instance state bundle or the result
 * intent, and the documentation page renders a PDF and offers it through a chooser.
 */
package com.siemens.simaris.curves.ui;

import Common.Product.CProduct;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.itextpdf.license.LicenseKey;
import com.itextpdf.license.LicenseKeyException;
import com.siemens.imc.ui.ExtSlidingPaneLayout;
import com.siemens.simaris.catalogue.database.DatabaseAPI;
import com.siemens.simaris.catalogue.database.DatabaseHelper;
import com.siemens.simaris.curves.CurvesApplication;
import com.siemens.simaris.curves.app.R;
import com.siemens.simaris.curves.core.model.EObjectItem;
import com.siemens.simaris.curves.model.CurvesHelper;
import com.siemens.simaris.curves.model.DeviceDataHelper;
import com.siemens.simaris.curves.output.PdfCreator;
import com.siemens.simaris.curves.output.PdfFontHelper;
import com.siemens.simaris.curves.output.PdfPrinter;
import com.siemens.simaris.curves.ui.model.ObjectItemHelper;
import com.siemens.simaris.curves.ui.widget.ImpressumButton;
import com.siemens.simaris.curves.ui.widget.ListLineLayout;
import com.siemens.simaris.curves.ui.widget.ManipulatorTouchDispatcher;
import com.siemens.simaris.curves.ui.widget.MenuVisibilityEvent;
import com.siemens.simaris.curves.ui.widget.MrpdTextView;
import com.siemens.simaris.curves.ui.widget.NaviToggleButton;
import com.siemens.simaris.curves.ui.widget.ProtectionCompoundButton;
import com.siemens.simaris.curves.ui.widget.ToggleButton;
import com.siemens.simaris.product.utils.ProductUtils;
import com.siemens.simaris.tripchar.model.constant.Characteristic;
import com.siemens.simaris.tripchar.model.constant.ProtectiveFunction;
import com.siemens.simaris.tripchar.model.curve.CurvePoint;
import com.siemens.simaris.tripchar.model.device.IProtectiveDeviceWrapper;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Main activity: UI control, device list, diagram editor, catalogue search and creation of PDF documents.
 */
public class MainActivity extends AppCompatActivity {
	
	/**
	 * Name of the shared preferences file that holds the project fields; saveProjectData,
	 * readSavedProjectData and createPdf all open it with mode 0.
	 */
	public static final String ID = "SIMARIS_CURVES_MOBIL";
	/**
	 * Key of a product number in the start bundle; onCreate loads that device when the value is
	 * non-empty and the device limit isn't reached.
	 */
	public static final String PRODUCT_NUMBER = "product_number";
	/**
	 * Together with SEARCH_GROUP, used by onCreate to start a catalogue search when no product
	 * number leads to a device.
	 */
	public static final String SEARCH_MASK = "search_number_mask";
	public static final String SEARCH_GROUP = "search_group";
	/**
	 * The keys below are written by saveInstanceState and read back by readSavedDataInt, both from
	 * the instance state and from the bundle carried by an intent.
	 */
	public static final String DEVICES = "devices";
	public static final String DEVICE = "device";
	public static final String SELECTED_DEVICE = "selected_device";
	public static final String SELECTED_PROTECTION_PART = "selected_protection_part";
	public static final String SELECTED_DIAGRAM_BUTTON = "selected_diagram_button";
	public static final String ACTIVE_NAVI_BUTTON_ID = "active_navi_button_id";
	/**
	 * These two are written only while the search field has focus, so onPostCreate can restore the
	 * typed text and the keyboard.
	 */
	public static final String SEARCHED_BODY = "searched_body";
	public static final String SEARCHED_TEXT = "searched_text";
	/**
	 * Each prefix is joined with a device's list index to build a view ID for its delete or
	 * visibility toggle, e.g. the third device's visibility toggle gets "VI_2".
	 */
	private static final String DELETE_CHECK_PREF = "DI_";
	private static final String VISIBLE_CHECK_PRE = "VI_";
	/**
	 * Request code passed along when createPdf asks for the external write permission.
	 */
	private static final int REQUEST_WRITE_STORAGE = 112;

	/**
	 * Created when the catalogue page opens and set to null by closeCatalogue; the select calls in
	 * openInCatalogue rely on checking the catalogue button first, which creates it.
	 */
	private CatalogueHelper mCatalogueHelper;
	/**
	 * Bound to the current search box; setSearchWatcher rebinds it whenever that box is inflated
	 * again, and openCatalogue(false) closes it and sets it to null.
	 */
	private SearchWatcher mSearchWatcher;
	/**
	 * Navigation button that was last checked; only a check (never an uncheck) updates it, and a
	 * restored state defaults it to the catalogue button.
	 */
	private int mActiveNaviButtonID = 0;
	/**
	 * Diagram type button chosen last; restored from saved state and used to re-check the matching
	 * button whenever the editor layout is built.
	 */
	private int mActiveDiagramButtonId = R.id.diagram_it;

	//we use this flag, to check if it is necessary to create a new pdf

	private boolean mPdfContentChanged = true;

	/**
	 * Progress dialogs currently on screen; onDestroy cancels every one that is still showing.
	 */
	private final HashSet<Dialog> mDialogs = new HashSet<>();
	/**
	 * Two listeners of the same class: the first serves the current (I) value editor and the
	 * second the time (T) editor; selectPart rebinds both to the selected function.
	 */
	private final AppSliderDataListener mSliderDataListenerI = new AppSliderDataListener();
	private final AppSliderDataListener mSliderDataListenerT = new AppSliderDataListener();

	//touch areas of the diagram editor

	private ManipulatorTouchDispatcher mManipulatorTouchDispatcherX = null;
	/**
	 * The four touch areas are found by searchTouchDipatchers in the editor layout and set to null
	 * when another layout replaces it; X and Y also get the protective device, while XY and YF
	 * only change visibility.
	 */
	private ManipulatorTouchDispatcher mManipulatorTouchDispatcherXY = null;
	private ManipulatorTouchDispatcher mManipulatorTouchDispatcherY = null;
	private ManipulatorTouchDispatcher mManipulatorTouchDispatcherYF = null;

	/**
	 * Keeps the four navigation buttons mutually exclusive, saves the project fields when the
	 * documentation page is left, closes the catalogue when it is left, and then opens the page of
	 * the clicked button.
	 */
	private final CompoundButton.OnCheckedChangeListener mNaviButtonListener = new CompoundButton.OnCheckedChangeListener() {

		// Unchecking the other buttons calls this listener again for each of them; while the flag
		// is set, those nested calls only hide the keyboard and return.
		private boolean mInUpdate = false;	//flag to detect endless update

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// A negative delay makes hideKeyboard run at once instead of posting the task.
			if (isChecked) {
				//hide keyboard if navigation button are clicked
				hideKeyboard(-1L);
			}
			if (!mInUpdate) {
				List<NaviToggleButton> naviButtons = new ArrayList<>();
				naviButtons.add((NaviToggleButton) findViewById(R.id.homeButton));
				naviButtons.add((NaviToggleButton) findViewById(R.id.catalogueButton));
				naviButtons.add((NaviToggleButton) findViewById(R.id.documentButton));
				naviButtons.add((NaviToggleButton) findViewById(R.id.infoButton));
				try {
					mInUpdate = true;
					// Unchecking the documentation button itself saves its fields before
					// openDocumentation(false) clears the column that holds them.
					if ((buttonView.getId() == R.id.documentButton) && !isChecked) {
						saveProjectData();
					}
					for (NaviToggleButton button : naviButtons) {
						if ((button != buttonView) && button.isChecked()) {
							if (button.getId() == R.id.documentButton) {
								saveProjectData();
							} else if (button.getId() == R.id.catalogueButton) {
								closeCatalogue();
							}
							button.setUnchecked();
						}
					}
					clearDetails();
				} finally {
					mInUpdate = false;
				}
				// Only a check records the active button, so after an uncheck mActiveNaviButtonID
				// still names the last opened page; each open method with false clears the detail
				// column.
				switch (buttonView.getId()) {
					case R.id.catalogueButton:
						if (isChecked) {
							mActiveNaviButtonID = R.id.catalogueButton;
						}
						openCatalogue(isChecked);
						break;
					case R.id.documentButton:
						if (isChecked) {
							mActiveNaviButtonID = R.id.documentButton;
						}
						openDocumentation(isChecked);
						break;
					case R.id.homeButton:
						if (isChecked) {
							mActiveNaviButtonID = R.id.homeButton;
						}
						openList(isChecked);
						break;
					case R.id.infoButton:
						if (isChecked) {
							mActiveNaviButtonID = R.id.infoButton;
						}
						openInfo(isChecked);
						break;
					default:
						break;
				}
				// Passing true makes checkContentLayout hand the device list to whichever diagram
				// view it builds.
				checkContentLayout(buttonView.getId(), mActiveDiagramButtonId, true);
				resizeSlidingPane(mActiveNaviButtonID);
			}
		}

	};
	private final CompoundButton.OnCheckedChangeListener mVisibleChangedListener =
			(buttonView, isChecked) -> {
		// The toggle sits two levels below the row layout, whose tag carries the device that the
		// row shows.
		ListLineLayout parent = (ListLineLayout)buttonView.getParent().getParent();
		EObjectItem eObjectItem = (EObjectItem) parent.getTag();
		eObjectItem.setVisible(isChecked);
		DiagramView diagramView = findViewById(R.id.diagram_view);
		//deactivate device and abstracted it from view, when he not visible
		if (!isChecked && (eObjectItem == diagramView.getActiveProduct() || diagramView.getActiveProduct() == null)) {
			parent.setChecked(false);
			selectCurveAndType(null, null);
			setDetails((ViewGroup)parent.getParent(), null, false);
		}
		diagramView.invalidateAndReset(true);
	};

	private final CompoundButton.OnCheckedChangeListener mDeleteCheckedChangedListener =
			(buttonView, isChecked) -> {
		checkDeleteButtonState();
	};

	/**
	 * Both callbacks go through selectCurveAndType(event), which ignores events where neither the
	 * device nor the part changed.
	 */
	private final OnCurveSelectionChangedListener mOnCurveSelectionChangedListener =
			new OnCurveSelectionChangedListener() {

		@Override
		public void selectedCurvePartChanged(CurveSelectionEvent event) {
			// part changed
			selectCurveAndType(event);
		}

		@Override
		public void selectedCurveChanged(CurveSelectionEvent event) {
			// protection device changed
			selectCurveAndType(event);
		}

	};

	private final CompoundButton.OnCheckedChangeListener mProtectionPartButtonListener =
			(buttonView, isChecked) -> {
		protectionPartSelected(buttonView, isChecked);
	};

	private final CompoundButton.OnCheckedChangeListener mProtectionTypeChangedListener =
			(buttonView, isChecked) -> {
		protectionTypeSelected(buttonView, isChecked);
	};

	private final ProtectionCompoundButton.OnMenuVisibilityChangedListener mMenuVisibilityChangedListener =
			(menuVisibilityEvent) -> {
		setProtectionMenuVisibility(menuVisibilityEvent);
	};

	private final ExtSlidingPaneLayout.PanelSlideListener mDiagramSlideListener =
			new ExtSlidingPaneLayout.PanelSlideListener() {
		@Override
		public void onPanelOpened(View view, int slideRange, float slideOffset) {
			setManipulatorOffset(null, slideRange, slideOffset);
			//if manipulator visible, and list open - check, if the media width to low, for i-t-manipulator
			if ((mManipulatorTouchDispatcherXY != null) || (mManipulatorTouchDispatcherY != null)) {
				Rect viewRect = new Rect();
				DiagramView diagramView = findViewById(R.id.diagram_view);
				diagramView.getLocalVisibleRect(viewRect);
				// Takes the wider of the two visible manipulator areas; if the visible diagram is
				// less than twice that width, the part is dropped so the manipulators hide, e.g.
				// 200 px areas in a 350 px visible diagram (350 < 400).
				int maxManipulatorWidth = Math.max((mManipulatorTouchDispatcherXY != null) && mManipulatorTouchDispatcherXY.isShown() ? mManipulatorTouchDispatcherXY.getWidth() : 0,
								(mManipulatorTouchDispatcherY != null) && mManipulatorTouchDispatcherY.isShown() ? mManipulatorTouchDispatcherY.getWidth() : 0);
				if (viewRect.width() < 2 * maxManipulatorWidth) {
					selectCurveAndType(diagramView.getActiveProduct(), null);
					diagramView.setProtectionPart(null);
				}
			}
		}

		@Override
		public void onPanelClosed(View view) {
			// A closed pane means no offset, so the margins go back to 0.
			setManipulatorOffset(null, 0, 0f);
		}

		@Override
		public void onPanelSlide(View view, int slideRange, float slideOffset) {
			//do nothing
		}
	};

	private final ListLineLayout.OnCheckedChangeListener mListListener =
			(layout, isChecked) -> {
		listSelectionChanged(layout, isChecked);
	};

	private final View.OnClickListener mOpenInCatalogueListener =
			button -> {
		// The button's tag holds the device of its row, set in openList.
		openInCatalogue((EObjectItem)button.getTag());
	};

	private final View.OnLongClickListener mLongClickListener =
			view -> {
		// The device is read from the row's open-in-catalogue button, which carries it as its tag;
		// returning true consumes the long click so no normal click follows.
		View productDetails = view.findViewById(R.id.openItemCatalogue);
		openDelete((EObjectItem)productDetails.getTag());
		return true;
	};

	/**
	 * Each listener is tied to one detail value row (L, S or I) of the selected device and
	 * rewrites its numbers when the device's settings change.
	 */
	private final DetailSliderListener mDetailFieldListenerL = new DetailSliderListener(R.id.detail_value_l);
	private final DetailSliderListener mDetailFieldListenerS = new DetailSliderListener(R.id.detail_value_s);
	private final DetailSliderListener mDetailFieldListenerI = new DetailSliderListener(R.id.detail_value_i);

	//click search only for CatalogueHelper

	private final View.OnClickListener mSearchClickListener =
			clickedView -> {
		// Search is started from the text in the catalogue's search box, not from the clicked
		// view.
		AutoCompleteTextView searchText = findViewById(R.id.search_input);
		searchProduct(searchText);
	};
	/**
	 * Only the IME done action starts a search; returning true tells the editor the action was
	 * consumed.
	 */
	private final TextView.OnEditorActionListener mOnEditorActionListener =
			(v, actionId, keyEvent) -> {
		boolean returnValue = false;
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			searchProduct((AutoCompleteTextView) v);
			returnValue = true;
		}
		return returnValue;
	};

	/**
	 * Characteristic menu group that is currently visible; dispatchTouchEvent keeps touches inside
	 * it away from the manipulators, and every code path that hides that group sets this back to
	 * null.
	 */
	private View mMenuView = null;

	/**
	 * Order matters: the database is initialised before any lookup, the layout is set before views
	 * are searched, and saved devices are restored into the diagram view before checkContentLayout
	 * reads them from it.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DatabaseHelper.init(this, CurvesApplication.getLangID(), CurvesApplication.getCountryID());
		setContentView(R.layout.curves_main);
		ExtSlidingPaneLayout slidePane = findViewById(R.id.sliding_pane_layout);
		slidePane.openPane();
		// The returned bundle is either the saved instance state or the bundle carried by the
		// start intent; readSavedData has already pushed its devices into the diagram view.
		Bundle parameter = readSavedData(savedInstanceState);
		String search = null;
		String text = null;
		setSearchWatcher();
		if (parameter != null) {
			text =  parameter.getString(SEARCHED_TEXT);
			search = parameter.getString(SEARCHED_BODY);
		}
		mSearchWatcher.setSearchData(search, text);
		List<NaviToggleButton> naviButtons = new ArrayList<>();
		naviButtons.add((NaviToggleButton) findViewById(R.id.homeButton));
		naviButtons.add((NaviToggleButton) findViewById(R.id.catalogueButton));
		naviButtons.add((NaviToggleButton) findViewById(R.id.documentButton));
		naviButtons.add((NaviToggleButton) findViewById(R.id.infoButton));
		// The same listener on all four buttons gives them their mutually exclusive behaviour.
		for (CompoundButton naviButton : naviButtons) {
			naviButton.setOnCheckedChangeListener(mNaviButtonListener);
		}
		CompoundButton activeButton = findViewById(mActiveNaviButtonID);
		// When the restored button isn't found or is already checked, -1 is passed, which builds
		// the viewer layout just as every non-home page does; onPostCreate later checks the
		// restored button.
		int activeButtonId = (activeButton != null) && !activeButton.isChecked() ? activeButton.getId() : -1;
		checkContentLayout(activeButtonId, mActiveDiagramButtonId, false);
		// The info page skips both product loading and search; a full device list makes
		// checkMaxDevices show its toast and return false, so the code falls through to the
		// catalogue search unless the home page is active.
		if ((activeButtonId != R.id.infoButton) && (parameter != null)) {
			String productNumber = parameter.getString(PRODUCT_NUMBER, "");
			if ((productNumber != null) && !productNumber.isEmpty() && checkMaxDevices()) {
				createDeviceFromNumber(productNumber, activeButtonId);
			} else if (activeButtonId != R.id.homeButton) {
				// Do catalogue search
				openInCatalogue(parameter.getString(SEARCH_GROUP, ""), parameter.getString(SEARCH_MASK, ""));
			}
		}
	}

	/**
	 * Clears the detail column; when opening, inflates the info layout and loads each of its five
	 * web views from an HTML file in the app assets named by a string resource.
	 */
	private void openInfo(boolean open) {
		ViewGroup detailView = findViewById(R.id.detail_0);
		detailView.removeAllViews();
		if (open) {
			ExtSlidingPaneLayout slidePane = findViewById(R.id.sliding_pane_layout);
			resizeSlidingPane(slidePane, R.fraction.default_relative_overhang, 0);
			slidePane.setPanelSlideListener(null);
			slidePane.openPane();
			detailView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
			LayoutHelper.resizeColumns(this, ViewGroup.LayoutParams.MATCH_PARENT, false);
			LayoutInflater inflate = LayoutInflater.from(this);
			inflate.inflate(R.layout.impressum, detailView, true);
			((WebView)detailView.findViewById(R.id.imp_tip_content)).loadUrl("file:///android_asset/" + getResources().getString(R.string.tip_file));
			((WebView)detailView.findViewById(R.id.imp_corp_info_content)).loadUrl("file:///android_asset/" + getResources().getString(R.string.corp_info_file));
			((WebView)detailView.findViewById(R.id.imp_privacy_content)).loadUrl("file:///android_asset/" + getResources().getString(R.string.privacy_file));
			((WebView)detailView.findViewById(R.id.imp_term_use_content)).loadUrl("file:///android_asset/" + getResources().getString(R.string.term_use_file));
			((WebView)detailView.findViewById(R.id.imp_disclaimer_content)).loadUrl("file:///android_asset/" + getResources().getString(R.string.disclaimer_file));
			// 150 ms later the four sections other than tips are toggled once each, which flips
			// their open state after the first layout pass.
			postRunnable(() -> {
				toggleImpressum(detailView.findViewById(R.id.imp_corp_info_header));
				toggleImpressum(detailView.findViewById(R.id.imp_term_use_header));
				toggleImpressum(detailView.findViewById(R.id.imp_privacy_header));
				toggleImpressum(detailView.findViewById(R.id.imp_disclaimer_header));
			}, 150);
		}
	}
	
	/**
	 * Checking the restored navigation button here fires mNaviButtonListener, which opens that
	 * page now that the views exist.
	 */
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		CompoundButton activeButton = findViewById(mActiveNaviButtonID);
		if ((activeButton != null) && !activeButton.isChecked()) {
			activeButton.setChecked(true);
		}
		// The search text is present only when the field had focus at save time; 750 ms later the
		// watcher is rebound to the new search box, focused and the keyboard shown.
		String searchText = savedInstanceState != null ? savedInstanceState.getString(SEARCHED_TEXT) : null;
		if (searchText != null) {
			postRunnable(() -> {
				setSearchWatcher();
				//force to focus the search editor line
				AutoCompleteTextView search = findViewById(R.id.search_input);
				if (search != null) {
					search.requestFocus();
					InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					if (mgr != null) {
						mgr.showSoftInput(search, 0);
						//restore the search text, so the cursor is placed behind it
						search.getEditableText().delete(0, search.getText().length());
						search.getEditableText().append(searchText);
					}
				}
			}, 750);
		} else {
			// Without restored search text, the keyboard is hidden 60 ms later.
			hideKeyboard(60);		
		}
	}

	/**
	 * Builds one pane arrangement per page; postRunnable with false and no delay runs it at once,
	 * while each open or close of the pane is posted 50 ms later so the changed layout params
	 * apply first.
	 */
	private void resizeSlidingPane(int activeButtonId) {
		Runnable runnable = () -> {
			ExtSlidingPaneLayout layout= findViewById(R.id.sliding_pane_layout);
			ViewGroup detailView = findViewById(R.id.detail_0);
			ViewGroup.LayoutParams detailParam = detailView.getLayoutParams();
			if (activeButtonId == R.id.catalogueButton) {
				resizeSlidingPane(layout, R.fraction.default_relative_overhang, 0);
				detailParam.width = getResources().getDimensionPixelSize(R.dimen.column_width_normal);
				postRunnable(() -> layout.openPane(), 50);
			} else if (activeButtonId == R.id.homeButton) {
				resizeSlidingPane(layout, R.fraction.list_relative_overhang,
						R.dimen.list_visible_width);
				LayoutHelper.resizeColumns(this, ViewGroup.LayoutParams.MATCH_PARENT, false);
				detailParam.width = ViewGroup.LayoutParams.WRAP_CONTENT;
				postRunnable(() -> {
					DiagramView diagramView = findViewById(R.id.diagram_view);
					Rect diagramRect = new Rect();
					diagramView.getLocalVisibleRect(diagramRect);
					// With devices present and an overhang smaller than half the diagram width,
					// the pane closes down to the list's visible width; e.g. a 1000 px diagram and
					// a 300 px overhang close it, otherwise it opens fully.
					if ((diagramView.getProtectionDevices().size() > 0) &&
							(layout.getOverhangSizeAbs() < diagramView.getWidth() / 2)) {
						layout.closePane(getResources().getDimensionPixelSize(R.dimen.list_visible_width));
					} else {
						layout.openPane();
					}
				}, 50);
			} else if ((activeButtonId == R.id.documentButton) || (activeButtonId == R.id.infoButton)) {
				resizeSlidingPane(layout, R.fraction.default_relative_overhang, 0);
				LayoutHelper.resizeColumns(this, ViewGroup.LayoutParams.MATCH_PARENT, false);
				detailParam.width = ViewGroup.LayoutParams.MATCH_PARENT;
				View viewDocumentHeader = findViewById(R.id.project_header);
				if (viewDocumentHeader != null) {
					// Header height equals the navigation button width plus a small divider, so
					// the project header lines up with the navigation bar.
					int buttonHeight = getResources().getDimensionPixelSize(R.dimen.navi_button_width) +
							getResources().getDimensionPixelSize(R.dimen.small_divider_width);
					ViewGroup.LayoutParams headerParam = viewDocumentHeader.getLayoutParams();
					headerParam.width = ViewGroup.LayoutParams.MATCH_PARENT;
					headerParam.height = buttonHeight;
				}
				postRunnable(() -> layout.openPane(), 50);
			}
		};
		postRunnable(runnable, false);
	}
	
	/**
	 * Shows a progress dialog that can't be cancelled, loads the product and its curves on a
	 * worker thread, and rebuilds the UI in the dismiss listener once loading ends.
	 */
	private void createDeviceFromNumber(String productNumber, final int activeButtonId) {
		if (productNumber != null && !productNumber.isEmpty()) {
			Resources resources = getResources();
			ProgressDialog progress = ProgressDialog.show(this, resources.getString(R.string.wait),
					resources.getString(R.string.prepare_product), true, false);
			registerDialog(progress);
			// The dismiss listener rebuilds the list, sets the content layout and pane size for
			// the target page, hides the search keyboard and drops the dialog from mDialogs.
			progress.setOnDismissListener((dialogInterface) -> {
				openList(true);
				checkContentLayout(activeButtonId, mActiveDiagramButtonId, false);
				resizeSlidingPane(activeButtonId);
				hideKeyboard(R.id.search_input, 10);
				unregisterDialog(progress);
			});
			// The device is added on the main thread, where the list is read, and before the
			// dismiss that is posted after it, so the list rebuilt by the dismiss listener already
			// contains it.
			Thread thread = new Thread() {
				public void run() {
					// Database lookup and curve loading run off the main thread; addDevice must
					// run on it because it touches the diagram view.
					CProduct product = DatabaseAPI.getProduct(productNumber);
					EObjectItem device = CurvesHelper.loadCurves(product);
					runOnUiThread(() -> addDevice(device));
					progress.dismiss();
				}
			};
			thread.start();
		}
	}

	/**
	 * Offers each touch to the manipulator areas in the order X, Y, XY, YF; the first one that
	 * returns true consumes it, and only an unhandled touch reaches normal dispatch.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		final int x = (int) ev.getX();
		final int y = (int) ev.getY();
		//touches inside a visible menu are not passed to the manipulators

		Rect menuRect = new Rect();
		// A touch counts as inside the popup only when the menu is visible, has an on-screen
		// rectangle and that rectangle contains the touch point.
		boolean inPopup = (mMenuView != null) &&
				(mMenuView.getVisibility() == View.VISIBLE) &&
				mMenuView.getGlobalVisibleRect(menuRect) &&
				menuRect.contains(x, y);
		boolean handled = false;
		if (!inPopup) {
			if (!handled && (mManipulatorTouchDispatcherX != null)) {
				handled = mManipulatorTouchDispatcherX.onTouchEvent(ev);
			}
			if (!handled && (mManipulatorTouchDispatcherY != null)) {
				handled = mManipulatorTouchDispatcherY.onTouchEvent(ev);
			}
			if (!handled && (mManipulatorTouchDispatcherXY != null)) {
				handled = mManipulatorTouchDispatcherXY.onTouchEvent(ev);
			}
			if (!handled && (mManipulatorTouchDispatcherYF != null)) {
				handled = mManipulatorTouchDispatcherYF.onTouchEvent(ev);
			}
		}
		// return if handled
		return handled ? handled : super.dispatchTouchEvent(ev);
	}
	
	/**
	 * method create correct view of content to diagram or main view
	 * @param activeButtonId - active navigation button
	 * @param diagramButtonId - diagram type button to select in the diagram editor
	 * @param withDevices - whether the devices are set again in the diagram view
	 */
	
	private void checkContentLayout(int activeButtonId, int diagramButtonId, boolean withDevices) {
		// The home editor pans the window for the keyboard; the other pages resize it, and the
		// keyboard is hidden on entry in both cases.
		if (activeButtonId == R.id.homeButton) {
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN |
					WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		} else {
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN |
					WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		}
		ViewGroup contentView = (ViewGroup)findViewById(R.id.diagram_content_view);
		DiagramView diagramView = contentView.findViewById(R.id.diagram_view);
		// Devices and the active index are read from the current diagram view before the layout
		// may be replaced, so they carry over into the newly inflated one.
		List<EObjectItem> entries = diagramView.getProtectionDevices();
		int activeProductIndex = diagramView.getActiveProductIndex();
		int layoutMode = 0;
		// Every non-home page uses the read-only viewer layout: it is inflated only if another
		// layout is present, gets no curve selection listener, and always receives the devices
		// again.
		if (activeButtonId != R.id.homeButton) {
			layoutMode = 1;
			withDevices = true;
			if ((contentView.getChildCount() == 0) || 
					(contentView.getChildAt(0).getId() != R.id.diagram_view)) {
				contentView.removeAllViews();
				LayoutInflater li = LayoutInflater.from(this);
				View layoutView = li.inflate(R.layout.diagram_viewer, contentView);
				diagramView = layoutView.findViewById(R.id.diagram_view);
			}
			diagramView.setOnCurveSelectionChangedListener(null);
		} else {
			// The home page reuses an editor layout that is already shown and otherwise inflates a
			// new one; it listens for curve selection and wires the diagram type buttons.
			if ((contentView.getChildCount() == 0) || 
					(contentView.getChildAt(0).getId() != R.id.diagram_editor_layout)) {
				contentView.removeAllViews();
				LayoutInflater li = LayoutInflater.from(this);
				View layoutView = li.inflate(R.layout.diagram_editor, contentView);
				diagramView = layoutView.findViewById(R.id.diagram_view);
			} else {
				diagramView = contentView.findViewById(R.id.diagram_view);
			}
			diagramView.setOnCurveSelectionChangedListener(mOnCurveSelectionChangedListener);
			setDiagramListener(contentView, diagramView, diagramButtonId);
		}
		if (withDevices) {
			diagramView.setProtectionDevices(entries);
		}
		// Leaving the editor clears the active device and detaches all four manipulator areas, so
		// searchTouchDipatchers finds fresh ones next time; the editor instead keeps the active
		// index and searches its areas.
		if (layoutMode != 0) {
			diagramView.setActiveProductIndex(-1);
			if (mManipulatorTouchDispatcherX != null) {
				mManipulatorTouchDispatcherX.setProtectiveDevice(null, null);
				mManipulatorTouchDispatcherX = null;
			}
			if (mManipulatorTouchDispatcherY != null) {
				mManipulatorTouchDispatcherY.setProtectiveDevice(null, null);
				mManipulatorTouchDispatcherY = null;
			}
			mManipulatorTouchDispatcherXY = null;
			mManipulatorTouchDispatcherYF = null;
		} else {
			diagramView.setActiveProductIndex(activeProductIndex);
			searchTouchDipatchers(contentView);
		}
		// Caption and y-axis are drawn only in the viewer, selection highlight only in the editor;
		// the viewer is forced to the characteristic view and only the documentation page may
		// change the diagram type.
		diagramView.setShowCaption(layoutMode == 1);
		diagramView.setHighlightSelected(layoutMode == 0);
		diagramView.setPaintYaxis(layoutMode == 1);
		diagramView.invalidate();
		selectCurveAndType(diagramView.getActiveProduct(), null);
		if (layoutMode == 1) {
			diagramView.setType(com.siemens.simaris.curves.core.model.View.CHARACTERISTICS_VIEW);
		}
		diagramView.setChangeDiagramEnabled(activeButtonId == R.id.documentButton);
	}
	
	private void setManipulatorOffset(ManipulatorTouchDispatcher touchArea, int slideRange, float slideOffset) {
		//keep manipulator and value field beside the detail list
		if (touchArea == null) {
			touchArea = findViewById(R.id.touch_area_i);
		}
		int offset = (int)(slideRange * slideOffset);
		if ((touchArea != null) && (touchArea.getVisibility() == View.VISIBLE)) {
			((ViewGroup.MarginLayoutParams)touchArea.getLayoutParams()).rightMargin  = offset;
			touchArea.requestLayout();
		}
		View iParConainer = findViewById(R.id.layout_value_i);
		if ((iParConainer != null) && (iParConainer.getVisibility() == View.VISIBLE)) {
			((ViewGroup.MarginLayoutParams)iParConainer.getLayoutParams()).rightMargin  = offset;
			iParConainer.requestLayout();
		}
	}
	
	/**
	 * Search for the manipulator touch areas of the diagram editor
	 */
	private void searchTouchDipatchers(View diagramEditLayout) {
		// Runs only while X is still null; because checkContentLayout sets the fields to null when
		// it leaves the editor, a newly built editor layout gets searched again. X and Y also
		// receive their handle image views.
		if (mManipulatorTouchDispatcherX == null && diagramEditLayout != null) {
			mManipulatorTouchDispatcherX = diagramEditLayout.findViewById(R.id.touch_area_i);
			if (mManipulatorTouchDispatcherX != null) {
				mManipulatorTouchDispatcherX.setImageView(findViewById(R.id.manipulator_x));
			}
			mManipulatorTouchDispatcherXY = diagramEditLayout.findViewById(R.id.touch_area_it);
			mManipulatorTouchDispatcherYF = diagramEditLayout.findViewById(R.id.touch_area_tf);
			mManipulatorTouchDispatcherY = diagramEditLayout.findViewById(R.id.touch_area_t);
			if (mManipulatorTouchDispatcherY != null) {
				mManipulatorTouchDispatcherY.setImageView(findViewById(R.id.manipulator_y));
			}
		}
	}
	
	/**
	 * Connects the diagram type buttons and selects the active one
	 */
	private void setDiagramListener(ViewGroup contentView, DiagramView diagramView, int activeButtonId) {
		// The three type buttons act as a radio group: checking one records its ID, unchecks the
		// other two, sets the diagram type and refreshes the part controls; an uncheck clears the
		// part, which hides the manipulators.
		final CompoundButton diagramTypeButtonL = contentView.findViewById(R.id.diagram_it);
		final CompoundButton diagramTypeButtonR = contentView.findViewById(R.id.diagram_ii);
		final CompoundButton diagramTypeButtonE = contentView.findViewById(R.id.diagram_ii2t);
		CompoundButton.OnCheckedChangeListener checkedChangeListener = (button, isChecked) -> {
			if (isChecked) {
				mActiveDiagramButtonId = button.getId();
				if (button == diagramTypeButtonL) {
					diagramTypeButtonR.setChecked(false);
					diagramTypeButtonE.setChecked(false);
					diagramView.setType(com.siemens.simaris.curves.core.model.View.CHARACTERISTICS_VIEW);
				} else if (button == diagramTypeButtonR) {
					diagramTypeButtonL.setChecked(false);
					diagramTypeButtonE.setChecked(false);
					diagramView.setType(com.siemens.simaris.curves.core.model.View.LET_THROUGH_CURRENT);
				} else if (button == diagramTypeButtonE) {
					diagramTypeButtonL.setChecked(false);
					diagramTypeButtonR.setChecked(false);
					diagramView.setType(com.siemens.simaris.curves.core.model.View.LET_THROUGH_ENERGY);
				}
				selectCurveAndType(diagramView.getActiveProduct(), null);
			} else {
				selectPart(diagramView.getActiveProduct(), null);
			}
		};
		
		// The listener is attached before the initial check so that setChecked fires it and
		// applies the stored diagram type.
		diagramTypeButtonL.setOnCheckedChangeListener(checkedChangeListener);
		diagramTypeButtonR.setOnCheckedChangeListener(checkedChangeListener);
		diagramTypeButtonE.setOnCheckedChangeListener(checkedChangeListener);
		if (diagramTypeButtonL.getId() == activeButtonId) {
			diagramTypeButtonL.setChecked(true);
		} else if (diagramTypeButtonR.getId() == activeButtonId) {
			diagramTypeButtonR.setChecked(true);
		} else if (diagramTypeButtonE.getId() == activeButtonId) {
			diagramTypeButtonE.setChecked(true);
		}
	}
	
	/**
	 * Opening sets the standard overhang, listens to pane slides, creates the catalogue helper if
	 * needed, shows its first level and binds the search watcher.
	 */
	private void openCatalogue(boolean open) {
		if (open) {
			ExtSlidingPaneLayout slidePane = findViewById(R.id.sliding_pane_layout);
			resizeSlidingPane(slidePane, R.fraction.default_relative_overhang, 0);
			slidePane.setPanelSlideListener(mDiagramSlideListener);
			if (mCatalogueHelper == null) {
				mCatalogueHelper = new CatalogueHelper(this);
			}
			mCatalogueHelper.setFirstLevel();
			setSearchWatcher();
			// Called here only for its toast, which warns that the device list is already full.
			checkMaxDevices();
		} else if (mSearchWatcher != null) {
			mSearchWatcher.close();
			mSearchWatcher = null;
		}
	}
	
	/**
	 * Either view may be absent when the catalogue isn't shown; the watcher still keeps the null
	 * references and only existing views get listeners.
	 */
	private void setSearchWatcher() {
		AutoCompleteTextView search = findViewById(R.id.search_input);
		Button searchGo = findViewById(R.id.search_button_1);
		if (mSearchWatcher == null) {
			mSearchWatcher = new SearchWatcher(this, search, searchGo);
		} else {
			mSearchWatcher.setComponents(search, searchGo);
		}
		if (searchGo != null) {
			searchGo.setOnClickListener(mSearchClickListener);
		}
		if (search != null) {
			search.setOnEditorActionListener(mOnEditorActionListener);
		}
	}
	
	/**
	 * Pane resizing is posted at the front of the queue; checking the catalogue button runs the
	 * navigation listener, which creates the helper before select is called.
	 */
	private void openInCatalogue(String searchBody, String searchText) {
		postRunnable(() -> {
			resizeSlidingPane((ExtSlidingPaneLayout)findViewById(R.id.sliding_pane_layout),
					R.fraction.default_relative_overhang, 0);
		}, true);
		NaviToggleButton catalogueButton = findViewById(R.id.catalogueButton);
		catalogueButton.setChecked(true);
		mCatalogueHelper.select(searchBody, searchText);
		// select rebuilds the first column with a new search box, which needs the watcher again.
		setSearchWatcher();
	}
	
	/**
	 * Same path for a device from the list; a null device does nothing.
	 */
	private void openInCatalogue(EObjectItem eObjectItem) {
		if (eObjectItem != null) {
			postRunnable(() -> {
				resizeSlidingPane((ExtSlidingPaneLayout)findViewById(R.id.sliding_pane_layout),
						R.fraction.default_relative_overhang, 0);
			}, true);
			NaviToggleButton catalogueButton = findViewById(R.id.catalogueButton);
			catalogueButton.setChecked(true);
			mCatalogueHelper.select(eObjectItem);
			setSearchWatcher();
		}
	}
	
	/**
	 * Ends the helper and sets it to null so the next catalogue visit starts from a new one.
	 */
	private void closeCatalogue() {
		if (mCatalogueHelper != null) {
			mCatalogueHelper.finish();
			mCatalogueHelper = null;
		}
	}

	/**
	 * open device list
	 * @param open false - clear list area
	 */
	private void openList(boolean open) {
		// Rebuilds the column with a header whose add button switches to the catalogue, then one
		// row per device with its label, colour, visibility toggle and open-in-catalogue button.
		ViewGroup detailView = findViewById(R.id.detail_0);
		detailView.removeAllViews();
		if (open) {
			detailView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
			LayoutInflater inflate = LayoutInflater.from(this);
			View headerView = inflate.inflate(R.layout.list_header, detailView, false);
			detailView.addView(headerView);
			Button addDevice = headerView.findViewById(R.id.addDevice);
			addDevice.setOnClickListener(view ->  {
				NaviToggleButton catalogueButton = findViewById(R.id.catalogueButton);
				catalogueButton.setChecked(true);
			});
			ExtSlidingPaneLayout slidePane = findViewById(R.id.sliding_pane_layout);
			DiagramView diagramView = slidePane.findViewById(R.id.diagram_view);
			List<EObjectItem> eObjectItems = diagramView.getProtectionDevices();
			resizeSlidingPane(slidePane, R.fraction.list_relative_overhang,
					R.dimen.list_visible_width);
			slidePane.setPanelSlideListener(mDiagramSlideListener);
			LayoutHelper.resizeColumns(this, ViewGroup.LayoutParams.MATCH_PARENT, false);
			detailView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
			// With no devices only the header is shown.
			if (eObjectItems != null && eObjectItems.size() > 0) {
				View detailsView = inflate.inflate(R.layout.detail_scroll_0, detailView, false);
				detailsView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
				detailView.addView(detailsView);
				ViewGroup contentView = detailsView.findViewById(R.id.detail_content_0);
				EObjectItem activeObject = diagramView.getActiveProduct();
				boolean first = true;
				for (EObjectItem object : eObjectItems) {
					ViewGroup listView = (ViewGroup) inflate.inflate(R.layout.list_row, contentView,
							false);
					ListLineLayout itemLayout = listView.findViewById(R.id.list_row);
					// Only the first row is flagged as first line.
					if (first) {
						itemLayout.setFirstLine(true);
						first = false;
					}
					itemLayout.setTag(object);
					itemLayout.setOnCheckedChangedListener(mListListener);
					itemLayout.setOnLongClickListener(mLongClickListener);
					MrpdTextView text = listView.findViewById(R.id.list_mrpd);
					contentView.addView(listView);
					// Spaces are removed and each plus sign starts a new line, e.g. "3VA1 + X"
					// becomes "3VA1" and "+X" on two lines.
					text.setText(object.getLabel().replaceAll(" ", "").replace("+", "\n+"));
					text.setColor(object.getCurveStyle().getRgb());
					ToggleButton visibleButton = listView.findViewById(R.id.showItem);
					// The index-based ID lets the toggle state be told apart per device when the
					// view state is saved and restored.
					LayoutHelper.setViewId(this, visibleButton, VISIBLE_CHECK_PRE + eObjectItems.indexOf(object));
					visibleButton.setChecked(object.isVisible());
					visibleButton.setOnCheckedChangeListener(mVisibleChangedListener);
					Button openButton = listView.findViewById(R.id.openItemCatalogue);
					openButton.setTag(object);
					openButton.setOnClickListener(mOpenInCatalogueListener);
					// The row of the diagram's active device starts checked, the others unchecked.
					itemLayout.setChecked(object == activeObject);
				}
			}
			// The add button is disabled once the device limit is reached; checkMaxDevices also
			// shows its toast then.
			findViewById(R.id.addDevice).setEnabled(checkMaxDevices());
		} else {
			LayoutHelper.clearColumns(this, 0);
		}
	}
	
	/**
	 * Replaces the list with delete mode: one row per device with a toggle, the long-pressed
	 * device preselected, and the delete button enabled only while a toggle is checked.
	 */
	private void openDelete(EObjectItem deleteObject) {
		ViewGroup detailView = findViewById(R.id.detail_0);
		detailView.removeAllViews();
		ExtSlidingPaneLayout slidePane = findViewById(R.id.sliding_pane_layout);
		resizeSlidingPane(slidePane, R.fraction.list_relative_overhang, 0);
		slidePane.setPanelSlideListener(null);
		detailView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
		LayoutInflater inflate = LayoutInflater.from(this);
		View headerView = inflate.inflate(R.layout.delete_header, detailView, false);
		detailView.addView(headerView);
		Button deleteButton = headerView.findViewById(R.id.deleteDevices);
		// Each row's second child is a container whose first child is the toggle, so this scan
		// depends on the delete row layout keeping that structure.
		deleteButton.setOnClickListener((clickView) -> {
			ViewGroup contentView = findViewById(R.id.detail_content_0);
			int listcount = contentView.getChildCount();
			List<Pair<View, EObjectItem>> readyToDelete = new LinkedList<>();
			for (int i = 0; i < listcount; i++) {
				ViewGroup listView = (ViewGroup)contentView.getChildAt(i);
				ViewGroup checkContainer = (ViewGroup)listView.getChildAt(1);
				CompoundButton deleteToggle = (CompoundButton)checkContainer.getChildAt(0);
				if (deleteToggle.isChecked()) {
					EObjectItem tag = (EObjectItem)listView.getTag();
					readyToDelete.add(new Pair<>(listView, tag));
				}
			}
			DiagramView diagramView = findViewById(R.id.diagram_view);
			EObjectItem activeProduct = diagramView.getActiveProduct();
			// Plot values are cleared before the active device is deleted; every marked row is
			// removed and the normal list is then rebuilt.
			for (Pair<View, EObjectItem> pair : readyToDelete) {
				if (activeProduct == pair.second) {
					//clear all values from the plot diagrams
					selectCurveAndType(null, null);
				}
				diagramView.deleteDevice(pair.second);
				contentView.removeView(pair.first);
			}
			openList(true);
		});
		Button backButton = findViewById(R.id.cancelDelete);
		// Cancel simply rebuilds the normal list without deleting.
		backButton.setOnClickListener((clickView) -> {
			openList(true);
		});
		DiagramView diagraView = findViewById(R.id.diagram_view);
		List<EObjectItem> eObjectItems = diagraView.getProtectionDevices();
		if (!eObjectItems.isEmpty()) {
			View detailsView = inflate.inflate(R.layout.detail_scroll_0, detailView, false);
			detailsView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
			detailView.addView(detailsView);
			ViewGroup contentView = detailsView.findViewById(R.id.detail_content_0);
			LayoutHelper.resizeColumns(this, ViewGroup.LayoutParams.MATCH_PARENT, false);
			contentView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
			for (EObjectItem object : eObjectItems) {
				ListLineLayout listLine = (ListLineLayout) inflate.inflate(R.layout.delete_row, contentView, false);
				listLine.setTag(object);
				MrpdTextView text = listLine.findViewById(R.id.delete_mrpd);
				text.setColor(object.getCurveStyle().getRgb());
				text.setText(object.getLabel().replaceAll(" ", "").replace("+", "\n+"));
				contentView.addView(listLine);
				ToggleButton deleteToggle = listLine.findViewById(R.id.deleteItem);
				deleteToggle.setChecked((deleteObject == object));
				deleteToggle.setOnCheckedChangeListener(mDeleteCheckedChangedListener);
				LayoutHelper.setViewId(this, deleteToggle, DELETE_CHECK_PREF + eObjectItems.indexOf(object));
			}
		}
		checkDeleteButtonState();
	}

	/**
	 * open project documentation, get project settings
	 * @param open - show, hide, clear columns
	 */
	private void openDocumentation(boolean open) {
		// Clears the column; when opening, adds the header and project fields, fills them from
		// shared preferences and wires the create button.
		ViewGroup detailView = findViewById(R.id.detail_0);
		detailView.removeAllViews();
		if (open) {
			// Each visit marks the content as changed, so the first PDF created on a visit is
			// always rendered again.
			mPdfContentChanged = true;
			ExtSlidingPaneLayout slidePane = findViewById(R.id.sliding_pane_layout);
			resizeSlidingPane(slidePane, R.fraction.default_relative_overhang, 0);
			slidePane.setPanelSlideListener(null);
			LayoutHelper.resizeColumns(this, ViewGroup.LayoutParams.MATCH_PARENT, false);
			detailView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
			LayoutInflater inflate = LayoutInflater.from(this);
			View viewProjectHeader = inflate.inflate(R.layout.project_header, detailView, false);
			Resources resources = getResources();
			int buttonHeight = resources.getDimensionPixelSize(R.dimen.navi_button_width) +
					resources.getDimensionPixelSize(R.dimen.small_divider_width);
			ViewGroup.LayoutParams headerParam = viewProjectHeader.getLayoutParams();
			headerParam.width = ViewGroup.LayoutParams.MATCH_PARENT;
			headerParam.height = buttonHeight;
			detailView.addView(viewProjectHeader, 0);
			View viewProjectFields = inflate.inflate(R.layout.project, detailView, false);
			detailView.addView(viewProjectFields, 1);
			//get saved data
			readSavedProjectData();
			// The create button is enabled only when the diagram has curves to print.
			Button createButton = detailView.findViewById(R.id.createPdf);
			DiagramView drawing = findViewById(R.id.diagram_view);
			createButton.setEnabled((drawing != null) && drawing.hasCurves());
			createButton.setOnClickListener((clickButton) -> {
				// A negative delay hides the keyboard at once, before the fields are saved.
				hideKeyboard(getCurrentFocus(), -1);
				//we save data here, to generate always correct pdf
				saveProjectData();
				createPdf();
			});
		} else {
			LayoutHelper.clearColumns(this, 0);
		}
	}
	
	/**
	 * Reads the fraction resource as a float overhang, drops all slide steps, and adds one step at
	 * the pixel size of minimumVisible when that resource ID isn't 0 and the size is positive.
	 */
	private void resizeSlidingPane(ExtSlidingPaneLayout slidePane, int fraction, int minimumVisible) {
		TypedValue relativeOffset = new TypedValue();
		getResources().getValue(fraction, relativeOffset, true);
		slidePane.setRelativeOverhangSize(relativeOffset.getFloat());
		slidePane.clearAbsoluteSlideSteps();
		if (minimumVisible != 0) {
			int overhang = getResources().getDimensionPixelSize(minimumVisible);
			if (overhang > 0) {
				slidePane.addSlideStep(overhang);
			}
		}

	}

	/**
	 * Back goes first to the catalogue helper, but only while the catalogue page is active and the
	 * helper handles it; on another page it returns to home; only on home does the activity finish
	 * with a result.
	 */
	@Override
	public void onBackPressed() {
		boolean finish = true;
		if ((mCatalogueHelper != null) && mCatalogueHelper.onBackPressed() && (mActiveNaviButtonID == R.id.catalogueButton)) {
			setSearchWatcher();
			finish = false;
		} else if (mActiveNaviButtonID != R.id.homeButton) {
			View homeButton = findViewById(R.id.homeButton);
			if (homeButton instanceof CompoundButton) {
				((CompoundButton)homeButton).setChecked(true);
				finish = false;
			}
		}
		if (finish) {
			finishActivity();
			super.onBackPressed();
		}
	}

	/**
	 * Saves the project fields and puts devices and selection into the result intent under the
	 * class's simple name, the same key readSavedData reads from a start intent, then lets the
	 * diagram view finish.
	 */
	private void finishActivity() {
		DiagramView diagramView = findViewById(R.id.diagram_view);
		saveProjectData();
		Intent intent = new Intent();
		saveInstanceState(intent);
		setResult(RESULT_OK, intent);
		if (diagramView != null) {
			diagramView.finish();
		}
	}

	/**
	 * Cancels dialogs still on screen and detaches the devices from the X and Y manipulators
	 * before the activity goes.
	 */
	@Override
	protected void onDestroy() {
		for (Dialog dialog : mDialogs) {
			if ((dialog != null) && dialog.isShowing()) {
				dialog.cancel();
			}
		}
		if (mManipulatorTouchDispatcherX != null) {
			mManipulatorTouchDispatcherX.setProtectiveDevice(null, null);
		}
		if (mManipulatorTouchDispatcherY != null) {
			mManipulatorTouchDispatcherY.setProtectiveDevice(null, null);
		}
		super.onDestroy();
	}

	/**
	 * Saved instance state wins; only without it is the bundle under the class's simple name taken
	 * from the start intent.
	 */
	private Bundle readSavedData(Bundle savedInstanceState) {
		Bundle parameter = savedInstanceState;
		if ((savedInstanceState == null) && (getIntent() != null)) {
			parameter = getIntent().getBundleExtra(MainActivity.class.getSimpleName());
		}
		readSavedDataInt(parameter);
		return parameter;
	}

	/**
	 * Defaults when a key is missing: catalogue page, no active device (-1) and the I-t diagram;
	 * an empty part name, written by saveInstanceState when no part is set, gives null.
	 */
	private void readSavedDataInt(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			ArrayList<Parcelable> savedDevices = savedInstanceState.getParcelableArrayList(DEVICES);
			mActiveNaviButtonID = savedInstanceState.getInt(ACTIVE_NAVI_BUTTON_ID, R.id.catalogueButton);
			int position = savedInstanceState.getInt(SELECTED_DEVICE, -1);
			int diagramButtonId = savedInstanceState.getInt(SELECTED_DIAGRAM_BUTTON, R.id.diagram_it);
			String protectionPart = savedInstanceState.getString(SELECTED_PROTECTION_PART);
			CurvePoint.PartType part = (protectionPart != null) && !protectionPart.isEmpty() ? CurvePoint.PartType.valueOf(protectionPart) : null;
			try {
				List<EObjectItem> devices = new ArrayList<>();
				// Each parcelable is cast to a device; an exception inside the try block is
				// printed and leaves the diagram view unchanged.
				if (savedDevices != null) {
					for (Parcelable parcelable : savedDevices) {
						devices.add((EObjectItem)parcelable);
					}
				}

				mActiveDiagramButtonId = diagramButtonId;
				DiagramView view = findViewById(R.id.diagram_view);
				if (view != null) {
					view.setProtectionDevices(devices);
					view.setActiveProductIndex(position);
					view.setProtectionPart(part);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Errors from the framework restore are printed and ignored; the catalogue state is restored
	 * only while the catalogue button is checked, and devices are read again afterwards.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		try {
			super.onRestoreInstanceState(savedInstanceState);
		} catch (Exception ex) {
			ex.printStackTrace();		
		}
		NaviToggleButton catalogueButton = findViewById(R.id.catalogueButton);
		if (catalogueButton.isChecked()) {
			LayoutHelper.clearColumns(this, 0);
			mCatalogueHelper.readInstanceState(savedInstanceState);
		}
		readSavedData(savedInstanceState);
	}
	
	/**
	 * Catalogue state is added only while the catalogue is shown, before the shared device state
	 * is written.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		NaviToggleButton catalogueButton = findViewById(R.id.catalogueButton);
		if (catalogueButton.isChecked()) {
			mCatalogueHelper.saveInstanceState(outState);
		}
		saveInstanceState(outState);
	}
	
	/**
	 * The active navigation button is always written when a diagram view exists, but devices,
	 * selection, diagram type and part only when the list isn't empty.
	 */
	private void saveInstanceState(Bundle outState) {
		if (outState != null) {
			DiagramView diagramView = findViewById(R.id.diagram_view);
			if (diagramView != null) {
				List<EObjectItem> entries = diagramView.getProtectionDevices();
				ArrayList<EObjectItem> eObjectItems = new ArrayList<>(entries);
				outState.putInt(ACTIVE_NAVI_BUTTON_ID, mActiveNaviButtonID);
				if (!eObjectItems.isEmpty()) {
					outState.putParcelableArrayList(DEVICES, eObjectItems);
					outState.putInt(SELECTED_DEVICE, diagramView.getActiveProductIndex());
					outState.putInt(SELECTED_DIAGRAM_BUTTON, mActiveDiagramButtonId);
					CurvePoint.PartType part = diagramView.getProtectionPart();
					outState.putString(SELECTED_PROTECTION_PART, part != null ? part.name() : "");
				}
			}
			AutoCompleteTextView search = findViewById(R.id.search_input);
			// Search text and group are saved only while the search field has focus, which is what
			// onPostCreate checks for.
			if ((search != null) && search.hasFocus()) {
				outState.putString(SEARCHED_TEXT, search.getText().toString());
				outState.putString(SEARCHED_BODY, mSearchWatcher.getGroup());
			}
		}
	}
	
	/**
	 * Wraps the state in its own bundle under the class's simple name for the result intent.
	 */
	private void saveInstanceState(Intent intent) {
		if (intent != null) {
			Bundle outState = new Bundle();
			saveInstanceState(outState);
			intent.putExtra(MainActivity.class.getSimpleName(), outState);
		}
	}
	
	/**
	 * Shows a progress dialog and does the rest on a worker thread: picks a writable directory,
	 * builds the file name, renders the PDF if needed and opens a chooser for it.
	 */
	private void createPdf() {
		final ProgressDialog progress = ProgressDialog.show(this, getResources().getString(R.string.wait),
				getResources().getString(R.string.pdf_out), true, false);
		registerDialog(progress);
		Thread printThread = new Thread() {
			public void run() {
				File destinationDirectory = getApplicationContext().getCacheDir();
				//fall back to external storage if the cache directory isn't writable
				if ((destinationDirectory == null) || !destinationDirectory.canWrite()) {
					// When the write permission isn't held it is requested; the directory then
					// becomes the first external files directory, or the first external cache
					// directory when that one isn't writable.
					int permissionCheck = ContextCompat.checkSelfPermission(
							MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

					if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
						ActivityCompat.requestPermissions(MainActivity.this,
								new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
								REQUEST_WRITE_STORAGE);
					}
					destinationDirectory = ContextCompat.getExternalFilesDirs(getApplicationContext(), null)[0];
					if ((destinationDirectory == null) || !destinationDirectory.canWrite()) {
						destinationDirectory = ContextCompat.getExternalCacheDirs(getApplicationContext())[0];
					}
				}
				destinationDirectory.mkdirs();
				SharedPreferences settings = getSharedPreferences(ID, 0);
				Resources resources = getResources();
				// An empty project name falls back to a fixed default name; ".pdf" is appended
				// unless the name already ends with it in any case, e.g. "Plant A" gives "Plant
				// A.pdf" while "plan.PDF" stays unchanged.
				String projectName = settings.getString("R.id.project_name", "");
				String pdfName = projectName;
				if ((pdfName == null) || pdfName.isEmpty()) {
					pdfName = "SIMARIScurves.pdf";
				}
				if (!pdfName.toLowerCase(Locale.getDefault()).endsWith(".pdf")) {
					pdfName += ".pdf";
				}
				File pdfFile;
				try {
					pdfFile = new File(destinationDirectory.getAbsolutePath() + File.separator + pdfName);
				} catch (Exception ex) {
					pdfFile = new File(destinationDirectory.getAbsolutePath() + File.separator + "SIMARIScurves.pdf");
				}
				// Rendering happens only when the content changed or the file can't be read; all
				// PDF files in the directory are deleted first, so only the newest one remains.
				if (mPdfContentChanged || !pdfFile.canRead()) {
					clearPdfFiles(destinationDirectory);
					//init the PDF-License
					try {
						// The PDF library licence is read from the app assets; a failure to load
						// it is ignored and rendering goes on.
						LicenseKey.loadLicenseFile(getAssets().open("itextkey.xml"));
					} catch (LicenseKeyException ex) {
					} catch (IOException ex) {
					}
					Map<String, Object> projectFields = getProjectFields(settings, projectName);
					// From API level N the first locale of the configuration's list is used; older
					// levels use the single deprecated locale field.
					Locale locale;
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
						locale = getResources().getConfiguration().getLocales().get(0);
					} else{
						//noinspection deprecation
						locale = getResources().getConfiguration().locale;
					}
					// The diagram view acts as the printer that draws the curves into the
					// document, with the project fields and the PDF font.
					PdfCreator.createDocument(pdfFile, (PdfPrinter) findViewById(R.id.diagram_view),
							projectFields, PdfFontHelper.getPdfFont(), locale);
					mPdfContentChanged = false;
				}
				// The dialog is dismissed and dropped from mDialogs whether or not rendering ran.
				progress.dismiss();
				unregisterDialog(progress);
				if (pdfFile.canRead()) {
					// The file is shared through a content URI whose authority is the package name
					// followed by ".file.provider".
					final Uri pdfUri = FileProvider.getUriForFile(getApplicationContext(),
							getApplicationContext().getPackageName() + ".file.provider", pdfFile);
					PackageManager packageManager = getPackageManager();
					List<Intent> targetedIntents = new ArrayList<>();
					//show all availed apps
					Intent target = new Intent(Intent.ACTION_VIEW);
					target.setDataAndType(pdfUri, "application/pdf");
					target.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP |
							Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_GRANT_READ_URI_PERMISSION);
					// When the default handler is the system resolver, meaning no single viewer is
					// preset, one explicit view intent is built per matching app; otherwise the
					// one view intent is used.
					ResolveInfo best = packageManager.resolveActivity(target, 0);
					if ((best != null) && "com.android.internal.app.ResolverActivity".equals(best.activityInfo.name)) {
						for (ResolveInfo res : packageManager.queryIntentActivities(target, PackageManager.MATCH_DEFAULT_ONLY)) {
							Intent targetedShareIntent = new Intent(Intent.ACTION_VIEW);
							targetedShareIntent.setDataAndType(pdfUri, "application/pdf");
							targetedShareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP |
									Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_GRANT_READ_URI_PERMISSION);
							targetedShareIntent.setPackage(res.activityInfo.packageName);
							targetedIntents.add(targetedShareIntent);
						}
					} else {
						targetedIntents.add(target);
					}

					// A send intent with subject and body is wrapped in a chooser, and the view
					// intents are added as its initial entries so viewers and senders appear
					// together.
					final Intent shareIntent = new Intent(Intent.ACTION_SEND);
					shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP |
							Intent.FLAG_GRANT_READ_URI_PERMISSION);
					shareIntent.putExtra(Intent.EXTRA_EMAIL, "");
					String subject = settings.getString("R.id.project_name", "");
					// An empty project name gives the subject from a string resource instead.
					shareIntent.putExtra(Intent.EXTRA_SUBJECT, (subject == null) || subject.isEmpty() ? resources.getString(R.string.mail_subject) : subject);
					shareIntent.putExtra(Intent.EXTRA_TEXT, MessageFormat.format(resources.getString(R.string.mail_body), resources.getString(R.string.application_name), resources.getString(R.string.version_name)));
					shareIntent.setType("application/pdf");
					shareIntent.putExtra(Intent.EXTRA_STREAM, pdfUri);
					Intent mailerIntent = Intent.createChooser(shareIntent, resources.getString(R.string.open_with));
					//grant necessary permissions
					for (ResolveInfo resolvedApp : getApplicationContext().getPackageManager()
							.queryIntentActivities(mailerIntent, PackageManager.MATCH_DEFAULT_ONLY)) {
						String packageName = resolvedApp.activityInfo.packageName;
						getApplicationContext().grantUriPermission(packageName, pdfUri,
								Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					}
					//start chooser
					mailerIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedIntents.toArray(new Intent[0])); // chooser command: put initial intent
					// If starting the chooser throws, a toast is shown on the UI thread because
					// this runs on the worker thread.
					try {
						startActivity(mailerIntent);
					} catch (Exception ex) {
						//unfortunatly there is nothing if no pdf viewer on the system
						runOnUiThread(() -> showToast(resources.getString(R.string.no_pdf_viewer), Toast.LENGTH_SHORT, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0,
								resources.getDimensionPixelSize(R.dimen.navi_button_width)));
					}
				}
			}
		};
		printThread.start();

	}
	
	/**
	 * Maps a section header to its content view; a shown section slides closed and its header is
	 * marked closed, a hidden one slides open and is marked open.
	 */
	public void toggleImpressum(View imp_button) {
		int displayContent = -1;
		switch (imp_button.getId()) {
		case R.id.imp_tip_header:
			displayContent = R.id.imp_tip_content;
			break;
		case R.id.imp_corp_info_header:
			displayContent = R.id.imp_corp_info_content;
			break;
		case R.id.imp_disclaimer_header:
			displayContent = R.id.imp_disclaimer_content;
			break;
		case R.id.imp_privacy_header:
			displayContent = R.id.imp_privacy_content;
			break;
		case R.id.imp_term_use_header:
			displayContent = R.id.imp_term_use_content;
			break;
		default:
			break;
		}
		View contentView = findViewById(displayContent);
		if (contentView.isShown()) {
			LayoutHelper.slide(this, contentView, true);
			((ImpressumButton)imp_button).setOpen(false);
		} else {
			LayoutHelper.slide(this,contentView ,false);
			((ImpressumButton)imp_button).setOpen(true);
		}
	}

	/**
	 * Deletes every file whose name ends with ".pdf", ignoring case, in the given directory; a
	 * missing directory is skipped and failed deletes are ignored.
	 */
	private static void clearPdfFiles(File cacheDir) {
		if ((cacheDir != null) && cacheDir.exists()) {
			File[] pdfFiles = cacheDir.listFiles((file) ->
					file.getName().toLowerCase(Locale.getDefault()).endsWith(".pdf"));
			for (File pdfFile : pdfFiles) {
				try {
					pdfFile.delete();
				} catch (Exception ex) {
				}
			}
		}
	}
	/**
	 * add a device to the list
	 * 
	 * @param curves
	 *            the provided device
	 */
	public void addDevice(EObjectItem device) {
		// A null device is ignored; the device gets the next curve style not used by the current
		// devices, so each curve keeps its own colour.
		if (device != null) {
			DiagramView editView = findViewById(R.id.diagram_view);
			if (editView != null) {
				device.setCurveStyle(ObjectItemHelper.nextAvailableCurveStyle(editView.getProtectionDevices()));
				editView.addDevice(device);
			}
		}
	}
	
	private void clearDetails() {
		// The search device view at the head of the column is removed only when other children
		// follow it; then all detail columns from index 0 are cleared.
		ViewGroup detailView = findViewById(R.id.detail_0);
		if ((detailView.getChildCount() > 1) &&
				(detailView.getChildAt(0).getId() == R.id.search_device)) {
			detailView.removeViewAt(0);
		}
		LayoutHelper.clearColumns(this, 0);
	}
	
	/**
	 * Stores the seven project text fields under literal keys; a field whose view isn't on screen
	 * is skipped, so its stored value stays untouched.
	 */
	private void saveProjectData() {
		SharedPreferences preferences = getSharedPreferences(ID, 0);
		SharedPreferences.Editor editor = preferences.edit();
		//the single edit fields
		List<Pair<String, Integer>> projectFileds = new LinkedList<>();
		projectFileds.add(new Pair<>("R.id.project_name", R.id.project_name));
		projectFileds.add(new Pair<>("R.id.project_desc", R.id.project_desc));
		projectFileds.add(new Pair<>("R.id.project_user", R.id.project_user));
		projectFileds.add(new Pair<>("R.id.project_office", R.id.project_office));
		projectFileds.add(new Pair<>("R.id.project_location", R.id.project_location));
		projectFileds.add(new Pair<>("R.id.project_customer", R.id.project_customer));
		projectFileds.add(new Pair<>("R.id.project_comment", R.id.project_comment));
		for (Pair<String, Integer> projectData : projectFileds) {
			TextView projectDataView = findViewById(projectData.second);
			if (projectDataView != null) {
				String value = projectDataView.getText().toString();
				//remember whether the pdf has to be created again
				mPdfContentChanged = mPdfContentChanged ||
						!value.equals(preferences.getString(projectData.first, ""));
				editor.putString(projectData.first, value);
			}
		}
		// apply writes the preferences asynchronously; the in-memory values are already visible to
		// getSharedPreferences readers such as createPdf.
		editor.apply();
	}
	
	/**
	 * Fills the seven project fields from shared preferences under the same keys saveProjectData
	 * uses, with an empty string when a key is missing.
	 */
	private void readSavedProjectData() {
		SharedPreferences preferences = getSharedPreferences(ID, 0);
		List<Pair<String, Integer>> projectFileds = new LinkedList<>();
		projectFileds.add(new Pair<>("R.id.project_name", R.id.project_name));
		projectFileds.add(new Pair<>("R.id.project_desc", R.id.project_desc));
		projectFileds.add(new Pair<>("R.id.project_user", R.id.project_user));
		projectFileds.add(new Pair<>("R.id.project_office", R.id.project_office));
		projectFileds.add(new Pair<>("R.id.project_location", R.id.project_location));
		projectFileds.add(new Pair<>("R.id.project_customer", R.id.project_customer));
		projectFileds.add(new Pair<>("R.id.project_comment", R.id.project_comment));
		for (Pair<String, Integer> projectData : projectFileds) {
			TextView projectDataView = findViewById(projectData.second);
			if (projectDataView != null) {
				projectDataView.setText(preferences.getString(projectData.first, ""));
			}
		}
	}
	
	/**
	 * Selecting a row unchecks the other rows, rebuilds detail rows only under the chosen one and
	 * selects its curve; deselecting unchecks the row and removes everything after its first
	 * child; the diagram's active device follows in both cases.
	 */
	private void listSelectionChanged(ListLineLayout listLayout, boolean selected) {
		DiagramView diagramView = findViewById(R.id.diagram_view);
		EObjectItem selectedItem = null;
		if (selected) {
			ViewGroup listContentView = findViewById(R.id.detail_content_0);
			for (int i = 0; i < listContentView.getChildCount(); i++) {
				ViewGroup listLineView = (ViewGroup)listContentView.getChildAt(i);
				ListLineLayout itemLayout = listLineView.findViewById(R.id.list_row);
				if (listLayout != itemLayout) {
					itemLayout.setChecked(false);
				}
				// setDetails with false removes the detail rows under every other row, and with
				// true fills them under the chosen row.
				setDetails(listLineView, (listLayout != null) ? (EObjectItem) listLayout.getTag() : null,
						listLayout == itemLayout);
			}
			if (listLayout != null) {
				selectedItem = (EObjectItem) listLayout.getTag();
				selectCurveAndType(selectedItem, null);
			}
		} else {
			ViewGroup listLayer = (ViewGroup)listLayout.getParent();
			listLayout.setChecked(false);
			// Counting down to index 1 keeps the row itself at index 0 and removes its detail
			// rows.
			for (int i = listLayer.getChildCount() - 1;  i > 0; i--) {
				listLayer.removeViewAt(i);
			}
		}
		diagramView.setActiveProduct(selectedItem);
		if (selectedItem == null) {
			selectCurveAndType(null, null);
		}
	}
	
	private void setDetails(ViewGroup itemParent, EObjectItem listItem, boolean selected) {
		if (itemParent != null) {
			if (selected && (listItem != null)) {
				LayoutInflater inflate = LayoutInflater.from(this);
				IProtectiveDeviceWrapper protectiveDevice = listItem.getProtectiveDevice();
				View detailView = fillDetailHeader(itemParent, inflate, listItem);
				// Standard and medium-voltage variants of a function share the same listener and
				// part, e.g. both L and MV_L feed the L detail row.
				for (ProtectiveFunction function : protectiveDevice.getProtectiveFunctions()) {
					CurvePoint.PartType part = null;
					switch (function) {
						case L:
							mDetailFieldListenerL.setProtectiveDevice(protectiveDevice, function);
							part = CurvePoint.PartType.PART_L;
							break;
						case MV_L:
							mDetailFieldListenerL.setProtectiveDevice(protectiveDevice, function);
							part = CurvePoint.PartType.PART_L;
							break;
						case S:
							mDetailFieldListenerS.setProtectiveDevice(protectiveDevice, function);
							part = CurvePoint.PartType.PART_S;
							break;
						case MV_S:
							mDetailFieldListenerS.setProtectiveDevice(protectiveDevice, function);
							part = CurvePoint.PartType.PART_S;
							break;
						case I:
							mDetailFieldListenerI.setProtectiveDevice(protectiveDevice, function);
							part = CurvePoint.PartType.PART_I;
							break;
						case MV_I:
							mDetailFieldListenerI.setProtectiveDevice(protectiveDevice, function);
							part = CurvePoint.PartType.PART_I;
							break;
						default:
							break;
					}
					if (part != null) {
						View valueView = fillSliderDetail(itemParent, inflate, protectiveDevice,
								function, part, true, -1);
						if (valueView != null) {
							detailView = valueView;
						}
					}
				}
				if (detailView != null) {
					((ViewGroup.MarginLayoutParams)detailView.getLayoutParams()).bottomMargin =
							getResources().getDimensionPixelSize(R.dimen.margin_button);
				}
			} else {
				selectPart(null, null, null);//we hide last active slider
				//we remove all detail view, exept header
				for (int i = itemParent.getChildCount() - 1; i > 0; i--) {
					itemParent.removeViewAt(i);
				}
			}
		}
	}
	
	private View fillDetailHeader(ViewGroup detailLayer, LayoutInflater inflate, 
			EObjectItem eObjectItem) {
		return fillDetailHeader(detailLayer, inflate, DeviceDataHelper.getHeaderTexts(eObjectItem, getResources()));
	}
	
	/**
	 * Adds one four-column row per text set and returns the last one, or null when the list is
	 * empty.
	 */
	private View fillDetailHeader(ViewGroup detailLayer, LayoutInflater inflate, List<DetailTexts>  headerTexts) {
		ViewGroup detailContentLayer = null;
		for (DetailTexts texts : headerTexts) {
			detailContentLayer = (ViewGroup)inflate.inflate(R.layout.list_detail_row, detailLayer, false);
			TextView text = detailContentLayer.findViewById(R.id.list_detail_0);
			text.setText(texts.text0);
			text = detailContentLayer.findViewById(R.id.list_detail_1);
			text.setText(texts.text1);
			text = detailContentLayer.findViewById(R.id.list_detail_2);
			text.setText(texts.text2);
			text = detailContentLayer.findViewById(R.id.list_detail_3);
			text.setText(texts.text3);
			detailLayer.addView(detailContentLayer);
		}
		return detailContentLayer;
	}
	
	private View fillSliderDetail(ViewGroup detailLayer, LayoutInflater inflate, 
			IProtectiveDeviceWrapper protectiveDevice, ProtectiveFunction function,
			CurvePoint.PartType partType, boolean withHeader, int addPosition) {
		Pair<DetailTexts, DetailTexts> texts = DeviceDataHelper.getSliderTexts(getResources(), protectiveDevice, function, withHeader);
		return fillSliderDetail(detailLayer, inflate, texts, protectiveDevice, function, partType, withHeader, addPosition);
	}
	
	/**
	 * Does nothing unless the function has a part button; the header row gets a part-specific ID
	 * so updateDetails can find it, and the value row appears only when the pickup current is
	 * adjustable and, with a header, the function is active.
	 */
	private View fillSliderDetail(ViewGroup detailLayer, LayoutInflater inflate, 
			Pair<DetailTexts, DetailTexts> texts, 
			IProtectiveDeviceWrapper protectiveDevice, ProtectiveFunction function,
			CurvePoint.PartType partType, boolean withHeader, int addPosition) {
		ViewGroup detailContentLayer = null;
		if (DeviceDataHelper.isButtonRelevant(protectiveDevice, function) ) {
			boolean function_active = protectiveDevice.isAdjustable(function, function.PICKUP_CURRENT);
			int headerId = -1;
			int valueId = -1;
			switch (partType) {
				case PART_L:
					headerId = R.id.detail_header_l;
					valueId = R.id.detail_value_l;
					break;
				case PART_S:
					headerId = R.id.detail_header_s;
					valueId = R.id.detail_value_s;
					break;
				case PART_I:
					headerId = R.id.detail_header_i;
					valueId = R.id.detail_value_i;
					break;
				default:
					break;
			}
			//fill the headline
			if (withHeader) {
				detailContentLayer = (ViewGroup) inflate.inflate(R.layout.list_detail_header_row,
						detailLayer, false);
				TextView text = detailContentLayer.findViewById(R.id.list_detail_0);
				detailContentLayer.setId(headerId);
				text.setText(texts.first.text0);
				text = detailContentLayer.findViewById(R.id.list_detail_1);
				text.setText(texts.first.text1);
				if (!protectiveDevice.isActive(function)) {
					function_active = false;
				}
				((ViewGroup.MarginLayoutParams)detailContentLayer.getLayoutParams()).topMargin =
						getResources().getDimensionPixelSize(R.dimen.margin_button);
				detailLayer.addView(detailContentLayer);
			}
			if (function_active) {
				detailContentLayer = (ViewGroup) inflate.inflate(R.layout.list_detail_row, detailLayer, false);
				detailContentLayer.setId(valueId);
				TextView text0 = detailContentLayer.findViewById(R.id.list_detail_0);
				TextView text1 = detailContentLayer.findViewById(R.id.list_detail_1);
				TextView text2 = detailContentLayer.findViewById(R.id.list_detail_2);
				TextView text3 = detailContentLayer.findViewById(R.id.list_detail_3);
				if (text0 != null && text1 != null) {
					text0.setText(texts.second.text0);
					text1.setText(texts.second.text1);
				}
				if (text2 != null && text3 != null) {
					text2.setText(texts.second.text2);
					text3.setText(texts.second.text3);
				}
				// A position above -1 inserts the value row there, which updateDetails uses to
				// place it right after its header.
				if (addPosition > -1) {
					detailLayer.addView(detailContentLayer, addPosition);
				} else {
					detailLayer.addView(detailContentLayer);
				}
			}
		}
		return detailContentLayer;
	}
	
	/**
	 * Enables the delete button as soon as one toggle is checked and stops scanning there; the
	 * first row is flagged as first line on the way.
	 */
	private void checkDeleteButtonState() {
		boolean isActive = false;
		ViewGroup listParent = findViewById(R.id.detail_content_0);
		if (listParent != null) {
			int childCount = listParent.getChildCount();
			for (int i = 0; i < childCount; i++) {
				ListLineLayout listLayout = (ListLineLayout) listParent.getChildAt(i);
				if (i == 0) {
					listLayout.setFirstLine(true);
				}
				ViewGroup rowContainer = (ViewGroup) listLayout.getChildAt(1);
				CompoundButton onSwitch = (CompoundButton) rowContainer.getChildAt(0);
				if (onSwitch.isChecked()) {
					isActive = true;
					break;
				}
			}
		}
		View delButton = findViewById(R.id.deleteDevices);
		if (delButton != null) {
			delButton.setEnabled(isActive);
		}
	}
	
	/**
	 * Acts only when the device or the part differs from the previous one; the list row selection
	 * is updated only when the device changed.
	 */
	private void selectCurveAndType(CurveSelectionEvent curveSelectionEvent) {
		if ((curveSelectionEvent.getOldProtectionDevice() != curveSelectionEvent.getProtectionDevice()) ||
				(curveSelectionEvent.getOldPartType() != curveSelectionEvent.getPartType())) {
			selectCurveAndType(curveSelectionEvent.getProtectionDevice(), curveSelectionEvent.getPartType());
			if (curveSelectionEvent.getOldProtectionDevice() != curveSelectionEvent.getProtectionDevice()) {
				//activate device in the list
				selectListItem(curveSelectionEvent.getProtectionDevice());
			}
		}
	}
	
	private void selectCurveAndType(EObjectItem protectionDevice, CurvePoint.PartType part) {
		ViewGroup listParent = findViewById(R.id.detail_content_0);
		if (listParent != null) {
			int childCount = listParent.getChildCount();
			for (int i = 0; i < childCount; i++) {
				View listLayout = listParent.getChildAt(i);
				if (listLayout instanceof ListLineLayout) {
					boolean isActive = (protectionDevice != null) && (listLayout.getTag() == protectionDevice);
					((ListLineLayout) listLayout).setChecked(isActive);
				}
			}
		}
		ViewGroup diagramLayout =  findViewById(R.id.diagram_content_view);
		DiagramView diagramViewer = diagramLayout.findViewById(R.id.diagram_view);
		boolean showAllParts = diagramViewer.getType() == com.siemens.simaris.curves.core.model.View.CHARACTERISTICS_VIEW;
		IProtectiveDeviceWrapper deviceWrapper = protectionDevice != null ? protectionDevice.getProtectiveDevice() : null;
		// Medium-voltage relays, recognised from the product's order number, use the MV function
		// variants and other button labels.
		boolean isMvRelais = (protectionDevice != null) && 
				ProductUtils.isMvRelais(protectionDevice.getProduct().getMlfb());
		ProtectiveFunction functionL;
		ProtectiveFunction functionS;
		ProtectiveFunction functionI;
		if (isMvRelais) {
			functionL = ProtectiveFunction.MV_L;
			functionS = ProtectiveFunction.MV_S;
			functionI = ProtectiveFunction.MV_I;
		} else {
			functionL = ProtectiveFunction.L;
			functionS = ProtectiveFunction.S;
			functionI = ProtectiveFunction.I;
		}
		boolean btnTypeL = (protectionDevice != null) && 
				DeviceDataHelper.isButtonRelevant(deviceWrapper, functionL);
		boolean btnTypeS = (protectionDevice != null) && 
				DeviceDataHelper.isButtonRelevant(deviceWrapper, functionS);
		boolean btnTypeI = (protectionDevice != null) && 
				DeviceDataHelper.isButtonRelevant(deviceWrapper, functionI);
		// A menu is offered only for a part whose button is relevant too.
		boolean mnuTypeL = btnTypeL && DeviceDataHelper.isMenuRelevant(deviceWrapper, functionL);
		boolean mnuTypeS = btnTypeS && DeviceDataHelper.isMenuRelevant(deviceWrapper, functionS);
		boolean mnuTypeI = btnTypeI && DeviceDataHelper.isMenuRelevant(deviceWrapper, functionI);
		ProtectionCompoundButton leftPart = diagramLayout.findViewById(R.id.diagram_l);
		// Part buttons are shown only in the characteristic view; the other diagram types keep
		// them invisible.
		boolean isLVisible = showAllParts && btnTypeL;
		boolean isSVisible = showAllParts && btnTypeS;
		boolean isIVisible = showAllParts && btnTypeI;
		if (leftPart != null) {
			leftPart.setOnCheckedChangeListener(mProtectionPartButtonListener);
			if (isMvRelais) {
				leftPart.setText(getResources().getString(R.string.diagram_button_gr));
			} else {
				leftPart.setText(getResources().getString(R.string.diagram_button_l));
			}
			ViewGroup menuGroup = diagramLayout.findViewById(R.id.diagram_type_l);
			setProtectionTypeControls(protectionDevice, CurvePoint.PartType.PART_L, leftPart,
					menuGroup, btnTypeL, mnuTypeL, part == CurvePoint.PartType.PART_L);
			leftPart.setVisibility(isLVisible ? View.VISIBLE : View.INVISIBLE);
		}
		ProtectionCompoundButton middlePart = diagramLayout.findViewById(R.id.diagram_s);
		if (middlePart != null) {
			middlePart.setOnCheckedChangeListener(mProtectionPartButtonListener);
			if (isMvRelais) {
				middlePart.setText(getResources().getString(R.string.diagram_button_gr_gr));
			} else {
				middlePart.setText(getResources().getString(R.string.diagram_button_s));
			}
			ViewGroup menuGroup = diagramLayout.findViewById(R.id.diagram_type_s);
			setProtectionTypeControls(protectionDevice, CurvePoint.PartType.PART_S, middlePart, 
					menuGroup, btnTypeS, mnuTypeS, part == CurvePoint.PartType.PART_S);
			// The middle button hides its left line while the left button is visible; the right
			// button does the same for the middle one.
			middlePart.setHideLeftLine(isLVisible);
			middlePart.setVisibility(isSVisible ? View.VISIBLE : View.INVISIBLE);
		}
		ProtectionCompoundButton rightPart = diagramLayout.findViewById(R.id.diagram_i);
		if (rightPart != null) {
			rightPart.setOnCheckedChangeListener(mProtectionPartButtonListener);
			if (isMvRelais) {
				rightPart.setText(getResources().getString(R.string.diagram_button_gr_gr_gr));
			} else {
				rightPart.setText(getResources().getString(R.string.diagram_button_i));
			}
			ViewGroup menuGroup = diagramLayout.findViewById(R.id.diagram_type_i);
			setProtectionTypeControls(protectionDevice, CurvePoint.PartType.PART_I, rightPart,
					menuGroup, btnTypeI, mnuTypeI, part == CurvePoint.PartType.PART_I);
			rightPart.setVisibility(isIVisible ? View.VISIBLE : View.INVISIBLE);
			rightPart.setHideLeftLine(isSVisible);
		}
		selectPart(protectionDevice, part);
	}
	
	/**
	 * Looks up the list row inside each child, so it matches rows wrapped by the list layout; a
	 * null device unchecks all of them.
	 */
	private void selectListItem(EObjectItem protectionDevice) {
		ViewGroup listParent = findViewById(R.id.detail_content_0);
		if (listParent != null) {
			int childCount = listParent.getChildCount();
			for (int i = 0; i < childCount; i++) {
				View listLayout = listParent.getChildAt(i).findViewById(R.id.list_row);
				if (listLayout instanceof ListLineLayout) {
					boolean isActive = (protectionDevice != null) && (listLayout.getTag() == protectionDevice);
					((ListLineLayout) listLayout).setChecked(isActive);
				}
			}
		}
	}
	
	/**
	 * Clears the part's menu group and, for a device, refills it with radio buttons whose tags
	 * carry everything protectionTypeSelected needs; the group is shown only when both showMenus
	 * and scrollMenu are true.
	 */
	private void setProtectionTypeControls(EObjectItem protectionDevice, 
			CurvePoint.PartType partType,
			ProtectionCompoundButton parentButton, 
			ViewGroup protectionTypeGroup,
			boolean showButton,
			boolean showMenus,
			boolean scrollMenu) {
		if (protectionTypeGroup != null) {
			protectionTypeGroup.removeAllViews();
		}
		if (protectionDevice == null) {
			if (parentButton != null) {
				parentButton.setVisibility(View.INVISIBLE);
			}
			if (protectionTypeGroup != null) {
				protectionTypeGroup.setVisibility(View.INVISIBLE);
				if (protectionTypeGroup == mMenuView) {
					mMenuView = null;
				}
			}
		} else {
			if (parentButton != null) {
				parentButton.setOnMenuVisibilityChangedListener(mMenuVisibilityChangedListener);
				parentButton.setMenuPossible(showMenus);
				parentButton.setMenuVisible(scrollMenu);
				if (showButton) {
					parentButton.setVisibility(View.VISIBLE);
				} else {
					parentButton.setVisibility(View.INVISIBLE);
				}
			}
			if (protectionTypeGroup != null) {
				RadioButton checkedButton = null;
				if (showMenus) {
					IProtectiveDeviceWrapper protectiveDevice = protectionDevice.getProtectiveDevice();
					int[] buttonIds = new int[0];
					ProtectiveFunction function = null;
					switch (partType) {
						case PART_I:
							buttonIds = new int[]{
									R.id.protection_menu_i_0,
									R.id.protection_menu_i_1,
									R.id.protection_menu_i_2};
							if (protectiveDevice.getProtectiveFunctions().contains(ProtectiveFunction.I)) {
								function = ProtectiveFunction.I;
							} else if (protectiveDevice.getProtectiveFunctions().contains(ProtectiveFunction.MV_I)) {
								function = ProtectiveFunction.MV_I;
							}
							break;
						case PART_L:
							buttonIds = new int[]{
									R.id.protection_menu_l_0,
									R.id.protection_menu_l_1,
									R.id.protection_menu_l_2,
									R.id.protection_menu_l_3,
									R.id.protection_menu_l_4,
									R.id.protection_menu_l_5};
							if (protectiveDevice.getProtectiveFunctions().contains(ProtectiveFunction.L)) {
								function = ProtectiveFunction.L;
							} else if (protectiveDevice.getProtectiveFunctions().contains(ProtectiveFunction.MV_L)) {
								function = ProtectiveFunction.MV_L;
							}
							break;
						case PART_S:
							buttonIds = new int[]{
									R.id.protection_menu_s_0,
									R.id.protection_menu_s_1,
									R.id.protection_menu_s_2};
							if (protectiveDevice.getProtectiveFunctions().contains(ProtectiveFunction.S)) {
								function = ProtectiveFunction.S;
							} else if (protectiveDevice.getProtectiveFunctions().contains(ProtectiveFunction.MV_S)) {
								function = ProtectiveFunction.MV_S;
							}
							break;
						default:
							break;
					}
					int buttonPos = 0;
					List<Characteristic> characteristics = DeviceDataHelper.sortCollection(protectiveDevice.getCharacteristics(function), false);
					LayoutInflater li = LayoutInflater.from(this);
					// One characteristic gives a single "on" button, several give one button per
					// characteristic, and a disengageable function adds an "off" button; e.g.
					// three L characteristics plus off use IDs l_0 to l_3.
					if (characteristics.size() > 0) {
						if (characteristics.size() == 1) {
							RadioButton toggleButton = (RadioButton)li.inflate(R.layout.protection_menu_item, protectionTypeGroup, false);
							toggleButton.setId(buttonIds[buttonPos++]);
							protectionTypeGroup.addView(toggleButton);
							toggleButton.setText(getResources().getString(R.string.on));
							toggleButton.setTag(R.id.protective_device, protectiveDevice);
							toggleButton.setTag(R.id.protective_function, function);
							toggleButton.setTag(R.id.protection_menubutton_id, parentButton.getId());
							toggleButton.setTag(R.id.protection_characteristic, characteristics.get(0).name());
							toggleButton.setTag(R.id.protection_state, true);
							toggleButton.setTag(R.id.protection_type, partType);
							toggleButton.setOnCheckedChangeListener(mProtectionTypeChangedListener);
							if (protectiveDevice.isActive(function)) {
								checkedButton = toggleButton;
							}
						} else {
							// The device's current characteristic decides which button starts
							// checked while the function is active.
							String savedCharacteristic = protectiveDevice.getCharacteristic(function).name();
							for (Characteristic characteristic : characteristics) {
								RadioButton characteristicsButton = (RadioButton)li.inflate(R.layout.protection_menu_item, protectionTypeGroup, false);
								characteristicsButton.setId(buttonIds[buttonPos++]);
								protectionTypeGroup.addView(characteristicsButton);
								characteristicsButton.setText(characteristic.toString());
								characteristicsButton.setTag(R.id.protective_device, protectiveDevice);
								characteristicsButton.setTag(R.id.protective_function, function);
								characteristicsButton.setTag(R.id.protection_menubutton_id, parentButton.getId());
								characteristicsButton.setTag(R.id.protection_characteristic, characteristic.name());
								characteristicsButton.setTag(R.id.protection_state, true);
								characteristicsButton.setTag(R.id.protection_type, partType);
								characteristicsButton.setOnCheckedChangeListener(mProtectionTypeChangedListener);
								if (protectiveDevice.isActive(function) && savedCharacteristic.equals(characteristic.name())) {
									checkedButton = characteristicsButton;
								}
							}
						}
						if (protectiveDevice.isDisengageable(function)) {
							RadioButton disengageButton = (RadioButton)li.inflate(R.layout.protection_menu_item, protectionTypeGroup, false);
							disengageButton.setId(buttonIds[buttonPos++]);
							protectionTypeGroup.addView(disengageButton);
							disengageButton.setText(getResources().getString(R.string.off));
							disengageButton.setTag(R.id.protective_device, protectiveDevice);
							disengageButton.setTag(R.id.protective_function, function);
							disengageButton.setTag(R.id.protection_menubutton_id, parentButton.getId());
							disengageButton.setTag(R.id.protection_characteristic, "");
							disengageButton.setTag(R.id.protection_state, false);
							disengageButton.setTag(R.id.protection_type, partType);
							disengageButton.setOnCheckedChangeListener(mProtectionTypeChangedListener);
							if (!protectiveDevice.isActive(function)) {
								checkedButton = disengageButton;
							}
						}
					} else {
						// Without characteristics, only a disengageable function gets a menu, made
						// of an "on" and an "off" button.
						if (protectiveDevice.isDisengageable(function)) {
							RadioButton toggleButton = (RadioButton)li.inflate(R.layout.protection_menu_item, protectionTypeGroup, false);
							toggleButton.setId(buttonIds[buttonPos++]);
							protectionTypeGroup.addView(toggleButton);
							toggleButton.setText(getResources().getString(R.string.on));
							toggleButton.setTag(R.id.protective_device, protectiveDevice);
							toggleButton.setTag(R.id.protective_function, function);
							toggleButton.setTag(R.id.protection_menubutton_id, parentButton.getId());
							toggleButton.setTag(R.id.protection_characteristic, "");
							toggleButton.setTag(R.id.protection_state, true);
							toggleButton.setTag(R.id.protection_type, partType);
							toggleButton.setOnCheckedChangeListener(mProtectionTypeChangedListener);
							if (protectiveDevice.isActive(function)) {
								checkedButton = toggleButton;
							}
							RadioButton disengageButton = (RadioButton)li.inflate(R.layout.protection_menu_item, protectionTypeGroup, false);
							disengageButton.setId(buttonIds[buttonPos++]);
							protectionTypeGroup.addView(disengageButton);
							disengageButton.setText(getResources().getString(R.string.off));
							disengageButton.setTag(R.id.protective_device, protectiveDevice);
							disengageButton.setTag(R.id.protective_function, function);
							disengageButton.setTag(R.id.protection_menubutton_id, parentButton.getId());
							disengageButton.setTag(R.id.protection_characteristic, "");
							disengageButton.setTag(R.id.protection_state, false);
							disengageButton.setTag(R.id.protection_type, partType);
							disengageButton.setOnCheckedChangeListener(mProtectionTypeChangedListener);
							if (!protectiveDevice.isActive(function)) {
								checkedButton = disengageButton;
							}
						}
					}
				}
				// When shown, the group becomes the tracked menu, is raised above its siblings,
				// and the button for the current state is checked.
				if (scrollMenu && showMenus) {
					protectionTypeGroup.setVisibility(View.VISIBLE);
					mMenuView = protectionTypeGroup;
					protectionTypeGroup.bringToFront();	//be sure to be always on the top
					if (checkedButton != null) {
						checkedButton.setChecked(true);
					}
				} else {
					protectionTypeGroup.setVisibility(View.INVISIBLE);
					if (protectionTypeGroup == mMenuView) {
						mMenuView = null;
					}
				}
			}
		}
	}

	/**
	 * partButtonId is the part button to mark checked. menuGroupId is the id of the menu group to show.
	 * selectPart passes them in that order.
	 */
	private void setProtectionMenuVisibility(EObjectItem eObjectItem, int partButtonId, int menuGroupId, boolean visible) {
		// Marks the part button whose ID equals partButtonId as checked and unchecks the other
		// two, showing the menu flag only on the chosen one; each button is tagged with its part
		// type, which protectionPartSelected reads.
		ProtectionCompoundButton[] buttonArray = new ProtectionCompoundButton[]{
				findViewById(R.id.diagram_l),
				findViewById(R.id.diagram_s),
				findViewById(R.id.diagram_i)
		};
		ViewGroup[] groupArray = new ViewGroup[]{
				findViewById(R.id.diagram_type_l),
				findViewById(R.id.diagram_type_s),
				findViewById(R.id.diagram_type_i)
		};
		for (int i = 0; i < 3; i++) {
			ProtectionCompoundButton currentButton = buttonArray[i];
			if (currentButton != null) {
				currentButton.setExplizitChecked(partButtonId == currentButton.getId());
				currentButton.setMenuVisible(visible && (partButtonId == currentButton.getId()));
				switch (currentButton.getId()) {
					case R.id.diagram_i:
						currentButton.setTag(R.id.protection_type, CurvePoint.PartType.PART_I);
						break;
					case R.id.diagram_l:
						currentButton.setTag(R.id.protection_type, CurvePoint.PartType.PART_L);
						break;
					case R.id.diagram_s:
						currentButton.setTag(R.id.protection_type, CurvePoint.PartType.PART_S);
						break;
					default:
						break;
				}
			}
		}
		//be certain, that menu is shown or hidden
		postRunnable(() -> {
			// Only the group with menuGroupId is shown when visible is true, and the others are
			// hidden; postRunnable with false and no delay runs this at once.
			for (ViewGroup currentGroup : groupArray) {
				if (currentGroup != null) {
					if ((currentGroup.getId() == menuGroupId) && visible) {
						currentGroup.setVisibility(View.VISIBLE);
						mMenuView = currentGroup;
						IProtectiveDeviceWrapper deviceWrapper = eObjectItem.getProtectiveDevice();
						RadioButton checkedButton = null;
						Characteristic characteristic;
						ProtectiveFunction function;
						// When the device has no characteristic for the standard function, the
						// medium-voltage variant is looked up.
						switch (partButtonId) {
							case R.id.diagram_i:
								characteristic = deviceWrapper.getCharacteristic(ProtectiveFunction.I);
								function = ProtectiveFunction.I;
								if (characteristic == null) {
									characteristic = deviceWrapper.getCharacteristic(ProtectiveFunction.MV_I);
									function = ProtectiveFunction.MV_I;
								}
								break;
							case R.id.diagram_l:
								characteristic = deviceWrapper.getCharacteristic(ProtectiveFunction.L);
								function = ProtectiveFunction.L;
								if (characteristic == null) {
									characteristic = deviceWrapper.getCharacteristic(ProtectiveFunction.MV_L);
									function = ProtectiveFunction.MV_L;
								}
								break;
							case R.id.diagram_s:
								characteristic = deviceWrapper.getCharacteristic(ProtectiveFunction.S);
								function = ProtectiveFunction.S;
								if (characteristic == null) {
									characteristic = deviceWrapper.getCharacteristic(ProtectiveFunction.MV_S);
									function = ProtectiveFunction.MV_S;
								}
								break;
							default:
								characteristic = null;
								function = null;
								break;
						}
						if (characteristic != null) {
							for (int i = 0; i < currentGroup.getChildCount(); i++) {
								RadioButton childView = (RadioButton) currentGroup.getChildAt(i);
								Boolean isActive = (Boolean) childView.getTag(R.id.protection_state);
								String characteristicName = (String) childView.getTag(R.id.protection_characteristic);
								// The "off" button is checked when the function is inactive;
								// otherwise the button whose characteristic matches the device's
								// current one is checked.
								if (((isActive != null) && !isActive && !deviceWrapper.isActive(function)) ||
										((characteristicName != null) && deviceWrapper.isActive(function)) && characteristicName.equals(deviceWrapper.getCharacteristic(function).name())) {
									checkedButton = childView;
								}
							}
							if (checkedButton != null) {
								checkedButton.setChecked(true);
							}
						}
					} else {
						currentGroup.setVisibility(View.INVISIBLE);
						if (currentGroup == mMenuView) {
							mMenuView = null;
						}
					}
				}
			}
		}, false);
	}

	/**
	 * Maps the button that raised the event to its menu group, shows or hides it, and keeps
	 * mMenuView on the group that is visible.
	 */
	private void setProtectionMenuVisibility(MenuVisibilityEvent menuVisibilityEvent) {
		View menuView = null;
		switch (menuVisibilityEvent.getSource().getId()) {
			case R.id.diagram_i:
				menuView = findViewById(R.id.diagram_type_i);
				break;
			case R.id.diagram_l:
				menuView = findViewById(R.id.diagram_type_l);
				break;
			case R.id.diagram_s:
				menuView = findViewById(R.id.diagram_type_s);
				break;
			default:
				break;
		}
		if (menuView != null) {
			if (menuVisibilityEvent.isVisible()) {
				menuView.setVisibility(View.VISIBLE);
				mMenuView = menuView;
			} else {
				menuView.setVisibility(View.INVISIBLE);
				if (menuView == mMenuView) {
					mMenuView = null;
				}
			}
		}
	}

	/**
	 * Resolves the function for the part, preferring the standard one over the MV variant, updates
	 * manipulators and editors, and shows the menu only if it is relevant; a null device or part
	 * leaves the IDs at -1, which hides all menus and unchecks every part button.
	 */
	private void selectPart(EObjectItem protectionDevice, CurvePoint.PartType part) {
		IProtectiveDeviceWrapper deviceWrapper = protectionDevice != null ? protectionDevice.getProtectiveDevice() : null;
		int menuButtonId = -1;
		int menuId = -1;
		ProtectiveFunction function = null;
		if ((deviceWrapper != null) && (part != null)) {
			deviceWrapper = protectionDevice.getProtectiveDevice();
			switch (part) {
				case PART_I:
					if (deviceWrapper.getProtectiveFunctions().contains(ProtectiveFunction.I)) {
						function = ProtectiveFunction.I;
					} else if (deviceWrapper.getProtectiveFunctions().contains(ProtectiveFunction.MV_I)) {
						function = ProtectiveFunction.MV_I;
					}
					menuButtonId = R.id.diagram_i;
					menuId = R.id.diagram_type_i;
					break;
				case PART_L:
					if (deviceWrapper.getProtectiveFunctions().contains(ProtectiveFunction.L)) {
						function = ProtectiveFunction.L;
					} else if (deviceWrapper.getProtectiveFunctions().contains(ProtectiveFunction.MV_L)) {
						function = ProtectiveFunction.MV_L;
					}
					menuButtonId = R.id.diagram_l;
					menuId = R.id.diagram_type_l;
					break;
				case PART_S:
					if (deviceWrapper.getProtectiveFunctions().contains(ProtectiveFunction.S)) {
						function = ProtectiveFunction.S;
					} else if (deviceWrapper.getProtectiveFunctions().contains(ProtectiveFunction.MV_S)) {
						function = ProtectiveFunction.MV_S;
					}
					menuButtonId = R.id.diagram_s;
					menuId = R.id.diagram_type_s;
					break;
				default:
					break;
			}
		}
		// The function may be null here, e.g. for a part the device lacks, which makes the next
		// call hide both manipulators.
		selectPart(deviceWrapper, function, part);
		setProtectionMenuVisibility(protectionDevice, menuButtonId, menuId,
				DeviceDataHelper.isMenuRelevant(deviceWrapper, function));
		hideKeyboard(50);
	}
	
	private void selectPart(IProtectiveDeviceWrapper deviceWrapper, 
			ProtectiveFunction function, 
			CurvePoint.PartType part) {
		View diagramEditLayout = findViewById(R.id.diagram_editor_layout);
		if (diagramEditLayout != null) {
			searchTouchDipatchers(diagramEditLayout);
			boolean protectionPartActive = (deviceWrapper != null) && deviceWrapper.isActive(function);
			boolean iAdjustable = protectionPartActive && deviceWrapper.isAdjustable(function, function.PICKUP_CURRENT); 
			boolean tAdjustable = protectionPartActive && deviceWrapper.isAdjustable(function, function.DELAY_TIME); 
			int iVisibility = iAdjustable ? View.VISIBLE : View.INVISIBLE;
			EditText valueIEditor = diagramEditLayout.findViewById(R.id.value_i);
			mManipulatorTouchDispatcherX.setVisibility(iVisibility);
			diagramEditLayout.findViewById(R.id.layout_value_i).setVisibility(iVisibility);
			NumberFormat numberFormat = NumberFormat.getNumberInstance();
			if (iAdjustable) {
				// Enable manipulator on current axis (X)
				mManipulatorTouchDispatcherX.setProtectiveDevice(deviceWrapper, function);
				mSliderDataListenerI.setProtectiveDevice(deviceWrapper, function, true);
				mSliderDataListenerI.setTextEditor(valueIEditor);
				valueIEditor.setText(numberFormat.format(deviceWrapper.getAbsoluteSetting(function, function.PICKUP_CURRENT)));
				ExtSlidingPaneLayout extSlidingPaneLayout = findViewById(R.id.sliding_pane_layout);
				if (extSlidingPaneLayout != null) {
					setManipulatorOffset(mManipulatorTouchDispatcherX, extSlidingPaneLayout.getSlideRange(), extSlidingPaneLayout.getSlideOffset());
				}
				// Each handle image is positioned 50 ms later, after the visibility change has
				// been laid out.
				postRunnable(() -> mManipulatorTouchDispatcherX.setImagePosition(), 50);
			}else{
				// Disable manipulator on current axis (X)
				mManipulatorTouchDispatcherX.setProtectiveDevice(null, null);
				mSliderDataListenerI.setProtectiveDevice(null, null, false);
				mSliderDataListenerI.setTextEditor(null);
			}
			int tVisibility = tAdjustable ? View.VISIBLE : View.INVISIBLE;
			EditText valueTEditor = diagramEditLayout.findViewById(R.id.value_t);
			diagramEditLayout.findViewById(R.id.layout_value_t).setVisibility(tVisibility);
			mManipulatorTouchDispatcherY.setVisibility(tVisibility);
			if (tAdjustable) {
				// Enable manipulator on time axis (T)
				mManipulatorTouchDispatcherY.setProtectiveDevice(deviceWrapper, function);
				mSliderDataListenerT.setProtectiveDevice(deviceWrapper, function, false);
				mSliderDataListenerT.setTextEditor(valueTEditor);
				valueTEditor.setText(numberFormat.format(deviceWrapper.getAbsoluteSetting(function, function.DELAY_TIME)));
				// The YF area is shown and hidden together with the time manipulator.
				mManipulatorTouchDispatcherYF.setVisibility(View.VISIBLE);
				postRunnable(() -> mManipulatorTouchDispatcherY.setImagePosition(), 50);
			}else {
				// Disable manipulator on time axis (T)
				mManipulatorTouchDispatcherY.setProtectiveDevice(null, null);
				mSliderDataListenerT.setProtectiveDevice(null, null, false);
				mSliderDataListenerT.setTextEditor(null);
				mManipulatorTouchDispatcherYF.setVisibility(View.INVISIBLE);
			}
			if (!iAdjustable && !tAdjustable) {
				mManipulatorTouchDispatcherXY.setVisibility(View.INVISIBLE);
			} else {
				mManipulatorTouchDispatcherXY.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Acts like a radio group: unchecks the sibling buttons, applies the tagged active state and
	 * characteristic to the device, redraws, then updates the manipulators, list details and the
	 * parent button's menu.
	 */
	private void protectionTypeSelected(CompoundButton protectionTypeButton, boolean isChecked) {
		if (isChecked) {
			ViewGroup typeContainer = (ViewGroup)protectionTypeButton.getParent();
			for (int i = 0; i < typeContainer.getChildCount(); i++) {
				RadioButton siblingButton = (RadioButton)typeContainer.getChildAt(i);
				if (siblingButton != protectionTypeButton) {
					siblingButton.setChecked(false);
					siblingButton.forceLayout();
				}
			}
			IProtectiveDeviceWrapper deviceWrapper = (IProtectiveDeviceWrapper)protectionTypeButton.getTag(R.id.protective_device);
			ProtectiveFunction function = (ProtectiveFunction)protectionTypeButton.getTag(R.id.protective_function);
			boolean protectionPartActive = false;
			// Set to 1 only when the active state of the function really changed.
			int isModified = 0;	//0 = no modify

			Boolean isActive = (Boolean)protectionTypeButton.getTag(R.id.protection_state);
			if (isActive != null) {
				protectionPartActive = isActive;
				if ((deviceWrapper != null) && (deviceWrapper.isActive(function) != protectionPartActive)) {
					deviceWrapper.setActive(function, protectionPartActive);
					isModified = 1;
				}
			}
			String characteristic = (String) protectionTypeButton.getTag(R.id.protection_characteristic);
			Characteristic characteristicChanged = null;
			// An empty characteristic tag, used by "on" and "off" buttons without one, sets the
			// characteristic to null.
			if ((characteristic != null) && !characteristic.isEmpty()) {
				characteristicChanged = Characteristic.valueOf(characteristic);
			}
			if (deviceWrapper != null) {
				deviceWrapper.setCharacteristic(function, characteristicChanged);
			}
			DiagramView diagramView = findViewById(R.id.diagram_view);
			diagramView.invalidate();

			//the selected part is only shown while it is active
			CurvePoint.PartType part = (CurvePoint.PartType)protectionTypeButton.getTag(R.id.protection_type);
			isActive = (Boolean)protectionTypeButton.getTag(R.id.protection_state);
			diagramView.setProtectionPart(isActive ? part : null);
			// A changed state reruns selectPart so the manipulators appear or vanish; otherwise
			// only their handles are repositioned for the new curve.
			if (isModified == 1) {
				selectPart(deviceWrapper, function, part);
			} else {
				if (mManipulatorTouchDispatcherX != null) {
					mManipulatorTouchDispatcherX.setImagePosition();
				}
				if (mManipulatorTouchDispatcherY != null) {
					mManipulatorTouchDispatcherY.setImagePosition();
				}
			}

			// The first list row found leads to its parent, which holds the detail rows of the
			// selected device.
			View v = findViewById(R.id.list_row);
			if (v != null) {
				ViewGroup detailContainer = (ViewGroup) v.getParent();
				updateDetails(detailContainer, part, deviceWrapper, function, protectionPartActive);
			}

			// The parent button ID is stored as an int tag and read back through its text form.
			int buttonId = Integer.parseInt(protectionTypeButton.getTag(R.id.protection_menubutton_id).toString());
			View partButton = protectionTypeButton.getRootView().findViewById(buttonId);
			if (partButton instanceof ProtectionCompoundButton) {
				((ProtectionCompoundButton)partButton).setMenuVisible(false);
			}
		}
	}
	
	/**
	 * Updates the detail rows of the list after the protection type was changed
	 */
	private void updateDetails(ViewGroup detailContainer, CurvePoint.PartType part, 
			IProtectiveDeviceWrapper deviceWrapper, ProtectiveFunction function, boolean protectionPartActive) {
		// Finds the part's header and value rows by the IDs set in fillSliderDetail; an active
		// part without a value row gets one inserted right after the header with the header's
		// background, and an inactive part loses it.
		if ((detailContainer != null) && (part != null)) {
			Characteristic currentCharacteristic = deviceWrapper.getCharacteristic(function);
			String characteristicText = (currentCharacteristic != null) ? currentCharacteristic.toString() : "";
			int headerId = -1;
			int valueId = -1;
			switch(part) {
				case PART_I:
					headerId = R.id.detail_header_i;
					valueId = R.id.detail_value_i;
					break;
				case PART_L:
					headerId = R.id.detail_header_l;
					valueId = R.id.detail_value_l;
					break;
				case PART_S:
					headerId = R.id.detail_header_s;
					valueId = R.id.detail_value_s;
					break;
				default:
					break;
			}
			ViewGroup detailHeaderLayout = findViewById(headerId);
			ViewGroup detailValuesLayout = findViewById(valueId);
			if (detailHeaderLayout != null) {
				int addPosition = detailContainer.indexOfChild(detailHeaderLayout) + 1;
				if (protectionPartActive) {
					if (detailValuesLayout == null) {
						LayoutInflater inflater = LayoutInflater.from(this);
						View newValueRow = fillSliderDetail(detailContainer, inflater, deviceWrapper, 
								function, part, false, addPosition);
						newValueRow.setBackground(detailHeaderLayout.getBackground());
					} else {
						// Only MV_L rewrites the first and third columns of an existing value row.
						if (function == ProtectiveFunction.MV_L) {
							Pair<DetailTexts, DetailTexts> texts =
									DeviceDataHelper.getSliderTexts(getResources(), deviceWrapper, function, false);
							TextView text = detailValuesLayout.findViewById(R.id.list_detail_0);
							if (text != null) {
								text.setText(texts.second.text0);
							}
							text = detailValuesLayout.findViewById(R.id.list_detail_2);
							if (text != null) {
								text.setText(texts.second.text2);
							}
						}
					}
				} else {
					detailContainer.removeView(detailValuesLayout);
				}
				// The header's second column reads "off" for an inactive function, the
				// characteristic for a switchable one, and "on" otherwise.
				TextView characteristic = detailHeaderLayout.findViewById(R.id.list_detail_1);
				if (!deviceWrapper.isActive(function)) {
					characteristic.setText(getResources().getString(R.string.off));
				} else {
					if (deviceWrapper.isSwitchable(function)) {
						characteristic.setText(characteristicText);
					} else {
						characteristic.setText(getResources().getString(R.string.on));
					}
				}
			} else if (!protectionPartActive && (detailValuesLayout != null)) {
				detailContainer.removeView(detailValuesLayout);
			}
		}
	}
	
	/**
	 * A check reads the part and state tags (a missing state counts as active) and unchecks the
	 * other two part buttons; an uncheck leaves the part null; both then set the diagram part and
	 * rebuild the controls.
	 */
	private void protectionPartSelected(CompoundButton partButton, boolean isChecked) {
		DiagramView diagramView = findViewById(R.id.diagram_view);
		CurvePoint.PartType part = null;
		boolean isActive = false;
		if (isChecked) {
			part = (CurvePoint.PartType)partButton.getTag(R.id.protection_type);
			Object stateTag = partButton.getTag(R.id.protection_state);
			isActive = stateTag != null ? (Boolean)stateTag : true;
			ProtectionCompoundButton[] buttonArray = {
					findViewById(R.id.diagram_l),
					findViewById(R.id.diagram_s),
					findViewById(R.id.diagram_i)
			};
			for (int i = 0; i < 3; i++) {
				ProtectionCompoundButton toggleButton = buttonArray[i];
				if (partButton != toggleButton) {
					toggleButton.setExplizitChecked(false);
				}
			}
		} else {
			((ProtectionCompoundButton)partButton).setExplizitChecked(false);
		}
		diagramView.setProtectionPart(isActive ? part : null);
		selectCurveAndType(diagramView.getActiveProduct(), part);
	}
	
	/**
	 * Makes the device active, then checks the home button, whose listener rebuilds the list and
	 * editor around it.
	 */
	public void changeDevice(EObjectItem device) {
		DiagramView diagramView = findViewById(R.id.diagram_view);
		diagramView.setActiveProduct(device);
		NaviToggleButton homeButton = findViewById(R.id.homeButton);
		homeButton.setChecked(true);
	}

	/**
	 * Returns false and shows a toast once the device count reaches the configured maximum;
	 * without a diagram view it returns true.
	 */
	public boolean checkMaxDevices() {
		DiagramView diagramView = findViewById(R.id.diagram_view);
		boolean maxEntriesNotReached = true;
		if ((diagramView != null) && (diagramView.getProtectionDevices().size() >= getResources().getInteger(R.integer.max_device_count))) {
			maxEntriesNotReached = false;
			showToast(getResources().getString(R.string.max_entries),
					Toast.LENGTH_SHORT, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0,
					getResources().getDimensionPixelSize(R.dimen.navi_button_width));
		}
		return maxEntriesNotReached;
	}

	/**
	 * postRunnable with false and no delay runs the task at once on the calling thread, so callers
	 * on a worker thread wrap this in runOnUiThread.
	 */
	private void showToast(final String message, final int length, final int gravity, final int xOffset, final int yOffset) {
		Runnable runnable = () -> {
			Toast toast = Toast.makeText(this, message, length);
			toast.setGravity(gravity,xOffset, yOffset);
			toast.show();
		};
		postRunnable(runnable , false);

	}

	private static void postRunnable(Runnable runnable, long delay) {
		postRunnable(runnable, false, delay);
	}
	
	private static void postRunnable(Runnable runnable, boolean atFrontOfQueue) {
		postRunnable(runnable, atFrontOfQueue, -1);
	}
	
	/**
	 * Handler is bound to the calling thread's looper; front-of-queue posting wins over a delay, a
	 * positive delay posts later, and otherwise the task runs at once; a posted task removes its
	 * own callbacks after running.
	 */
	private static void postRunnable(Runnable runnable, boolean atFrontOfQueue, long delay) {
		if (runnable != null) {
			Handler handler = new Handler();
			Runnable selfRemovingTask = new Runnable() {
				@Override
				public void run() {
					runnable.run();
					handler.removeCallbacks(this);
				}};
			if (atFrontOfQueue) {
				handler.postAtFrontOfQueue(selfRemovingTask);
			} else if (delay > 0) {
				handler.postDelayed(selfRemovingTask, delay);
			} else {
				runnable.run();
			}
		}
	}
	
	/**
	 * Hides the keyboard, then 100 ms later reads the suggestion count and the text without
	 * newlines and clears the field; a number that exists in the group loads as a device if there
	 * is room, otherwise the catalogue search opens.
	 */
	private void searchProduct(AutoCompleteTextView searchText) {
		hideKeyboard(searchText, 0);
		postRunnable(() -> {
			int count = searchText.getAdapter().getCount();
			String product = String.valueOf(searchText.getText()).replace("\n", "");
			String group = mSearchWatcher.getGroup();
			searchText.setText("");
			boolean found = DatabaseAPI.existNumber(group, product);
			if (found && checkMaxDevices()) {
				NaviToggleButton homeButton = findViewById(R.id.homeButton);
				homeButton.setChecked(true);
				createDeviceFromNumber(product, R.id.homeButton);
			} else {
				NaviToggleButton catalogueButton = findViewById(R.id.catalogueButton);
				catalogueButton.setChecked(true);
				// With no suggestions, the text is dropped and only the group is searched.
				openInCatalogue(group, (count == 0) ? null : product);
			}
		}, 100);
	}
	
	/**
	 * Hides the keyboard for the first of these editors that exists in the current layout, in list
	 * order, whether or not it has focus.
	 */
	private void hideKeyboard(long delay) {
		int[] editorIds = new int[] {
				R.id.search_input,
				R.id.project_comment,
				R.id.project_customer,
				R.id.project_desc,
				R.id.project_location,
				R.id.project_name,
				R.id.project_office,
				R.id.project_user,
				R.id.value_i,
				R.id.value_t
		};
		for (int id : editorIds) {
			View focused = findViewById(id);
			if (focused != null) {
				hideKeyboard(focused, delay);
				break;
			}
		}
	}
	
	/**
	 * Same rule for a given list of IDs: only the first existing view is used.
	 */
	public void hideKeyboard(int[] ids, long delay) {
		for (int id : ids) {
			View focused = findViewById(id);
			if (focused != null) {
				hideKeyboard(focused, delay);
				break;
			}
		}
	}
	
	public void hideKeyboard(int id, long delay) {
		View view = findViewById(id);
		hideKeyboard(view, delay);
	}
	
	/**
	 * A negative delay runs at once, zero goes through postRunnable, which also runs at once, and
	 * a positive delay posts; afterwards focus moves to the main view.
	 */
	private void hideKeyboard(View focused, long delay) {
		if (focused != null) {
			Runnable runnable = () -> {
				focused.clearFocus();
				InputMethodManager mgr = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				if (mgr != null) {
					mgr.hideSoftInputFromWindow(focused.getWindowToken(), 0);
				}
				View mainView = findViewById(R.id.main_curves_view);
				if (mainView != null) {
					mainView.requestFocus();
				}
			};
			if (delay > 0) {
				postRunnable(runnable, delay);
			} else if (delay == 0) {
				postRunnable(runnable, false);
			} else {
				runnable.run();
			}
		}
	}
	
	/**
	 * registers a dialog
	 * @param dialog
	 */
	public void registerDialog(Dialog dialog) {
		// A null dialog is ignored; the set holds each dialog once however often it is registered.
		if (dialog != null) {
			mDialogs.add(dialog);
		}
	}
	
	/**
	 * unregisters a dialog
	 * @param dialog
	 */
	public void unregisterDialog(Dialog dialog) {
		if (dialog != null) {
			mDialogs.remove(dialog);
		}
	}

	/**
	 * Maps the stored project fields to the keys PdfCreator gets; the creation date comes from a
	 * stored long and falls back to now when none was stored, and the change date is always now.
	 */
	private Map<String, Object> getProjectFields(SharedPreferences settings, String projectName) {
		Map<String, Object> projectFields = new HashMap<>();
		projectFields.put("project_name_value", projectName);
		projectFields.put("project_description_value", settings.getString("R.id.project_desc", ""));
		projectFields.put("user_value", settings.getString("R.id.project_user", ""));
		projectFields.put("user_office_value", settings.getString("R.id.project_office", ""));
		projectFields.put("client_location_value", settings.getString("R.id.project_location", ""));
		projectFields.put("client_value", settings.getString("R.id.project_customer", ""));
		projectFields.put("comment_value", settings.getString("R.id.project_comment", ""));
		Date createdOn = new Date(settings.getLong("R.id.project_created", new Date().getTime()));
		projectFields.put("created_on_value", createdOn);
		projectFields.put("changed_on_value", new Date());
		return projectFields;
	}

	/**
	 * Bound to one detail value row by ID: pickup changes write the second column and delay
	 * changes the fourth; any other property yields ID -1, so no text view is found and nothing
	 * changes.
	 */
	private class DetailSliderListener implements PropertyChangeListener {
		private IProtectiveDeviceWrapper mProtectiveDevice = null;
		private int mDetailID = -1;

		DetailSliderListener(int detailId) {
			mDetailID = detailId;
		}

		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			final int id;
			if ("I_SETTING".equals(evt.getPropertyName())) {
				id = R.id.list_detail_1;
			} else if ("T_SETTING".equals(evt.getPropertyName())) {
				id = R.id.list_detail_3;
			} else {
				id = -1;
			}
			ViewGroup detailGroup = findViewById(mDetailID);
			if (detailGroup != null) {
				TextView text = detailGroup.findViewById(id);
				if (text != null) {
					text.setText(NumberFormat.getNumberInstance().format(evt.getNewValue()));
				}
			}
		}

		/**
		 * Leaves the previous device and listens to both the pickup and delay settings of the
		 * given function on the new one; null only removes the listener.
		 */
		void setProtectiveDevice(IProtectiveDeviceWrapper protectiveDevice, ProtectiveFunction function) {
			if (this.mProtectiveDevice != null) {
				this.mProtectiveDevice.removeChangeListener(function, this);
			}
			this.mProtectiveDevice = protectiveDevice;
			if (this.mProtectiveDevice != null) {
				this.mProtectiveDevice.addChangeListener(function, "I_SETTING", this);
				this.mProtectiveDevice.addChangeListener(function, "T_SETTING", this);
			}
		}
	}

	/**
	 * Ties one numeric editor to one function setting, pickup current or delay time, keeping the
	 * device, the text and the manipulator handle in step in both directions.
	 */
	private class AppSliderDataListener implements PropertyChangeListener, TextView.OnEditorActionListener, View.OnFocusChangeListener {
		private IProtectiveDeviceWrapper mProtectiveDevice;
		private ProtectiveFunction mFunction;
		private boolean mIsCurrent;
		private EditText mTextEditor = null;

		/**
		 * Typed commas become dots; while the editor receives input, the resulting text (with a
		 * leading dot given a 0) must parse as a double, e.g. "1.5" is accepted but a second dot
		 * making "1.5." is rejected by returning an empty string.
		 */
		private final InputFilter[] mFilters = new InputFilter[]{
				(source, start, end, dest, dstart, dend) -> {
					CharSequence input = null;
					String candidate = null;
					if (source.equals(",")) {
						source = ".";
					}
					//ignore if not focused
					if (mTextEditor.isInputMethodTarget()) {
						input = new SpannableStringBuilder(dest).replace(dstart, dend, source, start, end);
						candidate = input.toString();
						candidate = candidate.replaceAll(",", ".");
						if (candidate.startsWith(".")) {
							candidate = "0" + candidate;
						}

						try {
							Double.valueOf(candidate);
						} catch (Exception ex) {
							source = "";
						}
					}

					return source;
				}
		};

		/**
		 * Leaves the previous device and listens for the disabled flag plus either the pickup or
		 * the delay setting, depending on isCurrent.
		 */
		void setProtectiveDevice(IProtectiveDeviceWrapper protectionDevice,ProtectiveFunction function, boolean isCurrent) {
			if (this.mProtectiveDevice != null) {
				this.mProtectiveDevice.removeChangeListener(this.mFunction, this);
			}
			this.mProtectiveDevice = protectionDevice;
			this.mFunction = function;
			this.mIsCurrent = isCurrent;
			if (protectionDevice != null) {
				protectionDevice.addChangeListener(function, "DISABLED", this);
				if (this.mIsCurrent) {
					this.mProtectiveDevice.addChangeListener(this.mFunction,"I_SETTING", this);
				}else{
					this.mProtectiveDevice.addChangeListener(this.mFunction,"T_SETTING", this);
				}

			}
		}

		void setTextEditor(EditText textEditor) {
			this.mTextEditor = textEditor;
			if (textEditor != null) {
				this.mTextEditor.setOnEditorActionListener(this);
				this.mTextEditor.setOnFocusChangeListener(this);
				this.mTextEditor.setFilters(mFilters);
			}
		}

		/**
		 * Setting the same part again refreshes the diagram's part state before it redraws; a
		 * disabled function hides the keyboard, and a numeric value is shown in the editor in
		 * locale format.
		 */
		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			// update diagram view
			DiagramView diagramView = findViewById(R.id.diagram_view);
			diagramView.setProtectionPart(diagramView.getProtectionPart());
			postRunnable(()-> {
				diagramView.invalidateAndReset(false);

			},false);
			//show corrected value on UI
			if (mTextEditor != null) {
				if ("DISABLED".equals(evt.getPropertyName()) && ((Boolean)evt.getNewValue())) {
					hideKeyboard(mTextEditor, 0);
				} else if (evt.getNewValue() instanceof Number) {
					mTextEditor.setText(NumberFormat.getNumberInstance().format(evt.getNewValue()));
				}
			}
		}

		/**
		 * Done or Enter parses the text with commas turned into dots (unparsable text counts as
		 * 0), snaps it to the nearest allowed setting, shows that setting, moves the handle,
		 * redraws and hides the keyboard.
		 */
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			boolean isDone = false;
			if (mProtectiveDevice != null) {
				if ((mTextEditor != null) && ((actionId == EditorInfo.IME_ACTION_DONE) ||
						((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)))) {
					String current = String.valueOf(mTextEditor.getText());
					double value = 0;
					try {
						current = current.replaceAll(",", ".");
						value = Double.parseDouble(current);
					} catch (NumberFormatException ex) {
					}
					if (mIsCurrent) {
						mProtectiveDevice.setToNearest(mFunction, mFunction.PICKUP_CURRENT, value);
						mTextEditor.setText(NumberFormat.getNumberInstance().format(mProtectiveDevice.getAbsoluteSetting(mFunction, mFunction.PICKUP_CURRENT)));
						if (mManipulatorTouchDispatcherX != null) {
							// set manipulator position
							mManipulatorTouchDispatcherX.setImagePosition();
						}
					}else {
						mProtectiveDevice.setToNearest(mFunction, mFunction.DELAY_TIME, value);
						mTextEditor.setText(NumberFormat.getNumberInstance().format(mProtectiveDevice.getAbsoluteSetting(mFunction, mFunction.DELAY_TIME)));
						if (mManipulatorTouchDispatcherY != null) {
							// set manipulator position
							mManipulatorTouchDispatcherY.setImagePosition();
						}
					}
					DiagramView diagramView = findViewById(R.id.diagram_view);
					diagramView.invalidateAndReset(false);
					isDone = true;
					hideKeyboard(mTextEditor.getId(), 0);
				}
			}
			return isDone;
		}

		/**
		 * On focus the locale-formatted text is parsed and written back in plain form, e.g. "1,5"
		 * in German becomes "1.5", so the input filter accepts further edits; parse errors leave
		 * the text as it is.
		 */
		@Override
		public void onFocusChange(View view, boolean focussed) {
			if (focussed) {
				try {
					mTextEditor.setText(String.valueOf(NumberFormat.getInstance().parse(String.valueOf(mTextEditor.getText()))));
				} catch(Exception ex) {
				}
			}
		}
	}
}
