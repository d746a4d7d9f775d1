/*
 * Lets the user look up STD details by typing a city name. onCreateView inflates the layout, and
 * then onActivityCreated opens the database for reading, wires the autocomplete box and the search
 * button, and hides the results list. A tap validates the text in SearchDetail, then FillDetails
 * queries the database and shows or hides the list. The database stays open until onDestroyView
 * closes it.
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

public class STDFindByCityFragment  extends Fragment{
	
	/**
	 * These static fields are shared by every instance of this fragment, and each run of
	 * onActivityCreated overwrites them.
	 */
	public static String TAG = "STDFindByCityFragment :";
	public static Context mContext;
	public static Typeface font_type;	
	
	SQLiteAdapter sqlite_adapter;
	
	AutoCompleteTextView txt_cities;
	Button btn_search;	
	
	ArrayAdapter<String> city_adapter;
	
	ArrayList<STDCityClass> array_std_city=new ArrayList<STDCityClass>();
	STDDetailsAdapter std_details_adapter;
	
	ListView details_list;
	
	/**
	 * Holds the trimmed text of the last search; SearchDetail sets it and FillDetails reads it.
	 */
	String city;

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
			rootView = inflater.inflate(
					R.layout.std_find_by_city_fragment, container, false);
		} catch (Exception e) {
			e.printStackTrace();
			// If inflation fails, the default Fragment view is returned, which is null, so no
			// layout is shown.
			rootView = super.onCreateView(inflater, container, savedInstanceState);
		}

		return rootView;

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		try {			

			font_type = Typeface.createFromAsset(getActivity().getAssets(),
					"ROBOTO-MEDIUM.TTF");
			
			mContext=getActivity();

			sqlite_adapter = new SQLiteAdapter(getActivity());
			sqlite_adapter.openToRead();

			// Lookups go through the activity, which works because the view from onCreateView is
			// attached by the time onActivityCreated runs.
			txt_cities = (AutoCompleteTextView) getActivity().findViewById(
					R.id.stdcity_et_city);
			
			btn_search = (Button) getActivity().findViewById(
					R.id.stdcity_btn_search);			
			
			details_list=(ListView)getActivity().findViewById(R.id.stdcity_deatails_listview);
			details_list.setVisibility(View.GONE);

			// Suggestions are attached only when RBHelper.cities_array has entries, and a
			// threshold of 1 shows them after the first typed character.
			if (RBHelper.cities_array.length > 0) {

				city_adapter = new ArrayAdapter<String>(getActivity(),
						android.R.layout.select_dialog_item,
						RBHelper.cities_array);
				txt_cities.setThreshold(1);
				txt_cities.setAdapter(city_adapter);

			}
			
			btn_search.setOnClickListener(new Button.OnClickListener() {

				@Override
				public void onClick(View v) {
					SearchDetail();
				}
			});			

		} catch (Exception e) {
			// Any setup exception is printed, and the steps after the failing one are skipped.
			e.printStackTrace();
		}

	}
	
	protected void SearchDetail() {

		city = txt_cities
				.getText().toString().trim();

		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(
				txt_cities.getWindowToken(),
				0);

		boolean cancel = false;
		View focusView = null;

		// Because the text is trimmed, an input of only spaces such as "   " becomes "" and is
		// rejected here.
		if (TextUtils.isEmpty(city)) {
			cancel = true;
			txt_cities.setError("Please enter city.");
			focusView = txt_cities;
		}

		if (cancel) {
			focusView.requestFocus();
		} else {
			FillDetails();
		}

	}
	
	private void FillDetails() {
		// Empties the list that the current adapter shows before the reference is replaced with
		// the query result.
		array_std_city.clear();
		array_std_city = (ArrayList<STDCityClass>) sqlite_adapter
				.getSTDDetailByCity(city);
		
		// Each non-empty result gets a new adapter, and an empty result hides the list instead of
		// leaving the old rows visible.
		if (array_std_city.size() > 0) {
			details_list.setVisibility(View.VISIBLE);
			std_details_adapter = new STDDetailsAdapter(getActivity(),
					R.layout.std_detail_row, array_std_city);
			details_list.setAdapter(std_details_adapter);
			
		}else{
			details_list.setVisibility(View.GONE);
		}

	}

}
