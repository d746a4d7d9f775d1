/*
 * Drives the call block screen the way a user reaches it, from Home's tile, against the call block
 * database that the tests fill through SqliteCallBlock. Helpers open the screen, read list rows as
 * "|"-joined text, fill the add dialog and answer the yes/no prompts. Row reads poll because the
 * screen's lists fill in after a delay. Each case checks both the database and what the ListView
 * shows.
 */
package informative.world.mobile.locator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import informative.world.mobile.locator.sqlite.SqliteCallBlock;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Call block screen, opened from Home's tile: page 0 blocked contacts (add typed or picked,
 * delete), page 1 blocked call logs (list, clear all), tabs and pages in step.
 */
@RunWith(RobolectricTestRunner.class)
public class CallBlockActivityTest {

    SqliteCallBlock db;

    @Before
    public void setUp() {
        PhoneProvider.install();
        // This is the same database the screen reads, so rows inserted here appear when the screen
        // opens.
        db = new SqliteCallBlock(RuntimeEnvironment.getApplication()).open();
    }

    private CallBlockActivity open() {
        // Starts Home and clicks its call block tile, then builds the activity from the intent
        // Home actually started, so the test also covers that the tile leads here.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.home_callblock_button_layout).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(CallBlockActivity.class, intent).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The rows on screen, each as its texts joined by "|", once they match (or after 5 s). */
    static List<String> rows(Activity activity, int listId, String... expected) throws Exception {
        List<String> shown = new ArrayList<>();
        // Polls up to 100 times at 50 ms each, about 5 s, and stops once the shown rows equal
        // expected. The i == 0 term forces one pass, so a list that is expected to be empty is
        // still read.
        for (int i = 0; i == 0 || i < 100 && !shown.equals(Arrays.asList(expected)); i++) {
            Thread.sleep(50);
            idle();
            ViewGroup list = (ViewGroup) activity.findViewById(listId);
            shown.clear();
            for (int r = 0; r < list.getChildCount(); r++) {
                // substring(1) drops the "|" that texts puts before the first text, e.g.
                // "|A|asha|9876543210" becomes "A|asha|9876543210".
                shown.add(texts(list.getChildAt(r), new StringBuilder()).substring(1));
            }
        }
        return shown;
    }

    /**
     * Walks the view tree depth first and appends each TextView's text after a "|", so a row reads
     * in layout order. EditText and Button are TextViews too, so their texts are included.
     */
    private static StringBuilder texts(View v, StringBuilder sb) {
        if (v instanceof TextView) sb.append('|').append(((TextView) v).getText());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), sb);
        }
        return sb;
    }

    /**
     * Clicks the add button and fills the latest dialog; the caller decides whether to press
     * block.
     */
    private static Dialog addDialog(Activity activity, String name, String number) {
        activity.findViewById(R.id.callblock_add_layout).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.dialog_addcontact_et_entername)).setText(name);
        ((EditText) d.findViewById(R.id.dialog_addcontact_et_enterno)).setText(number);
        return d;
    }

    /** Clicks a button that asks, checks the question is up, and answers it. */
    private static void answer(View button, int dialogButtonId) {
        button.performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // Fails if the button acted without asking first.
        assertTrue(d.isShowing());
        d.findViewById(dialogButtonId).performClick();
        // Idled so the answer's work reaches the screen before the caller checks rows.
        idle();
    }

    /**
     * Answers yes, then checks that the list's adapter keeps its rows until the reload's result
     * reaches the UI thread: a ListView whose adapter changes unseen throws on its next layout.
     */
    private static void answerYesKeepingRows(View button, ListView list) throws Exception {
        int shown = list.getAdapter().getCount();
        button.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_clear_btn_yes).performClick();
        // Waits long enough for a background reload to finish without idling the main looper, so
        // any rows still counted come from the old adapter data.
        Thread.sleep(300);
        assertEquals(shown, list.getAdapter().getCount());
    }

    @Test
    public void addByTypingNeedsNameAndNumberThenListsEntryWithInitial() throws Exception {
        CallBlockActivity activity = open();
        assertEquals(Arrays.asList(), rows(activity, R.id.callblock_listview));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.callblock_txt_no_data).getVisibility());

        // Each case leaves one field empty or blank. A " " number counts as missing, so input is
        // trimmed before the check, and the error lands only on the missing field.
        String[][] missing = {{"", "9876543210", "name"}, {"asha", " ", "number"}};
        for (String[] c : missing) {
            Dialog d = addDialog(activity, c[0], c[1]);
            d.findViewById(R.id.dialog_addcontact_btn_block).performClick();
            EditText name = (EditText) d.findViewById(R.id.dialog_addcontact_et_entername);
            EditText number = (EditText) d.findViewById(R.id.dialog_addcontact_et_enterno);
            EditText wrong = c[2].equals("name") ? name : number;
            assertEquals("Please enter contact " + c[2] + ".", wrong.getError().toString());
            assertNull((wrong == name ? number : name).getError());
            assertTrue(d.isShowing());
            // While a field is missing, the dialog stays up and nothing is stored.
            assertTrue(db.getBlockedNumberList().isEmpty());
            d.dismiss();
        }

        // Surrounding spaces are trimmed before saving, so " asha " shows as "asha" with the
        // initial "A".
        Dialog d = addDialog(activity, " asha ", "9876543210");
        d.findViewById(R.id.dialog_addcontact_btn_block).performClick();
        assertFalse(d.isShowing());
        assertEquals("Block contact successfully.", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("A|asha|9876543210"), rows(activity, R.id.callblock_listview, "A|asha|9876543210"));
        assertEquals(View.GONE, activity.findViewById(R.id.callblock_txt_no_data).getVisibility());
    }

    @Test
    public void pickedContactFillsNameAndNumber() throws Exception {
        // Two contacts, so the result has to fill in the one whose id comes back, not just the
        // first one.
        PhoneProvider.addContact("Asha Rao", "98100 12345");
        long id = PhoneProvider.addContact("Ravi Kumar", "98765 43210");
        CallBlockActivity activity = open();
        Dialog d = addDialog(activity, "", "");
        d.findViewById(R.id.dialog_addcontact_img_contact).performClick();
        Intent pick = shadowOf(activity).peekNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_URI, pick.getData());

        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.android.contacts/contacts/" + id)));
        idle();
        assertEquals("Ravi Kumar", ((EditText) d.findViewById(R.id.dialog_addcontact_et_entername)).getText().toString());
        // The picked number's spaces are removed: "98765 43210" fills in as "9876543210".
        assertEquals("9876543210", ((EditText) d.findViewById(R.id.dialog_addcontact_et_enterno)).getText().toString());
    }

    @Test
    public void deleteAsksThenRemovesEntryAndThatNamesCallLogs() throws Exception {
        db.InsertContactForBlock("Asha", "9876543210");
        db.InsertContactForBlock("Ravi", "9810012345");
        // Logs for both blocked numbers and one for a number that was never blocked, to show that
        // a delete removes only the deleted entry's logs.
        db.InsertBlockCallLogs("Asha", "9876543210", "01-01-2024 10:00 AM");
        db.InsertBlockCallLogs("Ravi", "9810012345", "01-01-2024 11:00 AM");
        db.InsertBlockCallLogs("Kiran", "9820012345", "02-01-2024 09:15 PM");
        CallBlockActivity activity = open();
        ListView list = (ListView) activity.findViewById(R.id.callblock_listview);
        String[] both = {"A|Asha|9876543210", "R|Ravi|9810012345"};
        assertEquals(Arrays.asList(both), rows(activity, R.id.callblock_listview, both));

        int delete = R.id.callblock_row_icon_delete;
        // Answering no leaves both entries.
        answer(list.getChildAt(0).findViewById(delete), R.id.dialog_clear_btn_no);
        assertEquals(Arrays.asList(both), rows(activity, R.id.callblock_listview, both));
        // Answering yes removes the first entry and leaves only the second.
        answerYesKeepingRows(list.getChildAt(0).findViewById(delete), list);
        assertEquals(Arrays.asList(both[1]), rows(activity, R.id.callblock_listview, both[1]));
        // The last one: the emptied list must not keep its row on screen.
        answer(list.getChildAt(0).findViewById(delete), R.id.dialog_clear_btn_yes);
        assertEquals(Arrays.asList(), rows(activity, R.id.callblock_listview));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.callblock_txt_no_data).getVisibility());

        activity.finish();
        // Reopened so the call log page is read fresh. Only the log of the never-blocked number
        // remains, since both deleted entries took their logs with them.
        CallBlockActivity again = open();
        assertEquals(Arrays.asList("K|02-01-2024 09:15 PM|Kiran|9820012345"),
                rows(again, R.id.calllog_listview, "K|02-01-2024 09:15 PM|Kiran|9820012345"));
    }

    @Test
    public void callLogsListedOnTheirTabThenClearAsksAndEmpties() throws Exception {
        db.InsertBlockCallLogs("asha", "9876543210", "01-01-2024 10:00 AM");
        // A log with no name shows empty initial and name cells in its row.
        db.InsertBlockCallLogs("", "9123456789", "02-01-2024 11:30 PM");
        CallBlockActivity activity = open();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.callblock_pager);
        TextView title = (TextView) activity.getSupportActionBar().getCustomView().findViewById(R.id.action_title);
        assertEquals("Blocked Contacts", title.getText().toString());

        // Selecting the tab has to move the pager and retitle the bar; this is the tab listener's
        // side of the sync.
        activity.getSupportActionBar().getTabAt(1).select();
        idle();
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Blocked Call Logs", title.getText().toString());
        String[] logs = {"A|01-01-2024 10:00 AM|asha|9876543210", "|02-01-2024 11:30 PM||9123456789"};
        assertEquals(Arrays.asList(logs), rows(activity, R.id.calllog_listview, logs));

        View clear = activity.findViewById(R.id.calllog_btn_clear);
        answer(clear, R.id.dialog_clear_btn_no);
        assertEquals(Arrays.asList(logs), rows(activity, R.id.calllog_listview, logs));
        answerYesKeepingRows(clear, (ListView) activity.findViewById(R.id.calllog_listview));
        assertEquals(Arrays.asList(), rows(activity, R.id.calllog_listview));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.calllog_txt_no_data).getVisibility());

        // The reverse direction: moving the pager has to select tab 0 and retitle the bar, through
        // the page change listener.
        pager.setCurrentItem(0);
        idle();
        assertEquals(0, activity.getSupportActionBar().getSelectedNavigationIndex());
        assertEquals("Blocked Contacts", title.getText().toString());
    }
}
