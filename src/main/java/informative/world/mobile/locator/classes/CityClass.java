/*
 * Holds a row id with a city name and its std_code text, defaulting to 0 or empty strings.
 */
package informative.world.mobile.locator.classes;

public class CityClass 
{
	public int row_id=0;
	public String city="";
	public String std_code="";

}
