/*
 * Holds a lookup result: mobile_no and icon_value as ints, operator and state names, and latitude
 * and longitude kept as strings rather than numbers.
 */
package informative.world.mobile.locator.classes;

public class MobileNoFinderData {
	public int mobile_no=0;
	public String operator_name="";
	public String state_name="";
	public int icon_value=0;
	public String latitude="";
	public String longitude="";
}
