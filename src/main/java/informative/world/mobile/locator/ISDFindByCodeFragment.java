/*
 * Provides the ISD code search page. The user types a code, with suggestions from the shared ISD
 * code array, and tapping Search lists the countries the database holds for that code. The
 * database is opened once the host activity is ready and closed in onDestroyView. The page's
 * controls are found through the activity after the view is attached.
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

import informative.world.mobile.locator.adapter.ISDDetailsAdapter;
import informative.world.mobile.locator.classes.ISDCountryClass;
import informative.world.mobile.locator.sqlite.SQLiteAdapter;

import java.util.ArrayList;

public class ISDFindByCodeFragment extends Fragment {

	// Common variable declarations
	public static String TAG = "ISDFindByCodeFragment :";
	public static Typeface font_type;
	SQLiteAdapter sqlite_adapter;
	/**
	 * Set to the host activity in onActivityCreated and back to null in onDestroyView.
	 */
	public static Context mContext;

	// Controls
	AutoCompleteTextView txt_isd_code;
	ListView details_list;
	Button btn_search;

	String isd_code;
	ISDDetailsAdapter isd_details_adapter;
	ArrayAdapter<String> isd_code_adapter;

	ArrayList<ISDCountryClass> array_isd_country = new ArrayList<ISDCountryClass>();

	public ISDFindByCodeFragment() {

	}

	@Override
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

	/**
	 * If inflation throws, it falls back to the base implementation instead of failing the page.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view;

		try {
			view = inflater.inflate(R.layout.isd_find_by_code_fragment, container, false);
		} catch (Exception e) {
			e.printStackTrace();
			view = super.onCreateView(inflater, container, savedInstanceState);
		}

		return view;
	}

	/**
	 * This runs after the view exists, so the activity's findViewById reaches this page's
	 * controls. RBHelper.isd_codes_array must already be filled by ISDCodesActivity. Any exception
	 * is printed and skips the remaining setup.
	 */
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		try {
			font_type = Typeface.createFromAsset(getActivity().getAssets(), "ROBOTO-MEDIUM.TTF");
			mContext = getActivity();

			// Open Database
			sqlite_adapter = new SQLiteAdapter(getActivity());
			sqlite_adapter.openToRead();

			txt_isd_code = (AutoCompleteTextView) getActivity().findViewById(R.id.isdcode_et_isdcode);
			btn_search = (Button) getActivity().findViewById(R.id.isdcode_btn_search);

			details_list = (ListView) getActivity().findViewById(R.id.isdcode_deatails_listview);
			details_list.setVisibility(View.GONE);

			// Fill auto complete for ISD code
			if (RBHelper.isd_codes_array.length > 0) {
				isd_code_adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.select_dialog_item, RBHelper.isd_codes_array);
				// Suggestions appear from the first typed character.
				txt_isd_code.setThreshold(1);
				txt_isd_code.setAdapter(isd_code_adapter);
			}

			btn_search.setOnClickListener(new Button.OnClickListener() {

				@Override
				public void onClick(View v) {
					SearchDetail();
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Input is trimmed and the keyboard is hidden before validation. A blank entry trims to empty,
	 * so the field gets an error and focus, and no query runs.
	 */
	protected void SearchDetail() {

		isd_code = txt_isd_code.getText().toString().trim();
		
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(txt_isd_code.getWindowToken(), 0);

		boolean cancel = false;
		View focusView = null;

		// Check that an ISD code was entered.
		if (TextUtils.isEmpty(isd_code)) {
			cancel = true;
			txt_isd_code.setError("Please enter ISD Code.");
			focusView = txt_isd_code;
		}

		if (cancel) {
			// There was an error; focus the field with the error.
			focusView.requestFocus();
		} else {
			FillDetails();
		}
	}

	/**
	 * Each search replaces the list with the rows for the entered code; when none match, the list
	 * is hidden instead of shown empty.
	 */
	private void FillDetails() {
		array_isd_country.clear();
		array_isd_country = (ArrayList<ISDCountryClass>) sqlite_adapter.getISDDetailByCode(isd_code);

		if (array_isd_country.size() > 0) {
			details_list.setVisibility(View.VISIBLE);
			isd_details_adapter = new ISDDetailsAdapter(getActivity(), R.layout.isd_detail_row, array_isd_country);
			details_list.setAdapter(isd_details_adapter);
		} else {
			details_list.setVisibility(View.GONE);
		}
	}
}
