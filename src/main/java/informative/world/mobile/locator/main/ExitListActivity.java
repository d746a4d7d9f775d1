/*
 * Builds the exit screen's list from the shared promo list that AdData holds. Each AdData becomes
 * an ExitAllAppsClass row model carrying the app name, package name and icon URL. The whole list
 * then goes to ExitAllAppsAdapter with the row layout.
 */
package informative.world.mobile.locator.main;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import informative.world.mobile.locator.R;
import informative.world.mobile.locator.main.linkclass.AdData;

import java.util.ArrayList;

/**
 * Exit screen: lists the promoted apps that HomeActivity fetched. Back leaves the app.
 */
public class ExitListActivity extends Activity {

	ListView list_all_apps;
	ArrayList<ExitAllAppsClass> array_all_apps = new ArrayList<ExitAllAppsClass>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exit_list);

		list_all_apps = (ListView) findViewById(R.id.exit_listview);
		// Before any list has been set, AdData's static list starts empty, so the screen shows no
		// rows instead of failing.
		for (AdData ad_data : AdData.getArrAdData()) {
			ExitAllAppsClass all_apps_data = new ExitAllAppsClass();
			all_apps_data.app_name = ad_data.getApp_name();
			all_apps_data.app_pakage_name = ad_data.getPackage_name();
			all_apps_data.app_icon_url = ad_data.getApp_icon();
			array_all_apps.add(all_apps_data);
		}
		list_all_apps.setAdapter(new ExitAllAppsAdapter(this, R.layout.exit_list_row_layout, array_all_apps));
	}
}
