/*
 * Binds a caller-supplied list of ISDCountryClass entries to isd_detail_row views, each showing an
 * ISD code and a country name in a font loaded once in the constructor. getView recycles rows
 * through a ViewHolder stored in the view tag, so the two child views are looked up only when a
 * row is first inflated.
 */
package informative.world.mobile.locator.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import informative.world.mobile.locator.R;
import informative.world.mobile.locator.classes.ISDCountryClass;

import java.util.ArrayList;

public class ISDDetailsAdapter extends BaseAdapter {
	
	Typeface font_type;

	/**
	 * The constructor replaces this with its argument, so the adapter reads the caller's list, not
	 * a copy.
	 */
	private ArrayList<ISDCountryClass> array_class = new ArrayList<ISDCountryClass>();
	
	private ISDCountryClass class_data;
    
    public LayoutInflater mInflater;
    
    private Context context;
	
	/**
	 * viewResourceId is unused. A failure loading the font asset or the inflater is printed and
	 * swallowed, leaving that field null.
	 */
	public ISDDetailsAdapter(Context context, int viewResourceId, ArrayList<ISDCountryClass> array_list) {
    	 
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
	public ISDCountryClass getItem(int position) {
		return array_class.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every position reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		
		// A null convertView gets a freshly inflated row and a new holder; otherwise the holder
		// cached in the tag is reused.
		if (convertView == null) {
			
			holder = new ViewHolder();

			convertView = mInflater.inflate(R.layout.isd_detail_row, null);   
            
            holder.txt_isd_code = (TextView)convertView.findViewById(R.id.isd_row_txt_isd_code);
            
            holder.txt_country_name = (TextView)convertView.findViewById(R.id.isd_row_txt_country_name);
		     
		    convertView.setTag(holder);
			
		}else {
            holder = (ViewHolder) convertView.getTag();
        }
		
		class_data = getItem(position);
		
		// Both isd_code and country must be non-null, since trim is called on them, and
		// surrounding spaces are stripped before display.
		String isd_code = class_data.isd_code.trim();
		String country_name = class_data.country.trim();		
		
		holder.txt_isd_code.setTypeface(font_type);
		holder.txt_country_name.setTypeface(font_type);
		
		holder.txt_isd_code.setText(isd_code);
		holder.txt_country_name.setText(country_name);
		
		return convertView;
	}
	
	public class ViewHolder {

	    public TextView txt_isd_code, txt_country_name;      
		
	    
	}

}
