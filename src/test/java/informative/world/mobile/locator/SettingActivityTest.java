/*
 * Builds SettingActivity and drives its list. click() renders an entry through the adapter and
 * performs an item click on it, and next() idles the main looper before taking the latest intent
 * the activity started. The tests read the two notification switches and the position choice back
 * through SettingActivity's static getters. They also cover the licence, rate, share and more
 * entries and the back image. Finally they check that a close-system-dialogs broadcast with reason
 * homekey finishes the screen and kills the process, while reason recentapps or no reason does
 * not.
 */
package informative.world.mobile.locator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

/** The settings screen: its switches, position list and entries, and Home pressed on it. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * These are list positions of the settings entries. click() passes each one as both position
     * and id, so they must follow the order of the adapter's rows.
     */
    static final int INCOMING = 0, OUTGOING = 1, POSITION = 2, LICENSE = 3, SHARE = 4, RATE = 5, MORE = 6;

    SettingActivity settings;

    @Before
    public void setUp() {
        settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    void click(int entry) {
        ListView list = settings.getListView();
        list.performItemClick(list.getAdapter().getView(entry, null, list), entry, entry);
        idle();
    }

    Intent next() {
        idle();
        return shadowOf(settings).getNextStartedActivity();
    }

    @Test
    public void switchesAndPositionAreStoredForTheReceivers() {
        Context c = settings;
        // Both switches start on, and each click flips the stored value, which the static getters
        // read back through any Context.
        assertTrue(SettingActivity.getIncomingCallNotify(SettingActivity.incoming_call_notify_key, c));
        click(INCOMING);
        assertFalse(SettingActivity.getIncomingCallNotify(SettingActivity.incoming_call_notify_key, c));
        assertTrue(SettingActivity.getOutgoingCallNotify(SettingActivity.outgoing_call_notify_key, c));
        click(INCOMING);
        click(OUTGOING);
        assertTrue(SettingActivity.getIncomingCallNotify(SettingActivity.incoming_call_notify_key, c));
        assertFalse(SettingActivity.getOutgoingCallNotify(SettingActivity.outgoing_call_notify_key, c));
        click(OUTGOING);
        assertTrue(SettingActivity.getOutgoingCallNotify(SettingActivity.outgoing_call_notify_key, c));

        // Picking 2, then 1, then 0 makes each write differ from the one before, and the index is
        // stored as text, so picking 2 reads back as "2".
        for (int pick : new int[]{2, 1, 0}) {
            click(POSITION);
            // The position entry opens an item-list alert dialog, and clicking an item stores that
            // item's index.
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(pick);
            idle();
            assertEquals(String.valueOf(pick),
                    SettingActivity.getNotificationPosition(SettingActivity.notification_position_key, c));
        }
    }

    @Test
    public void entriesOpenLicencesRateShareAndMoreApps() {
        click(LICENSE);
        AlertDialog licences = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(licences.isShowing());
        WebView page = (WebView) shadowOf(licences).getView();
        // The licences dialog's WebView is loaded with loadDataWithBaseURL, and the check only
        // looks for the text LicensesDialog in that data.
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("LicensesDialog"));

        click(RATE);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("Rate this app", ((TextView) ask.findViewById(R.id.dialog_clear_txt_header)).getText().toString());
        // Confirming the rate dialog starts a view intent on the store URL for this package and
        // dismisses the dialog.
        ask.findViewById(R.id.dialog_clear_btn_yes).performClick();
        Intent rate = next();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(Uri.parse(RBHelper.rate_url + settings.getPackageName()), rate.getData());
        assertFalse(ask.isShowing());

        click(SHARE);
        Intent chooser = next();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share entry wraps its send intent in a chooser, so the send intent itself is read
        // from EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + settings.getPackageName(),
                share.getStringExtra(Intent.EXTRA_TEXT));

        click(MORE);
        Intent more = next();
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertEquals(Uri.parse(RBHelper.more_url), more.getData());

        settings.findViewById(R.id.setting_img_back).performClick();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void homeKeyClosesTheAppButRecentAppsDoesNot() {
        Intent close = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // The first two broadcasts carry reason recentapps and no reason at all; neither may
        // finish the activity or kill the process.
        settings.getApplicationContext().sendBroadcast(new Intent(close).putExtra("reason", "recentapps"));
        settings.getApplicationContext().sendBroadcast(close);
        idle();
        assertFalse(settings.isFinishing());
        // ShadowProcess only records which pid killProcess was asked to kill, so the test process
        // keeps running after the kill.
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        settings.getApplicationContext().sendBroadcast(new Intent(close).putExtra("reason", "homekey"));
        idle();
        assertTrue(settings.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
