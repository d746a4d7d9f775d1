/*
 * Lists the device's calls from roughly the last seven days whose number prefix matches an
 * operator and region in a local SQLite table, and lets the user call a listed number after
 * confirming. setview builds the screen, opens the database for reading and starts
 * GetAllCallLogsTask, whose doInBackground queries the call log, cuts each number down to ten
 * digits, looks up its prefix and appends matching rows to array_call_logs. When the loop ends or
 * fails it posts message 0 to data_handler, which on the main thread binds the list to a
 * CallLogsAdapter or shows the empty-state text. Tapping a row opens a confirmation dialog that
 * starts a direct call, and onDestroy closes the database.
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
import android.provider.CallLog;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.jpardogo.android.googleprogressbar.library.GoogleProgressBar;

import informative.world.mobile.locator.adapter.CallLogsAdapter;
import informative.world.mobile.locator.classes.CallLogsClass;
import informative.world.mobile.locator.classes.MobileNoFinderData;
import informative.world.mobile.locator.main.HomeWatcher;
import informative.world.mobile.locator.sqlite.SQLiteAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class CallLogActivity extends ActionBarActivity
{
	/**
	 * Static handle to the running screen and the shared Roboto typeface, both set in setview;
	 * font_type is also applied to the dialog views each time ConformCallDialog runs.
	 */
	public static Activity call_log_activity;
	public static Typeface font_type;
	String TAG = "CallLogActivity ::";

	/**
	 * Started once from setview; its background work fills array_call_logs, which data_handler
	 * later reads on the main thread.
	 */
	GetAllCallLogsTask get_all_call_logs_task;
	
	//Screen Layout Variables...
	ListView call_logs_listview;
	/**
	 * Shown only when the finished task leaves array_call_logs empty.
	 */
	TextView txt_no_call_logs;
	GoogleProgressBar round_progressbar;
	
	ActionBar actionBar;
	TextView txt_actionTitle;
	
	/*------------------- Call Log Variables -------------------*/
	ArrayList<CallLogsClass> array_call_logs= new ArrayList<CallLogsClass>();
	/**
	 * Scratch holder reassigned to a new CallLogsClass for every call row before it is filled and
	 * possibly added to the list.
	 */
	CallLogsClass call_logs_class;
	CallLogsAdapter call_logs_adapter;
	/**
	 * Set by the call-type switch for each row; any type other than incoming, outgoing or missed
	 * leaves it empty.
	 */
	String call_type;
	/**
	 * call_type_image is the fallback icon for rows whose call type has no icon of its own.
	 */
	Bitmap user_image,call_type_image;
	
	/*---------------------- Get Current date datetime and 
	 * subtract the 7 days datetime---------------------*/
	SimpleDateFormat df;
	String current_date;
	/**
	 * current_datetime and before_7_days_datetime bound the DATE range of the call-log query; both
	 * are set in doInBackground.
	 */
	Date current_datetime;
	Date before_7_days_datetime;
	
	//Take an object of the Cursor..
	Cursor managedCursor;
	
	/**
	 * Filled from the tapped row and passed on to ConformCallDialog.
	 */
	String selected_contact_no,selected_contact_name;
	
	//Calling Confirmations Dialog Variables...
	Dialog conform_dialog;
	Button conform_dialog_btn_yes,conform_dialog_btn_no;
	TextView conform_dialog_txt_header,conform_dialog_txt_message;
	String conform_dialog_header,conform_dialog_message;
	
	/*------------------- SQLite Variables -----------------------*/
	SQLiteAdapter sqlite_adapter;
	/**
	 * Lookup scratch shared across loop iterations: operator_name and state_name are reset for
	 * each call, while the other lookup fields keep whatever the last matching row set.
	 */
	ArrayList<MobileNoFinderData> array_search;
	String search_no;
	int mono,icon_value;
	
	String contactName = "";
	String contactNumber = "";
	String operator_name = "";
	String state_name = "";
	/**
	 * Set by each normalisation branch, then set to true for every listed call once its operator
	 * and state are found.
	 */
	boolean is_call_from_pak;
	String latitude,longitude;

	/**
	 * The interstitial is shown as soon as it finishes loading; see LoadAd.
	 */
	private InterstitialAd admob_interstitial;
	AdView admob_banner_view;
	AdRequest banner_adRequest, interstial_adRequest;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// All setup, including starting the background task, happens in setview.
		super.onCreate(savedInstanceState);
		//Set-up View...
		setview();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Closes the database that setview opened.
		sqlite_adapter.close();
	}
	
	/**
	 * Set-up Layout...
	 */
	private void setview()
	{
		try
		{
			// The layout must be inflated before any findViewById call below, or those lookups
			// would return null.
			setContentView(R.layout.activity_call_logs);
			call_log_activity = this;
			font_type = Typeface.createFromAsset(getAssets(), "ROBOTO-MEDIUM.TTF");
			
			// Opened for reading before the task starts at the end of setup, because
			// doInBackground queries it for every call; onDestroy closes it.
			sqlite_adapter = new SQLiteAdapter(this);
			sqlite_adapter.openToRead();
			
			setupActionbar();
			
			LoadAd();
			
			round_progressbar = (GoogleProgressBar)findViewById(R.id.google_progress);
			// Hidden here and made visible again by the task's onPreExecute.
			round_progressbar.setVisibility(View.GONE);

			txt_no_call_logs = (TextView)findViewById(R.id.call_log_txt_no_calllogs);
			txt_no_call_logs.setTypeface(font_type);
			txt_no_call_logs.setVisibility(View.GONE);
			
			call_logs_listview = (ListView)findViewById(R.id.call_log_listview);

			user_image =  BitmapFactory.decodeResource(getResources(),R.drawable.user);
			// Decoded once and reused as the fallback call-type icon for every row.
			call_type_image =  BitmapFactory.decodeResource(getResources(),R.drawable.icon_call);
			
			get_all_call_logs_task = new GetAllCallLogsTask();
			// Started only after every view the handler touches has been looked up, so
			// handleMessage never sees unset views.
			get_all_call_logs_task.execute();
						
			call_logs_listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id)
				{
					//Get the clicked contact name and number...
					selected_contact_name = array_call_logs.get(position).contact_name.trim();
					// position indexes array_call_logs directly because the adapter is built from
					// that same list.
					selected_contact_no = array_call_logs.get(position).contact_number.trim();
					ConformCallDialog(selected_contact_name,selected_contact_no);
				}
			});
			
			/**
			 * Closes the app and kills its process whenever the Home button is pressed
			 */
			HomeWatcher  mHomeWatcher  = new HomeWatcher(this); 
			// HomeWatcher is given only this listener; a long press does nothing.
			mHomeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener()
	    	{      
	    		@Override      
	    		public void onHomePressed()
	    		{
	    			Log.e("Home::", "On Home Called...");
	    			// Sending the task to the back before finishing avoids showing another screen
	    			// of this app first; killProcess then ends the whole process, stopping any
	    			// running task too.
	    			moveTaskToBack(true);
	    			finish();
	    			int pid = android.os.Process.myPid();
				    android.os.Process.killProcess(pid);
	    		}      
	    		@Override      
	    		public void onHomeLongPressed()
	    		{}    
	    	});    
	    	// Without startWatch the listener above is never called.
	    	mHomeWatcher.startWatch();
		}
		catch(Exception e)
		{
			// Any exception during setup is only printed, so the screen may stay partly set up
			// with later steps skipped.
			e.printStackTrace();
		}
	}
		
	/*----------------------- SET-UP ACTION BAR -------------------------------*/
	private void setupActionbar()
	{
		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(true);
		// The built-in title is hidden because the custom view below carries its own title text.
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);

		actionBar.setCustomView(R.layout.actionbar_view);
		
		//Set-up Action-Bar Title...
		txt_actionTitle = (TextView) actionBar.getCustomView().findViewById(R.id.action_title);
		txt_actionTitle.setTypeface(font_type);
		txt_actionTitle.setText("Call Logs");
	}
	
	/**
	 * Load Admob Banner And Interstitial Ads...
	 */
	private void LoadAd()
	{
		try
		{
			// The banner view comes from the activity layout, so LoadAd must run after
			// setContentView.
			admob_banner_view = (AdView)findViewById(R.id.banner_ad);
			banner_adRequest = new AdRequest.Builder().build();
			admob_banner_view.loadAd(banner_adRequest);
			
			admob_interstitial = new InterstitialAd(this);
			// The unit id comes from RBHelper; the request is built with no targeting options.
			admob_interstitial.setAdUnitId(RBHelper.admob_interstial_ad_unit);
			interstial_adRequest = new AdRequest.Builder().build();
			admob_interstitial.loadAd(interstial_adRequest);
			
			// The listener is attached after loadAd starts; onAdLoaded then shows the interstitial
			// straight away, and a failed load is ignored.
			admob_interstitial.setAdListener(new AdListener()
			{
				@Override
				public void onAdLoaded()
				{
					if(admob_interstitial != null)
					{
						admob_interstitial.show();
					}
				}
				@Override
				public void onAdFailedToLoad(int errorCode)
				{}
			});
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		//To Avoid Action Bar Menu Buttons ...
		getMenuInflater().inflate(R.menu.blank_menu, menu);
		// Inflates a menu with no visible action buttons so only the up arrow appears.
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			// android.R.id.home is the up arrow enabled in setupActionbar.
			case android.R.id.home:
				//If User Clicks Home...
				BackScreen();
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		// super.onBackPressed already finishes the activity; BackScreen adds the slide-out
		// transition.
		BackScreen();
	}

	/**
	 * Moves Screen To Back
	 */
	private void BackScreen()
	{
		finish();
		// Called after finish so the closing animation replaces the default one.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
	
	
	/*--------------------- Conformation Dialog -----------------------*/
	@SuppressWarnings("deprecation")
	public void ConformCallDialog(final String contactName,final String contactNo)
	{
		// A new Dialog is built on every tap, and the button fields are overwritten with its
		// views.
		conform_dialog = new Dialog(this,R.style.TransparentBackground);
		conform_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		conform_dialog.setContentView(R.layout.dialog_conform);
		
		conform_dialog_btn_yes = (Button)conform_dialog.findViewById(R.id.dialog_conform_btn_yes);
		conform_dialog_btn_no = (Button)conform_dialog.findViewById(R.id.dialog_conform_btn_no);
		
		conform_dialog_txt_header = (TextView)conform_dialog.findViewById(R.id.dialog_conform_txt_header);
		conform_dialog_txt_message = (TextView)conform_dialog.findViewById(R.id.dialog_conform_txt_message);
		
		conform_dialog_btn_yes.setTypeface(font_type);
		conform_dialog_btn_no.setTypeface(font_type);
		conform_dialog_txt_header.setTypeface(font_type);
		conform_dialog_txt_message.setTypeface(font_type);
		
		conform_dialog_header = "Call";
		// The prompt names the contact, which is "Unknown" when the call log had no cached name.
		conform_dialog_message = "Are you sure you want to call "+contactName+" ?";
		conform_dialog_txt_header.setText(conform_dialog_header);
		conform_dialog_txt_message.setText(conform_dialog_message);

		conform_dialog_btn_yes.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				try
				{
					String phoneNumber = "tel:"+contactNo;
					// ACTION_CALL dials at once instead of opening the dialer; if starting it
					// throws, for example without call permission, the error is printed and the
					// dialog still closes.
					Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse(phoneNumber));
					startActivity(intent);
					conform_dialog.dismiss();
				}
				catch(Exception e)
				{
					e.printStackTrace();
		    		conform_dialog.dismiss();
				}
			}
		});
		
		conform_dialog_btn_no.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Declining only closes the dialog; nothing else changes.
				conform_dialog.dismiss();
			}
		});
		conform_dialog.show();
	}
	
		
	/**
	 * Handler which shows the loaded call logs and dismisses the progress bar
	 */
	private Handler data_handler = new Handler()
	{
	    // Runs on the main thread, where the handler was created, so it may touch views filled
	    // from the background task.
	    @Override
	    public void handleMessage(Message msg)
	    {
	    	switch (msg.what)
	        {
	        	// Message 0 is the one doInBackground posts on both its success and failure paths.
	        	case 0:
	        		Log.e(TAG, "All Download Succeeed...");

	        		if(array_call_logs.size() > 0)
	        		{
						txt_no_call_logs.setVisibility(View.GONE);
						// A new adapter is created from the same list object, so the list view
						// shows the rows in call-log order, newest first.
						call_logs_adapter = new CallLogsAdapter(CallLogActivity.this, R.layout.contacts_row, array_call_logs);
						call_logs_listview.setAdapter(call_logs_adapter);
	        		}
	        		else
	        		{
	        			txt_no_call_logs.setVisibility(View.VISIBLE);
	        		}
	        		dismissProgressBar();
				break;
	        	
	        	// Codes 1 and 99 only hide the progress bar.
	        	case 1:
	        		dismissProgressBar();
				break;
	        	case 99:
	        		dismissProgressBar();
					break;
	        }
	    }
	};

	/**
	 * Show Progress Bar
	 */
	private void showProgressBar()
	{
		// Called from onPreExecute on the main thread.
		round_progressbar.setVisibility(View.VISIBLE);
	}

	/**
	 * Dismiss Progress Bar
	 */
	private void dismissProgressBar()
	{
		// Called both from the handler and from onPostExecute, so the bar is hidden twice; hiding
		// an already hidden view has no effect.
		round_progressbar.setVisibility(View.GONE);
	}
	
	/**
	 * AsyncTask to get call logs for 7 days of calls and stores in the ListArray...
	 * 
	 */
	public class GetAllCallLogsTask extends AsyncTask<String, Void, String>
	{
		/**
		 * Runs on the main thread before doInBackground, so the bar is visible while the call log
		 * is read.
		 */
		@Override
		protected void onPreExecute()
		{
			try
			{
				showProgressBar();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		/**
		 * Method executed in the background which works the actual requests...
		 */
		@Override
		public String doInBackground(String... args)
		{
			try
			{
				// Cleared first so a repeated run does not append to rows from an earlier one.
				array_call_logs.clear();

				/*---------------------Get Current Date Datetime----------------*/
				Calendar c = Calendar.getInstance();
				// Formatting and then parsing with a minute-level pattern drops seconds and
				// milliseconds, so the window's upper bound is the start of the current minute.
				df = new SimpleDateFormat("dd-MM-yyyy HH:mm aa");
				current_date = df.format(c.getTime());
				/*------------------------------------------------------------*/
				
				//To get The Current DateTime...
				current_datetime = df.parse(current_date);
				
				/*--------------Subtract 7 Days From Current Day-------------*/
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(current_datetime); 
				// DAY_OF_YEAR with -7 moves back across month and year boundaries, e.g. 03-01-2024
				// 10:15 becomes 27-12-2023 10:15.
				calendar.add(Calendar.DAY_OF_YEAR, -7);
				/*----------------------------------------------------------*/

				//To Store The Before 7 Days datetime...
				before_7_days_datetime = calendar.getTime();

				String strOrder = android.provider.CallLog.Calls.DATE + " DESC";
				// Both bounds are epoch milliseconds as strings, matching the DATE column compared
				// in the selection.
				String[] dateQueryArray = 
					{
						String.valueOf(before_7_days_datetime.getTime()),
						String.valueOf(current_datetime.getTime())
					};
				
				// Inclusive range with newest first; a null projection returns every column so the
				// indexes below can be found by name.
				managedCursor = managedQuery(CallLog.Calls.CONTENT_URI,null,CallLog.Calls.DATE + ">=? AND " + CallLog.Calls.DATE + "<=?", dateQueryArray, strOrder);

				
				// Indexes are looked up once and reused for every row.
				int name = managedCursor.getColumnIndex(CallLog.Calls.CACHED_NAME);
				int number = managedCursor.getColumnIndex(CallLog.Calls.NUMBER);
				int type = managedCursor.getColumnIndex(CallLog.Calls.TYPE);
				int date = managedCursor.getColumnIndex(CallLog.Calls.DATE);
				int duration = managedCursor.getColumnIndex(CallLog.Calls.DURATION);
				
				while (managedCursor.moveToNext())
				{
					String contact_name = managedCursor.getString(name);
					// Spaces are removed afterwards, e.g. "+91 98765 43210" becomes
					// "+919876543210".
					String contact_number = managedCursor.getString(number).trim();
					String call_type_code = managedCursor.getString(type).trim();
					String call_date = managedCursor.getString(date).trim();
					contact_number = contact_number.replaceAll("\\s+","");
					
					// DATE holds epoch milliseconds, so the string converts straight to a Date.
					Date call_day_time = new Date(Long.valueOf(call_date));
					Log.e(TAG, String.valueOf(call_day_time));
					String call_duration = managedCursor.getString(duration).trim();
					// The TYPE column is numeric and is compared against the CallLog.Calls
					// constants below.
					int dircode = Integer.parseInt(call_type_code);
					
					// CACHED_NAME is null when the number has no saved contact.
					if(contact_name == null)
					{
						contact_name = "Unknown";
					}
					
					// Twelve-hour pattern with AM/PM for the displayed date, unlike the
					// twenty-four-hour pattern used for the window.
					SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm aa");
					String call_date_time = sdf.format(call_day_time);
					Bitmap callTypeIcon = null;
					
					// Each known type decodes its own icon per row; other types leave callTypeIcon
					// null.
					switch (dircode)
					{
						case CallLog.Calls.INCOMING_TYPE:
							call_type = "INCOMING";
							callTypeIcon = BitmapFactory.decodeResource(getResources(),R.drawable.icon_incoming_call);
						break;

						case CallLog.Calls.OUTGOING_TYPE:
							call_type = "OUTGOING";
							callTypeIcon = BitmapFactory.decodeResource(getResources(),R.drawable.icon_outgoing_call);
						break;
	
						case CallLog.Calls.MISSED_TYPE:
							call_type="MISSED";
							callTypeIcon = BitmapFactory.decodeResource(getResources(),R.drawable.icon_missed_call);
						break;

						// Rejected, blocked, voicemail and other calls have no label of their own.
						default:
							call_type = "";
						break;
					}
					
					// Falls back to the shared generic call icon decoded in setview.
					if(callTypeIcon == null)
					{
						callTypeIcon = call_type_image;
					}
						
					//Take An Object Of The CallLogsClass and Store the call data in it...
					call_logs_class = new CallLogsClass();
					// Row fields are filled before the operator lookup; the object is added to the
					// list only if that lookup succeeds.
					call_logs_class.contact_name = contact_name.trim();
					call_logs_class.contact_number = contact_number.trim();
					call_logs_class.call_type = call_type.trim();
					call_logs_class.call_type_image = callTypeIcon;
					call_logs_class.call_date = call_date_time.trim();
					call_logs_class.call_duration = call_duration.trim();

					/*------------------------ Get Operator Name & State Name -------------------------*/
		        	//To Fetch The State & Operator...
		        	//Check for <+91>,<+1>,<+001> And <+92> series...
		        	contactName = "";
		    		contactNumber = contact_number.trim();
		    		// Star and hash are removed so service codes reduce to digits before the
		    		// length check.
		    		if(contactNumber.contains("*") || contactNumber.contains("#"))
		    		{
		    			contactNumber = contactNumber.replace("*", "");
		    			contactNumber = contactNumber.replace("#", "");
		    		}
		    		contactNumber = contactNumber.replaceAll("\\s+","");

		    		// A private number, a service code or any number shorter than ten characters
		    		// has no series to look up, so that call is not listed.
		    		if(contactNumber.length() < 10)
		    		{
		    			continue;
		    		}
		    		
		    		// For example, "+919876543210" becomes "9876543210", and search_no is then cut
		    		// from that shortened number, giving "9876".
		    		if(contactNumber.contains("+91"))
		    		{
		    			contactNumber = contactNumber.substring(3, 13);
		    			is_call_from_pak = false;
		    			search_no = contactNumber.substring(0,4);
		    		}
		    		else if(contactNumber.contains("+1"))
		    		{
		    			// For example "+12125550100" becomes "2125550100" with search_no "212";
		    			// these branches match the code anywhere in the number, not only at its
		    			// start.
		    			contactNumber = contactNumber.substring(2, 12);
		    			is_call_from_pak = false;
    	    			search_no = contactNumber.substring(0,3);
		    		}
		    		else if(contactNumber.contains("+001"))
		    		{
		    			// "+001" plus ten digits keeps characters 4 to 13, and the lookup key is
		    			// three digits.
		    			contactNumber = contactNumber.substring(4, 14);
		    			is_call_from_pak = false;
    	    			search_no = contactNumber.substring(0,3);
		    		}
		    		else if(contactNumber.contains("+92"))
		    		{
		    			// Same cut as the "+91" branch, but only the first three digits form the
		    			// lookup key.
		    			contactNumber = contactNumber.substring(3, 13);
		    			is_call_from_pak = true;
    	    			search_no = contactNumber.substring(0,3);
		    		}
		    		else if(contactNumber.length() >= 12 && contactNumber.substring(0,2).contains("91"))
		    		{
		    			// Reached for numbers of twelve or more characters starting with 91 and no
		    			// plus sign, e.g. "919876543210" becomes "9876543210".
		    			contactNumber = contactNumber.substring(2, 12);
		    			is_call_from_pak = false;
		    			search_no = contactNumber.substring(0,4);
		    		}
		    		else if(contactNumber.length() >= 12 && contactNumber.substring(0,2).contains("92"))
		    		{
		    			contactNumber = contactNumber.substring(2, 12);
		    			is_call_from_pak = true;
    	    			search_no = contactNumber.substring(0,3);
		    		}
		    		else if(contactNumber.substring(0,1).contains("1"))
		    		{
		    			// A leading 1 is dropped and the next ten characters kept, e.g.
		    			// "12125550100" becomes "2125550100" with search_no "212".
		    			contactNumber = contactNumber.substring(1, 11);
		    			is_call_from_pak = false;
    	    			search_no = contactNumber.substring(0,3);
		    		}
		    		else if(contactNumber.substring(0,3).contains("001"))
		    		{
		    			// Checked after the leading-1 branch; since "001" starts with 0, this
		    			// branch comes before the plain leading-0 branch below.
		    			contactNumber = contactNumber.substring(3, 13);
		    			is_call_from_pak = false;
    	    			search_no = contactNumber.substring(0,3);
		    		}
		    		else if(contactNumber.substring(0,1).contains("0"))
		    		{
		    			// A trunk 0 is dropped, e.g. "09876543210" becomes "9876543210" with
		    			// search_no "9876".
		    			contactNumber = contactNumber.substring(1, 11);
		    			is_call_from_pak = false;
    	    			search_no = contactNumber.substring(0,4);
		    		}
		    		else if(contactNumber.substring(0,1).contains("+"))
		    		{
		    			// Any other plus-prefixed number keeps the ten characters after the plus
		    			// sign.
		    			contactNumber = contactNumber.substring(1, 11);
    	    			search_no = contactNumber.substring(0,4);
		    			is_call_from_pak = false;
		    		}
		    		else
		    		{
		    			//Take Only 10 Character...
		    			contactNumber = contactNumber.substring(0, 10);
						// The earlier length check guarantees at least ten characters here.
						search_no = contactNumber.substring(0,4);
		    		}
		    		
		    		// Reset for each call so a failed lookup cannot reuse the previous call's
		    		// operator or state.
		    		operator_name = "";
		    		state_name = "";
		    		
		    		//Set-up The SQLite Search Array...
					array_search = (ArrayList<MobileNoFinderData>) sqlite_adapter.getSearchNumberDetails(search_no);
					
					// A null or empty result leaves both names empty, so the call is skipped by
					// the test below.
					if(array_search != null && array_search.size() > 0)
		    		{
						// When several rows match, each one overwrites the fields, so the last row
						// wins.
						for(int i=0;i<array_search.size();i++)
						{
							mono = array_search.get(i).mobile_no;
							operator_name = array_search.get(i).operator_name.trim();
							state_name = array_search.get(i).state_name.trim();
							icon_value = array_search.get(i).icon_value;
							latitude = array_search.get(i).latitude.trim();
			            	longitude = array_search.get(i).longitude.trim();
						}
		        	}
					
					//Only calls whose operator & state have been found are listed...
					if(operator_name.length() > 0 && state_name.length() > 0)
	   	    		{
						// The first two digits of the ten-digit number now decide the fixed names;
						// e.g. "3001234567" gives "30" and the fixed operator and country names.
						is_call_from_pak = true;
						search_no = contactNumber.substring(0,2).trim();
						
						// Prefixes 30 to 35 replace both names from the table with fixed ones;
						// other prefixes keep the table values.
						if(search_no.equals("30"))
						{
							operator_name = "Mobilink";
							state_name = "Pakistan";
						}
						else if(search_no.equals("31"))
						{
							operator_name = "ZONG";
							state_name = "Pakistan";
						}
						else if(search_no.equals("32"))
						{
							operator_name = "Warid";
							state_name = "Pakistan";
						}
						else if(search_no.equals("33"))
						{
							operator_name = "Ufone";
							state_name = "Pakistan";
						}
						else if(search_no.equals("34"))
						{
							operator_name = "Telenor";
							state_name = "Pakistan";
						}
						else if(search_no.equals("35"))
						{
							operator_name = "SCOM";
							state_name = "Pakistan";
						}

		       		    Bitmap operator_bitmap = null;

		       		    // icon_value from the last matching row picks the operator drawable; 14
		       		    // and 20 leave the image null.
		       		    if(icon_value == 1)
						{
							operator_bitmap = BitmapFactory.decodeResource(CallLogActivity.this.getResources(), R.drawable.aircel);
						}
						else if(icon_value == 2)
						{
							operator_bitmap = BitmapFactory.decodeResource(CallLogActivity.this.getResources(), R.drawable.airtel);
						}
						else if(icon_value == 3)
						{
							operator_bitmap = BitmapFactory.decodeResource(CallLogActivity.this.getResources(), R.drawable.bsnlcdma);
						}
						else if(icon_value == 4)
						{
							operator_bitmap = BitmapFactory.decodeResource(CallLogActivity.this.getResources(), R.drawable.bsnlgsm);
						}
						else if(icon_value == 5)
						{
							operator_bitmap = BitmapFactory.decodeResource(CallLogActivity.this.getResources(), R.drawable.videoconmobile);
						}
						else if(icon_value == 6)
						{
							operator_bitmap = BitmapFactory.decodeResource(CallLogActivity.this.getResources(), R.drawable.mtnldolphin);
						}
						else if(icon_value == 7)
						{
							operator_bitmap = BitmapFactory.decodeResource(CallLogActivity.this.getResources(), R.drawable.etisalatindia);
						}
						else if(icon_value == 8)
						{
							operator_bitmap = BitmapFactory.decodeResource(CallLogActivity.this.getResources(), R.drawable.idea);
						}
						else if(icon_value == 9)
						{
							operator_bitmap = BitmapFactory.decodeResource(CallLogActivity.this.getResources(), R.drawable.loopmobile);
						}
						else if(icon_value == 10)
						{
							operator_bitmap = BitmapFactory.decodeResource(CallLogActivity.this.getResources(), R.drawable.mtsindia);
						}
						else if(icon_value == 11)
						{
							operator_bitmap = BitmapFactory.decodeResource(CallLogActivity.this.getResources(), R.drawable.pingcdma);
						}
						else if(icon_value == 12)
						{
							operator_bitmap = BitmapFactory.decodeResource(CallLogActivity.this.getResources(), R.drawable.reliancemobilecdma);
						}
						else if(icon_value == 13)
						{
							operator_bitmap = BitmapFactory.decodeResource(CallLogActivity.this.getResources(), R.drawable.reliancemobilegsm);
						}
						else if(icon_value == 14)
						{
						}
						else if(icon_value == 15)
						{
							operator_bitmap = BitmapFactory.decodeResource(CallLogActivity.this.getResources(), R.drawable.stel);
						}
						else if(icon_value == 16)
						{
							operator_bitmap = BitmapFactory.decodeResource(CallLogActivity.this.getResources(), R.drawable.ttewntyfour);
						}
						else if(icon_value == 17)
						{
							operator_bitmap = BitmapFactory.decodeResource(CallLogActivity.this.getResources(), R.drawable.tatadocomo);
						}
						else if(icon_value == 18)
						{
							operator_bitmap = BitmapFactory.decodeResource(CallLogActivity.this.getResources(), R.drawable.tataindicom);
						}
						else if(icon_value == 19)
						{
							operator_bitmap = BitmapFactory.decodeResource(CallLogActivity.this.getResources(), R.drawable.uninor);
						}
						else if(icon_value == 20)
						{
						}
						else if(icon_value == 21)
						{
							operator_bitmap = BitmapFactory.decodeResource(CallLogActivity.this.getResources(), R.drawable.virginmobilegsm);
						}
						else if(icon_value == 22)
						{
							operator_bitmap = BitmapFactory.decodeResource(CallLogActivity.this.getResources(), R.drawable.vodafone);
						}
						else if(icon_value == 23)
						{
							operator_bitmap = BitmapFactory.decodeResource(CallLogActivity.this.getResources(), R.drawable.datacom);
						}
						else if(icon_value == 24)
						{
							operator_bitmap = BitmapFactory.decodeResource(CallLogActivity.this.getResources(), R.drawable.reliancejio);
						}
						else
						{
							// For icon values outside 1 to 24, the two-digit prefix picks both the
							// operator name and its drawable.
							if(search_no.equals("30"))
							{
								operator_name = "Mobilink";
								operator_bitmap = BitmapFactory.decodeResource(CallLogActivity.this.getResources(), R.drawable.moblink);
							}
							else if(search_no.equals("31"))
							{
								operator_name = "ZONG";
								operator_bitmap = BitmapFactory.decodeResource(CallLogActivity.this.getResources(), R.drawable.zong);
							}
							else if(search_no.equals("32"))
							{
								operator_name = "Warid";
								operator_bitmap = BitmapFactory.decodeResource(CallLogActivity.this.getResources(), R.drawable.warid);
							}
							else if(search_no.equals("33"))
							{
								operator_name = "Ufone";
								operator_bitmap = BitmapFactory.decodeResource(CallLogActivity.this.getResources(), R.drawable.ufone);
							}
							else if(search_no.equals("34"))
							{
								operator_name = "Telenor";
								operator_bitmap = BitmapFactory.decodeResource(CallLogActivity.this.getResources(), R.drawable.telenor);
							}
							else if(search_no.equals("35"))
							{
								operator_name = "SCOM";
								operator_bitmap = BitmapFactory.decodeResource(CallLogActivity.this.getResources(), R.drawable.scom);
							}
							else
							{
								// Any other prefix gets the generic operator image while keeping
								// the name from the table.
								operator_bitmap = BitmapFactory.decodeResource(CallLogActivity.this.getResources(), R.drawable.default_operator);
							}
						}
			        	/*------------------------ Get Operator Name & State Name -------------------------*/
			        	
			    		call_logs_class.operator_name = operator_name.trim();
			    		// Trimmed again in case a fixed name or table value carried spaces.
			    		call_logs_class.state_name = state_name.trim();
			    		call_logs_class.contact_image = operator_bitmap;
			    		//Finally Add all data to the call logs array...
						array_call_logs.add(call_logs_class);
					}
				}
				
				// Posted from the background thread; the handler then updates views on the main
				// thread.
				data_handler.sendMessage(data_handler.obtainMessage(0));
				}
			catch (Exception e)
			{
				e.printStackTrace();
				// The calls read so far are still listed, or the empty-state text shown.
				data_handler.sendMessage(data_handler.obtainMessage(0));
			}
			// The result is unused; onPostExecute only hides the progress bar.
			return null;
		}

		@Override
		protected void onPostExecute(String result)
		{
			// Runs on the main thread after doInBackground returns.
			dismissProgressBar();
		}
	}
		
}
