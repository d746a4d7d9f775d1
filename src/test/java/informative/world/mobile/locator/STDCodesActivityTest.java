/*
 * Drives the STD codes screen as a user would. Setup clicks Home's STD tile, checks that the
 * captured intent names STDCodesActivity, and launches the activity with that same intent. Each
 * test then types into a search field, presses its button and reads the result list: find()
 * returns the list once queued work has run, and row() reads one row's text. The tests cover a
 * city hit, switching to the code tab, and what happens on unknown and blank entries.
 */
package informative.world.mobile.locator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Home's tile opens the STD codes, found by city on the first tab and by code on the second. */
@RunWith(RobolectricTestRunner.class)
public class STDCodesActivityTest {

    STDCodesActivity activity;

    @Before
    public void openFromHome() {
        // Home is built only to capture the intent its tile starts, which Robolectric records
        // instead of launching.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.home_stdcode_button_layout).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(STDCodesActivity.class.getName(), started.getComponent().getClassName());
        activity = Robolectric.buildActivity(STDCodesActivity.class, started).setup().get();
    }

    private ListView find(int field, int button, int list, String entry) {
        ((TextView) activity.findViewById(field)).setText(entry);
        activity.findViewById(button).performClick();
        // This runs any work the click posted to the main looper, so the list's visibility and
        // adapter reflect the search before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        return (ListView) activity.findViewById(list);
    }

    private String row(ListView list, int position, int id) {
        // Calling getView with a null convertView inflates a fresh row, so this reads what the
        // adapter would show at that position even though the list has not laid it out.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void findByCityThenByCodeOnSecondTab() {
        AutoCompleteTextView city = (AutoCompleteTextView) activity.findViewById(R.id.stdcity_et_city);
        // The city field offers 23 suggestions, and the code field on the second tab expects the
        // same count.
        assertEquals(23, city.getAdapter().getCount());
        ListView list = find(R.id.stdcity_et_city, R.id.stdcity_btn_search, R.id.stdcity_deatails_listview, "Delhi");
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("011", row(list, 0, R.id.stdcity_row_txt_std_code));
        assertEquals("Delhi", row(list, 0, R.id.stdcity_row_txt_city_name));

        ActionBar bar = activity.getSupportActionBar();
        // Selecting the second tab must move the pager to page 1 and set the custom title; idling
        // lets that change run before the checks.
        bar.selectTab(bar.getTabAt(1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.stdcode_pager)).getCurrentItem());
        assertEquals("Find by STD Code", ((TextView) bar.getCustomView().findViewById(R.id.action_title)).getText().toString());
        AutoCompleteTextView code = (AutoCompleteTextView) activity.findViewById(R.id.stdcode_et_code);
        assertEquals(23, code.getAdapter().getCount());
        list = find(R.id.stdcode_et_code, R.id.stdcode_btn_search, R.id.stdcode_deatails_listview, "0141");
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals("Jaipur", row(list, 0, R.id.stdcity_row_txt_city_name));
    }

    @Test
    public void unknownEntryHidesListAndEmptyOneShowsError() {
        // All three searches here reuse the same list view, so a miss hides the list that the hit
        // before it showed.
        ListView list = find(R.id.stdcity_et_city, R.id.stdcity_btn_search, R.id.stdcity_deatails_listview, "Mumbai");
        assertEquals(View.VISIBLE, list.getVisibility());
        find(R.id.stdcity_et_city, R.id.stdcity_btn_search, R.id.stdcity_deatails_listview, "Atlantis");
        assertEquals(View.GONE, list.getVisibility());
        // Input made only of whitespace is treated as empty, so an error is set on the field.
        find(R.id.stdcity_et_city, R.id.stdcity_btn_search, R.id.stdcity_deatails_listview, "  ");
        assertEquals("Please enter city.", ((TextView) activity.findViewById(R.id.stdcity_et_city)).getError().toString());

        // The code-tab views are reached without switching tabs, because the pager has already
        // built that page and findViewById finds its views.
        list = find(R.id.stdcode_et_code, R.id.stdcode_btn_search, R.id.stdcode_deatails_listview, "011");
        assertEquals(View.VISIBLE, list.getVisibility());
        // Without its leading zero, "11" finds nothing, so the list that "011" showed is hidden
        // again.
        find(R.id.stdcode_et_code, R.id.stdcode_btn_search, R.id.stdcode_deatails_listview, "11");
        assertEquals(View.GONE, list.getVisibility());
        find(R.id.stdcode_et_code, R.id.stdcode_btn_search, R.id.stdcode_deatails_listview, "");
        assertEquals("Please enter STD Code.", ((TextView) activity.findViewById(R.id.stdcode_et_code)).getError().toString());
    }
}
