/*
 * Checks BlockCallReceiver end to end. setUp blocks one ten-digit number, and each case broadcasts
 * a phone-state change. The tests then read three results: whether the receiver logged its block
 * line, how many calls were ended, and which blocked call logs the database holds. Only a ringing
 * call from a blocked number is ended and logged; in other states the number still matches but
 * nothing is ended, and unlisted numbers pass.
 */
package informative.world.mobile.locator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import informative.world.mobile.locator.classes.BlockedCallLogsData;
import informative.world.mobile.locator.sqlite.SqliteCallBlock;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * BlockCallReceiver on PHONE_STATE, with the test stand-in for the phone's telephony service
 * (TelephonyRunner, ShadowTelephony) counting the calls it ends. The block check is seen in the
 * receiver's own "Call blocked..." log line.
 */
@RunWith(TelephonyRunner.class)
@Config(shadows = ShadowTelephony.class)
public class BlockCallReceiverTest {

    Context context;
    SqliteCallBlock db;

    @Before
    public void setUp() {
        PhoneProvider.install();
        context = RuntimeEnvironment.getApplication();
        db = new SqliteCallBlock(context).open();
        db.InsertContactForBlock("Asha", "9876543210");
        // The counter is static, so it is reset before each test or counts would carry over from
        // earlier tests.
        ShadowTelephony.endedCalls = 0;
    }

    /** Sends the broadcast through the context; true when the receiver found the number blocked. */
    private boolean blocked(String state, String number) {
        // Cleared first so that a "Call blocked..." line from an earlier broadcast cannot make
        // this one look blocked.
        ShadowLog.clear();
        context.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
        // Broadcasts are delivered on the main looper, so it is idled before the log is read.
        shadowOf(Looper.getMainLooper()).idle();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Call Block receiver :")) {
            if (item.msg.equals("Call blocked...")) return true;
        }
        return false;
    }

    @Test
    public void blockedContactRingingIsEndedLoggedAndListed() throws Exception {
        // The log takes the contact's stored name over the blocked entry's name, and stores the
        // number cut to its ten digits.
        PhoneProvider.addContact("Asha Rao", "+91 98765 43210");
        assertTrue(blocked(TelephonyManager.EXTRA_STATE_RINGING, "+91 98765 43210"));
        assertEquals(1, ShadowTelephony.endedCalls);
        List<?> logs = db.getBlockedCallLogsList();
        assertEquals(1, logs.size());
        BlockedCallLogsData log = (BlockedCallLogsData) logs.get(0);
        assertEquals("Asha Rao|9876543210", log.contact_name + "|" + log.contact_no);
        // Only the pattern of the time is checked: today's date as dd-MM-yyyy, then a 12-hour
        // hh:mm with AM or PM, since the exact minute cannot be fixed.
        assertTrue(log.time, log.time.matches(new SimpleDateFormat("dd-MM-yyyy").format(new Date())
                + " \\d\\d:\\d\\d [AP]M"));

        CallBlockActivity activity = Robolectric.buildActivity(CallBlockActivity.class).setup().get();
        activity.getSupportActionBar().getTabAt(1).select();
        // A call log row reads as the name's initial letter, then the time, the name and the
        // number.
        String row = "A|" + log.time + "|Asha Rao|9876543210";
        assertEquals(Arrays.asList(row), CallBlockActivityTest.rows(activity, R.id.calllog_listview, row));
    }

    @Test
    public void everyAcceptedPrefixCutsToTheBlockedNumberWhileNotRinging() {
        // Each form wraps the same blocked ten digits in a prefix the receiver cuts: with or
        // without "+", with 91, 92, 1, 001, 0 or nothing in front, and with or without spaces.
        String[] forms = {"+91 98765 43210", "+19876543210", "+0019876543210", "+929876543210",
                "919876543210", "929876543210", "19876543210", "0019876543210", "09876543210",
                "+9876543210", "9876543210"};
        for (int i = 0; i < forms.length; i++) {
            // Alternates offhook and idle so both non-ringing states are covered; neither ends a
            // call or writes a log, as the asserts below show.
            String state = i % 2 == 0 ? TelephonyManager.EXTRA_STATE_OFFHOOK : TelephonyManager.EXTRA_STATE_IDLE;
            assertTrue(forms[i], blocked(state, forms[i]));
        }
        // A ten-digit number that begins with 91 or 92 is kept whole.
        db.InsertContactForBlock("Kiran", "9123456789");
        db.InsertContactForBlock("Ravi", "9212345678");
        assertTrue(blocked(TelephonyManager.EXTRA_STATE_IDLE, "9123456789"));
        assertTrue(blocked(TelephonyManager.EXTRA_STATE_IDLE, "92123 45678"));
        assertEquals(0, ShadowTelephony.endedCalls);
        assertTrue(db.getBlockedCallLogsList().isEmpty());
    }

    @Test
    public void unblockedNumberRingingIsLetThrough() {
        // Neither a number one digit off the blocked one nor a +1 number with other digits
        // matches.
        assertFalse(blocked(TelephonyManager.EXTRA_STATE_RINGING, "+91 98765 43211"));
        assertFalse(blocked(TelephonyManager.EXTRA_STATE_RINGING, "+1 415 555 0100"));
        assertEquals(0, ShadowTelephony.endedCalls);
        assertTrue(db.getBlockedCallLogsList().isEmpty());
    }
}
