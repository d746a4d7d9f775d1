/*
 * Holds one app entry for ExitAllAppsAdapter: name, description, package name and icon URL. All
 * four default to empty, so the adapter's trim calls don't meet null unless a caller assigns it.
 */
package informative.world.mobile.locator.main;

public class ExitAllAppsClass 
{
	public String app_name="";
	public String app_description="";
	public String app_pakage_name="";
	public String app_icon_url="";

}
