/*
 * Lets the user look up STD details by code, with the same lifecycle as the city search.
 * onActivityCreated opens the database for reading, finds the code box, the button and the results
 * list through the activity, and adds suggestions from RBHelper.std_codes_array. A tap hides the
 * keyboard, rejects blank input, and otherwise runs getSTDDetailByCode, showing the list only when
 * rows come back. onDestroyView closes the database and clears mContext.
 */
package informative.world.mobile.locator;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ListView;

import informative.world.mobile.locator.adapter.STDDetailsAdapter;
import informative.world.mobile.locator.classes.STDCityClass;
import informative.world.mobile.locator.sqlite.SQLiteAdapter;

import java.util.ArrayList;

public class STDFindByCodeFragment extends Fragment {

	public static String TAG = "STDFindByCodeFragment :";
	/**
	 * This static field is shared across instances, so it refers to whichever activity last ran
	 * onActivityCreated until onDestroyView clears it.
	 */
	public static Context mContext;
	public static Typeface font_type;

	SQLiteAdapter sqlite_adapter;

	AutoCompleteTextView txt_std_codes;
	Button btn_search;

	ArrayAdapter<String> std_codes_adapter;

	ArrayList<STDCityClass> array_std_city = new ArrayList<STDCityClass>();
	STDDetailsAdapter std_details_adapter;

	ListView details_list;

	/**
	 * Holds the trimmed code from the last search; FillDetails reads it.
	 */
	String std_code;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Closes the database that onActivityCreated opened for this view, and lets the activity
		// go.
		sqlite_adapter.close();
		mContext = null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = null;
		try {
			rootView = inflater.inflate(R.layout.std_find_by_code_fragment,
					container, false);
		} catch (Exception e) {
			e.printStackTrace();
			// Falls back to the base Fragment view, which is null, when inflation throws.
			rootView = super
					.onCreateView(inflater, container, savedInstanceState);
		}

		return rootView;

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		try {

			font_type = Typeface.createFromAsset(getActivity().getAssets(),
					"ROBOTO-MEDIUM.TTF");

			mContext = getActivity();

			sqlite_adapter = new SQLiteAdapter(getActivity());
			// The database is opened here and closed in onDestroyView, so searches work only
			// between these two calls.
			sqlite_adapter.openToRead();

			txt_std_codes = (AutoCompleteTextView) getActivity().findViewById(
					R.id.stdcode_et_code);

			btn_search = (Button) getActivity().findViewById(
					R.id.stdcode_btn_search);

			details_list = (ListView) getActivity().findViewById(
					R.id.stdcode_deatails_listview);
			details_list.setVisibility(View.GONE);

			// An empty RBHelper.std_codes_array leaves the field as plain text input with no
			// suggestions.
			if (RBHelper.std_codes_array.length > 0) {

				std_codes_adapter = new ArrayAdapter<String>(getActivity(),
						android.R.layout.select_dialog_item,
						RBHelper.std_codes_array);
				txt_std_codes.setThreshold(1);
				txt_std_codes.setAdapter(std_codes_adapter);

			}

			btn_search.setOnClickListener(new Button.OnClickListener() {

				@Override
				public void onClick(View v) {
					SearchDetail();
				}
			});

		} catch (Exception e) {
			// A failure at any step is printed, and the steps after it do not run.
			e.printStackTrace();
		}

	}

	protected void SearchDetail() {

		std_code = txt_std_codes.getText().toString().trim();

		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden before validation, so it closes even when the input is rejected.
		imm.hideSoftInputFromWindow(txt_std_codes.getWindowToken(), 0);

		boolean cancel = false;
		View focusView = null;

		// Input such as "  " trims to "" and gets the error, while "011" goes on to FillDetails.
		if (TextUtils.isEmpty(std_code)) {
			cancel = true;
			txt_std_codes.setError("Please enter STD Code.");
			focusView = txt_std_codes;
		}

		if (cancel) {
			// focusView is non-null here, because the only check that sets cancel also sets
			// focusView.
			focusView.requestFocus();
		} else {
			FillDetails();
		}

	}

	private void FillDetails() {
		// Clears the previous result list, and the next statement then replaces the reference with
		// the list from the query.
		array_std_city.clear();
		array_std_city = (ArrayList<STDCityClass>) sqlite_adapter
				.getSTDDetailByCode(std_code);

		if (array_std_city.size() > 0) {
			details_list.setVisibility(View.VISIBLE);
			std_details_adapter = new STDDetailsAdapter(getActivity(),
					R.layout.std_detail_row, array_std_city);
			details_list.setAdapter(std_details_adapter);
		} else {
			// With no matching rows the list is hidden, so stale rows from an earlier search are
			// not shown.
			details_list.setVisibility(View.GONE);
		}

	}

}
