/*
 * Shows STD code lookup as two swipeable tabs, "Find by City" and "Find by STD Code", backed by
 * STDViewPagerAdapter. onCreate calls setview, which opens the SQLite adapter, sets up the custom
 * action bar title, loads every city and its STD code into parallel arrays published through
 * RBHelper, counts the visit for the interstitial ad and then builds the tabs. Tab taps and page
 * swipes keep each other and the title in step. The database stays open for the screen's lifetime
 * and is closed in onDestroy.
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

import informative.world.mobile.locator.classes.CityClass;
import informative.world.mobile.locator.main.HomeWatcher;
import informative.world.mobile.locator.sqlite.SQLiteAdapter;

import java.util.ArrayList;

public class STDCodesActivity extends ActionBarActivity {

    public static final String TAG = "STDCodesActivity";

    /**
     * Static handle to the live screen, set in setview and cleared in onDestroy.
     */
    public static Activity std_code_activity = null;
    public static Typeface font_type;

    ActionBar actionBar;
    ActionBar.Tab tab;
    TextView txt_actionTitle;

    GoogleProgressBar round_progressbar;
    Bundle save_instance_state;

    ViewPager pager;
    STDViewPagerAdapter viewpageradapter;
    /**
     * Tab index last chosen by the user; it starts at 0, so the pager opens on the city page.
     */
    int tab_position = 0;
    PagerTabStrip pageTabStrip;

    String[] cities_array;
    String[] std_codes_array;

    SQLiteAdapter sqlite_adapter;
    /**
     * Rows from getAllCity; FillCities replaces this list with the adapter's result rather than
     * refilling it.
     */
    ArrayList<CityClass> array_cities = new ArrayList<CityClass>();
    CityClass city_data;

    ViewPager mPager;
    FragmentManager fragment_manager;

    // Admob fields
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
        std_code_activity = null;
    }


    private void setview() {
        try {
            setContentView(R.layout.activity_std_code);
            std_code_activity = this;

            font_type = Typeface.createFromAsset(getAssets(),
                    "ROBOTO-MEDIUM.TTF");

            round_progressbar = (GoogleProgressBar) findViewById(R.id.google_progress);

            // Must be open before FillCities runs, and stays open until onDestroy.
            sqlite_adapter = new SQLiteAdapter(STDCodesActivity.this);
            sqlite_adapter.openToRead();

            // Runs after the font is loaded because it applies font_type to the title, and before
            // setActionbarTab, which uses actionBar and txt_actionTitle.
            setupActionbar();

            // Cities are published to RBHelper before the pager adapter is created in
            // setActionbarTab.
            FillCities();

            // Counted before LoadAd so that the ad listener sees this visit.
            RBHelper.std_code_counter++;
            LoadAd();
            setActionbarTab();


            HomeWatcher mHomeWatcher = new HomeWatcher(STDCodesActivity.this);
            mHomeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
                @Override
                public void onHomePressed() {
                    Log.e("Home::", "On Home Called...");
                    // Sends the task to the background, finishes this screen and then kills the
                    // app's own process, which also discards all static state in RBHelper.
                    moveTaskToBack(true);
                    STDCodesActivity.this.finish();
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
    }//END of SET VIEW method


    /**
     * Requests an interstitial each time the screen opens; it is shown only when the load
     * completes and the visit counter exceeds RBHelper.add_counter, e.g. on the third visit with
     * the default of 2, after which the counter restarts at 0. A failed load is ignored.
     */
    private void LoadAd() {

        try {

            // Admob interstitial ad
            admob_interstitial = new InterstitialAd(STDCodesActivity.this);
            admob_interstitial.setAdUnitId(RBHelper.admob_interstial_ad_unit);
            interstial_adRequest = new AdRequest.Builder().build();

            admob_interstitial.loadAd(interstial_adRequest);
            admob_interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {

                    // show the ad only after enough visits
                    if (RBHelper.std_code_counter > RBHelper.add_counter) {

                        if (admob_interstitial != null) {
                            admob_interstitial.show();
                        }
                        RBHelper.std_code_counter = 0;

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

    private void FillCities() {

        array_cities.clear();
        array_cities = (ArrayList<CityClass>) sqlite_adapter.getAllCity();
        // With no rows, the RBHelper arrays keep whatever they held before.
        if (array_cities.size() > 0) {
            cities_array = new String[array_cities.size()];
            for (int i = 0; i < array_cities.size(); i++) {
                cities_array[i] = array_cities.get(i).city.trim();
            }

            RBHelper.cities_array = cities_array;
        }

        if (array_cities.size() > 0) {
            // Built with the same indexes as cities_array, so index i in both arrays comes from
            // the same row.
            std_codes_array = new String[array_cities.size()];
            for (int i = 0; i < array_cities.size(); i++) {
                std_codes_array[i] = array_cities.get(i).std_code.trim();
            }
            RBHelper.std_codes_array = std_codes_array;
        }

    }

    private void setupActionbar() {

        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setCustomView(R.layout.actionbar_view);

        View v = actionBar.getCustomView();

        txt_actionTitle = (TextView) v.findViewById(R.id.action_title);
        txt_actionTitle.setTypeface(font_type);
        txt_actionTitle.setText("STD Codes");
    }

    private void setActionbarTab() {
        // Tab navigation must be on before the tabs are added below.
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

        mPager = (ViewPager) findViewById(R.id.stdcode_pager);
        fragment_manager = getSupportFragmentManager();

        ViewPager.SimpleOnPageChangeListener ViewPagerListener = new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // A swipe moves the matching tab and sets that page's title.
                actionBar.setSelectedNavigationItem(position);
                if (position == 0) {
                    txt_actionTitle.setText("Find by City");
                } else if (position == 1) {
                    txt_actionTitle.setText("Find by STD Code");
                }

            }

        };

        mPager.setOnPageChangeListener(ViewPagerListener);
        viewpageradapter = new STDViewPagerAdapter(fragment_manager);
        mPager.setAdapter(viewpageradapter);
        ActionBar.TabListener tabListener = new ActionBar.TabListener() {

            @Override
            public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
                // A tab tap moves the pager and remembers the position in tab_position.
                mPager.setCurrentItem(tab.getPosition());
                tab_position = tab.getPosition();
                if (tab_position == 0) {
                    txt_actionTitle.setText("Find by City");
                } else if (tab_position == 1) {
                    txt_actionTitle.setText("Find by STD Code");
                }
            }

            @Override
            public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
            }

            @Override
            public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
            }
        };

        tab = actionBar.newTab().setText("Find by City").setTabListener(tabListener);
        actionBar.addTab(tab);
        tab = actionBar.newTab().setText("Find by STD Code").setTabListener(tabListener);
        actionBar.addTab(tab);

        // Opens on the remembered tab, which is 0 on a fresh screen.
        mPager.setCurrentItem(tab_position);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.blank_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow, enabled in setupActionbar, closes the screen the same way as Back.
                BackScreen();
                break;

            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {

        // Default handling runs first, then BackScreen adds the slide animation for the closing
        // screen.
        super.onBackPressed();
        BackScreen();
    }

    private void BackScreen() {
        STDCodesActivity.this.finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Both progress methods rely on round_progressbar, which setview assigns.
     */
    public void showProgressbar() {
        round_progressbar.setVisibility(View.VISIBLE);
    }

    protected void dismissProgressbar() {
        round_progressbar.setVisibility(View.GONE);
    }

}//END of STDCodesActivity CLASS
