/*
 * Same shape as CountryClass: a row id, a country name and isd_code text, defaulting to 0 or
 * empty.
 */
package informative.world.mobile.locator.classes;

public class ISDCountryClass 
{
	public int row_id=0;
	public String country="";
	public String isd_code="";

}
