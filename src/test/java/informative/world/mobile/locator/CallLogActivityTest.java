/*
 * Drives the call-log screen under Robolectric against calls seeded through PhoneProvider, whose
 * install in setUp has to run before any call is added or the activity is built. The test waits
 * for the list adapter to appear. Each row is flattened by row and icon into a '|'-joined string
 * and compared with the expected name, number, time, duration, operator, region and drawable ids.
 * It then taps a row and confirms the dialog to check the call intent.
 */
package informative.world.mobile.locator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.CallLog;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Call logs screen: last week's calls with their series, newest first, tap to call. */
@RunWith(RobolectricTestRunner.class)
public class CallLogActivityTest {

    /**
     * One hour in milliseconds, used to place each seeded call relative to the current time.
     */
    static final long HOUR = 3600000L;

    @Before
    public void setUp() {
        PhoneProvider.install();
    }

    /**
     * Builds row i through the adapter's getView with no recycled view, so it reads what the
     * adapter binds rather than what the ListView laid out; six texts in fixed order are followed
     * by the call-type and operator icon resource ids.
     */
    static String row(ListView list, int i) {
        View v = list.getAdapter().getView(i, null, list);
        int[] texts = {R.id.calllog_row_txt_name, R.id.calllog_row_txt_phone_no, R.id.calllog_row_txt_call_date_time,
                R.id.calllog_row_txt_call_duration, R.id.calllog_row_txt_operator_name, R.id.calllog_row_txt_state_name};
        StringBuilder s = new StringBuilder();
        for (int id : texts) {
            s.append(((TextView) v.findViewById(id)).getText()).append('|');
        }
        return s.append(icon(v, R.id.calllog_row_img_call_type)).append('|')
                .append(icon(v, R.id.calllog_row_operator_icon)).toString();
    }

    static int icon(View v, int id) {
        ImageView image = (ImageView) v.findViewById(id);
        // Robolectric's bitmap shadow records the resource id the bitmap was decoded from; the
        // cast assumes the ImageView holds a BitmapDrawable, and any other drawable throws
        // ClassCastException.
        return shadowOf(((BitmapDrawable) image.getDrawable()).getBitmap()).getCreatedFromResId();
    }

    @Test
    public void listsLastWeekCallsNewestFirstWithSeriesAndCallsOnYes() throws Exception {
        long now = System.currentTimeMillis();
        SimpleDateFormat f = new SimpleDateFormat("dd/MM/yyyy hh:mm aa");
        PhoneProvider.addCall(null, "09820012345", CallLog.Calls.OUTGOING_TYPE, now - 2 * HOUR, 75);
        PhoneProvider.addCall("Ravi", "+91 98765 43210", CallLog.Calls.INCOMING_TYPE, now - HOUR, 30);
        // Eight days back, outside the week window, so it is not among the four expected rows.
        PhoneProvider.addCall("Old", "+919810012345", CallLog.Calls.INCOMING_TYPE, now - 8 * 24 * HOUR, 10);
        PhoneProvider.addCall("Sam", "+14155550123", CallLog.Calls.MISSED_TYPE, now - 3 * HOUR, 0);
        // Newest first: a rejected call, then a service code and a ten-digit number of no series.
        PhoneProvider.addCall("Asha", "9810012345", CallLog.Calls.REJECTED_TYPE, now - HOUR / 6, 0);
        PhoneProvider.addCall(null, "121", CallLog.Calls.OUTGOING_TYPE, now - HOUR / 3, 12);
        PhoneProvider.addCall(null, "9212345678", CallLog.Calls.OUTGOING_TYPE, now - HOUR / 2, 40);
        CallLogActivity activity = Robolectric.buildActivity(CallLogActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.call_log_listview);
        // The adapter is set asynchronously, so this polls up to 100 times at 50 ms (about 5 s),
        // idling the main looper each time so posted results land; if no adapter appears, the
        // count check below fails.
        for (int i = 0; i < 100 && list.getAdapter() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Seven calls seeded, four listed: the eight-day-old call, the three-digit code and the
        // ten-digit number beginning with 92 are left out.
        assertEquals(4, list.getAdapter().getCount());
        // The rejected call, ten minutes old, sorts first and shows the plain call icon; the date
        // uses the same pattern f, so the expected text follows the test's clock and locale.
        assertEquals("Asha|9810012345|" + f.format(new Date(now - HOUR / 6)) + "|0|Airtel|Delhi|"
                + R.drawable.icon_call + "|" + R.drawable.airtel, row(list, 0));
        // The spaced number is shown without spaces: +91 98765 43210 becomes +919876543210.
        assertEquals("Ravi|+919876543210|" + f.format(new Date(now - HOUR)) + "|30|Airtel|Punjab|"
                + R.drawable.icon_incoming_call + "|" + R.drawable.airtel, row(list, 1));
        // A call stored with no name is shown as Unknown.
        assertEquals("Unknown|09820012345|" + f.format(new Date(now - 2 * HOUR)) + "|75|Vodafone|Mumbai|"
                + R.drawable.icon_outgoing_call + "|" + R.drawable.vodafone, row(list, 2));
        assertEquals("Sam|+14155550123|" + f.format(new Date(now - 3 * HOUR)) + "|0|Any operator|California|"
                + R.drawable.icon_missed_call + "|" + R.drawable.default_operator, row(list, 3));

        // Position 2 is the unnamed outgoing call; the dialog names it Unknown while the intent
        // dials the raw number.
        shadowOf(list).performItemClick(2);
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = (TextView) dialog.findViewById(R.id.dialog_conform_txt_message);
        assertEquals("Are you sure you want to call Unknown ?", message.getText().toString());
        dialog.findViewById(R.id.dialog_conform_btn_yes).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:09820012345", call.getDataString());
    }
}
