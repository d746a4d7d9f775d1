/*
 * Feeds a list view with ContactsClass entries taken from a list the caller passes in, drawing
 * each as a contacts_row view with name, phone number, operator, state and image. The constructor
 * loads one font and an inflater that all rows share. getView recycles rows through a ViewHolder
 * stored in the view tag, so the five child views are found only when a row is first inflated.
 * class_data keeps the last entry bound, and the other values live in locals.
 */
package informative.world.mobile.locator.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import informative.world.mobile.locator.R;
import informative.world.mobile.locator.classes.ContactsClass;

import java.util.ArrayList;

public class ContactSearchingAdapter extends BaseAdapter {

	Typeface font_type;

	/**
	 * The constructor overwrites this with the caller's list, so changes to that list are what
	 * getCount and getItem see.
	 */
	private ArrayList<ContactsClass> array_class = new ArrayList<ContactsClass>();
	
	private ContactsClass class_data;
    
    public LayoutInflater mInflater;
    
    private Context context;
	
	/**
	 * viewResourceId plays no part. A failure loading the font asset or the inflater is printed
	 * and swallowed, leaving the unassigned field null.
	 */
	public ContactSearchingAdapter(Context context, int viewResourceId, ArrayList<ContactsClass> array_list) {
    	 
		try{
			this.context = context;
			this.array_class = array_list;
			
			font_type = Typeface.createFromAsset(context.getAssets(), "ROBOTO-MEDIUM.TTF");
			
			mInflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}

	@Override
	public int getCount() {
		return array_class.size();
	}

	@Override
	public ContactsClass getItem(int position) {
		return array_class.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Gives id 0 for every position, so ids cannot distinguish rows.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		
		// A null convertView means a fresh row is inflated and its child views are cached in a new
		// holder set as the tag; otherwise that cached holder is reused.
		if (convertView == null) {
			
			holder = new ViewHolder();

			convertView = mInflater.inflate(R.layout.contacts_row, null);   
            
            holder.txt_contact_name = (TextView)convertView.findViewById(R.id.contact_row_txt_name);
            
            holder.txt_contact_phone_no = (TextView)convertView.findViewById(R.id.contact_row_txt_phone_no);
            
            holder.txt_operator_name = (TextView)convertView.findViewById(R.id.contact_row_txt_operator_name);
            
            holder.txt_state_name = (TextView)convertView.findViewById(R.id.contact_row_txt_state_name);
            
            holder.img_user = (ImageView)convertView.findViewById(R.id.contact_row_operator_icon);
		     
		    convertView.setTag(holder);
			
		}else {
            holder = (ViewHolder) convertView.getTag();
        }
		
		class_data = getItem(position);
		
		// Name, phone number, operator and state are trimmed, so none of them may be null without
		// getView throwing NullPointerException.
		String contact_name = class_data.contact_name.trim();
		String contact_phone_no = class_data.contact_phone_no.trim();
		
		String operator_name = class_data.operator_name.trim();
		String state_name = class_data.state_name.trim();
		Bitmap user_image = class_data.contact_image;
		
		// Everything is set again on each bind so a recycled row never keeps an earlier entry's
		// values; a null contact_image clears the icon.
		holder.txt_contact_name.setTypeface(font_type);
		holder.txt_contact_phone_no.setTypeface(font_type);
		holder.txt_operator_name.setTypeface(font_type);
		holder.txt_state_name.setTypeface(font_type);
		
		
		holder.txt_contact_name.setText(contact_name);
		holder.txt_contact_phone_no.setText(contact_phone_no);
		holder.txt_operator_name.setText(operator_name);
		holder.txt_state_name.setText(state_name);
		holder.img_user.setImageBitmap(user_image);
		
		return convertView;
	}
	
	public class ViewHolder {

	    public TextView txt_contact_name, txt_contact_phone_no, txt_operator_name, txt_state_name;      
		
	    public ImageView img_user;
	}

}
