/*
 * Builds a two-page call block screen: onCreate runs setview, which loads the title font, styles a
 * custom action bar, bumps a shared visit counter, requests an interstitial ad and then wires
 * action bar tabs to a ViewPager. The tab listener and the pager listener each pass the chosen
 * position to the other and set the matching title, so swiping and tapping stay in step.
 * setupActionbar must run before setActionbarTab, because the tab code uses actionBar and
 * txt_actionTitle. Up and Back both leave through BackScreen with a slide animation.
 */
package informative.world.mobile.locator;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import informative.world.mobile.locator.main.HomeWatcher;

/**
 * Hosts the two call block pages: blocked contacts and blocked call logs. The pages find their
 * views, including the shared google_progress bar, through this activity.
 */
public class CallBlockActivity extends ActionBarActivity {

	ActionBar actionBar;
	/**
	 * Public and static, so it outlives this activity; each setview reloads it from assets just
	 * before setupActionbar applies it to the title.
	 */
	public static Typeface font_type;
	/**
	 * The page opened first. It is 0 at creation, so the screen starts on Blocked Contacts, and
	 * later it holds the last tab tapped.
	 */
	int tab_position = 0;
	ViewPager mPager;
	ViewPagerAdapter viewpageradapter;
	FragmentManager fragment_manager;
	ActionBar.Tab tab;
	TextView txt_actionTitle;

	// Admob.
	private InterstitialAd admob_interstitial;
	AdRequest interstial_adRequest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setview();
	}

	private void setview() {
		// Any exception is printed and swallowed. A failure part-way leaves the later steps
		// undone; for example, a missing font asset skips the action bar, ad and tabs.
		try {
			setContentView(R.layout.activity_call_block);

			font_type = Typeface.createFromAsset(getAssets(),
					"ROBOTO-MEDIUM.TTF");

			setupActionbar();

			// Counts visits to this screen; the ad is shown once the count is above
			// RBHelper.add_counter, and the count then resets.
			RBHelper.call_block_counter++;

			// load Admob AD.
			LoadAd();
			setActionbarTab();

			// Closes the activity and kills the process when Home is pressed
			HomeWatcher mHomeWatcher = new HomeWatcher(CallBlockActivity.this);
			mHomeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
				@Override
				public void onHomePressed() {
					Log.e("Home::", "On Home Called...");

					// Killing the process ends everything running in it, not only this screen.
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
					// Below the threshold the loaded ad is not shown and the counter is kept.
					if (RBHelper.call_block_counter > RBHelper.add_counter) {
						if (admob_interstitial != null) {
							admob_interstitial.show();
						}
						RBHelper.call_block_counter = 0;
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

	private void setupActionbar() {
		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setCustomView(R.layout.actionbar_view);

		// The title view lives inside the custom view set just above, so it can only be found
		// after setCustomView.
		txt_actionTitle = (TextView) (actionBar.getCustomView()).findViewById(R.id.action_title);
		txt_actionTitle.setTypeface(font_type);
		txt_actionTitle.setText("Call Block");
	}

	private void setActionbarTab() {
		// Tab mode is what makes the tabs added below appear in the action bar.
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

		mPager = (ViewPager) findViewById(R.id.callblock_pager);
		fragment_manager = getSupportFragmentManager();

		ViewPager.SimpleOnPageChangeListener ViewPagerListener = new ViewPager.SimpleOnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				super.onPageSelected(position);
				// Selecting the tab fires onTabSelected, which sets the pager to the page it
				// already shows, so no further page change follows.
				actionBar.setSelectedNavigationItem(position);
				if (position == 0) {
					txt_actionTitle.setText("Blocked Contacts");
				} else if (position == 1) {
					txt_actionTitle.setText("Blocked Call Logs");
				}
			}
		};

		mPager.setOnPageChangeListener(ViewPagerListener);
		viewpageradapter = new ViewPagerAdapter(fragment_manager);
		mPager.setAdapter(viewpageradapter);

		ActionBar.TabListener tabListener = new ActionBar.TabListener() {

			@Override
			public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
				// Moving the pager fires onPageSelected, which re-selects this same tab.
				mPager.setCurrentItem(tab.getPosition());
				tab_position = tab.getPosition();
				if (tab_position == 0) {
					txt_actionTitle.setText("Blocked Contacts");
				} else if (tab_position == 1) {
					txt_actionTitle.setText("Blocked Call Logs");
				}
			}

			@Override
			public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {

			}

			@Override
			public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {

			}
		};

		// Tabs in the adapter's page order: 0 blocked contacts, 1 blocked call logs.
		tab = actionBar.newTab().setText("Blocked Contacts").setTabListener(tabListener);
		actionBar.addTab(tab);

		tab = actionBar.newTab().setText("Blocked Call Logs").setTabListener(tabListener);
		actionBar.addTab(tab);

		// Opens on tab_position, which is 0 on a fresh creation.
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
			case android.R.id.home:
				BackScreen();
				break;
			default:
				break;
		}
		// The superclass result is returned even after Up has been handled here.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		// The superclass already finishes the activity. BackScreen repeats the finish and adds the
		// slide transition.
		super.onBackPressed();
		BackScreen();
	}

	private void BackScreen() {
		this.finish();
		// The transition override applies to the exit that finish just started, so it has to come
		// after it.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
}
