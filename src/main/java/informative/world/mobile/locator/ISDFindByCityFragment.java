/*
 * Provides the country search page. The user types a country name, with suggestions from the
 * shared country array, and tapping Search lists the matching ISD details from the database. The
 * database is opened once the host activity is ready and closed when the view is torn down. The
 * page's controls are looked up through the activity after the view is attached.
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

public class ISDFindByCityFragment extends Fragment {

	// Common variable declarations
	public static String TAG = "ISDFindByCityFragment :";
	public static Typeface font_type;
	SQLiteAdapter sqlite_adapter;
	/**
	 * Holds the host activity between onActivityCreated and onDestroyView, which sets it back to
	 * null.
	 */
	public static Context mContext;

	// Controls
	AutoCompleteTextView txt_country;
	ListView details_list;
	Button btn_search;

	String country;
	
	ISDDetailsAdapter isd_details_adapter;
	ArrayAdapter<String> country_adapter;

	ArrayList<ISDCountryClass> array_isd_country = new ArrayList<ISDCountryClass>();

	public ISDFindByCityFragment() {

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
			view = inflater.inflate(R.layout.isd_find_by_city_fragment, container, false);
		} catch (Exception e) {
			e.printStackTrace();
			view = super.onCreateView(inflater, container, savedInstanceState);
		}

		return view;
	}

	/**
	 * This runs after the view exists, so findViewById on the activity can reach this page's
	 * controls. RBHelper.country_array must already be filled by ISDCodesActivity. Any exception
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

			txt_country = (AutoCompleteTextView) getActivity().findViewById(R.id.isdcountry_et_country);
			btn_search = (Button) getActivity().findViewById(R.id.isdcountry_btn_search);

			details_list = (ListView) getActivity().findViewById(R.id.isdcountry_deatails_listview);
			details_list.setVisibility(View.GONE);

			// Fill auto complete for country
			if (RBHelper.country_array.length > 0) {
				country_adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.select_dialog_item, RBHelper.country_array);
				// Suggestions appear after the first typed character.
				txt_country.setThreshold(1);
				txt_country.setAdapter(country_adapter);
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
	 * Input is trimmed and the keyboard is hidden first. An entry such as "  " trims to empty, so
	 * the field gets an error and focus, and no query runs.
	 */
	protected void SearchDetail() {

		country = txt_country.getText().toString().trim();
		
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(txt_country.getWindowToken(), 0);

		boolean cancel = false;
		View focusView = null;

		// Check that a country was entered.
		if (TextUtils.isEmpty(country)) {
			cancel = true;
			txt_country.setError("Please enter country.");
			focusView = txt_country;
		}

		if (cancel) {
			// There was an error; focus the field with the error.
			focusView.requestFocus();
		} else {
			FillDetails();
		}
	}

	/**
	 * Replaces the list with the rows matching the entered country; with no matches the list is
	 * hidden rather than shown empty.
	 */
	private void FillDetails() {
		array_isd_country.clear();
		array_isd_country = (ArrayList<ISDCountryClass>) sqlite_adapter.getISDDetailByCountry(country);

		if (array_isd_country.size() > 0) {
			details_list.setVisibility(View.VISIBLE);
			isd_details_adapter = new ISDDetailsAdapter(getActivity(), R.layout.isd_detail_row, array_isd_country);
			details_list.setAdapter(isd_details_adapter);
		} else {
			details_list.setVisibility(View.GONE);
		}
	}
}
