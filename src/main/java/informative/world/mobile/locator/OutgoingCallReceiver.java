/*
 * Reacts to an outgoing-call broadcast by looking up the dialled number and showing an overlay
 * toast with the contact name, operator and region. onReceive reads the user's notification
 * settings, opens the SQLite adapter, strips '*' and '#' from the number and resolves a contact
 * name, then calls getCallDetails, which builds the toast view and derives a search prefix.
 * SearchProcess queries the adapter with that prefix, fills the labels, calls LoadOperatorIcon and
 * then showToast. The steps share state through instance fields, so they must run in that order,
 * and the database stays open until the chain returns to onReceive's finally block.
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

import java.util.ArrayList;

public class OutgoingCallReceiver extends BroadcastReceiver {

    /**
     * Context from the current broadcast; the helpers read resources, assets and the content
     * resolver through it.
     */
    Context mContext;
    /**
     * mobile_no is the cleaned dialled number, search_no the prefix passed to the database, and
     * final_mobile_no its last ten characters, or empty when the number is shorter than ten.
     */
    String mobile_no, contact_name, final_mobile_no,search_no;
    //flag for call from pakistan number or not
    boolean is_call_from_pak;
    /**
     * Reset to empty at the start of each search, so a missing match shows up as a zero length.
     */
    String operator_name = "", state_name = "";
    /**
     * Copied from the last matching database row; icon_value selects the drawable in
     * LoadOperatorIcon.
     */
    int mono, icon_value;
    String latitude, longitude;

    //custom toast
    View toast_layout;
    /**
     * The toast views are inflated and looked up again on every broadcast in getCallDetails.
     */
    LayoutInflater toast_layout_inflater;
    RelativeLayout custom_toast_main_layout;
    TextView txt_toast_message, txt_contact_name, txt_operator_name, txt_state_name, txt_country_name;
    ImageView img_operator, img_operator_icon;
    LinearLayout lin_toast_layout;
    Toast custom_toast, imageToast;
    Thread thread;

    /**
     * Static, so each broadcast reloads the same font asset and overwrites the shared reference.
     */
    public static Typeface font_type;
    SQLiteAdapter sqlite_adapter;

    /**
     * Rows returned for the current search prefix.
     */
    ArrayList<MobileNoFinderData> array_search;

    int toast_show_time = 3000; //in milli-seconds

    //Booleans for incoming and outgoing call notifications
    boolean incoming_calls, outgoing_calls;

    //notification position setting
    String notification_position_value;

    /**
     * Any exception from the lookup chain, including a substring past the end of a very short
     * number, lands in the catch below, which only logs it and clears contact_name.
     */
    @Override
    public void onReceive(Context context, Intent intent) {

        try {
            this.mContext = context;

            //read incoming and outgoing call notification settings
            incoming_calls = SettingActivity.getIncomingCallNotify(SettingActivity.incoming_call_notify_key, mContext);
            // outgoing_calls decides whether either toast in SearchProcess is shown.
            outgoing_calls = SettingActivity.getOutgoingCallNotify(SettingActivity.outgoing_call_notify_key, mContext);

            //receive notification position setting
            notification_position_value = SettingActivity.getNotificationPosition(SettingActivity.notification_position_key, mContext);

            {
                // Opened before the lookup and closed only in finally, because SearchProcess,
                // reached through getCallDetails, still reads from it.
                sqlite_adapter = new SQLiteAdapter(mContext);
                sqlite_adapter.openToRead();

                contact_name = "";
                // Number as the system passed it; for example "*#123#" becomes "123" after the
                // replacements below.
                mobile_no = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER).trim();
                if (mobile_no.contains("*") || mobile_no.contains("#")) {
                    mobile_no = mobile_no.replace("*", "");
                    mobile_no = mobile_no.replace("#", "");
                }

                // Get android contact name using dialed number
                Uri contact_uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                        Uri.encode(mobile_no));
                ContentResolver content_resolver = mContext.getContentResolver();
                // PhoneLookup matches the encoded number against the device contacts and returns
                // only the display-name column.
                Cursor contact_cursor = content_resolver.query(contact_uri,
                        new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null,
                        null);
                // Only the first matching contact is used; with no match contact_name stays empty
                // and getCallDetails later shows "Unknown".
                if (contact_cursor.moveToFirst())
                    contact_name = contact_cursor
                            .getString(contact_cursor
                                    .getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
                contact_cursor.close();

                final_mobile_no = "";
                // Keeps the last ten characters, e.g. "+919876543210" (13 characters) gives
                // "9876543210".
                if (mobile_no.length() >= 10)
                    final_mobile_no = mobile_no.substring(mobile_no.length() - 10);

                //then move to custom toast

                getCallDetails();
            }
        } catch (Exception e) {
            e.printStackTrace();
            contact_name = "";
        } finally {
            // The toast needs no database once SearchProcess has filled it.
            sqlite_adapter.close();
        }
    }


    /**
     * Builds a fresh toast view for this call, turns the dialled number into a search prefix, then
     * hands off to SearchProcess.
     */
    private void getCallDetails() {

        font_type = Typeface.createFromAsset(mContext.getAssets(),
                "ROBOTO-MEDIUM.TTF");

        toast_layout_inflater = LayoutInflater.from(mContext);
        // Inflated with no parent and kept hidden until SearchProcess finds a match.
        toast_layout = toast_layout_inflater.inflate(R.layout.customtoast, null);

        //hide toast customize layout
        toast_layout.setVisibility(View.GONE);

        custom_toast_main_layout = (RelativeLayout) toast_layout.findViewById(R.id.custom_toast_layout);
        img_operator = (ImageView) toast_layout.findViewById(R.id.toast_operator_icon);
        txt_contact_name = (TextView) toast_layout.findViewById(R.id.toast_txt_contact_name);
        txt_operator_name = (TextView) toast_layout.findViewById(R.id.toast_txt_operator_name);
        txt_state_name = (TextView) toast_layout.findViewById(R.id.toast_txt_state_name);
        txt_country_name = (TextView) toast_layout.findViewById(R.id.toast_txt_country_name);

        txt_contact_name.setVisibility(View.GONE);
        txt_contact_name.setTypeface(font_type);
        txt_operator_name.setTypeface(font_type);
        txt_state_name.setTypeface(font_type);
        txt_country_name.setTypeface(font_type);

        //create toast
        custom_toast = new Toast(mContext);

        //position of toast bottom, top or center
        if (notification_position_value.equals("0"))
            custom_toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 0);
        else if (notification_position_value.equals("1"))
            custom_toast.setGravity(Gravity.CENTER_VERTICAL | Gravity.FILL_HORIZONTAL, 0, 0);
        // Setting "0" places the toast at the top, "1" in the centre and "2" at the bottom, each
        // stretched across the width; any other value leaves the toast's default placement.
        if (notification_position_value.equals("2"))
            custom_toast.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL, 0, 0);

        //set custom view on toast
        custom_toast.setView(toast_layout);

        //Show Contact Name
        if (contact_name.length() > 0) {
            txt_contact_name.setVisibility(View.VISIBLE);
            txt_contact_name.setText(contact_name);
        } else {
            // The name label is shown in both branches; an empty name is replaced by "Unknown",
            // which also changes the field itself.
            txt_contact_name.setVisibility(View.VISIBLE);
            contact_name = "Unknown";
            txt_contact_name.setText(contact_name);
        }

        //pick the search prefix depending on the country code
        if (mobile_no.contains("+91")) {
            // Branches are tried in order and the first match wins: prefixes with '+' first, then
            // numbers of 12 or more characters starting with 91 or 92, then a leading 1, 001, 0 or
            // '+'. For example "+919876543210" gives substring(3,7) = "9876", and "03001234567"
            // (11 characters, so the length checks fail) gives substring(1,5) = "3001".
            is_call_from_pak = false;
            search_no = mobile_no.substring(3, 7);
        } else if (mobile_no.contains("+1")) {
            is_call_from_pak = false;
            search_no = mobile_no.substring(2, 5);
        } else if (mobile_no.contains("+001")) {
            is_call_from_pak = false;
            search_no = mobile_no.substring(4, 7);
        } else if (mobile_no.contains("+92")) {
            is_call_from_pak = true;
            search_no = mobile_no.substring(3, 6);
        } else if (mobile_no.length() >= 12 && mobile_no.substring(0, 2).contains("91")) {
            is_call_from_pak = false;
            search_no = mobile_no.substring(2, 6);
        } else if (mobile_no.length() >= 12 && mobile_no.substring(0, 2).contains("92")) {
            is_call_from_pak = true;
            search_no = mobile_no.substring(2, 5);
        } else if (mobile_no.substring(0, 1).contains("1")) {
            is_call_from_pak = false;
            // A number starting with 0 skips this branch, so "0012025550123" reaches the next one
            // and gives substring(3,6) = "202".
            search_no = mobile_no.substring(1, 4);
        } else if (mobile_no.substring(0, 3).contains("001")) {
            is_call_from_pak = false;
            search_no = mobile_no.substring(3, 6);
        } else if (mobile_no.substring(0, 1).contains("0")) {
            is_call_from_pak = false;
            search_no = mobile_no.substring(1, 5);
        } else if (mobile_no.substring(0, 1).contains("+")) {
            is_call_from_pak = false;
            search_no = mobile_no.substring(1, 5);
        } else {
            // Any other number uses its first four characters; a number shorter than a branch's
            // end index throws, and onReceive's catch handles it.
            search_no = mobile_no.substring(0, 4);
        }

        SearchProcess();

    }

    /**
     * Looks up search_no, fills the toast from the result and chooses between the operator toast
     * and a short "not found" message.
     */
    private void SearchProcess() {
        try {
            operator_name = "";
            state_name = "";
            //get number details
            array_search = (ArrayList<MobileNoFinderData>) sqlite_adapter.getSearchNumberDetails(search_no);

            if (array_search != null && array_search.size() > 0) {
                // Each row overwrites the same fields, so with several rows the last one wins.
                for (int i = 0; i < array_search.size(); i++) {
                    mono = array_search.get(i).mobile_no;
                    operator_name = array_search.get(i).operator_name.trim();
                    state_name = array_search.get(i).state_name.trim();
                    icon_value = array_search.get(i).icon_value;
                    latitude = array_search.get(i).latitude.trim();
                    longitude = array_search.get(i).longitude.trim();

                }
            }

            //if operator and state were found
            if (operator_name.length() > 0 && state_name.length() > 0) {
                //make toast visible
                toast_layout.setVisibility(View.VISIBLE);

                // Reached only when both trimmed values are non-empty; the flag is set here for
                // every match, whichever prefix branch chose search_no.
                is_call_from_pak = true;
                // search_no is replaced by its first two characters, for example "333" gives "33".
                // Both the overrides below and the fallback branches in LoadOperatorIcon use this
                // two-character value.
                search_no = search_no.substring(0, 2).trim();
                //set appropiate operator
                if (search_no.equals("30")) {
                    // For a two-character prefix from 30 to 35 the database values are replaced by
                    // fixed operator and state text; other prefixes keep the row's values.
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

                // Runs before the labels are set because its fallback branches can rewrite
                // operator_name.
                LoadOperatorIcon();

                txt_operator_name.setText(operator_name);
                txt_state_name.setText(state_name);

                //show toast on the screen
                if (outgoing_calls)
                    showToast();
            }
            else {
                //hide custom toast
                toast_layout.setVisibility(View.GONE);

                //Toast message if no phone no. found, under the same setting as the toast above
                if (outgoing_calls)
                    Toast.makeText(mContext, "Phone number not found", Toast.LENGTH_SHORT).show();

            }

        } catch (Exception e) {
            // Any error here is logged and no toast is shown.
            e.printStackTrace();
        }
    }

    /**
     * One show() keeps a toast up only for its own duration, so the timer shows it again about
     * once a second for toast_show_time (3000 ms) and once more in onFinish to stretch the
     * display.
     */
    private void showToast() {
        try {

            // CountDownTimer to keep showing the toast
            new CountDownTimer(toast_show_time, 1000) {
                public void onTick(long millisUntilFinished) {

                    if (custom_toast != null)
                        custom_toast.show();
                }

                @Override
                public void onFinish() {

                    if (custom_toast != null)
                        custom_toast.show();

                }
            }.start();
        } catch (Exception e) {
        }


    }

    /**
     * Chooses the operator image: icon_value 1 to 24 selects a bundled drawable, with 14 and 20
     * leaving the bitmap null; any other value falls back to the two-character search_no, where 30
     * to 35 also set operator_name, and everything else gets the default image.
     */
    private void LoadOperatorIcon() {

        Bitmap operator_bitmap=null;

        if (icon_value==1) {
            operator_bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.aircel);

        } else if (icon_value==2) {
            operator_bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.airtel);
        } else if (icon_value==3) {
            operator_bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.bsnlcdma);
        } else if (icon_value==4) {
            operator_bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.bsnlgsm);
        } else if (icon_value==5) {
            operator_bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.videoconmobile);
        } else if (icon_value==6) {
            operator_bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.mtnldolphin);
        } else if (icon_value==7) {
            operator_bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.etisalatindia);
        } else if (icon_value==8) {
            operator_bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.idea);
        } else if (icon_value==9) {
            operator_bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.loopmobile);
        } else if (icon_value==10) {
            operator_bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.mtsindia);
        } else if (icon_value==11) {
            operator_bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.pingcdma);
        } else if (icon_value==12) {
            operator_bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.reliancemobilecdma);
        } else if (icon_value==13) {
            operator_bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.reliancemobilegsm);
        } else if (icon_value==14) {
            // no icon, the image stays empty
        } else if (icon_value==15) {
            operator_bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.stel);
        } else if (icon_value==16) {
            operator_bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ttewntyfour);
        } else if (icon_value==17) {
            operator_bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.tatadocomo);
        } else if (icon_value==18) {
            operator_bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.tataindicom);
        } else if (icon_value==19) {
            operator_bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.uninor);
        } else if (icon_value==20) {
            // no icon, the image stays empty
        } else if (icon_value==21) {
            operator_bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.virginmobilegsm);
        } else if (icon_value==22) {
            operator_bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.vodafone);
        } else if (icon_value==23) {
            operator_bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.datacom);
        } else if (icon_value==24) {
            operator_bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.reliancejio);
        } else if (search_no.equals("30")) {
            operator_name = "Mobilink";
            operator_bitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.moblink);
        } else if (search_no.equals("31")) {
            operator_name = "ZONG";
            operator_bitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.zong);
        } else if (search_no.equals("32")) {
            operator_name = "Warid";
            operator_bitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.warid);
        } else if (search_no.equals("33")) {
            operator_name = "Ufone";
            operator_bitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.ufone);
        } else if (search_no.equals("34")) {
            operator_name = "Telenor";
            operator_bitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.telenor);
        } else if (search_no.equals("35")) {
            operator_name = "SCOM";
            operator_bitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.scom);
        } else {
            operator_bitmap = BitmapFactory.decodeResource(mContext.getResources(),R.drawable.default_operator);
        }

        // A null bitmap clears the image view, so icon values 14 and 20 show no icon.
        img_operator.setImageBitmap(operator_bitmap);

    }

}
