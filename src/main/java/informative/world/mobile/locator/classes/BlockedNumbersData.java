/*
 * Holds a row id, contact name and contact number, each defaulting to 0 or an empty string.
 */
package informative.world.mobile.locator.classes;

public class BlockedNumbersData 
{
	public int row_id=0;
	public String contact_name="";
	public String contact_no="";
}
