/*
 * Holds a contact's id, name, phone number, operator and state as strings, plus a contact bitmap
 * that starts null until one is assigned.
 */
package informative.world.mobile.locator.classes;

import android.graphics.Bitmap;

public class ContactsClass 
{
	public String contact_id="";
	public String contact_name="";
	public String contact_phone_no="";
	public String operator_name="";
	public String state_name="";
	public Bitmap contact_image=null;


}
