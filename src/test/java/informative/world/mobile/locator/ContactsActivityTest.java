/*
 * Checks the contacts screen: seeded contacts are listed after an asynchronous load, each row
 * showing name, number, operator, region and operator icon, sorted, with numbers that match no
 * series dropped. Typing in the name field filters the adapter, and tapping a row and confirming
 * the dialog starts a call intent for that contact's stored number.
 */
package informative.world.mobile.locator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Contacts screen: found contacts with their series, name filter, tap to call. */
@RunWith(RobolectricTestRunner.class)
public class ContactsActivityTest {

    @Before
    public void setUp() {
        PhoneProvider.install();
    }

    /**
     * getView with a null convertView inflates a fresh row, so the string reflects only the
     * adapter's binding for position i.
     */
    static String row(ListView list, int i) {
        View v = list.getAdapter().getView(i, null, list);
        ImageView icon = (ImageView) v.findViewById(R.id.contact_row_operator_icon);
        return text(v, R.id.contact_row_txt_name) + "|" + text(v, R.id.contact_row_txt_phone_no) + "|"
                + text(v, R.id.contact_row_txt_operator_name) + "|" + text(v, R.id.contact_row_txt_state_name) + "|"
                + shadowOf(((BitmapDrawable) icon.getDrawable()).getBitmap()).getCreatedFromResId();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void listsFoundContactsSortedFiltersByNameAndCallsOnYes() throws Exception {
        PhoneProvider.addContact("Zed", "+91 98765 43210");
        PhoneProvider.addContact("amit", "09810012345");
        PhoneProvider.addContact("Bob", "+14155550123");
        PhoneProvider.addContact("Imran Khan", "+92 333 1234567");
        PhoneProvider.addContact("Nobody", "5551234567");
        PhoneProvider.addContact("Short", "12345");
        PhoneProvider.addContact(null, "9811012345");
        ContactsActivity activity = Robolectric.buildActivity(ContactsActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.contacts_listview);
        // Polls up to 100 times, 50 ms apart, idling the main looper so the adapter posted by the
        // load gets set.
        for (int i = 0; i < 100 && list.getAdapter() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Seven contacts seeded, five listed: the five-digit number and 5551234567 match no series
        // and are dropped.
        assertEquals(5, list.getAdapter().getCount());
        // The order fits case-sensitive string comparison: capitalised names come before the
        // lowercase one, and the unnamed contact sits where the name Unknown would.
        assertEquals("Bob|+14155550123|Any operator|California|" + R.drawable.default_operator, row(list, 0));
        assertEquals("Imran Khan|+923331234567|Ufone|Pakistan|" + R.drawable.ufone, row(list, 1));
        assertEquals("Unknown|9811012345|Vodafone|Delhi|" + R.drawable.vodafone, row(list, 2));
        assertEquals("Zed|+919876543210|Airtel|Punjab|" + R.drawable.airtel, row(list, 3));
        assertEquals("amit|09810012345|Airtel|Delhi|" + R.drawable.airtel, row(list, 4));

        EditText filter = (EditText) activity.findViewById(R.id.contacts_et_name);
        // A filter that matches nothing leaves all five rows rather than emptying the list.
        filter.setText("xyz");
        assertEquals(5, list.getAdapter().getCount());
        // Matching ignores case: AM finds the lowercase name.
        filter.setText("AM");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("amit|09810012345|Airtel|Delhi|" + R.drawable.airtel, row(list, 0));

        // After filtering, position 0 is the only remaining row, so the dialog and intent refer to
        // that contact.
        shadowOf(list).performItemClick(0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = (TextView) dialog.findViewById(R.id.dialog_conform_txt_message);
        assertEquals("Are you sure you want to call amit ?", message.getText().toString());
        dialog.findViewById(R.id.dialog_conform_btn_yes).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:09810012345", call.getDataString());
    }
}
