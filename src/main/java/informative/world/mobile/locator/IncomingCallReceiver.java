/*
 * Handles a broadcast about an incoming call. It reads the caller's number from the
 * "incoming_number" extra, looks up a matching contact name, and checks a ten-character form of
 * the number against a block list. A short lookup prefix cut from the number then drives a
 * database query for operator, state and icon values, which fill a custom toast shown repeatedly
 * for a few seconds. Control runs from onReceive to getCallDetails to SearchProcess, then to
 * LoadOperatorIcon and showToast, and data passes through instance fields rather than parameters.
 * Both databases are opened at the start of onReceive and closed in its finally block, so every
 * lookup has to finish inside that chain.
 */
package informative.world.mobile.locator;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.CountDownTimer;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import informative.world.mobile.locator.classes.MobileNoFinderData;
import informative.world.mobile.locator.sqlite.SQLiteAdapter;
import informative.world.mobile.locator.sqlite.SqliteCallBlock;

import java.util.ArrayList;

public class IncomingCallReceiver extends BroadcastReceiver {

	/**
	 * Shared by every instance and loaded again from assets each time getCallDetails runs.
	 */
	public static Typeface font_type;

	Context mContext;

	/**
	 * Opened for reading in onReceive and queried in SearchProcess with search_no; closed when
	 * onReceive finishes.
	 */
	SQLiteAdapter sqlite_adapter;
	/**
	 * Holds the block list and is queried once, with the ten-character contact_no.
	 */
	SqliteCallBlock sqlite_call_block;

	// call details
	boolean incoming_calls, outgoing_calls, is_number_block;
	/**
	 * mobile_no keeps its country prefix and is used to derive search_no, while contact_no is cut
	 * to ten characters for the block check. Both come from the same extra with star and hash
	 * signs removed.
	 */
	String mobile_no, contact_no, final_mobile_no, contact_name;
	/**
	 * The lookup key for the operator query. SearchProcess later shortens it to two characters,
	 * and LoadOperatorIcon reads that shorter form.
	 */
	String search_no;

	ArrayList<MobileNoFinderData> array_search;

	/**
	 * icon_value selects the drawable in LoadOperatorIcon, and values 1 to 24 have their own
	 * branches.
	 */
	int icon_value, mono;
	String operator_name = "", state_name = "", latitude, longitude;

	// toast
	Toast custom_toast;
	LayoutInflater toast_layout_inflater;
	View toast_layout;
	/**
	 * The total time, in milliseconds, that the CountDownTimer in showToast keeps showing the
	 * toast again.
	 */
	int toast_show_time = 3000;

	/**
	 * Read from settings. "0" puts the toast at the top, "1" in the center and "2" at the bottom,
	 * and any other value leaves the default placement.
	 */
	String notification_position_value;

    TextView txt_toast_message;

	// toast variables
	Toast imageToast;
	LinearLayout lin_toast_layout;
	RelativeLayout custom_toast_main_layout;
	TextView txt_contact_name, txt_operator_name, txt_state_name, txt_country_name;
	ImageView img_operator, img_operator_icon;
	boolean is_call_from_pak;
	Thread thread;


	/**
	 * Runs the whole chain synchronously: settings, databases, contact lookup, block check, then
	 * getCallDetails. Any exception is printed and clears contact_name, and the finally block
	 * closes the databases in either case.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			mContext = context;
			// call details
			incoming_calls = SettingActivity.getIncomingCallNotify(SettingActivity.incoming_call_notify_key, mContext);
			outgoing_calls = SettingActivity.getOutgoingCallNotify(SettingActivity.outgoing_call_notify_key, mContext);
			// notification details
			notification_position_value = SettingActivity.getNotificationPosition(SettingActivity.notification_position_key, mContext);

			sqlite_adapter = new SQLiteAdapter(mContext);
			sqlite_adapter.openToRead();

			sqlite_call_block = new SqliteCallBlock(mContext);
			sqlite_call_block.openToRead();

			contact_name = "";
			// If the extra is missing, trim throws, the catch takes over and no toast is built.
			// Spaces are kept here, and only contact_no has them stripped below. For example,
			// "*+92 333#" becomes "+92 333".
			mobile_no = intent.getStringExtra("incoming_number").trim();
			if(mobile_no.contains("*") || mobile_no.contains("#")) {
				mobile_no = mobile_no.replace("*", "");
				mobile_no = mobile_no.replace("#", "");
			}

			contact_no = intent.getStringExtra("incoming_number").trim();
			if(contact_no.contains("*") || contact_no.contains("#")) {
				contact_no = contact_no.replace("*", "");
				contact_no = contact_no.replace("#", "");
			}

			// fetch contact name
			Uri contact_uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(mobile_no));
			ContentResolver content_resolver = mContext.getContentResolver();
			// PhoneLookup matches the number against contacts. Only the first row's display name
			// is taken, and contact_name stays empty when no contact matches.
			Cursor contact_cursor = content_resolver.query(contact_uri,
					new String[] {
							Phone.DISPLAY_NAME
					}, null, null, null);
			if (contact_cursor.moveToFirst()) {
				contact_name = contact_cursor.getString(contact_cursor.getColumnIndex(Phone.DISPLAY_NAME));
			}
			// close the cursor
			contact_cursor.close();

			// Each branch keeps ten characters after a recognised prefix. For example, "+91 98765
			// 43210" becomes "+919876543210" and then "9876543210". Branch order matters: "001" is
			// tested before the lone "0", and the plus forms before the bare digit forms. The plus
			// checks use contains, so "+91" anywhere in the number selects that branch. A bare "91"
			// or "92" counts as a country code only in a number of twelve or more characters.
			contact_no = contact_no.replaceAll("\\s+", "");
			if (contact_no.contains("+91")) {
				contact_no = contact_no.substring(3, 13);
			}
			else if(contact_no.contains("+1")) {
				contact_no = contact_no.substring(2, 12);
			}
			else if(contact_no.contains("+001")) {
				contact_no = contact_no.substring(4, 14);
			}
			else if(contact_no.contains("+92")) {
				contact_no = contact_no.substring(3, 13);
			}
			else if(contact_no.length() >= 12 && contact_no.substring(0, 2).contains("91")) {
				contact_no = contact_no.substring(2, 12);
			}
			else if(contact_no.length() >= 12 && contact_no.substring(0, 2).contains("92")) {
				contact_no = contact_no.substring(2, 12);
			}
			else if (contact_no.substring(0,1).contains("1")) {
				contact_no = contact_no.substring(1, 11);
			}
			else if (contact_no.substring(0,3).contains("001")) {
				contact_no = contact_no.substring(3, 13);
			}
			else if(contact_no.substring(0,1).contains("0")) {
				contact_no = contact_no.substring(1, 11);
			}else if(contact_no.substring(0,1).contains("+")) {
				contact_no = contact_no.substring(1, 11);
			}
			else{
				contact_no = contact_no.substring(0, 10);
			}

			// The result only decides whether SearchProcess shows a toast; nothing here ends or
			// changes the call.
			is_number_block = sqlite_call_block.CheckNumberExist(contact_no);

			final_mobile_no = "";

			// Keeps the last ten characters, so "+919876543210" gives "9876543210". A shorter
			// number leaves this empty.
			if(mobile_no.length() >= 10) {
				final_mobile_no = mobile_no.substring(mobile_no.length() - 10);
			}
			getCallDetails();
		} catch (Exception e) {
			e.printStackTrace();
			contact_name = "";
		} finally {
			// The toast needs no database once SearchProcess has filled it.
			sqlite_adapter.close();
			if (sqlite_call_block != null) {
				sqlite_call_block.close();
			}
		}
	}
	
	/**
	 * Builds the toast view in a hidden state, applies the font and position, and fills in the
	 * contact name. It then derives search_no from mobile_no and hands off to SearchProcess, which
	 * decides whether the view becomes visible.
	 */
	private void getCallDetails() {
		font_type = Typeface.createFromAsset(mContext.getAssets(), "ROBOTO-MEDIUM.TTF");
		// create instance of layout inflater and get view of layout
		toast_layout_inflater = LayoutInflater.from(mContext);
		// inflate layout
		toast_layout = toast_layout_inflater.inflate(R.layout.customtoast, null);
		// Stays hidden until SearchProcess finds both an operator value and a state value.
		toast_layout.setVisibility(View.GONE);
		// relative layout
		custom_toast_main_layout = (RelativeLayout)toast_layout.findViewById(R.id.custom_toast_layout);
		// setting toast layout image view
		img_operator = (ImageView)toast_layout.findViewById(R.id.toast_operator_icon);
		// initialize toast text view
		txt_contact_name = (TextView) toast_layout.findViewById(R.id.toast_txt_contact_name);
		txt_operator_name = (TextView) toast_layout.findViewById(R.id.toast_txt_operator_name);
		txt_state_name = (TextView) toast_layout.findViewById(R.id.toast_txt_state_name);
		txt_country_name = (TextView) toast_layout.findViewById(R.id.toast_txt_country_name);
		txt_contact_name.setVisibility(View.GONE);
		// set font to toast message
		txt_contact_name.setTypeface(font_type);
		txt_operator_name.setTypeface(font_type);
		txt_state_name.setTypeface(font_type);
		txt_country_name.setTypeface(font_type);
		// create new toast
		custom_toast = new Toast(mContext);
		if(notification_position_value.equals("0")){
			custom_toast.setGravity(Gravity.FILL_HORIZONTAL | Gravity.TOP, 0, 0);
		}else if(notification_position_value.equals("1")){
			custom_toast.setGravity(Gravity.FILL_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
		}
		if(notification_position_value.equals("2")){
			custom_toast.setGravity(Gravity.FILL_HORIZONTAL | Gravity.BOTTOM, 0, 0);
		}
		// set the layout
		custom_toast.setView(toast_layout);
		
		// An empty name is replaced with "Unknown", so the name row is visible in both branches.
		if(contact_name.length() > 0)
		{
			txt_contact_name.setVisibility(View.VISIBLE);
			txt_contact_name.setText(contact_name);
		}
		else
		{
			txt_contact_name.setVisibility(View.VISIBLE);
			contact_name = "Unknown";
			txt_contact_name.setText(contact_name);
		}

		// search no generation from mobile no
		if (mobile_no.contains("+91")) {
			// These branches follow the same order as the contact_no branches in onReceive, but
			// the prefix length depends on the country form. For example, "+919876543210" gives
			// "9876", "+923331234567" gives "333" and "09876543210" gives "9876".
			is_call_from_pak = false;
			search_no = mobile_no.substring(3, 7);
		} else if(mobile_no.contains("+1")) {
			is_call_from_pak = false;
			search_no = mobile_no.substring(2, 5);
		} else if(mobile_no.contains("+001")) {
			is_call_from_pak = false;
			search_no = mobile_no.substring(4, 7);
		} else if(mobile_no.contains("+92")) {
			is_call_from_pak = true;
			search_no = mobile_no.substring(3, 6);
		} else if(mobile_no.length() >= 12 && mobile_no.substring(0, 2).contains("91")) {
			is_call_from_pak = false;
			search_no = mobile_no.substring(2, 6);
		} else if(mobile_no.length() >= 12 && mobile_no.substring(0, 2).contains("92")) {
			is_call_from_pak = true;
			search_no = mobile_no.substring(2, 5);
		} else if(mobile_no.substring(0,1).contains("1")) {
			is_call_from_pak = false;
			search_no = mobile_no.substring(1, 4);
		} else if(mobile_no.substring(0,3).contains("001")) {
			is_call_from_pak = false;
			search_no = mobile_no.substring(3, 6);
		} else if(mobile_no.substring(0,1).contains("0")) {
			is_call_from_pak = false;
			search_no = mobile_no.substring(1, 5);
		} else if(mobile_no.substring(0,1).contains("+")) {
			is_call_from_pak = false;
			search_no = mobile_no.substring(1, 5);
		} else {
			// The fallback takes the first four characters, and is_call_from_pak keeps whatever
			// value it already had.
			search_no = mobile_no.substring(0, 4);
		}
		
		// Runs while the databases are still open, because onReceive closes them only after this
		// call returns.
		SearchProcess();
	}

	/**
	 * Queries the adapter with search_no and copies the returned row values into fields. It then
	 * shows either the caller-info toast or a short "not found" toast, and either one appears only
	 * when incoming-call notification is on and the number is not blocked.
	 */
	private void SearchProcess() {
		try {
			operator_name = "";
			state_name = "";
			array_search = (ArrayList<MobileNoFinderData>) sqlite_adapter.getSearchNumberDetails(search_no);
			if(array_search!=null && array_search.size() > 0) {
				// When several rows match, each pass overwrites the same fields, so the values of
				// the last row are the ones used.
				for (int i = 0; i < array_search.size(); i++) {
					mono = array_search.get(i).mobile_no;
					operator_name = array_search.get(i).operator_name.trim();
					state_name = array_search.get(i).state_name.trim();
					icon_value = array_search.get(i).icon_value;
					latitude = array_search.get(i).latitude.trim();
					longitude = array_search.get(i).longitude.trim();
				}
			}

			// Both fields must be non-empty; otherwise only a short "not found" toast can appear.
			if(operator_name.length()>0 && state_name.length()>0) {
				toast_layout.setVisibility(View.VISIBLE);

				// pakistan number
				is_call_from_pak = true;
				// From here on, search_no holds the first two characters of the lookup prefix,
				// for example "333" gives "33", and LoadOperatorIcon relies on this for its
				// fallback branches.
				search_no = search_no.substring(0, 2).trim();

				// The two-character prefixes "30" to "35" replace the database values with fixed
				// operator and state strings, and any other prefix keeps the database values. For
				// example, "333" becomes "33" and takes the fourth branch.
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

				// Must run before the setText calls, because its fallback branches can reassign
				// operator_name.
				LoadOperatorIcon();
				txt_operator_name.setText(operator_name);
				txt_state_name.setText(state_name);

				// The setting and the block list must both allow the toast. For a blocked number,
				// only the log line runs.
				if(incoming_calls) {
					if(!is_number_block) {

						showToast();

					} else {
						Log.e("Call Block receiver :","Call not blocked...");
					}					
				}
			}
			else
			{
				toast_layout.setVisibility(View.GONE);
				// Under the same setting and block list as the caller-info toast.
				if(incoming_calls && !is_number_block) {
					Toast.makeText(mContext, "Phone number not found", Toast.LENGTH_SHORT).show();
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	// re-show the toast every second so it stays visible for toast_show_time
	private void showToast() {
		try {
			// With 3000 ms in total and a 1000 ms interval, show is called again roughly every
			// second, with onTick and then onFinish, for about three seconds.
			new CountDownTimer(toast_show_time, 1000) {
				@Override
				public void onTick(long millisUntilFinished) {
					if(custom_toast!=null) {
						custom_toast.show();
					}
				}

				@Override
				public void onFinish() {
					if(custom_toast!=null) {
						custom_toast.show();
					}
				}
			}.start();
		}catch (Exception e) {

		}
	}

	/**
	 * Chooses the icon from icon_value first. Only values outside 1 to 24 reach the two-character
	 * search_no checks, which also reset operator_name, and anything else gets the default
	 * drawable. Values 14 and 20 leave the bitmap null, which clears the image view.
	 */
	private void LoadOperatorIcon() {
		Bitmap operator_bitmap = null;
		if(icon_value == 1) 
		{
			operator_bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.aircel);
		}
		else if(icon_value == 2) 
		{
			operator_bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.airtel);
		}
		else if(icon_value == 3) 
		{
			operator_bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.bsnlcdma);
		}
		else if(icon_value == 4) 
		{
			operator_bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.bsnlgsm);
		}
		else if(icon_value == 5) 
		{
			operator_bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.videoconmobile);
		}
		else if(icon_value == 6)
		{
			operator_bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.mtnldolphin);
		}
		else if(icon_value == 7) 
		{
			operator_bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.etisalatindia);
		}
		else if(icon_value == 8) 
		{
			operator_bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.idea);
		}
		else if(icon_value == 9)
		{
			operator_bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.loopmobile);
		}
		else if(icon_value == 10) 
		{
			operator_bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.mtsindia);
		}
		else if(icon_value == 11) 
		{
			operator_bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.pingcdma);
		}
		else if(icon_value == 12) 
		{
			operator_bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.reliancemobilecdma);
		}
		else if(icon_value == 13) 
		{
			operator_bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.reliancemobilegsm);
		}
		else if(icon_value == 14)
		{
			// no icon for this operator
		}
		else if(icon_value == 15) 
		{
			operator_bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.stel);
		}
		else if(icon_value == 16) 
		{
			operator_bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ttewntyfour);
		}
		else if(icon_value == 17) 
		{
			operator_bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.tatadocomo);
		}
		else if(icon_value == 18) 
		{
			operator_bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.tataindicom);
		}
		else if(icon_value == 19) 
		{
			operator_bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.uninor);
		}
		else if(icon_value == 20) 
		{
			// no icon for this operator
		}
		else if(icon_value == 21) 
		{
			operator_bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.virginmobilegsm);
		}
		else if(icon_value == 22) 
		{
			operator_bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.vodafone);
		}
		else if(icon_value == 23) 
		{
			operator_bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.datacom);
		}
		else if(icon_value == 24)
		{
			operator_bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.reliancejio);
		}
		else if(search_no.equals("30"))
		{
			// Reached only when icon_value is outside 1 to 24. Here search_no is the two-character
			// form set in SearchProcess.
			operator_name = "Mobilink";
			operator_bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.moblink);
		}
		else if(search_no.equals("31"))
		{
			operator_name = "ZONG";
			operator_bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.zong);
		}
		else if(search_no.equals("32"))
		{
			operator_name = "Warid";
			operator_bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.warid);
		}
		else if(search_no.equals("33"))
		{
			operator_name = "Ufone";
			operator_bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ufone);
		}
		else if(search_no.equals("34"))
		{
			operator_name = "Telenor";
			operator_bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.telenor);
		}
		else if(search_no.equals("35"))
		{
			operator_name = "SCOM";
			operator_bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.scom);
		}
		else
		{
			// Also covers an icon_value of 0 when the prefix is not one of the six two-character
			// values.
			operator_bitmap =  BitmapFactory.decodeResource(mContext.getResources(), R.drawable.default_operator);
		}
		img_operator.setImageBitmap(operator_bitmap);
	}

}
