/*
 * Sends phone-state and outgoing-call broadcasts to the app's manifest receivers and counts the
 * toasts each one shows, after storing the incoming and outgoing switches and the toast position
 * through SettingActivity's static setters. send measures the toast count before and after and
 * idles the main looper so receiver work finishes. shown checks the latest toast's gravity and
 * reads its three texts and operator icon id. Contacts and block-list entries seeded before a
 * broadcast decide the name shown and whether the toast appears at all.
 */
package informative.world.mobile.locator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import informative.world.mobile.locator.sqlite.SqliteCallBlock;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Caller-info toasts from the phone-state and outgoing-call broadcasts declared in the manifest. */
@RunWith(RobolectricTestRunner.class)
public class CallReceiversTest {

    /**
     * The application context, shared by the settings writes, the broadcasts and the block-list
     * database.
     */
    Context context;

    @Before
    public void setUp() {
        PhoneProvider.install();
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * Writes all three settings together so each test starts from a known state; the position is a
     * string, "0", "1" or "2" in these tests.
     */
    void settings(boolean incoming, boolean outgoing, String position) {
        SettingActivity.setIncomingCallNotify(SettingActivity.incoming_call_notify_key, incoming, context);
        SettingActivity.setOutgoingCallNotify(SettingActivity.outgoing_call_notify_key, outgoing, context);
        SettingActivity.setNotificationPosition(SettingActivity.notification_position_key, position, context);
    }

    /** Sends the broadcast and returns how many toasts it showed. */
    int send(Intent intent) {
        // Counting the change rather than the total keeps earlier toasts in the same test from
        // affecting the result.
        int before = ShadowToast.shownToastCount();
        context.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.shownToastCount() - before;
    }

    int ring(String state, String number) {
        // The state extra picks ringing or off-hook, and the number extra is what the receiver
        // looks up.
        return send(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state).putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
    }

    /**
     * Asserts the gravity, then joins contact name, operator, region and icon resource id with
     * '|'; it reads the most recent toast, so it has to follow the broadcast being checked.
     */
    static String shown(int gravity) {
        Toast toast = ShadowToast.getLatestToast();
        assertEquals(gravity, toast.getGravity());
        View v = toast.getView();
        ImageView icon = (ImageView) v.findViewById(R.id.toast_operator_icon);
        return text(v, R.id.toast_txt_contact_name) + "|" + text(v, R.id.toast_txt_operator_name) + "|"
                + text(v, R.id.toast_txt_state_name) + "|"
                + shadowOf(((BitmapDrawable) icon.getDrawable()).getBitmap()).getCreatedFromResId();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void incomingCallShowsCallerToastAtStoredPosition() {
        PhoneProvider.addContact("Ravi", "+91 98765 43210");
        settings(true, false, "1");
        assertEquals(1, ring(TelephonyManager.EXTRA_STATE_RINGING, "+919876543210"));
        // Position "1" gives a full-width toast centred vertically; the contact saved with spaces
        // still matches the unspaced incoming number.
        assertEquals("Ravi|Airtel|Punjab|" + R.drawable.airtel, shown(Gravity.FILL_HORIZONTAL | Gravity.CENTER_VERTICAL));
    }

    @Test
    public void toastPositionFollowsSettingAndUnknownCallerIsNamedUnknown() {
        settings(true, false, "0");
        ring(TelephonyManager.EXTRA_STATE_RINGING, "09820012345");
        // Position "0" puts the toast at the top, and "2" below puts it at the bottom.
        assertEquals("Unknown|Vodafone|Mumbai|" + R.drawable.vodafone, shown(Gravity.FILL_HORIZONTAL | Gravity.TOP));
        settings(true, false, "2");
        ring(TelephonyManager.EXTRA_STATE_RINGING, "09820012345");
        assertEquals("Unknown|Vodafone|Mumbai|" + R.drawable.vodafone, shown(Gravity.FILL_HORIZONTAL | Gravity.BOTTOM));
    }

    @Test
    public void noToastWhenSwitchedOffOrBlockedAndNotFoundForUnknownSeries() {
        settings(false, true, "0");
        // With the incoming switch off, ringing shows nothing, even for an unknown series that
        // would otherwise give a not-found toast.
        assertEquals(0, ring(TelephonyManager.EXTRA_STATE_RINGING, "+919876543210"));
        assertEquals(0, ring(TelephonyManager.EXTRA_STATE_RINGING, "5551234567"));

        settings(true, true, "0");
        SqliteCallBlock block = new SqliteCallBlock(context).openToWrite();
        block.InsertContactForBlock("Spam", "9810012345");
        block.InsertContactForBlock("Spam", "5550000000");
        // Off-hook also triggers the lookup; the blocked ten-digit number still matches when it
        // arrives with a +91 prefix, while changing its last digit brings the toast back.
        assertEquals(0, ring(TelephonyManager.EXTRA_STATE_OFFHOOK, "+919810012345"));
        assertEquals(1, ring(TelephonyManager.EXTRA_STATE_OFFHOOK, "+919810012346"));
        // A blocked number from no known series is suppressed before any not-found message.
        assertEquals(0, ring(TelephonyManager.EXTRA_STATE_OFFHOOK, "5550000000"));

        // Unblocked and unknown, the same series now gives a plain text toast reading "Phone
        // number not found".
        assertEquals(1, ring(TelephonyManager.EXTRA_STATE_RINGING, "5551234567"));
        assertEquals("Phone number not found", ShadowToast.getTextOfLatestToast());
        // A ten-digit number that begins with 92 is looked up as it is.
        assertEquals(1, ring(TelephonyManager.EXTRA_STATE_RINGING, "9212345678"));
        assertEquals("Phone number not found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void outgoingCallShowsToastForDialledNumberWhenSwitchedOn() {
        Intent dial = new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "+14155550123");
        settings(false, true, "2");
        // Outgoing toasts depend only on the outgoing switch: on gives one toast at the bottom,
        // off gives none even with the incoming switch on.
        assertEquals(1, send(dial));
        assertEquals("Unknown|Any operator|California|" + R.drawable.default_operator,
                shown(Gravity.FILL_HORIZONTAL | Gravity.BOTTOM));
        settings(true, false, "2");
        assertEquals(0, send(dial));
    }
}
