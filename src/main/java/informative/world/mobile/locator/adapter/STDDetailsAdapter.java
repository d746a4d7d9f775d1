/*
 * Binds a caller-supplied list of STDCityClass entries to std_detail_row views, each showing an
 * STD code and a city name in a font read once from the assets. getView reuses recycled rows
 * through a ViewHolder kept in the view tag, so the two text views are found only when a row is
 * first inflated.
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
import informative.world.mobile.locator.classes.STDCityClass;

import java.util.ArrayList;

public class STDDetailsAdapter extends BaseAdapter {
	
	Typeface font_type;

	/**
	 * The constructor swaps this for its argument, so the adapter works on the caller's list
	 * itself.
	 */
	private ArrayList<STDCityClass> array_class = new ArrayList<STDCityClass>();
	
	private STDCityClass class_data;
    
    public LayoutInflater mInflater;
    
    private Context context;
	
	/**
	 * viewResourceId is ignored. Exceptions from loading the font or the inflater are printed and
	 * swallowed, leaving that field null.
	 */
	public STDDetailsAdapter(Context context, int viewResourceId, ArrayList<STDCityClass> array_list) {
    	 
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
	public STDCityClass getItem(int position) {
		return array_class.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Returns id 0 for every position.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		
		// Without a recycled view a new row and holder are created and the holder is saved as the
		// tag; otherwise that holder is fetched back.
		if (convertView == null) {
			
			holder = new ViewHolder();

			convertView = mInflater.inflate(R.layout.std_detail_row, null);   
            
            holder.txt_std_code = (TextView)convertView.findViewById(R.id.stdcity_row_txt_std_code);
            
            holder.txt_city_name = (TextView)convertView.findViewById(R.id.stdcity_row_txt_city_name);
		     
		    convertView.setTag(holder);
			
		}else {
            holder = (ViewHolder) convertView.getTag();
        }
		
		class_data = getItem(position);
		
		// std_code and city must be non-null because both are trimmed, and the trimmed text is
		// what appears in the row.
		String std_code = class_data.std_code.trim();
		String city_name = class_data.city.trim();		
		
		holder.txt_std_code.setTypeface(font_type);
		holder.txt_city_name.setTypeface(font_type);
		
		holder.txt_std_code.setText(std_code);
		holder.txt_city_name.setText(city_name);
		
		return convertView;
	}
	
	public class ViewHolder {

	    public TextView txt_std_code, txt_city_name;      
		
	    
	}

}
