/*
 * Start screen that initialises the catalogue database, offers a product-number search and opens
 * MainActivity on one of its navigation tabs: catalogue, home (project), info, or whichever tab
 * the search result picks. A device list, the selected device index and the selected diagram
 * button id travel back and forth with MainActivity. They are restored from saved state, put into
 * each launch bundle stored under MainActivity's simple class name, and replaced from the result
 * bundle in onActivityResult. SearchWatcher supplies the search group and mask used by both the
 * search button and the keyboard Done action. Leaving the screen takes two back presses within the
 * warning toast's window.
 */
package com.siemens.simaris.curves.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.siemens.simaris.catalogue.database.DatabaseAPI;
import com.siemens.simaris.catalogue.database.DatabaseHelper;
import com.siemens.simaris.curves.CurvesApplication;
import com.siemens.simaris.curves.app.R;

import java.util.ArrayList;

public class StartActivity extends Activity {
	
	
	/**
	 * Null until restored or returned by MainActivity; the selection values are only sent or saved
	 * alongside a non-empty list.
	 */
	private ArrayList<Parcelable> mDevices = null;
	/**
	 * -1 means no device selected; an empty list returned from MainActivity resets it to -1.
	 */
	private int mActiveDeviceIndex = -1;
	/**
	 * Starts at -1, but an empty returned list resets it to 0, not -1.
	 */
	private int mActiveDiagramButtonId = -1;
	/**
	 * Only set from a MainActivity result, and only searchProduct forwards it.
	 */
	private String mProtectionPart;
	private SearchWatcher mSearchWatcher = null;
	private Toast mToast;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//Init Database
		DatabaseHelper.init(this, CurvesApplication.getLangID(), CurvesApplication.getCountryID());
		
		setContentView(R.layout.activity_startscreen);

		AutoCompleteTextView view = (AutoCompleteTextView) findViewById(R.id.search_input);
		Button btn = (Button) findViewById(R.id.search_button);
		
		mSearchWatcher = new SearchWatcher(this, view, btn);
		String search = null;
		String group = null;
		// onSaveInstanceState writes the selection ints only with a non-empty list, so after a
		// restore without them Bundle.getInt yields 0 for both; search text and group stay null
		// unless the field had focus when saved.
		if (savedInstanceState != null) {
			mDevices = savedInstanceState.getParcelableArrayList("devices");
			mActiveDeviceIndex = savedInstanceState.getInt("selected_device");
			mActiveDiagramButtonId = savedInstanceState.getInt("selected_diagram_button");
			search = savedInstanceState.getString("searched_text");
			group = savedInstanceState.getString("searched_body");
		}
		mSearchWatcher.setSearchData(group, search);
		
		btn.setOnClickListener(mSearchButtonListener);
		view.setOnEditorActionListener(mSearchTextListener);
		
		// set click listener for catalogue button
		Button catalogueButton = (Button) findViewById(R.id.start_catalogue_button);
		catalogueButton.setOnClickListener(new View.OnClickListener() {
				
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(StartActivity.this, MainActivity.class);
				Bundle args = new Bundle();
				args.putInt("active_navi_button_id", R.id.catalogueButton);
				// Unlike the project and info buttons, this one omits the device list entirely
				// when it is null or empty.
				if (mDevices != null && !mDevices.isEmpty()){
					args.putParcelableArrayList("devices", mDevices);
					args.putInt("selected_device", mActiveDeviceIndex);
					args.putInt("selected_diagram_button", mActiveDiagramButtonId);
				}
				intent.putExtra(MainActivity.class.getSimpleName(), args);
				// Every launch uses request code 1, and onActivityResult does not check the code.
				startActivityForResult(intent, 1);
			}
		});
		
		// set click listener for project button
		Button projectButton = (Button) findViewById(R.id.start_project_button);
		projectButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(StartActivity.this, MainActivity.class);
				Bundle args = new Bundle();
				// The list is put even when null or empty; only the two selection ints depend on
				// it being non-empty.
				args.putParcelableArrayList("devices", mDevices);
				args.putInt("active_navi_button_id", R.id.homeButton);
				if (mDevices != null && !mDevices.isEmpty()){
					args.putInt("selected_device", mActiveDeviceIndex);
					args.putInt("selected_diagram_button", mActiveDiagramButtonId);
				}
				intent.putExtra(MainActivity.class.getSimpleName(), args);
				startActivityForResult(intent, 1);
			}
		});
		
		// set click listener for info button
		ImageButton infoButton = (ImageButton) findViewById(R.id.start_info_button);
		infoButton.setOnClickListener(new View.OnClickListener() {
				
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(StartActivity.this, MainActivity.class);
				Bundle args = new Bundle();
				args.putParcelableArrayList("devices", mDevices);
				args.putInt("active_navi_button_id", R.id.infoButton);
				if (mDevices != null && !mDevices.isEmpty()){
					args.putInt("selected_device", mActiveDeviceIndex);
					args.putInt("selected_diagram_button", mActiveDiagramButtonId);
				}
				intent.putExtra(MainActivity.class.getSimpleName(), args);
				startActivityForResult(intent, 1);
			}
		});
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (outState == null)return;
		
		AutoCompleteTextView view = (AutoCompleteTextView) findViewById(R.id.search_input);
		// Search text is kept only while the field has focus; hideKeyboard moves focus away, so
		// text left after a search is not saved.
		if (view != null && view.hasFocus()){
			outState.putString("searched_text",		view.getText().toString());
			outState.putString("searched_body",		mSearchWatcher.getGroup());
		}
		
		if (mDevices != null && !mDevices.isEmpty()){
			outState.putParcelableArrayList("devices", mDevices);
			outState.putInt("selected_device", mActiveDeviceIndex);
			outState.putInt("selected_diagram_button", mActiveDiagramButtonId);
		}
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		
		// Runs once, 750 ms after creation, and reopens the drop-down and soft keyboard only if
		// the search field still holds focus, as after a recreation while typing.
		final Handler handler = new Handler();
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				if (mSearchWatcher != null){
					AutoCompleteTextView autoComplete = (AutoCompleteTextView) findViewById(R.id.search_input);
					if (autoComplete != null && autoComplete.hasFocus()) {
						autoComplete.requestFocus();
						autoComplete.showDropDown();
						InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.showSoftInput(autoComplete, 0);
					}
				}
				handler.removeCallbacks(this);
			}
		};
		handler.postDelayed(runnable, 750);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode ==  Activity.RESULT_OK){
			// The result uses the same bundle key as the launch extras.
			Bundle args = data.getBundleExtra(MainActivity.class.getSimpleName());
			if (args != null) {
				mDevices = args.getParcelableArrayList("devices");
				// A missing or empty list clears the whole selection: index -1, diagram button 0,
				// protection part "".
				if (mDevices == null || mDevices.size() <= 0){
					mActiveDeviceIndex = -1;
					mActiveDiagramButtonId = 0;
					mProtectionPart = "";
				} else {
					mActiveDeviceIndex = args.getInt("selected_device", -1);
					mActiveDiagramButtonId = args.getInt("selected_diagram_button", 0);
					mProtectionPart = args.getString("selected_protection_part");
				}
			}
		}
		// Runs on every result, including a cancelled one.
		hideKeyboard(R.id.search_input);
	}

	private View.OnClickListener mSearchButtonListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			EditText view = (EditText) findViewById(R.id.search_input);
			searchProduct(view, mSearchWatcher.getGroup(), mSearchWatcher.getMask());
		}
	};
	
	private TextView.OnEditorActionListener mSearchTextListener = new TextView.OnEditorActionListener() {
		
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			boolean handled = false;
			if (actionId == EditorInfo.IME_ACTION_DONE) {
				// With no suggestions in the adapter, the mask becomes null, so searchProduct gets
				// no number to look up; otherwise the typed text is used with line breaks removed,
				// e.g. "AB\nC" becomes "ABC".
				int count = AutoCompleteTextView.class.cast(v).getAdapter().getCount();
				EditText view = (EditText) findViewById(R.id.search_input);
				String mask = new StringBuffer(v.getText()).toString().replace("\n", "");
				searchProduct(view, mSearchWatcher.getGroup(), count == 0 ? null : mask);
				handled = true;
			}
			return handled;
		}
	};

	@SuppressWarnings("deprecation")
	private void searchProduct(EditText view, String body, String mask) {
		// The field is cleared before launching, so the search text does not remain for the next
		// visit.
		hideKeyboard(view);
		Intent intent = new Intent(StartActivity.this, MainActivity.class);
		view.setText("");
		
		Bundle args = new Bundle();
		args.putString("search_group", body);
		
		int navigationItemId = -1;
		// An existing number opens the home tab with it as product_number; anything else,
		// including a null mask from the Done action, opens the catalogue with it as
		// search_number_mask.
		if (DatabaseAPI.existNumber(body, mask))
		{
			navigationItemId = R.id.homeButton;
			args.putString("product_number", mask);
		}
		else
		{
			navigationItemId = R.id.catalogueButton;
			args.putString("search_number_mask", mask);
		}
		
		args.putInt("active_navi_button_id", navigationItemId);
		// Only this launch path forwards the protection part.
		if (mDevices != null && !mDevices.isEmpty()){
			args.putParcelableArrayList("devices", mDevices);
			args.putInt("selected_device", mActiveDeviceIndex);
			args.putInt("selected_diagram_button", mActiveDiagramButtonId);
			args.putString("selected_protection_part", mProtectionPart);
		}
		intent.putExtra(MainActivity.class.getSimpleName(), args);
		startActivityForResult(intent, 1);
	}
	

	public void hideKeyboard(int viewId) {
		View v = findViewById(viewId);
		// Views that are not EditText instances, or a missing view, are ignored.
		if (EditText.class.isInstance(v))hideKeyboard(EditText.class.cast(v));
	}
	
	public void hideKeyboard(EditText view) {
		if (view == null)return;
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		// Moving focus to the screen root makes the search field lose focus, which
		// onSaveInstanceState and the delayed onPostCreate runnable both check.
		View v = findViewById(R.id.main_startscreen);
		if (v != null)v.requestFocus();
	}


	@Override
	public void onBackPressed() {
		// A non-null mToast means the warning is still armed, so this press finishes the activity.
		if (mToast == null) {
            mToast = Toast.makeText(this, getResources().getString(R.string.finish_warning), Toast.LENGTH_LONG);
            mToast.show();
            // mToast is cleared 500 ms after the long toast (3.5 s) has gone, so the exit window
            // lasts as long as the toast plus that delay. A text toast has no view to watch.
            new Handler().postDelayed(() -> mToast = null, 4000);
        } else {
            super.onBackPressed();
        }
	}
}
