/*
 * Supplies list rows for a set of apps, each row showing a name, a description and an icon loaded
 * from a URL. Tapping a row opens a confirmation dialog, and confirming opens that app's Play
 * Store page by package name. The constructor must run first, because it sets up the shared
 * ImageLoader, the display options, the font and the inflater that getView and the dialog rely on.
 * getView binds each row through a cached ViewHolder and animates the row as it binds. The fields
 * all_apps_data, animation and the dialog widgets are adapter-wide scratch state that each call
 * overwrites.
 */
package informative.world.mobile.locator.main;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import informative.world.mobile.locator.R;

import java.util.ArrayList;

public class ExitAllAppsAdapter extends BaseAdapter
{
	public LayoutInflater mInflater;
	private Context context;

	/**
	 * Overwritten with the current row's item on every getView call, so it is not tied to any one
	 * row.
	 */
	ExitAllAppsClass all_apps_data;
	/**
	 * The constructor replaces this with the caller's own list rather than a copy, so getCount and
	 * getItem read whatever that list holds when they are called.
	 */
	ArrayList<ExitAllAppsClass> array_all_apps= new ArrayList<ExitAllAppsClass>();

	
	int selectedItem=-1;
	Typeface font_type;
	
	/**
	 * Rebuilt on every GotoAppStoreDialog call. The button listeners dismiss whichever dialog this
	 * field holds when they run, which is the most recently built one.
	 */
	Dialog ad_conform_dialog;
	Button btn_yes,btn_no;
	TextView txt_header,txt_message;
	String header;
	String message;
	
	/**
	 * ImageLoader.getInstance returns one process-wide loader, so every adapter shares it and its
	 * caches.
	 */
	protected ImageLoader image_loader = ImageLoader.getInstance();
	DisplayImageOptions image_loader_options;
	/**
	 * Holds the animation from its load inside the try block until its start after that block, and
	 * is cleared after each use.
	 */
	Animation animation=null;




	public ExitAllAppsAdapter(Context cxt,int textViewResourceId,ArrayList<ExitAllAppsClass> objects) 
	{
		// Any exception is printed and the remaining setup steps are skipped, which leaves the
		// later fields at their defaults.
		try
		{
			context=cxt;
			
			
			// Configures the shared loader from this context before any getView call asks it to
			// display an image.
			image_loader.init(ImageLoaderConfiguration.createDefault(cxt));
			// One placeholder drawable covers loading, an empty URL and a failed load. RGB_565
			// stores 2 bytes per pixel instead of the 4 used by ARGB_8888, halving icon memory at
			// the cost of transparency.
			image_loader_options=new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.exit_sample_loading)
			.showImageForEmptyUri(R.drawable.exit_sample_loading)
			.showImageOnFail(R.drawable.exit_sample_loading)
			.cacheInMemory(true)
			.cacheOnDisc(true)
			.considerExifParams(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();


			
			array_all_apps=objects;
			
			// Loads the font from the app's assets folder. getView and the dialog apply it to
			// every text widget and button.
			font_type=Typeface.createFromAsset(cxt.getAssets(), "ROBOTO-MEDIUM.TTF");
			  
			mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		catch(Exception e)
		{
		  e.printStackTrace();
		}
		
        }
	
	@Override
	public View getView(final int position, View vw, ViewGroup parent) 
	 {
		        
				ViewHolder holder;
		        try
		        {
		        	// A null view means no recycled row is available, so one is inflated and its
		        	// child views are cached in a ViewHolder stored as the tag. Reused rows then
		        	// skip the findViewById lookups.
		        	if (vw==null)
		        	{
		        		holder = new ViewHolder();
		        		vw = mInflater.inflate(R.layout.exit_list_row_layout, null);
		        		
		        		holder.rel_main_layout=(RelativeLayout)vw.findViewById(R.id.app_exitrow_main_layout);
		        		holder.rel_image_layout=(RelativeLayout)vw.findViewById(R.id.app_exitrow_image_layout);
		        		holder.rel_text_layout=(RelativeLayout)vw.findViewById(R.id.app_exitrow_text_layout);
		        		
		        		holder.img_app_icon=(ImageView)vw.findViewById(R.id.app_exitrow_img_app_icon);
		        		holder.txt_app_name=(TextView)vw.findViewById(R.id.app_exitrow_txt_app_name);
		        		holder.txt_app_description=(TextView)vw.findViewById(R.id.app_exitrow_txt_app_desc);
		        		holder.img_app_rating=(ImageView)vw.findViewById(R.id.app_exitrow_apprating);
		        		

		    	        
		        		vw.setTag(holder);
		        	}
		        	else
		        	{
		        		
		        		// A recycled row's tag is the ViewHolder attached when that row was first
		        		// inflated.
		        		holder=(ViewHolder)vw.getTag();
		        	}
		        	
		        	all_apps_data=getItem(position);
		        	
		        	// A fresh animation is loaded on each call and started once binding is done,
		        	// so every row, new or recycled, slides in each time it is shown.
		        	animation = AnimationUtils.loadAnimation(context,R.anim.push_up_in);
		        	
		        	
		        	// Trimming needs non-null fields; ExitAllAppsClass defaults them to empty
		        	// strings.
		        	String app_icon_url=all_apps_data.app_icon_url.trim();
		    	    String app_name=all_apps_data.app_name.trim();
		    	    String app_description=all_apps_data.app_description.trim();
		    	    
		    	    holder.txt_app_name.setTypeface(font_type);
		    	    holder.txt_app_description.setTypeface(font_type);
		    	    
					holder.txt_app_name.setText(app_name);
					holder.txt_app_description.setText(app_description);
					
					// Loads the icon asynchronously with the shared options, showing the
					// placeholder while loading and for an empty or failed URL.
					image_loader.displayImage(app_icon_url,holder.img_app_icon,image_loader_options);
					
					
					
					// The listener is replaced on each bind so a recycled row captures its current
					// position, and the item is read again at click time. For position 2, a tap
					// shows the dialog for the third app's name and package.
					holder.rel_main_layout.setOnClickListener(new View.OnClickListener() 
					{
						@Override
						public void onClick(View v) 
						{
							
							String app_name=getItem(position).app_name.trim();
						    final String app_pakage_name=getItem(position).app_pakage_name.trim();
						    
						    GotoAppStoreDialog(app_name, app_pakage_name);
						}
					});
					
					
						
		            
					
					
		        }
		        catch(Exception e)
		        {
		        	e.printStackTrace();
		        }

		        // Started after the try block so the row is bound first. The field is then cleared
		        // so the animation is not kept past this call.
		        vw.startAnimation(animation);
		        animation=null;
		       
	     return vw;
     }


	@Override
	public int getCount() 
	{
		 // Reads the stored list on each call, so its current size sets the row count.
		 return array_all_apps.size();
	}


	@Override
	public ExitAllAppsClass getItem(int position) 
	{
		// A position outside 0 to size-1 throws IndexOutOfBoundsException from the list.
		return array_all_apps.get(position);
	}


	 public class ViewHolder 
	   {
		 
			RelativeLayout rel_main_layout,rel_image_layout,rel_text_layout;
		    ImageView img_app_icon,img_app_rating;
		    TextView txt_app_name,txt_app_description;
	     }


	@Override
	public long getItemId(int position) 
	{
		// Every row reports id 0, and nothing in this adapter looks rows up by id.
		return 0;
	}
	public void setSelectedItem(int selection)
	{
		   selectedItem = selection;
	}
	
	public void GotoAppStoreDialog(String app_name,final String app_pakage_name)
	{
		// Builds a new dialog on each call and stores it in the shared field, replacing any
		// earlier reference.
		ad_conform_dialog=new Dialog(context,R.style.TransparentBackground);
		ad_conform_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		ad_conform_dialog.setContentView(R.layout.dialog_conform_playstore);
		
		btn_yes=(Button)ad_conform_dialog.findViewById(R.id.dialog_clear_btn_yes);
		btn_no=(Button)ad_conform_dialog.findViewById(R.id.dialog_clear_btn_no);
		txt_header=(TextView)ad_conform_dialog.findViewById(R.id.dialog_clear_txt_header);
		txt_message=(TextView)ad_conform_dialog.findViewById(R.id.dialog_clear_txt_message);
		
		
		btn_yes.setTypeface(font_type);
		btn_no.setTypeface(font_type);
		txt_header.setTypeface(font_type);
		txt_message.setTypeface(font_type);
		
		
		header=app_name;
		// For an app named Maps, the message reads: Are you sure you want to open Maps in Play
		// Store?
		message="Are you sure you want to open "+app_name+" in Play Store?";
		
		txt_header.setText(header);
		txt_message.setText(message);
		
		
		btn_yes.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				try
				{
					context.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id="+app_pakage_name)));
					ad_conform_dialog.dismiss();
				}
				catch (android.content.ActivityNotFoundException anfe) 
				{   
					// No market app installed: fall back to the Play Store web page
					context.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("http://play.google.com/store/apps/details?id="+app_pakage_name)));
					ad_conform_dialog.dismiss();
				}
			}
		});
		
		btn_no.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				// Only closes the dialog; nothing is launched.
				ad_conform_dialog.dismiss();
			}
		});
		
		
		
		ad_conform_dialog.show();
		
	}
	
}
