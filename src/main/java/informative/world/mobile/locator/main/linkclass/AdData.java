/*
 * Plain holder for one promoted app's name, package and icon URL, plus one static list for the
 * whole app. setArrAdData replaces that list whole, and getArrAdData hands out the same list
 * object, so every caller sees and can change the same entries.
 */
package informative.world.mobile.locator.main.linkclass;

import java.util.ArrayList;

/**
 * One promoted app from the promo server. The last fetched list is kept for the exit screen.
 */
public class AdData {

	/**
	 * Starts empty, so a read before any set gets an empty list, not null.
	 */
	private static ArrayList<AdData> arrAdData = new ArrayList<AdData>();

	private String app_name = "";
	private String package_name = "";
	private String app_icon = "";

	public static ArrayList<AdData> getArrAdData() {
		return arrAdData;
	}

	public static void setArrAdData(ArrayList<AdData> arrAdData) {
		AdData.arrAdData = arrAdData;
	}

	public String getApp_name() {
		return app_name;
	}

	public void setApp_name(String app_name) {
		this.app_name = app_name;
	}

	public String getPackage_name() {
		return package_name;
	}

	public void setPackage_name(String package_name) {
		this.package_name = package_name;
	}

	public String getApp_icon() {
		return app_icon;
	}

	public void setApp_icon(String app_icon) {
		this.app_icon = app_icon;
	}
}
