/*
 * Supplies contact rows to a list view from a caller-supplied list of ContactsClass entries. Each
 * entry is bound to a contacts_row view showing the name, phone number, operator, state and a
 * contact image. The constructor prepares a shared font and inflater, and getView reuses rows
 * through a ViewHolder kept in the view tag, so child lookups happen only on first inflation.
 * Values are read into locals on each call, while class_data keeps the last entry bound.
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

public class ContactAdapter extends BaseAdapter {
	
	Typeface font_type;

	/**
	 * The constructor replaces this with its argument, so the adapter reads the caller's list
	 * directly and that list's size drives getCount.
	 */
	private ArrayList<ContactsClass> array_class = new ArrayList<ContactsClass>();
	
	private ContactsClass class_data;
    
    public LayoutInflater mInflater;
    
    private Context context;
	
	/**
	 * viewResourceId is ignored. Exceptions from loading the font asset or looking up the inflater
	 * are printed and swallowed, which leaves the field not yet assigned as null.
	 */
	public ContactAdapter(Context context, int viewResourceId, ArrayList<ContactsClass> array_list) {
    	 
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
		// Returns 0 for every position, so row ids do not identify entries.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		
		// With no recycled view, a new row is inflated and its five child views are cached in a
		// holder stored as the tag. A recycled row hands back that holder instead.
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
		
		// trim requires the name, number, operator and state to be non-null; a null one makes
		// getView throw NullPointerException.
		String contact_name = class_data.contact_name.trim();
		String contact_phone_no = class_data.contact_phone_no.trim();
		
		String operator_name = class_data.operator_name.trim();
		String state_name = class_data.state_name.trim();
		Bitmap user_image = class_data.contact_image;
		
		// Font, text and image are reapplied on each bind, so a recycled row shows nothing of its
		// previous entry, and a null contact_image clears the icon.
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
