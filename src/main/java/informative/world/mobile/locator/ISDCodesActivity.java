/*
 * Shows the ISD code lookup screen as two tabs over a view pager, one searching by country and one
 * by ISD code. On creation it opens the database and copies every country name and ISD code into
 * shared arrays on RBHelper, which both pages use for autocomplete. It then counts the visit for
 * the interstitial ad and builds the tabs. The tab bar and the pager keep each other on the same
 * page and set the custom title to match.
 */
package informative.world.mobile.locator;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.jpardogo.android.googleprogressbar.library.GoogleProgressBar;

import informative.world.mobile.locator.classes.CountryClass;
import informative.world.mobile.locator.main.HomeWatcher;
import informative.world.mobile.locator.sqlite.SQLiteAdapter;

import java.util.ArrayList;

public class ISDCodesActivity extends ActionBarActivity {

	public static final String TAG = "ISDCodesActivity";
	ActionBar actionBar;
	/**
	 * Static handle to the running instance, set in setview and cleared in onDestroy.
	 */
	public static Activity isd_code_activity = null;
	/**
	 * Loaded in setview before setupActionbar, which applies it to the title.
	 */
	public static Typeface font_type;
	SQLiteAdapter sqlite_adapter;
	Bundle save_instance_state;
	/**
	 * Last selected tab; it starts at 0, so setActionbarTab opens the country page first.
	 */
	int tab_position = 0;
	String[] country_array;
	String[] isd_codes_array;
	ViewPager mPager;
	PagerTabStrip pageTabStrip;
	ViewPager pager;
	ISDViewPagerAdapter viewpageradapter;
	FragmentManager fragment_manager;
	ActionBar.Tab tab;
	TextView txt_actionTitle;
	CountryClass country_data;
	GoogleProgressBar round_progressbar;

	ArrayList<CountryClass> array_country = new ArrayList<CountryClass>();
	
	// Admob.
	private InterstitialAd admob_interstitial;
	AdRequest interstial_adRequest;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		save_instance_state = savedInstanceState;
		setview();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the database that setview opened, and lets this screen go.
		sqlite_adapter.close();
		isd_code_activity = null;
	}

	/**
	 * Steps run in a fixed order: the font before the title that uses it, and the database before
	 * FillCountry queries it. setupActionbar comes before setActionbarTab, which reads actionBar
	 * and txt_actionTitle. FillCountry comes before the pager creates pages that read the shared
	 * arrays. An exception skips the remaining steps and is only printed.
	 */
	private void setview() {
		try {
			setContentView(R.layout.activity_isd_code);

			isd_code_activity = this;

			font_type = Typeface.createFromAsset(getAssets(),
					"ROBOTO-MEDIUM.TTF");

			round_progressbar = (GoogleProgressBar) findViewById(R.id.google_progress);
			// Open Database
			sqlite_adapter = new SQLiteAdapter(this);
			sqlite_adapter.openToRead();
			setupActionbar();
			FillCountry();
			
			// Counts visits to this screen; onAdLoaded compares it with RBHelper.add_counter.
			RBHelper.isd_code_counter++;
			
			// load Admob AD.
			LoadAd();
			setActionbarTab();

			// Closes the activity and kills the process when Home is pressed
			HomeWatcher mHomeWatcher = new HomeWatcher(ISDCodesActivity.this);
			mHomeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
				@Override
				public void onHomePressed() {
					Log.e("Home::", "On Home Called...");
					
					moveTaskToBack(true);
					finish();
					int pid = android.os.Process.myPid();
					android.os.Process.killProcess(pid);
				}

				@Override
				public void onHomeLongPressed() {
				}
			});
			mHomeWatcher.startWatch();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Requests the interstitial at once; the listener, not this method, decides whether it is
	 * shown.
	 */
	private void LoadAd() {
		
		try {
			// Admob Interstitial Ad.
			admob_interstitial = new InterstitialAd(this);
			admob_interstitial.setAdUnitId(RBHelper.admob_interstial_ad_unit);
			interstial_adRequest = new AdRequest.Builder().build();
			admob_interstitial.loadAd(interstial_adRequest);

			admob_interstitial.setAdListener(new AdListener() {
				
				@Override
				public void onAdLoaded() {
					// With a threshold of 2, the first two visits show nothing, and the third
					// shows the ad and resets the count to 0. A failed load leaves the count
					// unchanged, so a later visit tries again.
					if (RBHelper.isd_code_counter > RBHelper.add_counter) {
						if (admob_interstitial != null) {
							admob_interstitial.show();
						}
						RBHelper.isd_code_counter = 0;
					}
				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds two parallel arrays from the same rows, with name and ISD code at the same index, and
	 * publishes them through RBHelper. When the query returns no rows, the shared arrays keep
	 * whatever they held before.
	 */
	private void FillCountry() {
		array_country.clear();
		array_country = (ArrayList<CountryClass>) sqlite_adapter.getAllCountry();

		if (array_country.size() > 0) {
			country_array = new String[array_country.size()];
			for (int i = 0; i < array_country.size(); i++) {
				country_array[i] = array_country.get(i).country.trim();
			}

			RBHelper.country_array = country_array;
		}

		if (array_country.size() > 0) {
			isd_codes_array = new String[array_country.size()];
			for (int i = 0; i < array_country.size(); i++) {
				isd_codes_array[i] = array_country.get(i).isd_code.trim();
			}

			RBHelper.isd_codes_array = isd_codes_array;
		}
	}

	/**
	 * Replaces the standard title with a custom view so the text can use font_type; the up arrow
	 * enabled here is handled in onOptionsItemSelected.
	 */
	private void setupActionbar() {
		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setCustomView(R.layout.actionbar_view);

		txt_actionTitle = (TextView) (actionBar.getCustomView()).findViewById(R.id.action_title);
		txt_actionTitle.setTypeface(font_type);
		txt_actionTitle.setText("ISD Codes");
	}

	/**
	 * Swiping selects the matching tab and tapping a tab moves the pager, and both update the
	 * title. Tab order must match ISDViewPagerAdapter: page 0 searches by country and page 1 by
	 * ISD code.
	 */
	private void setActionbarTab() {
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

		mPager = (ViewPager) findViewById(R.id.isdcode_pager);
		fragment_manager = getSupportFragmentManager();

		ViewPager.SimpleOnPageChangeListener ViewPagerListener = new ViewPager.SimpleOnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				super.onPageSelected(position);
				actionBar.setSelectedNavigationItem(position);
				if (position == 0) {
					txt_actionTitle.setText("Find by Country");
				} else if (position == 1) {
					txt_actionTitle.setText("Find by ISD Code");
				}
			}
		};
		
		mPager.setOnPageChangeListener(ViewPagerListener);
		viewpageradapter = new ISDViewPagerAdapter(fragment_manager);
		mPager.setAdapter(viewpageradapter);

		ActionBar.TabListener tabListener = new ActionBar.TabListener() {

			@Override
			public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
				mPager.setCurrentItem(tab.getPosition());
				tab_position = tab.getPosition();
				if (tab_position == 0) {
					txt_actionTitle.setText("Find by Country");
				} else if (tab_position == 1) {
					txt_actionTitle.setText("Find by ISD Code");
				}
			}

			@Override
			public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {

			}

			@Override
			public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
				
			}
		};

		tab = actionBar.newTab().setText("Find by Country").setTabListener(tabListener);
		actionBar.addTab(tab);

		tab = actionBar.newTab().setText("Find by ISD Code").setTabListener(tabListener);
		actionBar.addTab(tab);
		
		mPager.setCurrentItem(tab_position);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.blank_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// The action bar's up arrow closes the screen the same way as Back, with a slide-right
			// exit.
			case android.R.id.home:
				BackScreen();
				break;
			default:
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		BackScreen();
	}

	private void BackScreen() {
		this.finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
	
	/**
	 * The bar is found in setview; dismissProgressbar hides it with GONE, so it also takes no
	 * layout space.
	 */
	public void showProgressbar()
	{
		round_progressbar.setVisibility(View.VISIBLE);
	}
	
	protected void dismissProgressbar()
	{
		round_progressbar.setVisibility(View.GONE);
	}
}
