/*
 * Holds display data for one call entry: name, number, type, date, duration, operator and state as
 * text, plus two bitmaps. Both bitmaps start null, so readers must handle a missing image.
 */
package informative.world.mobile.locator.classes;

import android.graphics.Bitmap;

public class CallLogsClass 
{
	public String contact_name="";
	public String contact_number="";
	public String call_type="";
	public Bitmap call_type_image=null;
	public String call_date="";
	public String call_duration="";
	public String operator_name="";
	public String state_name="";
	public Bitmap contact_image=null;

}
