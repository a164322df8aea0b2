/*
 * Drives a search field with two-stage autocompletion. The field first suggests bodies from
 * DatabaseAPI; picking a body swaps the suggestions for that body's numbers and writes the body
 * into the field. The shared SearchModel holds the chosen body and mask, and the filter, text
 * watcher and item-click listener all read or write it and toggle the search button. close
 * detaches the listeners and drops every reference.
 */
package com.siemens.simaris.curves.ui;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.Filter;

import com.siemens.simaris.catalogue.database.DatabaseAPI;
import com.siemens.simaris.curves.app.R;
import com.siemens.simaris.curves.data.SearchModel;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class SearchWatcher{
	/**
	 * search model
	 */
	private final SearchModel mModel = new SearchModel();
	/**
	 * mask input field for search
	 */
	private AutoCompleteTextView mSearchMaskInput;
	/**
	 * button to start the search
	 */
	private Button mSearchButton;
	/** 
	 * auto complete adapter for search input field
	 */
	private ArrayAdapter<String> mAdapter;
	/**
	 * filter for auto complete adapter
	 */
	private Filter mFilter = new Filter() {
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults results = new FilterResults();
			
			List<String> values;

			if(mModel != null ){
				if(constraint != null)
					values = mModel.performFiltering(constraint.toString());
				else
					values = new LinkedList<String>();
			}else {
				values = new LinkedList<String>();
			}
			results.values = values;
			results.count = values.size();
			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {

			if(mAdapter != null){
				try{
					mAdapter.clear();
					if(results.values != null){
						@SuppressWarnings("unchecked")
						List<String> lst = (List<String>) results.values;
						mAdapter.addAll(lst);
					}
				}catch(Throwable th){
				}
				if(results.values != null){
					if (results.count > 0) {
						mAdapter.notifyDataSetChanged();
					} else {
						mAdapter.notifyDataSetInvalidated();
					}
				}
			}
			
			if(mSearchButton != null)
				mSearchButton.setEnabled((mModel.getBody() != null) && (mModel.getMask() != null));
		}
		

	};
	
	
	
	/**
	 * text watcher to change search button enable state, if mask is valid or not
	 */
	private final TextWatcher mTextChangedWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// The field text is upper-cased with the English locale before matching. The body
			// becomes a regex in which each underscore matches any one character and any suffix is
			// allowed: body "AB_" gives "AB..*", which "ABX12" matches.
			String str = new StringBuffer(mSearchMaskInput.getText()).toString().toUpperCase(Locale.ENGLISH);
			
			String condition = null;
			if(mModel.getBody() != null){
				condition= mModel.getBody().replaceAll("_", ".") + ".*";
			}
			
			// With no body chosen, the condition stays null and the button stays disabled whatever
			// is typed.
			mSearchButton.setEnabled(	(condition != null) && (str.matches(condition)));
		}
	};
	
	
	
	/**
	 * Select listener to set body of search when body is selected in auto complete field
	 */
	private final AdapterView.OnItemClickListener mItemSelectListener =  new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			final String text = parent.getItemAtPosition(position).toString();
			
			// An entry that is a known body becomes the model's body and reloads the suggestions.
			// Any other entry is taken as a mask and submits the search through a simulated button
			// click.
			if(DatabaseAPI.getBodies().contains(text)){
				mModel.setBody(text);
				mAdapter.clear();
				List<String> lst = DatabaseAPI.getNumbers(text);
				mAdapter.addAll(lst);
				/**
				 * set mask with delay to show autoselection of __ and place cursor at the end
				 */
				final Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
				    @Override
				    public void run() {
						mSearchMaskInput.setText(text);
						// The cursor step is posted only from inside the first runnable, so it
						// always runs after setText.
						handler.postDelayed(new Runnable() {
						    @Override
						    public void run() {
								Selection.setSelection(mSearchMaskInput.getText(), text.length());
								handler.removeCallbacks(this);
						    }
						}, 10);
				        handler.removeCallbacks(this);
				    }
				}, 20);
			}else{
				mModel.setMask(text);
				mSearchButton.performClick();
			}
		}
	};
	
	/**
	 * constructor, sets mask input and search button
	 * @param input
	 * @param search
	 */
	public SearchWatcher(Context ctx, AutoCompleteTextView input, Button search){
		// ArrayAdapter uses the given list as its backing store, so the copy keeps clear and
		// addAll from changing DatabaseAPI's collection.
		List<String> bodies = new ArrayList<String>(DatabaseAPI.getBodies());
		mAdapter = new ArrayAdapter<String>(ctx, R.layout.search_row, bodies){

			@Override
			public Filter getFilter() {
				// Once close has nulled mFilter, the default ArrayAdapter filter is used instead.
				return (mFilter != null ? mFilter : super.getFilter());
			}
			
		};
		mAdapter.setNotifyOnChange(true);

		setComponents(input, search);
	}
	
	/**
	 * set masl input field and search button and set event listener
	 * @param input mask input field
	 * @param search search button
	 */
	public void setComponents(AutoCompleteTextView input, Button search){
		// From a replaced field only the text watcher is removed. A newly assigned button starts
		// disabled until the filter or the watcher enables it.
		if(mSearchMaskInput != null && mSearchMaskInput != input){
			mSearchMaskInput.removeTextChangedListener(mTextChangedWatcher);
		}
		if(mSearchMaskInput != input){
			mSearchMaskInput = input;
			if(mSearchMaskInput != null){
				mSearchMaskInput.addTextChangedListener(mTextChangedWatcher);
				mSearchMaskInput.setOnItemClickListener(mItemSelectListener);
				mSearchMaskInput.setAdapter(mAdapter);
			}
		}
		if(mSearchButton != search){
			mSearchButton = search;
			if(mSearchButton != null){
				mSearchButton.setEnabled(false);
			}	
		}
	}

	public String getGroup() {
		return DatabaseAPI.getGroup(mModel.getBody());
	}

	/**
	 * @return the mSearchMask
	 */
	public String getMask() {
		String value = mModel.getMask();
		
		String text = new StringBuffer(mSearchMaskInput.getText()).toString();
		// The model's mask is kept only when the field text equals the mask minus its last two
		// characters; otherwise the typed text is returned. With mask "AB123", text "AB1" keeps
		// "AB123", while "AB12" or "AX1" is returned as typed. A null mask, or one shorter than
		// two characters, always yields the text.
		if(value == null || text.length() > value.length() - 2 || !text.startsWith(value.substring(0, value.length() - 2))){
			value = text;
		}
		
		return value;
	}
	

	
	public void setSearchData(String searchBody, String searchMask) {
		mModel.setBody(searchBody);
		mModel.setMask(searchMask);
	}

	/**
	 * clear references clear adapter clean model
	 */
	public void close() {
		// The watcher and click listener come off the field before its reference is released.
		mAdapter.clear();
		mAdapter = null;
		mModel.close();
		mFilter  = null;
		mSearchButton = null;
		mSearchMaskInput.removeTextChangedListener(mTextChangedWatcher);
		mSearchMaskInput.setOnItemClickListener(null);
		mSearchMaskInput = null;
	}


}
