/*
 * Holds a row id with a country name and its isd_code text, defaulting to 0 or empty strings.
 */
package informative.world.mobile.locator.classes;

public class CountryClass 
{
	public int row_id=0;
	public String country="";
	public String isd_code="";
}
