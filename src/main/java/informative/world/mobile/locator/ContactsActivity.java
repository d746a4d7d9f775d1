/*
 * Lists the device's phone contacts that a local prefix database can place, each with an operator
 * name, a region and an operator icon, filters them by name as the user types, and offers to call
 * the one tapped. onCreate runs setview, which opens the database and starts GetContactsTask. That
 * task reads every phone row off the UI thread, derives a lookup prefix from each number, queries
 * the database and fills array_contacts. It reports through data_handler, which sorts the list,
 * binds it to the ListView and re-enables the search box. getSearchContacts and the item-click
 * listener share is_all_contacts_list, so a tapped position is read from whichever list is shown.
 */
package informative.world.mobile.locator;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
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
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.jpardogo.android.googleprogressbar.library.GoogleProgressBar;

import informative.world.mobile.locator.adapter.ContactAdapter;
import informative.world.mobile.locator.adapter.ContactSearchingAdapter;
import informative.world.mobile.locator.classes.ContactsClass;
import informative.world.mobile.locator.classes.MobileNoFinderData;
import informative.world.mobile.locator.main.HomeWatcher;
import informative.world.mobile.locator.sqlite.SQLiteAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ContactsActivity extends ActionBarActivity {

	String TAG = "ContactsActivity ::";

	ActionBar actionBar;
	TextView txt_actionTitle, txt_no_contacts;
	/**
	 * Public and static, and reassigned on each setview call; setupActionbar and the call dialog
	 * apply it, so it has to be loaded before either runs.
	 */
	public static Typeface font_type;
	EditText et_input_text;
	int mono, icon_value;
	ListView contacts_listview;
	/**
	 * Every contact the lookup could place, sorted by name once loading finishes; filled by
	 * GetContactsTask and read by the search filter and by item clicks.
	 */
	ArrayList<ContactsClass> array_contacts = new ArrayList<ContactsClass>();
	/**
	 * Subset of array_contacts whose names contain the typed text; it is bound to the ListView
	 * only while it is non-empty.
	 */
	ArrayList<ContactsClass> array_contacts_search = new ArrayList<ContactsClass>();
	ContactAdapter contacts_adapter;
	ContactSearchingAdapter contact_search_adapter;
	/**
	 * search_no and the operator, region and coordinate fields below are scratch values that
	 * doInBackground overwrites for each contact in turn; they are not per-row state.
	 */
	String search_no, latitude, longitude, selected_contact_name, selected_contact_no;
	String operator_name = "", state_name = "", contactName = "", contactNumber = "";
	ContactsClass contacts_data;
	ArrayList<MobileNoFinderData> array_search;
	SQLiteAdapter sqlite_adapter;
	GetContactsTask get_contacts_task;
	Bitmap user_image;
	boolean is_call_from_pak;
	/**
	 * True while the ListView shows array_contacts, false while it shows array_contacts_search;
	 * the click listener uses it to choose which list a position indexes.
	 */
	boolean is_all_contacts_list = true;
	/**
	 * Static reference to the most recently created instance of this screen.
	 */
	public static Activity contacts_activity = null;
	Dialog conform_dialog;
	TextView conform_dialog_txt_header, conform_dialog_txt_message;
	String conform_dialog_message, conform_dialog_header;
	Button conform_dialog_btn_no, conform_dialog_btn_yes;
	AdRequest banner_adRequest, interstial_adRequest;
	AdView admob_banner_view;
	private InterstitialAd admob_interstitial;
	Cursor contacts;
	GoogleProgressBar round_progressbar;
	
	public ContactsActivity() {
	}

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
	
	/**
	 * Builds the screen in an order the later steps rely on: the font is loaded before
	 * setupActionbar applies it, the database is opened before FillContacts starts the task that
	 * queries it, and the views are found before the task's callbacks touch them. Any exception is
	 * only printed, which leaves the screen partly set up.
	 */
	private void setview() {
		try {
			setContentView(R.layout.activity_contacts);
			contacts_activity = this;

			font_type = Typeface.createFromAsset(getAssets(), "ROBOTO-MEDIUM.TTF");
			
			sqlite_adapter = new SQLiteAdapter(this);
			sqlite_adapter.openToRead();
			
			setupActionbar();

			
			// Counts openings of this screen; the ad listener set up in LoadAd compares it with
			// RBHelper.add_counter, so it is incremented before the ad is requested.
			RBHelper.contacts_counter++;
			LoadAd();
			
			round_progressbar = (GoogleProgressBar) findViewById(R.id.google_progress);
			round_progressbar.setVisibility(View.GONE);
			
			txt_no_contacts = (TextView) findViewById(R.id.contacts_txt_no_contacts);
			txt_no_contacts.setTypeface(font_type);
			txt_no_contacts.setVisibility(View.GONE);
			
			contacts_listview = (ListView) findViewById(R.id.contacts_listview);
			et_input_text = (EditText) findViewById(R.id.contacts_et_name);
			et_input_text.setTypeface(font_type);
			user_image = BitmapFactory.decodeResource(getResources(), R.drawable.user);

			FillContacts();

			et_input_text.addTextChangedListener(new TextWatcher() {

				@Override
				public void afterTextChanged(Editable s) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// Refilters on every keystroke; an empty box brings back the full list through
					// getSearchContacts.
					getSearchContacts(String.valueOf(s));
				}

			});

			contacts_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

					// Positions index whichever list is bound, so this flag has to match the
					// adapter that getSearchContacts or data_handler last set.
					if (is_all_contacts_list) {
						selected_contact_name = array_contacts.get(position).contact_name.trim();
						selected_contact_no = array_contacts.get(position).contact_phone_no.trim();
					}
					else if (!is_all_contacts_list) {
						selected_contact_name = array_contacts_search.get(position).contact_name.trim();
						selected_contact_no = array_contacts_search.get(position).contact_phone_no.trim();
					}

					ConformCallDialog(selected_contact_name, selected_contact_no);
				}
			});
			
			// Pressing Home ends the whole app: the task moves to the back, the screen finishes
			// and the process is killed, so nothing resumes from this state.
			HomeWatcher mHomeWatcher = new HomeWatcher(this);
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
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Matches the typed text as a case-insensitive substring of each trimmed name in the full
	 * list. For example, with contacts named "Home" and "Office", typing "o" keeps both and typing
	 * "HO" keeps only "Home". When the text is empty or nothing matches, the full list is rebound
	 * instead, so typing "zz" shows every contact rather than an empty list. A new adapter is
	 * created on every call.
	 */
	private void getSearchContacts(String entered_text) {
		try {
			array_contacts_search.clear();
			if (entered_text.length() > 0) {
				for (int i = 0; i < array_contacts.size(); i++) {
					String contact_name = array_contacts.get(i).contact_name.trim();
					if (contact_name.toLowerCase().contains(entered_text.toLowerCase())) {
						array_contacts_search.add(array_contacts.get(i));
					}
				}
			}
			else {
				array_contacts_search.clear();
			}

			Log.e("article search data size: ", Integer.toString(array_contacts_search.size()));
			// Publishes the filtered list on RBHelper as the same ArrayList instance, so the clear
			// at the start of the next call is visible through that reference too.
			RBHelper.array_contacts_search = array_contacts_search;
			if (array_contacts_search.size() > 0) {
				is_all_contacts_list = false;
				contact_search_adapter = new ContactSearchingAdapter(ContactsActivity.this, R.layout.contacts_row, array_contacts_search);
				contacts_listview.setAdapter(contact_search_adapter);
			}
			else {
				Log.e(TAG, "Blank Edittext...");
				is_all_contacts_list = true;
				contacts_adapter = new ContactAdapter(ContactsActivity.this, R.layout.contacts_row, array_contacts);
				contacts_listview.setAdapter(contacts_adapter);
			}
		}
		catch (Exception ex) {
			Log.e("updateGridViewWithSearchData ", ex.getMessage());
			ex.printStackTrace();
		}
	}

	/**
	 * Runs asynchronously; array_contacts stays empty until data_handler receives message 0.
	 */
	private void FillContacts() {
		get_contacts_task = new GetContactsTask();
		get_contacts_task.execute();
	}

	/**
	 * Replaces the default title with a custom view; font_type has to be set already, because it
	 * is applied to the title text here.
	 */
	private void setupActionbar() {
		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setCustomView(R.layout.actionbar_view);
		txt_actionTitle = (TextView) actionBar.getCustomView().findViewById(R.id.action_title);
		txt_actionTitle.setTypeface(font_type);
		txt_actionTitle.setText("Contacts");
	}

	/**
	 * The banner loads on its own. The interstitial is shown from onAdLoaded only when
	 * contacts_counter exceeds RBHelper.add_counter, and the counter then resets to 0. For
	 * example, with add_counter at 2, the ad shows on the third opening after a reset. A failed
	 * load is ignored, so the counter keeps growing until a later load succeeds.
	 */
	private void LoadAd() {
		try {
			admob_banner_view = (AdView) findViewById(R.id.banner_ad);
			banner_adRequest = new AdRequest.Builder().build();
			admob_banner_view.loadAd(banner_adRequest);

			admob_interstitial = new InterstitialAd(this);
			admob_interstitial.setAdUnitId(RBHelper.admob_interstial_ad_unit);
			interstial_adRequest = new AdRequest.Builder().build();
			admob_interstitial.loadAd(interstial_adRequest);

			admob_interstitial.setAdListener(new AdListener() {

				@Override
				public void onAdFailedToLoad(int errorCode) {

				}

				@Override
				public void onAdLoaded() {

					// Show the ad only once enough screens have been opened
					if (RBHelper.contacts_counter > RBHelper.add_counter) {
						if (admob_interstitial != null)
							admob_interstitial.show();

						RBHelper.contacts_counter = 0;
					}
				}

			});
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads every phone-number row from the contacts provider and keeps only the contacts the
	 * prefix database can place. Results go back through data_handler messages, 0 on success and 1
	 * on any exception, not through the empty onPostExecute. The handler is created with the
	 * activity on the UI thread, so its code runs there.
	 */
	public class GetContactsTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			showProgressBar();
			// The search reads array_contacts, which this task fills off the UI thread, so the
			// box takes no input until data_handler has the result.
			et_input_text.setEnabled(false);
		}

		@Override
		public String doInBackground(String... args) {
			try {
				// Cleared first so that a rerun does not duplicate entries.
				array_contacts.clear();
				// Phone.CONTENT_URI yields one row per stored number, so a contact with two
				// numbers can produce two entries.
				contacts = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
				while (contacts.moveToNext()) {
					String contactID = contacts.getString(contacts.getColumnIndex(ContactsContract.Contacts._ID));
					String contact_name = contacts.getString(contacts.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
					// An entry with no display name is listed as "Unknown", as in the call logs.
					if (contact_name == null) {
						contact_name = "Unknown";
					}
					String contact_phone_no = contacts.getString(contacts.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

					contact_phone_no = contact_phone_no.replaceAll("\\s+", "");

					contacts_data = new ContactsClass();
					contacts_data.contact_id = contactID.trim();
					contacts_data.contact_name = contact_name.trim();
					contacts_data.contact_phone_no = contact_phone_no.trim();

					// contactNumber is a working copy used only for the lookup; the stored
					// contact_phone_no keeps any *, # or - characters.
					contactName = "";
					contactNumber = contact_phone_no.trim();
					if (contactNumber.contains("*") || contactNumber.contains("#")) {
						contactNumber = contactNumber.replace("*", "");
						contactNumber = contactNumber.replace("#", "");
					}

					if (contactNumber.contains("-")) {
						contactNumber = contactNumber.replace("-", "");
					}
					contactNumber = contactNumber.replaceAll("\\s+", "");

					// Numbers of eight characters or fewer after cleanup get no lookup and are
					// never added.
					if (contactNumber.length() > 8) {
						// Pick the lookup prefix depending on the country code format
						if (contactNumber.contains("+91")) {
							is_call_from_pak = false;
							search_no = contactNumber.substring(3, 7);
						}
						else if (contactNumber.contains("+1")) {
							is_call_from_pak = false;
							search_no = contactNumber.substring(2, 5);
						}
						else if (contactNumber.contains("+001")) {
							is_call_from_pak = false;
							search_no = contactNumber.substring(4, 7);
						}
						else if (contactNumber.contains("+92")) {
							// Branches are tried in order and contains() matches anywhere in the
							// string, so the first listed prefix found wins. For example,
							// "+923331234567" fails the first three tests and takes substring(3,
							// 6), giving "333".
							is_call_from_pak = true;
							search_no = contactNumber.substring(3, 6);
						}
						else if (contactNumber.length() >= 12 && contactNumber.substring(0, 2).contains("91")) {
							is_call_from_pak = false;
							// Covers twelve or more characters that start with the digits and no
							// plus; for example, "919876543210" gives "9876".
							search_no = contactNumber.substring(2, 6);
						}
						else if (contactNumber.length() >= 12 && contactNumber.substring(0, 2).contains("92")) {
							is_call_from_pak = true;
							search_no = contactNumber.substring(2, 5);
						}
						else if (contactNumber.substring(0, 1).contains("1")) {
							is_call_from_pak = false;
							search_no = contactNumber.substring(1, 4);
						}
						else if (contactNumber.substring(0, 3).contains("001")) {
							is_call_from_pak = false;
							search_no = contactNumber.substring(3, 6);
						}
						else if (contactNumber.substring(0, 1).contains("0")) {
							is_call_from_pak = false;
							// For example, "03331234567" reaches this branch and gives "3331",
							// whose first two characters "33" are used further down.
							search_no = contactNumber.substring(1, 5);
						}
						else if (contactNumber.substring(0, 1).contains("+")) {
							is_call_from_pak = false;
							search_no = contactNumber.substring(1, 5);
						}
						else {
							// Fallback of the first four characters; is_call_from_pak keeps
							// whatever value an earlier contact gave it.
							search_no = contactNumber.substring(0, 4);
						}

						// Reset so that a contact with no database match fails the check below,
						// rather than inheriting the previous contact's operator and region.
						operator_name = "";
						state_name = "";

						// Queries the database opened in setview; a null or empty result leaves
						// operator_name empty, so the contact is dropped.
						array_search = (ArrayList<MobileNoFinderData>) sqlite_adapter.getSearchNumberDetails(search_no);
						if (array_search != null) {
							if (array_search.size() > 0) {
								// When several rows match, each one overwrites the same fields, so
								// the values of the last row are kept.
								for (int i = 0; i < array_search.size(); i++) {
									mono = array_search.get(i).mobile_no;
									operator_name = array_search.get(i).operator_name.trim();
									state_name = array_search.get(i).state_name.trim();
									icon_value = array_search.get(i).icon_value;

									latitude = array_search.get(i).latitude.trim();
									longitude = array_search.get(i).longitude.trim();
								}
							}
						}

						// Only contacts with both an operator and a region reach the list; all
						// others are skipped.
						if (operator_name.length() > 0 && state_name.length() > 0) {
							is_call_from_pak = true;
							// search_no is reused here for the first two characters of the
							// lookup prefix, which are those of the stripped number, for example
							// "333" gives "33". The checks that follow compare against those two
							// characters.
							search_no = search_no.substring(0, 2).trim();

							// A two-character prefix from "30" to "35" replaces the database's
							// operator and region with fixed names.
							if (search_no.equals("30")) {
								operator_name = "Mobilink";
								state_name = "Pakistan";
							}
							else if (search_no.equals("31")) {
								operator_name = "ZONG";
								state_name = "Pakistan";
							}
							else if (search_no.equals("32")) {
								operator_name = "Warid";
								state_name = "Pakistan";
							}
							else if (search_no.equals("33")) {
								operator_name = "Ufone";
								state_name = "Pakistan";
							}
							else if (search_no.equals("34")) {
								operator_name = "Telenor";
								state_name = "Pakistan";
							}
							else if (search_no.equals("35")) {
								operator_name = "SCOM";
								state_name = "Pakistan";
							}

							// icon_value from the last matched row picks the operator drawable;
							// when it is none of 1 to 24, the two-character prefix picks one, and
							// any other value falls through to the default icon.
							Bitmap operator_bitmap = null;
							if (icon_value == 1) {
								operator_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.aircel);
							}
							else if (icon_value == 2) {
								operator_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.airtel);
							}
							else if (icon_value == 3) {
								operator_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bsnlcdma);
							}
							else if (icon_value == 4) {
								operator_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bsnlgsm);
							}
							else if (icon_value == 5) {
								operator_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.videoconmobile);
							}
							else if (icon_value == 6) {
								operator_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.mtnldolphin);
							}
							else if (icon_value == 7) {
								operator_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.etisalatindia);
							}
							else if (icon_value == 8) {
								operator_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.idea);
							}
							else if (icon_value == 9) {
								operator_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.loopmobile);
							}
							else if (icon_value == 10) {
								operator_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.mtsindia);
							}
							else if (icon_value == 11) {
								operator_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pingcdma);
							}
							else if (icon_value == 12) {
								operator_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.reliancemobilecdma);
							}
							else if (icon_value == 13) {
								operator_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.reliancemobilegsm);
							}
							else if (icon_value == 14) {

							}
							else if (icon_value == 15) {
								operator_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.stel);
							}
							else if (icon_value == 16) {
								operator_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ttewntyfour);
							}
							else if (icon_value == 17) {
								operator_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.tatadocomo);
							}
							else if (icon_value == 18) {
								operator_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.tataindicom);
							}
							else if (icon_value == 19) {
								operator_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.uninor);
							}
							else if (icon_value == 20) {

							}
							else if (icon_value == 21) {
								operator_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.virginmobilegsm);
							}
							else if (icon_value == 22) {
								operator_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.vodafone);
							}
							else if (icon_value == 23) {
								operator_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.datacom);
							}
							else if (icon_value == 24) {
								operator_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.reliancejio);
							}
							else if (search_no.equals("30")) {
								operator_name = "Mobilink";
								operator_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.moblink);
							}
							else if (search_no.equals("31")) {
								operator_name = "ZONG";
								operator_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.zong);
							}
							else if (search_no.equals("32")) {
								operator_name = "Warid";
								operator_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.warid);
							}
							else if (search_no.equals("33")) {
								operator_name = "Ufone";
								operator_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ufone);
							}
							else if (search_no.equals("34")) {
								operator_name = "Telenor";
								operator_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.telenor);
							}
							else if (search_no.equals("35")) {
								operator_name = "SCOM";
								operator_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.scom);
							}
							else {
								operator_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.default_operator);
							}

							contacts_data.operator_name = operator_name.trim();
							contacts_data.state_name = state_name.trim();
							contacts_data.contact_image = operator_bitmap;

							// Added while the task runs off the UI thread; the list is bound to no
							// adapter until data_handler handles message 0.
							array_contacts.add(contacts_data);
						}
					}
				}
				
				contacts.close();

				// Hands the result to the UI thread, where data_handler sorts and binds it.
				data_handler.sendMessage(data_handler.obtainMessage(0));
			}
			catch (Exception e) {
				e.printStackTrace();
				data_handler.sendMessage(data_handler.obtainMessage(1));
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
		}
	}
	
	/**
	 * Message 0 sorts and shows the list, or shows the empty notice; message 1 follows a failure
	 * and leaves the list untouched; 99 only hides the progress bar. Both 0 and 1 re-enable the
	 * search box that onPreExecute disabled.
	 */
	private Handler data_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch ( msg.what ) {
				case 0:
				{
					Log.e(TAG, "All Download Succeeed...");
					if (array_contacts.size() > 0) {
						// String.compareTo orders by character code and is case-sensitive, so
						// "Zoo" sorts before "apple".
						Collections.sort(array_contacts, new Comparator<ContactsClass>() {
							@Override
							public int compare(ContactsClass obj1, ContactsClass obj2) {
								return obj1.contact_name.compareTo(obj2.contact_name);
							}
						});
						is_all_contacts_list = true;
						txt_no_contacts.setVisibility(View.GONE);
						contacts_adapter = new ContactAdapter(ContactsActivity.this, R.layout.contacts_row, array_contacts);
						contacts_listview.setAdapter(contacts_adapter);
					}
					else {
						// With nothing placeable, only the notice appears and the ListView keeps
						// whatever adapter it had before.
						txt_no_contacts.setVisibility(View.VISIBLE);
					}
					et_input_text.setEnabled(true);
					dismissProgressBar();
				}
				break;
			case 1:
				{
					et_input_text.setEnabled(true);
					dismissProgressBar();
				}
				break;
			case 99:
				{
					dismissProgressBar();
				}
				break;
			}
		}
	};
	
	// ==============================================================================================
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.blank_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle presses on the action bar items
		switch (item.getItemId()) {
			case android.R.id.home:
				// The up arrow leaves the screen the same way as back, with the reverse slide
				// animation.
				BackScreen();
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
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	/**
	 * Builds a new confirmation dialog on each tap; contact_name appears only in the message, and
	 * contact_no is final so that the Yes listener can dial it.
	 */
	public void ConformCallDialog(String contact_name, final String contact_no) {
		conform_dialog = new Dialog(ContactsActivity.this, R.style.TransparentBackground);
		conform_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		conform_dialog.setContentView(R.layout.dialog_conform);
		conform_dialog_btn_yes = (Button) conform_dialog.findViewById(R.id.dialog_conform_btn_yes);
		conform_dialog_btn_no = (Button) conform_dialog.findViewById(R.id.dialog_conform_btn_no);

		conform_dialog_txt_header = (TextView) conform_dialog.findViewById(R.id.dialog_conform_txt_header);
		conform_dialog_txt_message = (TextView) conform_dialog.findViewById(R.id.dialog_conform_txt_message);

		conform_dialog_btn_yes.setTypeface(font_type);
		conform_dialog_btn_no.setTypeface(font_type);

		conform_dialog_txt_header.setTypeface(font_type);
		conform_dialog_txt_message.setTypeface(font_type);

		conform_dialog_header = "Call";
		conform_dialog_message = "Are you sure you want to call " + contact_name + " ?";
		conform_dialog_txt_header.setText(conform_dialog_header);
		conform_dialog_txt_message.setText(conform_dialog_message);

		conform_dialog_btn_yes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// place the call
				try {
					// ACTION_CALL dials right away without showing the dialer, which Android
					// allows only when the CALL_PHONE permission is held; if starting it throws,
					// the dialog is still dismissed.
					String num = "tel:" + contact_no;
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(num));
					startActivity(intent);
					conform_dialog.dismiss();
				}
				catch (Exception e) {
					e.printStackTrace();
					conform_dialog.dismiss();
				}
			}
		});

		conform_dialog_btn_no.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				conform_dialog.dismiss();
			}
		});
		conform_dialog.show();
	}
	// ==============================================================================================
	
	private void showProgressBar() {
		// Shown from onPreExecute and hidden again by data_handler messages 0, 1 and 99.
		round_progressbar.setVisibility(View.VISIBLE);
	}
	
	private void dismissProgressBar() {
		round_progressbar.setVisibility(View.GONE);
	}
}
