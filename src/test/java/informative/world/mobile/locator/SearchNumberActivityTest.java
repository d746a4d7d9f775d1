/*
 * Installs the fake contacts provider and opens the number search from Home's tile. Each test
 * searches by country position and number, then checks the details panel, operator icon, contact
 * name, and the stub map's markers and camera. search() polls until the search finishes: up to 100
 * times it sleeps 50 ms and then runs queued main-looper tasks, stopping once the progress view is
 * no longer visible. That gives about 5 s at most, after which it asserts the view is gone.
 */
package informative.world.mobile.locator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Home's tile opens the number search, which shows a series' operator, state, icon and map marker. */
@RunWith(RobolectricTestRunner.class)
public class SearchNumberActivityTest {

    SearchNumberActivity activity;

    @Before
    public void openFromHome() {
        // This must run before Home is built so the contacts authority is registered for the
        // search, and it gives each test a fresh, empty database.
        PhoneProvider.install();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.home_searchno_button_layout).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(SearchNumberActivity.class.getName(), started.getComponent().getClassName());
        activity = Robolectric.buildActivity(SearchNumberActivity.class, started).setup().get();
    }

    /**
     * The country argument is the spinner position; as these tests use it, 0 is India, 1 is USA
     * and 3 is Pakistan.
     */
    private void search(int country, String number) throws InterruptedException {
        ((Spinner) activity.findViewById(R.id.callsearch_spiner_country)).setSelection(country);
        ((EditText) activity.findViewById(R.id.callsearch_et_number)).setText(number);
        activity.findViewById(R.id.callsearch_btn_search).performClick();
        View progress = activity.findViewById(R.id.google_progress);
        for (int i = 0; i < 100 && progress.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.GONE, progress.getVisibility());
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void assertIcon(int drawable) {
        Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.callsearch_operator_icon)).getDrawable()).getBitmap();
        // The icon is compared pixel by pixel with sameAs rather than by drawable identity, so any
        // bitmap decoded from the same resource passes.
        assertTrue(shown.sameAs(BitmapFactory.decodeResource(activity.getResources(), drawable)));
    }

    @Test
    public void foundIndianAndUsNumbersShowDetailsIconContactAndMarker() throws Exception {
        // The contact is stored with a space, but the provider's phone lookup strips spaces, so it
        // still matches the search for 9810012345.
        PhoneProvider.addContact("Ravi Kumar", "98100 12345");
        search(0, "9810012345");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.callsearch_deatails).getVisibility());
        assertEquals("Airtel", text(R.id.callsearch_txt_operator_name));
        assertEquals("Delhi", text(R.id.callsearch_txt_state_name));
        assertEquals("INDIA", text(R.id.callsearch_txt_country_name));
        assertEquals("Ravi Kumar", text(R.id.callsearch_txt_contact_name));
        assertIcon(R.drawable.airtel);
        // The stub fragment's map keeps every added marker and the last camera target, which is
        // what makes these checks possible.
        GoogleMap map = ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.google_map)).getMap();
        // There is one marker here and still one after the USA search below, so each search leaves
        // only its own marker.
        assertEquals(1, map.getMarkers().size());
        assertEquals("Delhi", map.getMarkers().get(0).getSnippet());
        assertEquals(28.6139, map.getCameraTarget().latitude, 1e-6);

        // USA matches on three digits; its rows carry no icon, so the default one shows.
        search(1, "2125550123");
        assertEquals("Any operator", text(R.id.callsearch_txt_operator_name));
        assertEquals("New York", text(R.id.callsearch_txt_state_name));
        assertEquals("USA", text(R.id.callsearch_txt_country_name));
        // No contact holds this number, so the contact-name view is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.callsearch_txt_contact_name).getVisibility());
        assertIcon(R.drawable.default_operator);
        assertEquals(1, map.getMarkers().size());
        assertEquals("New York", map.getMarkers().get(0).getSnippet());
        assertEquals(40.7831, map.getCameraTarget().latitude, 1e-6);
    }

    @Test
    public void pakistaniNumberTakesOperatorAndIconFromFirstTwoDigits() throws Exception {
        search(3, "3331234567");
        assertEquals("Ufone", text(R.id.callsearch_txt_operator_name));
        assertEquals("Pakistan", text(R.id.callsearch_txt_state_name));
        assertEquals("PAKISTAN", text(R.id.callsearch_txt_country_name));
        assertIcon(R.drawable.ufone);
    }

    @Test
    public void emptyShortAndUnknownNumbersShowErrors() throws Exception {
        EditText number = (EditText) activity.findViewById(R.id.callsearch_et_number);
        search(0, "");
        assertEquals("Please enter any number.", number.getError().toString());
        // The minimum length depends on the country: 4 digits for India and 3 for the USA, so
        // "212" is accepted and shows details.
        search(0, "981");
        assertEquals("Please enter atleast 4 numbers.", number.getError().toString());
        search(1, "21");
        assertEquals("Please enter atleast 3 numbers.", number.getError().toString());
        search(1, "212");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.callsearch_deatails).getVisibility());

        // An unmatched number sets the not-found error, clears the field, and hides the details
        // panel that "212" showed.
        search(0, "1234567890");
        assertEquals("Phone number not found.", number.getError().toString());
        assertEquals("", number.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.callsearch_deatails).getVisibility());
    }
}
