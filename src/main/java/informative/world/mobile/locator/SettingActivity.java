/*
 * Shows the settings screen declared in R.xml.setting. It has two switches for incoming and
 * outgoing call notifications, a list for the notification position, and entries that open
 * licenses, share the app, rate it or show more apps. The stored values live in the default
 * SharedPreferences. onCreate reads them through the static getters, and onSharedPreferenceChanged
 * writes each changed key back through the matching static setter, which other code can also call
 * with any Context. The activity registers itself as the change listener in onCreate and
 * unregisters in onDestroy. It also loads a banner and an interstitial ad.
 */
package informative.world.mobile.locator;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.SwitchPreference;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import de.psdev.licensesdialog.LicensesDialog;

import informative.world.mobile.locator.main.HomeWatcher;
import informative.world.mobile.locator.main.HomeWatcher.OnHomePressedListener;

/**
 * The class-level onPreferenceClick is never attached to a preference here, because each entry
 * gets its own anonymous listener in onCreate.
 */
public class SettingActivity extends PreferenceActivity implements
		OnSharedPreferenceChangeListener,OnPreferenceClickListener {

	private static final String TAG = "Settings";
	/**
	 * Holds the live instance from onCreate until onDestroy sets it back to null, so static users
	 * of it must expect null.
	 */
	public static Activity setting_activity = null;
	/**
	 * These strings serve both as keys for findPreference in R.xml.setting and as
	 * SharedPreferences keys, so the two must stay equal.
	 */
	public static String incoming_call_notify_key = "incoming_calls";
	public static String outgoing_call_notify_key = "outgoing_calls";
	public static String notification_position_key = "notification_position";

	/**
	 * Keys of the four clickable entries that onCreate looks up and wires to their actions.
	 */
	public static String rb_license = "license";
	public static String rb_share_app = "share_app";
	public static String rb_rate_app = "rate_app";
	public static String rb_more_app = "more_apps";

	String app_rate_string = null;

	Preference pref_share_app,pref_rate_app,pref_more_app,pref_license;

	/**
	 * Cached copies of the stored values, read in onCreate and refreshed whenever the matching key
	 * changes.
	 */
	boolean incoming_calls, outgoing_calls;
	String notification_position_value;

	SwitchPreference pref_switch_incoming, pref_switch_outgoing;
	ThemedListPreference pref_notification_position;

	ImageView img_back;

	// Typeface instance
	Typeface font_type;

	// Rate Dialog
	Dialog rate_dialog;
	Button btn_rate_now, btn_rate_later;
	TextView txt_header, txt_rate_header, txt_rate_message;
	String rate_header, rate_message, rate_url, version_name, version_code;

	// Admob banner ad
	AdView admob_banner_view;
	AdRequest banner_adRequest;

	// Variable for Admob interstitial ad
	private InterstitialAd admob_interstitial;
	AdRequest interstial_adRequest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before any content is set, or the window refuses the feature request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// The preferences are added before the custom layout is set; getListView below depends on
		// that layout providing the list a PreferenceActivity needs.
		addPreferencesFromResource(R.xml.setting);
		setContentView(R.layout.activity_setting);
		setTheme(R.style.PreferenceTheme);

		setting_activity = this;
		font_type = Typeface.createFromAsset(this.getAssets(),
				"ROBOTO-MEDIUM.TTF");
		getListView().setSelector(R.drawable.setting_list_row_selector);

		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(this);
		// Registered here and unregistered in onDestroy, so changes to any of the three keys reach
		// onSharedPreferenceChanged only while this screen exists.
		pref.registerOnSharedPreferenceChangeListener(this);

		img_back = (ImageView) findViewById(R.id.setting_img_back);
		txt_header = (TextView) findViewById(R.id.setting_txt_header);

		txt_header.setTypeface(font_type);

		txt_header.setText("Settings");

		// LoadAd catches its own exceptions, so a missing ad view or an ad error does not stop the
		// rest of the setup.
		LoadAd();

		// Going through the getters means a key that was never written reads as true for both
		// switches and "0" for the position.
		incoming_calls = getIncomingCallNotify(incoming_call_notify_key, this);
		outgoing_calls = getOutgoingCallNotify(outgoing_call_notify_key, this);
		notification_position_value = getNotificationPosition(
				notification_position_key, this);

		// The casts require these keys to be a SwitchPreference and a ThemedListPreference in
		// R.xml.setting; a missing key gives null and fails at the first call on it.
		pref_switch_incoming = (SwitchPreference) findPreference(incoming_call_notify_key);
		pref_switch_outgoing = (SwitchPreference) findPreference(outgoing_call_notify_key);
		pref_notification_position = (ThemedListPreference) findPreference(notification_position_key);
		pref_share_app = findPreference(rb_share_app);
		pref_rate_app = findPreference(rb_rate_app);
		pref_more_app = findPreference(rb_more_app);
		
		
		// Sets each switch to the value read above, so a switch with no stored value starts
		// checked.
		if (incoming_calls) {
			pref_switch_incoming.setChecked(true);
		} else {
			pref_switch_incoming.setChecked(false);
		}

		if (outgoing_calls) {
			pref_switch_outgoing.setChecked(true);
		} else {
			pref_switch_outgoing.setChecked(false);
		}

		pref_license = findPreference(rb_license);
		// Errors while building or showing the licenses dialog are printed and ignored, so a click
		// never crashes the screen.
		pref_license.setOnPreferenceClickListener(new OnPreferenceClickListener() {
			
			@Override
			public boolean onPreferenceClick(Preference preference) {
				try
				{
					LicenseAgreement();
				}
				catch (Exception ex) {
					ex.printStackTrace();
				}
				// Returning false does not consume the click, so any default handling declared for
				// the preference still runs afterward.
				return false;
			}
		});
		
		pref_share_app.setOnPreferenceClickListener(new OnPreferenceClickListener() {

			
			
			@Override
			public boolean onPreferenceClick(Preference preference) {
				ShareApp();
				return false;
			}
		});
		
		pref_rate_app.setOnPreferenceClickListener(new OnPreferenceClickListener() {
			
			@Override
			public boolean onPreferenceClick(Preference preference) {
				ConfirmRateDialog();
				return false;
			}
		});
		
		pref_more_app.setOnPreferenceClickListener(new OnPreferenceClickListener() {
			
			@Override
			public boolean onPreferenceClick(Preference preference) {
				MoreApp();
				return false;
			}
		});

		img_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The header back arrow takes the same path as the back key, finishing with the
				// slide-out animation.
				BackScreen();
			}
		});

		
		HomeWatcher mHomeWatcher = new HomeWatcher(this);
		mHomeWatcher.setOnHomePressedListener(new OnHomePressedListener() {

			@Override
			public void onHomePressed() {
				Log.e("Home::", "On Home Called...");
				// Pressing Home sends the task back, finishes this screen and then kills the app's
				// own process, so the whole app ends, not only this screen.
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
	
	/** Share App **/
	protected void ShareApp()
	{
		// The subject is the app name plus " :" and a newline; the body is the store details
		// address with this package name appended as the id parameter.
		String app_name = getResources().getString(R.string.app_name) + " :";
		String share_url="https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName();
		Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT,
				app_name + "\n");
		sharingIntent.putExtra(Intent.EXTRA_TEXT,
				share_url);
		startActivity(Intent.createChooser(sharingIntent, "Share via"));
	}
	
	/** More App **/
	protected void MoreApp()
	{
		// If no app can open RBHelper.more_url, the failure is printed and the click does nothing.
		try
		{
				Intent more_intent = new Intent(Intent.ACTION_VIEW);
				more_intent.setData(Uri.parse(RBHelper.more_url));
				startActivity(more_intent);
		}
		catch (Exception e) {
		e.printStackTrace();
		}
	}

	/** Admob Adds Load **/
	private void LoadAd() {
		try {
			admob_banner_view = (AdView) this.findViewById(R.id.banner_ad);
			banner_adRequest = new AdRequest.Builder().build();
			admob_banner_view.loadAd(banner_adRequest);

			// Interstitial Ad Set Properties

			admob_interstitial = new InterstitialAd(this);
			admob_interstitial
					.setAdUnitId(RBHelper.admob_interstial_ad_unit);

			interstial_adRequest = new AdRequest.Builder().build();
			admob_interstitial.loadAd(interstial_adRequest);

			// The interstitial is shown as soon as it loads, so it can appear over this screen on
			// each onCreate; a failed load is ignored and not retried.
			admob_interstitial.setAdListener(new AdListener() {

				@Override
				public void onAdFailedToLoad(int errorCode) {
				}

				@Override
				public void onAdLoaded() {
					if (admob_interstitial != null) {
						admob_interstitial.show();
					}
				}

			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void LicenseAgreement() {
		// The license text comes from R.raw.notices.
		new LicensesDialog(this, R.raw.notices, false, false).show();

	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		// Each branch reads the new state from the on-screen preference rather than from
		// sharedPreferences, then stores it again through the static setter so the cached field
		// and the stored value agree.
		if (key.equals(incoming_call_notify_key)) {

			Log.e("Incoming call ::", ""
					+ pref_switch_incoming.isChecked());

			// The else-if is only the negation of the first test, so incoming_calls ends up equal
			// to isChecked().
			if (pref_switch_incoming.isChecked()) {
				incoming_calls = true;

			} else if (!pref_switch_incoming.isChecked()) {
				incoming_calls = false;

			}

			setIncomingCallNotify(incoming_call_notify_key, incoming_calls,
					this);
		}

		if (key.equals(outgoing_call_notify_key)) {
			Log.e("Outgoing call ::", ""
					+ pref_switch_outgoing.isChecked());

			if (pref_switch_outgoing.isChecked()) {
				outgoing_calls = true;

			} else if (!pref_switch_outgoing.isChecked()) {
				outgoing_calls = false;

			}

			setOutgoingCallNotify(outgoing_call_notify_key, outgoing_calls,
					this);

		}

		// The position is saved as the list preference's current value string, the same form
		// getNotificationPosition later returns.
		if (key.equals(notification_position_key)) {
			Log.e("Notification position ::", ""
					+ pref_notification_position.getValue());
			notification_position_value = pref_notification_position.getValue();
			setNotificationPosition(notification_position_key,
					notification_position_value, this);
		}
	}

	/**
	 * commit writes synchronously and its success result is ignored; the outgoing and position
	 * setters follow the same pattern on the default SharedPreferences.
	 */
	public static void setIncomingCallNotify(String key, Boolean value,
			Context context) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	/**
	 * Returns true when the key was never stored, so notifications are on by default; the outgoing
	 * getter behaves the same way.
	 */
	public static boolean getIncomingCallNotify(String key, Context context) {
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		return preferences.getBoolean(key, true);
	}

	public static void setOutgoingCallNotify(String key, Boolean value,
			Context context) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	public static boolean getOutgoingCallNotify(String key, Context context) {
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		return preferences.getBoolean(key, true);
	}

	public static void setNotificationPosition(String key, String value,
			Context context) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, value);
		editor.commit();

	}

	public static String getNotificationPosition(String key, Context context) {
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		// Falls back to "0" when no position has been stored.
		return preferences.getString(key, "0");
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		// Returning false leaves the click unconsumed; no preference here is set to use this
		// callback.
		return false;
	}

	/**
	 * Each call builds a new dialog from the dialog_conform_clear layout and reuses its yes and no
	 * buttons and text views as the rate prompt, replacing the references stored in the fields.
	 */
	public void ConfirmRateDialog() {

		// Rate dialog
		rate_dialog = new Dialog(SettingActivity.this,
				R.style.TransparentBackground);
		rate_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		rate_dialog.setContentView(R.layout.dialog_conform_clear);

		// Rate dialog controls

		btn_rate_now = (Button) rate_dialog
				.findViewById(R.id.dialog_clear_btn_yes);
		btn_rate_later = (Button) rate_dialog
				.findViewById(R.id.dialog_clear_btn_no);
		txt_rate_header = (TextView) rate_dialog
				.findViewById(R.id.dialog_clear_txt_header);
		txt_rate_message = (TextView) rate_dialog
				.findViewById(R.id.dialog_clear_txt_message);

		btn_rate_now.setTypeface(font_type);
		btn_rate_later.setTypeface(font_type);
		txt_rate_header.setTypeface(font_type);
		txt_rate_message.setTypeface(font_type);

		rate_header = "Rate this app";
		rate_message = "Has this app convinced you?\nWe would be very happy "
				+ "if you could rate our application on Google Play."
				+ "\nThanks for your support!";

		txt_rate_header.setText(rate_header);
		txt_rate_message.setText(rate_message);

		btn_rate_now.setText("Rate Now");
		btn_rate_later.setText("Rate Later");

		btn_rate_now.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {

						// The market address is RBHelper.rate_url with this package name appended.
						// The inner catch covers the case where no app handles the address, and
						// the outer catch covers any other failure.
						rate_url= RBHelper.rate_url+ getApplicationContext().getPackageName();
						Uri uri = Uri.parse(rate_url);
		                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		                try {
		                    startActivity(goToMarket);
		                } catch (ActivityNotFoundException e) {
		                	e.printStackTrace(); 
		                   
		                }
		                
				}
				catch (Exception ex) {
					ex.printStackTrace();
				}
						// Placed after both try blocks, so the dialog closes whether or not the
						// store opened.
						rate_dialog.dismiss();
			}
		});

		btn_rate_later.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rate_dialog.dismiss();
			}
		});
		rate_dialog.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the registration and the reference that onCreate made.
		PreferenceManager.getDefaultSharedPreferences(this)
				.unregisterOnSharedPreferenceChangeListener(this);
		setting_activity = null;
	}

	@Override
	public void onBackPressed() {
		// BackScreen sets the slide-out animation before the default back handling runs.
		BackScreen();
		super.onBackPressed();
	}

	private void BackScreen() {
		finish();
		// The transition has to be set right after finish to apply to this exit.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
}
