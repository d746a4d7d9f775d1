/*
 * Supplies call-log rows to a list view: the constructor keeps the caller's list of CallLogsClass
 * entries and loads one font and a layout inflater, and getView turns each entry into a
 * call_logs_row view. Rows are recycled through a ViewHolder stored as the view's tag, so the
 * findViewById lookups run only when a row is first inflated. getView copies the entry's values
 * into instance fields before writing them to the views, so after each call those fields hold the
 * row just bound, and the next call overwrites them.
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
import informative.world.mobile.locator.classes.CallLogsClass;

import java.util.ArrayList;

public class CallLogsAdapter extends BaseAdapter {

	/**
	 * Scratch copies of the current row's images and texts; getView overwrites them on each call,
	 * so they carry nothing from one row to the next.
	 */
	Bitmap user_image, call_type_image;
	Typeface font_type;
	String contact_name, contact_number, call_type, call_date, call_duration,  operator_name, state_name;

	/**
	 * The constructor replaces this with its argument, so the adapter reads the caller's own list
	 * rather than a copy, and entries added or removed there change getCount.
	 */
	private ArrayList<CallLogsClass> array_class = new ArrayList<CallLogsClass>();
	
	private CallLogsClass class_data;
    
    public LayoutInflater mInflater;
    
    private Context context;
	
	/**
	 * viewResourceId is not used, because getView fixes the row layout. An exception while loading
	 * the font asset or the inflater is printed and swallowed, so construction still completes
	 * with font_type or mInflater left null.
	 */
	public CallLogsAdapter(Context context, int viewResourceId, ArrayList<CallLogsClass> array_list) {
    	 
		try{
			this.context = context;
			this.array_class = array_list;
			
			// The font is read from the app assets once here and then applied to every text view
			// in getView, rather than being loaded for each row.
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
	public CallLogsClass getItem(int position) {
		// position must lie in 0..getCount()-1, or ArrayList.get throws IndexOutOfBoundsException.
		return array_class.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		
		// A null convertView means no recycled row is available. A new row is inflated, its eight
		// child views are looked up once and cached in a holder kept in the view's tag, and
		// otherwise the holder from that tag is reused.
		if (convertView == null) {
			
			holder = new ViewHolder();

			convertView = mInflater.inflate(R.layout.call_logs_row, null);   
            
            holder.txt_contact_name = (TextView)convertView.findViewById(R.id.calllog_row_txt_name);
            
            holder.txt_contact_number = (TextView)convertView.findViewById(R.id.calllog_row_txt_phone_no);
            
            holder.txt_call_date = (TextView)convertView.findViewById(R.id.calllog_row_txt_call_date_time);            
            
            holder.txt_call_duration = (TextView)convertView.findViewById(R.id.calllog_row_txt_call_duration);
            
            holder.txt_operator_name = (TextView)convertView.findViewById(R.id.calllog_row_txt_operator_name);
            
            holder.txt_state_name = (TextView)convertView.findViewById(R.id.calllog_row_txt_state_name);
            
            holder.img_user = (ImageView)convertView.findViewById(R.id.calllog_row_operator_icon);
            
            holder.img_call_type = (ImageView)convertView.findViewById(R.id.calllog_row_img_call_type);
		     
		    convertView.setTag(holder);
			
		}else {
            holder = (ViewHolder) convertView.getTag();
        }
		
		class_data = getItem(position);
		
		// Every text field of the entry is trimmed, so each must be non-null or trim throws
		// NullPointerException; leading and trailing spaces never reach the views.
		contact_name = class_data.contact_name.trim();
		contact_number = class_data.contact_number.trim();
		call_type = class_data.call_type.trim();
		call_type_image = class_data.call_type_image;
		call_date = class_data.call_date.trim();
		call_duration = class_data.call_duration.trim();
		operator_name = class_data.operator_name.trim();
		state_name = class_data.state_name.trim();
		user_image = class_data.contact_image;
		
		// The typeface and text are set on every bind, including recycled rows, so a reused view
		// never keeps the previous row's values.
		holder.txt_contact_name.setTypeface(font_type);
		holder.txt_contact_number.setTypeface(font_type);
		holder.txt_call_date.setTypeface(font_type);
		holder.txt_call_duration.setTypeface(font_type);
		holder.txt_operator_name.setTypeface(font_type);
		holder.txt_state_name.setTypeface(font_type);
		
		holder.txt_contact_name.setText(contact_name);
		holder.txt_contact_number.setText(contact_number);
		holder.txt_call_date.setText(call_date);		
		holder.txt_call_duration.setText(call_duration);
		holder.txt_operator_name.setText(operator_name);
		holder.txt_state_name.setText(state_name);
		
		// Both bitmaps are set even when null, which clears any image the recycled row showed
		// before.
		holder.img_call_type.setImageBitmap(call_type_image);
		holder.img_user.setImageBitmap(user_image);
		
		return convertView;
	}
	
	/**
	 * Caches a row's child views. It is an inner, non-static class, so each holder also keeps a
	 * reference to its adapter.
	 */
	public class ViewHolder {

	    public TextView txt_contact_name, txt_contact_number, txt_call_duration, txt_call_date, 
	    					txt_operator_name, txt_state_name;   
		
	    public ImageView img_user, img_call_type;
	}

}
