package informative.world.mobile.locator;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import informative.world.mobile.locator.sqlite.SqliteCallBlock;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * BlockCallReceiver on PHONE_STATE. Ending a call cannot run on this host (SDK 35's ITelephony has
 * no endCall(), so reaching CutCall throws NoSuchMethodError out of the broadcast), so every
 * broadcast here must stop short of it: a blocked number while not ringing, an unblocked one
 * ringing. The block check is seen in the receiver's own "Call blocked..." log line.
 */
@RunWith(RobolectricTestRunner.class)
public class BlockCallReceiverTest {

    Context context;
    SqliteCallBlock db;

    @Before
    public void setUp() {
        PhoneProvider.install();
        context = RuntimeEnvironment.getApplication();
        db = new SqliteCallBlock(context).open();
        db.InsertContactForBlock("Asha", "9876543210");
    }

    /** Sends the broadcast through the context; true when the receiver found the number blocked. */
    private boolean blocked(String state, String number) {
        ShadowLog.clear();
        context.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
        shadowOf(Looper.getMainLooper()).idle();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Call Block receiver :")) {
            if (item.msg.equals("Call blocked...")) return true;
        }
        return false;
    }

    @Test
    public void everyAcceptedPrefixCutsToTheBlockedNumberWhileNotRinging() {
        String[] forms = {"+91 98765 43210", "+19876543210", "+0019876543210", "+929876543210",
                "919876543210", "929876543210", "19876543210", "0019876543210", "09876543210",
                "+9876543210", "9876543210"};
        for (int i = 0; i < forms.length; i++) {
            String state = i % 2 == 0 ? TelephonyManager.EXTRA_STATE_OFFHOOK : TelephonyManager.EXTRA_STATE_IDLE;
            assertTrue(forms[i], blocked(state, forms[i]));
        }
        assertTrue(db.getBlockedCallLogsList().isEmpty());
    }

    @Test
    public void unblockedNumberRingingIsLetThrough() {
        assertFalse(blocked(TelephonyManager.EXTRA_STATE_RINGING, "+91 98765 43211"));
        assertFalse(blocked(TelephonyManager.EXTRA_STATE_RINGING, "+1 415 555 0100"));
        assertTrue(db.getBlockedCallLogsList().isEmpty());
    }
}
