/*
 * Same shape as CityClass: a row id, a city name and std_code text, defaulting to 0 or empty.
 */
package informative.world.mobile.locator.classes;

public class STDCityClass 
{
	public int row_id=0;
	public String city="";
	public String std_code="";
}
