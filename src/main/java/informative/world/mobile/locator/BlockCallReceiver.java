/*
 * Decides, on each phone-state broadcast, whether to end an incoming call, and records every call
 * it ends. onReceive opens the block database for reading and looks up the caller's display name
 * in the contacts. It then cuts the number down to a ten-character key and asks the block table
 * whether that key is listed. When the key is listed and the phone is ringing, CutCall ends the
 * call through the hidden telephony interface and inserts a log row stamped by GetDateTime.
 * CutCall and GetDateTime read what onReceive left in the instance fields, so they only work when
 * called from inside onReceive.
 */
package informative.world.mobile.locator;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.text.format.DateFormat;
import android.util.Log;

import com.android.internal.telephony.ITelephony;

import informative.world.mobile.locator.sqlite.SqliteCallBlock;

import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Handles phone-state broadcasts. When the caller's number is on the block list, it ends a ringing
 * call and logs it. Each broadcast opens its own database helper, closes it at the end, and
 * refills these fields.
 */
public class BlockCallReceiver extends BroadcastReceiver {

    /**
     * Set at the start of each broadcast; CutCall uses it to reach the telephony system service.
     */
    Context mContext;
    ITelephony telephonyService;
    /**
     * Created and opened in onReceive, still used by CutCall for the log insert, and closed in
     * onReceive's finally block.
     */
    SqliteCallBlock sqlite_call_block;
    public static Typeface font_type;

    /**
     * contact_name and contact_no carry the caller from onReceive to the log insert; the date and
     * time strings are filled by GetDateTime.
     */
    String contact_no, contact_name, insert_date_time, current_date_time, current_date, current_time;
    SimpleDateFormat df, sdf, sdt;
    Date current_datetime;
    boolean is_number_block;

    @Override
    public void onReceive(Context context, Intent intent) {

        try {

            mContext = context;
            Bundle bundle = intent.getExtras();
            sqlite_call_block = new SqliteCallBlock(mContext);
            sqlite_call_block.openToRead();
            contact_name = "";
            // The extra is read and trimmed without a null check, so a broadcast with no number
            // throws here; the catch prints the error and the call is neither ended nor logged.
            contact_no = intent.getStringExtra("incoming_number").trim();

            // Star and hash are removed before the contacts lookup, so both the lookup and the
            // block key see the number without them.
            if (contact_no.contains("*") || contact_no.contains("#")) {

                contact_no = contact_no.replace("*", "");
                contact_no = contact_no.replace("#", "");
            }

            // PhoneLookup matches the number against saved contacts; with no match the cursor is
            // empty and contact_name stays the empty string set above.
            Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(contact_no));
            ContentResolver cr = mContext.getContentResolver();
            Cursor cur = cr.query(uri, new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null);
            if (cur.moveToFirst()) {

                contact_name = cur.getString(cur.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
            }
            cur.close();

            // Whitespace is removed only after the lookup, so the fixed slice offsets below count
            // just the remaining characters.
            contact_no = contact_no.replaceAll("\\s+", "");

            // From here the number is cut to a 10-character key. Branches are tried in order and
            // the first match wins. For example, "+91 98765 43210" becomes "+919876543210" and
            // then "9876543210". Without a plus sign, a leading "91" or "92" is dropped from a number
            // of twelve or more characters, a leading "1", "001" or "0" is dropped, and otherwise
            // the first ten characters are kept.
            if (contact_no.contains("+91")) {

                contact_no = contact_no.substring(3, 13);
            } else if (contact_no.contains("+1")) {

                contact_no = contact_no.substring(2, 12);
            } else if (contact_no.contains("+001")) {

                contact_no = contact_no.substring(4, 14);
            } else if (contact_no.contains("+92")) {

                contact_no = contact_no.substring(3, 13);
            } else if (contact_no.length() >= 12 && contact_no.substring(0, 2).contains("91")) {

                contact_no = contact_no.substring(2, 12);
            } else if (contact_no.length() >= 12 && contact_no.substring(0, 2).contains("92")) {

                contact_no = contact_no.substring(2, 12);
            } else if (contact_no.substring(0, 1).contains("1")) {

                contact_no = contact_no.substring(1, 11);
            } else if (contact_no.substring(0, 3).contains("001")) {

                contact_no = contact_no.substring(3, 13);
            } else if (contact_no.substring(0, 1).contains("0")) {

                contact_no = contact_no.substring(1, 11);
            } else if (contact_no.substring(0, 1).contains("+")) {

                contact_no = contact_no.substring(1, 11);
            } else {

                // A plain local number such as 9876543210 reaches this branch and is kept as it
                // is; any characters past the tenth are dropped.
                contact_no = contact_no.substring(0, 10);
            }

            // The table is queried with the shortened key, not with the number as it arrived.
            is_number_block = sqlite_call_block.CheckNumberExist(contact_no);
            if (is_number_block) {

                Log.e("Call Block receiver :", "Call blocked...");
                // The call is ended only in the ringing state; for a listed number in any other
                // state the method only writes the log line above.
                if(bundle.getString("state").equalsIgnoreCase(TelephonyManager.EXTRA_STATE_RINGING)){

                    CutCall();
                }
            } else {

                Log.e("Call Block receiver :", "Call not blocked...");
            }

        } catch (Exception e) {

            e.printStackTrace();
        } finally {

            // Runs after success and after any caught exception, so the helper opened at the top
            // of each broadcast is closed every time.
            sqlite_call_block.close();
        }
    }

    /**
     * Ends the current call by calling TelephonyManager's hidden getITelephony method through
     * reflection, then logs the blocked call with its name, key and timestamp. Because the insert
     * comes after endCall, any exception in the reflection or in endCall also skips the log row.
     */
    private void CutCall() {

        // Get the boring old TelephonyManager
        TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);

        // Get the getITelephony() method
        try {

            Class classTelephony = Class.forName(telephonyManager.getClass().getName());
            Method methodGetITelephony = classTelephony.getDeclaredMethod("getITelephony");

            methodGetITelephony.setAccessible(true);  // Disable access check

            telephonyService = (ITelephony) methodGetITelephony.invoke(telephonyManager);   // Get the internal ITelephony object
            telephonyService.endCall();// End call method

            // After this call the stamp has the form dd-MM-yyyy followed by the 12-hour hh:mm time
            // and its AM/PM marker.
            GetDateTime();
            insert_date_time = current_date + " " + current_time;
            sqlite_call_block.InsertBlockCallLogs(contact_name, contact_no, insert_date_time);
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Fills the date and time strings used in the log row. The first Calendar reading is formatted
     * and parsed back, and from that the date is taken. current_time is then replaced by a 12-hour
     * form from a second Calendar reading, so only the date comes from the first reading. A
     * ParseException is printed and leaves the fields as they were.
     */
    private void GetDateTime(){

        try {

            Calendar c = Calendar.getInstance();
            System.out.println("Current time => " + c.getTime());

            df = new SimpleDateFormat("dd-MM-yyyy HH:mm aa");
            current_date_time = df.format(c.getTime());

            current_datetime = df.parse(current_date_time);
            sdf = new SimpleDateFormat("dd-MM-yyyy");
            sdt = new SimpleDateFormat("HH:mm aa");

            current_date = sdf.format(current_datetime);
            current_time = sdt.format(current_datetime);

            CharSequence s = "hh:mm aaa";
            current_time = (String) DateFormat.format(s, Calendar.getInstance().getTime());

        } catch (ParseException e) {

            e.printStackTrace();
        }
    }
}
