/*
 * Builds the app's home screen. Six tappable tiles each open a feature screen with a slide
 * transition, an options menu opens settings, a store rating page or a more-apps page, and a
 * banner ad is loaded. When the device is online, an AsyncTask posts the app's package name to a
 * fixed URL, parses the JSON reply into AdData entries and picks up to four at random off the UI
 * thread. Back on the UI thread, those entries are shown in a grid, and tapping one asks for
 * confirmation before opening that app's store page. arrAdData holds every parsed entry and
 * arraydata holds the chosen subset; pressing back opens ExitListActivity and finishes this
 * screen.
 */
package informative.world.mobile.locator;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import informative.world.mobile.locator.main.ExitListActivity;
import informative.world.mobile.locator.main.linkclass.AdData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends ActionBarActivity {
	
	RelativeLayout rel_searchno_layout, rel_contacts_layout, rel_calllogs_layout, rel_callblock_layout, rel_stdcodes_layout, rel_isdcodes_layout;
	TextView txt_searchno, txt_contacts, txt_calllogs, txt_callblock, txt_stdcodes, txt_isdcodes;
	/**
	 * Static, so one instance is shared; setview assigns it before setupActionbar applies it to
	 * the title view.
	 */
	public static Typeface font_type;
	ActionBar actionBar;
	TextView txt_actionTitle;
	private Context mContext;
	GridView gridView;
	ArrayList<Integer> random;
	DisplayImageOptions image_loader_options;
	/**
	 * Overwritten by every GridViewAdapter.getView call; because the field has the same name as
	 * its type, RecordHolder.appIcon inside the adapter refers to this field.
	 */
	RecordHolder RecordHolder;
	/**
	 * Holds this instance from setview onward and keeps it after the activity finishes.
	 */
	public static Activity home_activity = null;
	
	protected ImageLoader image_loader = ImageLoader.getInstance();
	AdRequest banner_adRequest;
	AdView admob_banner_view;
	
	/**
	 * Raw body of the ad request; it stays null when the request throws, which getAdData checks
	 * before parsing.
	 */
	String response;
	
	String TAG = "HomeActivity ::";
	
	String link = "http://promo-host.example/InformativeWorld/MobileLocator/mobilelocator.php";
	/**
	 * Every entry parsed by getAdData is appended here, while arraydata receives the up to four
	 * entries picked for display.
	 */
	ArrayList<AdData> arrAdData = new ArrayList<AdData>();
    ArrayList<AdData> arraydata= new ArrayList<AdData>();
	
	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setview();
	}
	
	private void setview () {
		try {
			setContentView(R.layout.activity_home);
			home_activity = this;
			// Must run before setupActionbar, which applies font_type to the action bar title; any
			// exception in setview is caught at its end and printed, leaving the rest of the setup
			// undone.
			font_type = Typeface.createFromAsset(this.getAssets(), "ROBOTO-MEDIUM.TTF");
			
			setupActionbar();
			// Called after setContentView because it looks up the banner view in the inflated
			// layout.
			LoadAd();
			
			rel_searchno_layout = (RelativeLayout) findViewById(R.id.home_searchno_button_layout);
			rel_contacts_layout = (RelativeLayout) findViewById(R.id.home_contacts_button_layout);
			rel_calllogs_layout = (RelativeLayout) findViewById(R.id.home_calllogs_button_layout);
			rel_callblock_layout = (RelativeLayout) findViewById(R.id.home_callblock_button_layout);
			rel_stdcodes_layout = (RelativeLayout) findViewById(R.id.home_stdcode_button_layout);
			rel_isdcodes_layout = (RelativeLayout) findViewById(R.id.home_isdcode_button_layout);
			
			txt_searchno = (TextView) findViewById(R.id.home_txt_searchno);
			txt_contacts = (TextView) findViewById(R.id.home_txt_contacts);
			txt_calllogs = (TextView) findViewById(R.id.home_txt_calllogs);
			txt_callblock = (TextView) findViewById(R.id.home_txt_callblock);
			txt_stdcodes = (TextView) findViewById(R.id.home_txt_stdcode);
			txt_isdcodes = (TextView) findViewById(R.id.home_txt_isdcode);
			
			txt_searchno.setTypeface(font_type);
			txt_contacts.setTypeface(font_type);
			txt_calllogs.setTypeface(font_type);
			txt_callblock.setTypeface(font_type);
			txt_stdcodes.setTypeface(font_type);
			txt_isdcodes.setTypeface(font_type);
			
			// Must be set before AdDataFetch starts, since getAdData reads the package name
			// through mContext and showAd inflates with it.
			mContext = this;
			
			// Initialises the shared loader before the grid adapter calls displayImage on it.
			image_loader.init(ImageLoaderConfiguration.createDefault(this));
			image_loader_options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.exit_sample_loading)
					.showImageForEmptyUri(R.drawable.exit_sample_loading)
					.showImageOnFail(R.drawable.exit_sample_loading).cacheInMemory(true)
					.cacheOnDisc(true).considerExifParams(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
			// With no connection no request is made, arraydata stays empty and no ad grid is
			// added.
			if (isOnline())
				new AdDataFetch().execute();
			
			rel_searchno_layout.setOnClickListener (new View.OnClickListener() {
				@Override
				public void onClick (View v) {
					SearchNumberScreen();
				}
			});
			
			rel_contacts_layout.setOnClickListener (new View.OnClickListener() {
				@Override
				public void onClick (View v) {
					ContactsScreen();
				}
			});
			
			rel_calllogs_layout.setOnClickListener (new View.OnClickListener() {
				@Override
				public void onClick (View v) {
					CallLogsScreen();
				}
			});
			
			rel_callblock_layout.setOnClickListener (new View.OnClickListener() {
				@Override
				public void onClick (View v) {
					CallBlockScreen();
				}
			});
			
			rel_stdcodes_layout.setOnClickListener (new View.OnClickListener() {
				@Override
				public void onClick (View v) {
					STDCodesScreen();
				}
			});
			
			rel_isdcodes_layout.setOnClickListener (new View.OnClickListener() {
				@Override
				public void onClick (View v) {
					ISDCodesScreen();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// True only when an active network exists and reports itself connected; a missing active
		// network gives false instead of a NullPointerException.
		if (netInfo != null && netInfo.isConnectedOrConnecting() && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected()) {
			return true;
		}
		return false;
	}
	
	/**
	 * Each of the six tile handlers starts its screen and plays the same right-to-left slide.
	 */
	protected void ISDCodesScreen () {
		Intent i = new Intent(HomeActivity.this, ISDCodesActivity.class);
		startActivity(i);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	protected void STDCodesScreen () {
		Intent i = new Intent(HomeActivity.this, STDCodesActivity.class);
		startActivity(i);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	protected void CallLogsScreen () {
		Intent i = new Intent(HomeActivity.this, CallLogActivity.class);
		startActivity(i);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	protected void ContactsScreen () {
		Intent i = new Intent(HomeActivity.this, ContactsActivity.class);
		startActivity(i);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	protected void CallBlockScreen () {
		Intent i = new Intent(HomeActivity.this, CallBlockActivity.class);
		startActivity(i);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	protected void SearchNumberScreen () {
		Intent i = new Intent(HomeActivity.this, SearchNumberActivity.class);
		startActivity(i);	
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}
	
	private void setupActionbar () {
		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		// The title text comes from the custom actionbar_view layout, so the built-in title is
		// turned off.
		actionBar.setCustomView(R.layout.actionbar_view);
		
		txt_actionTitle = (TextView) actionBar.getCustomView().findViewById(R.id.action_title);
		txt_actionTitle.setTypeface(font_type);
		txt_actionTitle.setText("Call Finder");
	}
	
	private void LoadAd () {
		try {
			admob_banner_view = (AdView) this.findViewById(R.id.banner_ad);
			banner_adRequest = new AdRequest.Builder().build();
			// A failure such as the banner view missing from the layout is caught and printed, so
			// the rest of setview still runs.
			admob_banner_view.loadAd(banner_adRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu (Menu menu) {
		getMenuInflater().inflate(R.menu.home_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected (MenuItem item) {
		// Every selection, handled or not, still falls through to the superclass call below.
		switch (item.getItemId()) {
		case R.id.home_menu_settings:
			SettingScreen();
			break;
		case R.id.home_menu_moreapps:
			MoreApps();
			break;
		case R.id.home_menu_rateapp:
			RateApp();
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	private void RateApp () {
		try {
			// The app's package name is appended to the rate URL prefix held in RBHelper.
			String rate_url = String.valueOf(RBHelper.rate_url) + getApplicationContext().getPackageName();
			Uri uri = Uri.parse(rate_url);
			Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
			try {
				startActivity(goToMarket);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	private void MoreApps () {
		try {
			Intent more_intent = new Intent("android.intent.action.VIEW");
			more_intent.setData(Uri.parse(RBHelper.more_url));
			startActivity(more_intent);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	protected void SettingScreen () {
		Intent i = new Intent(HomeActivity.this, SettingActivity.class);
		startActivity(i);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}
	
	/**
	 * Does nothing for an empty list. Otherwise it shows the staticlink_lay container and adds a
	 * freshly inflated grid to it on every call, then binds the grid to the same list that the
	 * click handler indexes.
	 */
	private void showAd(final ArrayList<AdData> data) {
        if (data.size() > 0) {
            boolean show = true;
            if (show) {
                final RelativeLayout ll = (RelativeLayout) findViewById(R.id.staticlink_lay);
                ll.setVisibility(View.VISIBLE);
                LayoutInflater inflator = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View v = inflator.inflate(R.layout.fixlink_layout, null);
                ll.addView(v);
                gridView = (GridView) v.findViewById(R.id.gridView1);
                GridViewAdapter gridAdapter = new GridViewAdapter(mContext, R.layout.fixlink_listitem, data);
                gridView.setAdapter(gridAdapter);
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // The position maps directly to an index in data because the adapter is
                        // backed by that same list.
                        gotoAppStore(data.get(position).getApp_name(),data.get(position).getPackage_name());
                    }
                });    
            }
        }
	}
	
	private void gotoAppStore(String app_name,final String package_name) {
		final AlertDialog.Builder builder;
		builder = new AlertDialog.Builder(mContext);
		builder.setTitle(app_name);
		// Not cancelable, so the dialog closes only through Yes or No.
		builder.setCancelable(false);
		builder.setMessage("Are you sure you want to open "+ app_name +" in Play Store?")
				.setCancelable(false)
				.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								try {
									mContext.startActivity(new Intent(
											Intent.ACTION_VIEW,
											Uri.parse("market://details?id="
													+ package_name)));
								} catch (android.content.ActivityNotFoundException anfe) {
									// Fallback for when no app handles the market: scheme; it
									// opens the web page for the same package id instead.
									mContext.startActivity(new Intent(
											Intent.ACTION_VIEW,
											Uri.parse("http://play.google.com/store/apps/details?id="
													+ package_name)));
								}
							}
						})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	/**
	 * Fills each grid cell with an app icon and name from the AdData list given to the
	 * constructor.
	 */
	private class GridViewAdapter extends ArrayAdapter<AdData>{
		Context context;
        int layoutResourceId;
        ArrayList<AdData> data = new ArrayList<AdData>();

        public GridViewAdapter(Context mcontext, int resource, ArrayList<AdData> objects) {
            super(mcontext, resource, objects);
            this.layoutResourceId = resource;
            this.context = mcontext;
            this.data = objects;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            View view = convertView;

            // Inflation, holder creation and the pulse animation happen only for new views; a
            // recycled convertView keeps its holder and its running animation.
            if (view == null) {
                LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                view = inflater.inflate(layoutResourceId, parent, false);
                RecordHolder = new RecordHolder();
                RecordHolder.appIcon = (ImageView) view.findViewById(R.id.appicon);
                RecordHolder.appName = (TextView) view.findViewById(R.id.appname);
                // Scales from full size to 90% around the view's centre, lasting 600 ms, reversing
                // and repeating forever, so each tile keeps pulsing.
                Animation zoom = new ScaleAnimation(1, 0.9f, 1, 0.9f,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                view.startAnimation(zoom);
                zoom.setDuration(600);
                zoom.setInterpolator(new LinearInterpolator());
                zoom.setRepeatCount(Animation.INFINITE);
                zoom.setRepeatMode(Animation.REVERSE);
                view.setTag(RecordHolder);
            }

            // the holder must belong to the view being filled, also for recycled views
            RecordHolder = (RecordHolder) view.getTag();
            // data is the same list passed to super, so position indexes it the same way the grid
            // does.
            AdData adData = data.get(position);
            // Loads the icon from its URL through the shared image loader.
            image_loader.displayImage(adData.getApp_icon(), RecordHolder.appIcon);
            RecordHolder.appName.setText(adData.getApp_name());
            return view;
        }
	}
	
	/**
	 * Runs inside AdDataFetch.doInBackground; the StrictMode policy set here allows everything on
	 * the calling thread.
	 */
	@SuppressLint("NewApi")
    private void getAdData() {
        try {
            DefaultHttpClient httpClient = new DefaultHttpClient();
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                    .permitAll().build();
            StrictMode.setThreadPolicy(policy);

            HttpPost httpPost = new HttpPost(link);
            String packageName = mContext.getPackageName();
            // Only one pair is sent: packagename set to this app's package name, form-encoded in
            // the POST body.
            ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
            nameValuePairs.add(new BasicNameValuePair("packagename", packageName));
            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            HttpResponse httpResponse;
            try {
                httpResponse = httpClient.execute(httpPost);
                // Any failure while executing the request or reading the body is caught silently
                // and leaves response unchanged.
                response = EntityUtils.toString(httpResponse.getEntity());
            } catch (Exception exception) {
            }
            // no response when the request failed
            if (response == null) {
                return;
            }
            Log.i("Response : ", response);
            // Expects an object whose data array holds objects with app_name, package_name and
            // app_icon; a missing key throws JSONException, which ends the loop and keeps the
            // entries added so far.
            JSONObject rootObject = new JSONObject(response);
            JSONArray dataArray = rootObject.getJSONArray("data");
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject jsonObject = dataArray.getJSONObject(i);
                String app_name = jsonObject.getString("app_name");
                String package_name = jsonObject.getString("package_name");
                String app_icon = jsonObject.getString("app_icon");
                AdData adData = new AdData();
                adData.setApp_name(app_name);
                adData.setPackage_name(package_name);
                adData.setApp_icon(app_icon);
                arrAdData.add(adData);
                // Sets AdData's static list to arrAdData after each entry is added, so it always
                // points at the list filled so far.
                AdData.setArrAdData(arrAdData);
            }
        } catch (JSONException | IOException exception) {

        }
    }
	
	@Override
	public void onBackPressed() {
		// After the superclass handling, ExitListActivity is opened and this activity is finished,
		// with a reverse slide.
		super.onBackPressed();
		BackScreen();
	}
	
	private void BackScreen () {
		Intent exitactivity = new Intent(getApplicationContext(), ExitListActivity.class);
		startActivity(exitactivity);
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
	
	/**
	 * getAdData runs in doInBackground; the views are built only in onPostExecute, which runs on
	 * the UI thread.
	 */
	private class AdDataFetch extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            getAdData();
            // Picking is skipped entirely when the fetch produced no entries, for example when the
            // request failed.
            if (arrAdData.size() > 0) {
                Random rand = new Random();
                arraydata= new ArrayList<AdData>(4);
                random = new ArrayList<Integer>(4);
                int n;

                // picks up to 4 distinct random entries
                for (int k = 0; k < Math.min(4, arrAdData.size()); ) {
                    n = rand.nextInt(arrAdData.size());
                    if (!random.contains(n)) {
                        random.add(n);
                    } else {
                        if (random.contains(n)) {
                            continue;
                        }
                    }
                    k++;
                    arraydata.add(arrAdData.get(n));
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // arraydata starts as an empty list, so this check also covers a fetch that produced
            // nothing.
            if (arraydata.size() > 0)
                showAd(arraydata);
        }
    }
	
	/**
	 * Caches a grid cell's icon and name views so getView can look them up once per inflated view.
	 */
	static class RecordHolder {
        TextView appName;
        ImageView appIcon;
    }
	
}
