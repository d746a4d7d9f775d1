/*
 * Lets the user pick a country and type the start of a phone number, then looks up operator, state
 * and coordinates for that prefix in a local SQLite database. It shows them with an operator icon,
 * a matching device contact name and a map marker. The search button validates the entry in
 * SearchData, which starts GetSearchDetailTask. Its background query fills shared fields
 * (operator_name, state_name, icon_value, latitude, longitude) and posts a message to
 * data_handler, which renders the result on the UI thread. setview must run first, because it
 * opens the database and binds every view that the later methods touch.
 */
package informative.world.mobile.locator;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.jpardogo.android.googleprogressbar.library.GoogleProgressBar;

import informative.world.mobile.locator.main.HomeWatcher;
import informative.world.mobile.locator.sqlite.SQLiteAdapter;

public class SearchNumberActivity extends ActionBarActivity {
    String TAG = "SearchNumberActivity ::";
    /**
     * Set to the running instance in setview so that other code can reach this screen; nothing in
     * this class clears it.
     */
    public static Activity search_number_activity = null;

    ActionBar actionBar;
    TextView txt_actionTitle;
    /**
     * Static typeface loaded from assets in setview; setupActionbar and all the text views use it,
     * so it must be loaded before either of them runs.
     */
    public static Typeface font_type;

    SQLiteAdapter sqlite_adapter;
    /**
     * Search state shared by SearchData, the background task, the handler and the display methods.
     * operator_name and state_name start empty because the handler treats an empty value as not
     * found; latitude and longitude stay null until a row supplies them.
     */
    String mobile_no, search_no, operator_name = "", state_name = "", contact_name, selectedCountry,latitude,longitude;
    /**
     * icon_value selects the operator drawable in LoadOperatorIcon; mono holds the number column
     * of the matched row.
     */
    int mono, icon_value;

    TextView lbl_search;
    EditText et_mobile_no;
    Spinner spinner_country;
    ArrayAdapter country_adapter;
    Button btn_search;
    RelativeLayout rel_call_search_details;
    GoogleProgressBar round_progressbar;

    ImageView img_operator;
    TextView txt_contact_name, txt_operator_name, txt_state_name, txt_country_name;

    GetSearchDetailTask get_search_detail_task;

    /**
     * Outcome of the last validation in SearchData. The handler also sets it to true when the
     * lookup finds no row, and final_focusView is the field to focus in that case.
     */
    boolean final_cancel = false;
    View final_focusView = null;

    private InterstitialAd admob_interstitial;
    AdView admob_banner_view;
    AdRequest interstial_adRequest, banner_adRequest;

    private GoogleMap google_map;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setview();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the database that setview opened.
        sqlite_adapter.close();
    }

    private void setview() {
        try {
            setContentView(R.layout.activity_search_number);
            search_number_activity = this;

            // Created before setupActionbar, which applies it to the custom title.
            font_type = Typeface.createFromAsset(getAssets(), "ROBOTO-MEDIUM.TTF");

            setupActionbar();

            LoadAd();

            // Opened for reading here and kept open for the life of the screen, because the
            // background task queries it on every search.
            sqlite_adapter = new SQLiteAdapter(this);
            sqlite_adapter.openToRead();

            lbl_search = (TextView) findViewById(R.id.callsearch_lbl_spiner);
            spinner_country = (Spinner) findViewById(R.id.callsearch_spiner_country);
            et_mobile_no = (EditText) findViewById(R.id.callsearch_et_number);
            btn_search = (Button) findViewById(R.id.callsearch_btn_search);
            rel_call_search_details = (RelativeLayout) findViewById(R.id.callsearch_deatails);
            // The details panel stays hidden until the handler gets a result with both an operator
            // name and a state name.
            rel_call_search_details.setVisibility(View.GONE);
            round_progressbar = (GoogleProgressBar) findViewById(R.id.google_progress);

            img_operator = (ImageView) findViewById(R.id.callsearch_operator_icon);
            txt_contact_name = (TextView) findViewById(R.id.callsearch_txt_contact_name);
            txt_operator_name = (TextView) findViewById(R.id.callsearch_txt_operator_name);
            txt_state_name = (TextView) findViewById(R.id.callsearch_txt_state_name);
            txt_country_name = (TextView) findViewById(R.id.callsearch_txt_country_name);

            lbl_search.setTypeface(font_type);
            et_mobile_no.setTypeface(font_type);
            btn_search.setTypeface(font_type);
            txt_contact_name.setTypeface(font_type);
            txt_operator_name.setTypeface(font_type);
            txt_state_name.setTypeface(font_type);
            txt_country_name.setTypeface(font_type);

            // ###### Load Country Dropdown #####
            country_adapter = ArrayAdapter.createFromResource(this, R.array.country_array, R.layout.spinner_item);
            spinner_country.setAdapter(country_adapter);

            spinner_country.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Reads the country name by position from the same array resource the adapter
                    // was built from, so the two must stay in the same order. USA, CANADA and
                    // PAKISTAN use a three-digit prefix and every other country uses a four-digit
                    // one; SearchData applies the same split.
                    selectedCountry = getResources().getStringArray(R.array.country_array)[spinner_country.getSelectedItemPosition()];
                    Log.e("Country :: ", selectedCountry);
                    if (selectedCountry.equals("USA") || selectedCountry.equals("CANADA") || selectedCountry.equals("PAKISTAN")) {
                        et_mobile_no.setHint("First 3 or 10 digits.");
                    } else {
                        et_mobile_no.setHint("First 4 or 10 digits.");
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            // ###### Search To The Number Details #####
            btn_search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Re-reads the country on each click so that selectedCountry is set before
                    // SearchData uses it, even if no selection event has arrived yet.
                    selectedCountry = getResources().getStringArray(R.array.country_array)[spinner_country.getSelectedItemPosition()];
                    Log.e("Country :: ", selectedCountry);
                    if (selectedCountry.equals("USA") || selectedCountry.equals("CANADA") || selectedCountry.equals("PAKISTAN")) {
                        et_mobile_no.setHint("First 3 or 10 digits.");
                    } else {
                        et_mobile_no.setHint("First 4 or 10 digits.");
                    }
                    SearchData();
                }
            });

            HomeWatcher mHomeWatcher = new HomeWatcher(this);
            mHomeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
                @Override
                public void onHomePressed() {
                    Log.e("Home::", "On Home Called...");
                    // On a home press the app leaves the foreground, finishes this screen and
                    // kills its own process, so no state here survives a home press.
                    moveTaskToBack(true);
                    finish();
                    int pid = android.os.Process.myPid();
                    android.os.Process.killProcess(pid);
                }

                @Override
                public void onHomeLongPressed() {

                }
            });
            // Watching starts only after the listener is in place.
            mHomeWatcher.startWatch();

        } catch (Exception ex) {
            // Any failure during setup is only printed, and the screen stays open with whatever
            // was set up before the failure.
            ex.printStackTrace();
        }

    }

    /**
     * Places one marker at the coordinates from the last query and centres the map there. Latitude
     * and longitude come from the database as strings and are parsed here. The snippet is
     * state_name, which the handler has already replaced with "Pakistan" for a Pakistan prefix in
     * the range 30 to 35.
     */
    private void showMap() {
        // No position when the search found nothing
        if (latitude == null || longitude == null) {
            return;
        }
        double mlat = Double.parseDouble(latitude);
        double mlang = Double.parseDouble(longitude);
        LatLng mposition = new LatLng(mlat,mlang);

        String message = state_name;

        // The map is fetched from the layout's fragment on every call rather than kept between
        // searches.
        google_map = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.google_map)).getMap();

        MarkerOptions marker = new MarkerOptions();
        marker.position(mposition);
        marker.title("Position");
        marker.snippet(message);

        // Only this search's marker stays on the map.
        google_map.clear();
        google_map.addMarker(marker);

        CameraUpdate update = CameraUpdateFactory.newLatLng(mposition);
        CameraUpdate zoom = CameraUpdateFactory.zoomTo(5);
        // The camera jumps to the position without animation first, then animates the zoom to
        // level 5 around it.
        google_map.moveCamera(update);
        google_map.animateCamera(zoom);

    }

    protected void SearchData() {
        // Validates the typed number and cuts out the prefix that the database is keyed by. For a
        // three-digit country, "9876543210" gives search_no "987"; for any other country it gives
        // "9876". An empty entry, or one shorter than the prefix, sets an error on the field and
        // stops. Only an entry that passes starts the background search.
        mobile_no = et_mobile_no.getText().toString().trim();
        boolean cancel = false;
        View focusView = null;

        // An empty entry is rejected here. Both length checks below require a length above zero,
        // so they skip it and the empty-field error stays.
        if (TextUtils.isEmpty(mobile_no)) {
            cancel = true;
            et_mobile_no.setError("Please enter any number.");
            focusView = et_mobile_no;
        }

        if (selectedCountry.equals("USA") || selectedCountry.equals("CANADA") || selectedCountry.equals("PAKISTAN")) {
            et_mobile_no.setHint("First 3 or 10 digits.");
            // For example, "12" in USA fails with the three-digit message, while "123" passes and
            // becomes search_no "123".
            if (mobile_no.length() > 0 && mobile_no.length() < 3) {
                cancel = true;
                et_mobile_no.setError("Please enter atleast 3 numbers.");
                focusView = et_mobile_no;
            } else if (mobile_no.length() > 0) {
                // When the entry is empty, search_no keeps its previous value, but cancel is
                // already true, so that value is not searched.
                search_no = mobile_no.substring(0, 3).trim();
            }
        } else {
            et_mobile_no.setHint("First 4 or 10 digits.");
            if (mobile_no.length() > 0 && mobile_no.length() < 4) {
                cancel = true;
                et_mobile_no.setError("Please enter atleast 4 numbers.");
                focusView = et_mobile_no;
            } else if (mobile_no.length() > 0) {
                search_no = mobile_no.substring(0, 4).trim();
            }
        }

        // Copied to fields so that the handler can later mark a not-found search the same way
        // validation marks a bad entry.
        final_cancel = cancel;
        final_focusView = focusView;
        if (final_cancel) {
            // focusView is non-null whenever cancel is true, because every branch that sets cancel
            // also sets focusView.
            final_focusView.requestFocus();
        } else {
            SearchProcess();
        }
    }

    // CALL AsyncTask
    private void SearchProcess() {
        // A new task is built each time because an AsyncTask instance can be executed only once.
        get_search_detail_task = new GetSearchDetailTask();
        get_search_detail_task.execute();
    }

    // AsyncTask For Search The Details
    public class GetSearchDetailTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground, so the spinner shows while the query
            // runs.
            showProgressbar();
        }

        @Override
        public String doInBackground(String... params) {
            // Runs on a worker thread and writes the shared fields directly instead of returning
            // them. The result goes to data_handler as message 0 on success or 1 on an exception,
            // and the handler reads the fields on the UI thread. The return value is always null
            // and onPostExecute does nothing.
            try {
                // Cleared before the query so that a query with no rows reads as "not found" in
                // the handler, and showMap has no position for it. mono and icon_value keep their
                // previous values in that case.
                operator_name = "";
                state_name = "";
                latitude = null;
                longitude = null;

                // Queries by search_no, the prefix cut in SearchData. When several rows match, the
                // loop overwrites the fields for each row, so the last row's values are the ones
                // shown.
                Cursor cursor = sqlite_adapter.GetSearchResultByMobileno(search_no);
                // Hands the cursor to the activity to manage; it is not closed here.
                startManagingCursor(cursor);
                if (cursor.moveToFirst()) {
                    do {
                        mono = cursor.getInt(cursor.getColumnIndex("mobilenumber"));
                        operator_name = cursor.getString(cursor.getColumnIndex("operatorname"));
                        state_name = cursor.getString(cursor.getColumnIndex("statename"));
                        icon_value = cursor.getInt(cursor.getColumnIndex("iconval"));
                        latitude = cursor.getString(cursor.getColumnIndex("lat"));
                        longitude = cursor.getString(cursor.getColumnIndex("lang"));
                    } while (cursor.moveToNext());
                }

                // Sent only after the fields are written, so the handler sees them filled.
                data_handler.sendMessage(data_handler.obtainMessage(0));
            } catch (Exception ex) {
                ex.printStackTrace();
                data_handler.sendMessage(data_handler.obtainMessage(1));
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
        }
    }

    // Load Operator Image
    protected void LoadOperatorIcon() {
        // Picks the operator drawable from icon_value 1 to 24. Values 14 and 20 give no bitmap, so
        // the image view is cleared. Any other value, 0 included, falls back to search_no.
        // Prefixes 30 to 35 set both a Pakistan operator name and an icon, and they can match only
        // after the handler has cut search_no to two digits for Pakistan. Any other prefix gets
        // the default icon.
        Bitmap operator_bitmap = null;
        if (icon_value == 1) {
            operator_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.aircel);
        } else if (icon_value == 2) {
            operator_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.airtel);
        } else if (icon_value == 3) {
            operator_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bsnlcdma);
        } else if (icon_value == 4) {
            operator_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bsnlgsm);
        } else if (icon_value == 5) {
            operator_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.videoconmobile);
        } else if (icon_value == 6) {
            operator_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.mtnldolphin);
        } else if (icon_value == 7) {
            operator_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.etisalatindia);
        } else if (icon_value == 8) {
            operator_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.idea);
        } else if (icon_value == 9) {
            operator_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.loopmobile);
        } else if (icon_value == 10) {
            operator_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.mtsindia);
        } else if (icon_value == 11) {
            operator_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pingcdma);
        } else if (icon_value == 12) {
            operator_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.reliancemobilecdma);
        } else if (icon_value == 13) {
            operator_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.reliancemobilegsm);
        } else if (icon_value == 14) {
            // no icon for this operator
            operator_bitmap = null;
        } else if (icon_value == 15) {
            operator_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.stel);
        } else if (icon_value == 16) {
            operator_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ttewntyfour);
        } else if (icon_value == 17) {
            operator_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.tatadocomo);
        } else if (icon_value == 18) {
            operator_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.tataindicom);
        } else if (icon_value == 19) {
            operator_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.uninor);
        } else if (icon_value == 20) {
            // no icon for this operator
            operator_bitmap = null;
        } else if (icon_value == 21) {
            operator_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.virginmobilegsm);
        } else if (icon_value == 22) {
            operator_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.vodafone);
        } else if (icon_value == 23) {
            operator_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.datacom);
        } else if (icon_value == 24) {
            operator_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.reliancejio);
        } else {
            // Setting operator_name here replaces the database value, which works because the
            // handler writes operator_name to the screen only after this method returns.
            if(search_no.equals("30")){
                operator_name="Mobilink";
                operator_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.moblink);
            }else if(search_no.equals("31")){
                operator_name="ZONG";
                operator_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.zong);
            }else if(search_no.equals("32")){
                operator_name="Warid";
                operator_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.warid);
            }else if(search_no.equals("33")){
                operator_name="Ufone";
                operator_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ufone);
            }else if(search_no.equals("34")){
                operator_name="Telenor";
                operator_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.telenor);
            }else if(search_no.equals("35")){
                operator_name="SCOM";
                operator_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.scom);
            }else{
                operator_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.default_operator);
            }
        }
        img_operator.setImageBitmap(operator_bitmap);
    }

    // Contact Name Read From Contact List
    public void getContactname() {
        // Looks up the full typed number, not the prefix, in the device contacts through
        // PhoneLookup and shows the first matching display name, hiding the field when none
        // matches. It reads the field again instead of using the value SearchData stored, and in
        // the not-found path the handler has already emptied the field. Any exception, such as a
        // denied contacts permission, leaves the name empty and does not change visibility.
        try {
            contact_name = "";
            mobile_no = et_mobile_no.getText().toString().trim();
            Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(mobile_no));
            ContentResolver cr = getApplicationContext().getContentResolver();
            Cursor cursor = cr.query(uri, new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null);
            if (cursor.moveToFirst()) {
                contact_name = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
            }
            cursor.close();
            if (contact_name.length() > 0) {
                txt_contact_name.setVisibility(View.VISIBLE);
                txt_contact_name.setText(contact_name);
            } else {
                txt_contact_name.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            contact_name = "";
        }
    }

    // Getting details from thread
    private Handler data_handler = new Handler() {
        // Created on the UI thread when the activity is constructed, so handleMessage runs there
        // and can update views with values the worker thread wrote. Message 0 renders the result.
        // Messages 1 and 99 only hide the spinner.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    Log.e(TAG, "Get Details success...");
                    selectedCountry = getResources().getStringArray(R.array.country_array)[spinner_country.getSelectedItemPosition()];
                    // A row counts as found only when both names are non-empty; the task cleared
                    // them before querying, so a query with no rows leaves them empty.
                    if (operator_name.length() > 0 && state_name.length() > 0) {
                        rel_call_search_details.setVisibility(View.VISIBLE);
                        if (selectedCountry.equals("PAKISTAN")) {
                            // For Pakistan the first two digits choose the operator instead; for
                            // example, "3001234567" gives "30", which is Mobilink. mobile_no has
                            // at least three characters here because SearchData accepted it. A
                            // prefix outside 30 to 35 keeps the names from the database.
                            search_no = mobile_no.substring(0, 2).trim();
                            if (search_no.equals("30")) {
                                operator_name = "Mobilink";
                                state_name = "Pakistan";
                            } else if (search_no.equals("31")) {
                                operator_name = "ZONG";
                                state_name = "Pakistan";
                            } else if (search_no.equals("32")) {
                                operator_name = "Warid";
                                state_name = "Pakistan";
                            } else if (search_no.equals("33")) {
                                operator_name = "Ufone";
                                state_name = "Pakistan";
                            } else if (search_no.equals("34")) {
                                operator_name = "Telenor";
                                state_name = "Pakistan";
                            } else if (search_no.equals("35")) {
                                operator_name = "SCOM";
                                state_name = "Pakistan";
                            }
                        }
                        // Called before the name is set on screen because it may replace
                        // operator_name.
                        LoadOperatorIcon();
                        txt_operator_name.setText(operator_name);
                        txt_state_name.setText(state_name);
                        txt_country_name.setText(selectedCountry);
                    } else {
                        // Not found: the panel is hidden, the field is emptied with an error and
                        // its cursor is placed at the end, and final_cancel and final_focusView
                        // record the failure as validation would.
                        rel_call_search_details.setVisibility(View.GONE);
                        final_cancel = true;
                        et_mobile_no.setError("Phone number not found.");
                        et_mobile_no.setText("");
                        et_mobile_no.setSelection(et_mobile_no.getText().length());
                        final_focusView = et_mobile_no;
                    }
                    // Runs for both found and not-found results. showMap returns early when the
                    // search found no row.
                    getContactname(); // Get The Contact from Contact List
                    showMap();
                    dismissProgressbar();
                    break;
                case 1:
                    dismissProgressbar();
                    break;
                case 99:
                    dismissProgressbar();
                    break;
            }
        }
    };

    // Loading Admob Interstial and banner Ads
    private void LoadAd() {
        // Loads the banner, then the interstitial with the ad unit from RBHelper. The listener
        // shows the interstitial as soon as it loads, so it appears over this screen after it
        // opens. A failed load is ignored, and any exception during setup is only printed.
        try {
            admob_banner_view = (AdView) findViewById(R.id.banner_ad);
            banner_adRequest = new AdRequest.Builder().build();
            admob_banner_view.loadAd(banner_adRequest);
            admob_interstitial = new InterstitialAd(this);
            admob_interstitial.setAdUnitId(RBHelper.admob_interstial_ad_unit);
            interstial_adRequest = new AdRequest.Builder().build();
            admob_interstitial.loadAd(interstial_adRequest);
            admob_interstitial.setAdListener(new AdListener() {
                public void onAdLoaded() {
                    if (admob_interstitial != null)
                        admob_interstitial.show();
                }
                public void onAdFailedToLoad(int errorCode) {
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Custome ActionBar Function
    private void setupActionbar() {
        // Replaces the default title with a custom view whose text uses font_type, so setview must
        // create the font first. The up arrow enabled here arrives as android.R.id.home in
        // onOptionsItemSelected.
        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setCustomView(R.layout.actionbar_view);
        txt_actionTitle = (TextView) actionBar.getCustomView().findViewById(R.id.action_title);
        txt_actionTitle.setTypeface(font_type);
        txt_actionTitle.setText("Search number");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates blank_menu; the only item handled below is the home arrow.
        getMenuInflater().inflate(R.menu.blank_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen with the slide animation, and the item still reaches the
        // superclass afterwards.
        switch (item.getItemId()) {
            case android.R.id.home:
                BackScreen();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The superclass handles back first, then BackScreen calls finish and sets the slide
        // transition.
        super.onBackPressed();
        BackScreen();
    }

    private void BackScreen() {
        finish();
        // overridePendingTransition comes right after finish so that the slide applies to this
        // exit.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    public void showProgressbar() {
        // Shown from onPreExecute and hidden by every message the handler receives, so the spinner
        // stays up until the task posts its result.
        round_progressbar.setVisibility(View.VISIBLE);
    }

    protected void dismissProgressbar() {
        round_progressbar.setVisibility(View.GONE);
    }
}
