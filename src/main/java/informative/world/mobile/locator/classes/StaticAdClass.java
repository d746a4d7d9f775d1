/*
 * Holds an app's name, package name and icon URL as strings, each defaulting to empty.
 */
package informative.world.mobile.locator.classes;

public class StaticAdClass {

	public String app_name="";
	public String app_pakage_name="";
	public String app_icon_url="";
}
