/*
 * Shows a list of app entries, each as a static_listitem row with an icon downloaded through the
 * Universal Image Loader singleton and a name in a font loaded once. The constructor initialises
 * that loader with its default configuration and builds display options shared by all rows.
 * getView recycles rows through a holder kept in the view tag, normalises each icon address, and
 * either starts a load or resets the icon to the placeholder. An exception while binding is
 * printed, and the row is still returned.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import informative.world.mobile.locator.R;
import informative.world.mobile.locator.classes.StaticAdClass;

import java.util.ArrayList;

public class StaticAppAdapter extends BaseAdapter {
	
	Typeface font_type;
	
	/**
	 * Scratch values for the row being bound; getView overwrites them on each call.
	 */
	String app_name, app_icon_url;
	StaticAdClass class_data;
	private Context context;
	ArrayList<StaticAdClass> array_class = new ArrayList<StaticAdClass>();
	public LayoutInflater mInflater;
	/**
	 * The loader is a process-wide singleton, so this adapter shares its caches and configuration
	 * with every other caller of ImageLoader.getInstance().
	 */
	protected ImageLoader image_loader = ImageLoader.getInstance();
	DisplayImageOptions image_loader_options;
	int selected_position;
	
	public StaticAppAdapter(Context context, int viewResourceId, ArrayList<StaticAdClass> array_list) {
    	 
		try{
			this.context = context;
			this.array_class = array_list;
			
			font_type = Typeface.createFromAsset(context.getAssets(), "ROBOTO-MEDIUM.TTF");
			
			// Uses the library's default configuration for this context, and runs each time an
			// adapter is constructed.
			image_loader.init(ImageLoaderConfiguration.createDefault(context));
			
			// One placeholder drawable covers loading, an empty address and failure. Images are
			// cached in memory and on disk and decoded as RGB_565, which takes 2 bytes per pixel
			// instead of the 4 of ARGB_8888.
			image_loader_options = new DisplayImageOptions.Builder()
	      		.showImageOnLoading(R.drawable.exit_sample_loading)
	      		.showImageForEmptyUri(R.drawable.exit_sample_loading)
	      		.showImageOnFail(R.drawable.exit_sample_loading)
	      		.cacheInMemory(true)
	      		.cacheOnDisc(true)
	      		.considerExifParams(true)
	      		.bitmapConfig(Bitmap.Config.RGB_565)
	      		.build();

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
	public StaticAdClass getItem(int position) {
		return array_class.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Returns 0 for every position.
		return 0;
	}	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		StaticAppViewHolder static_holder;
		
		// A new row is inflated and its icon and name views cached in the holder; recycled rows
		// reuse the holder from the tag.
		if (convertView == null) {
			
			static_holder = new StaticAppViewHolder();

			convertView = mInflater.inflate(R.layout.static_listitem, null);
			
			static_holder.img_app_icon = (ImageView)convertView.findViewById(R.id.static_app_icon);
			
			static_holder.txt_app_name = (TextView)convertView.findViewById(R.id.static_app_name);
			
			convertView.setTag(static_holder);  
			
		}else {	
			static_holder = (StaticAppViewHolder) convertView.getTag();
		}
		
		class_data = getItem(position);
		
		try
		{
			// Both values are trimmed, so a null app_name or app_icon_url throws inside the try.
			// The exception is printed, and the row is returned still showing whatever it held
			// before.
			app_name = class_data.app_name.trim();
			app_icon_url = class_data.app_icon_url.trim();
			
			// An empty URL skips loading and shows the placeholder, so a recycled row does not
			// keep the previous app's icon.
			if(app_icon_url.length() > 0)
			{				
				app_icon_url = app_icon_url.replaceAll(" ", "%20");
				
				if (!app_icon_url.startsWith("http://") && !app_icon_url.startsWith("https://"))
					app_icon_url = "https://" + app_icon_url;
				
				image_loader.displayImage(app_icon_url, static_holder.img_app_icon, image_loader_options);

			}
			else
			{
				// Cancelling first stops a load started for this recycled view's previous entry
				// from finishing later and replacing the placeholder.
				image_loader.cancelDisplayTask(static_holder.img_app_icon);
				static_holder.img_app_icon.setImageResource(R.drawable.exit_sample_loading);
			}
			
			static_holder.txt_app_name.setTypeface(font_type);
			static_holder.txt_app_name.setText(app_name);
			
		}catch(Exception ex){
			
			ex.printStackTrace();
		}
		
		return convertView;
	}	
  
        /**
         * Holder for a recycled row; getView fills only img_app_icon and txt_app_name.
         */
        public class StaticAppViewHolder
        {
        	RelativeLayout rel_main_layout, rel_text_layout;
        	ImageView img_app_icon;
        	TextView txt_app_name;
        }
}
