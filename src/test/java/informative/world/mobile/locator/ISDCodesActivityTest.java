/*
 * Opens the ISD codes screen as a user would, by clicking Home's tile and building the activity
 * from the started intent, then searches by country on the first tab and by code on the second.
 * find types an entry, presses the search button and idles the looper before returning the results
 * list. row reads one text field from a freshly bound row. A search shows a matching list, hides
 * the list when nothing matches, or sets an error when the field is blank.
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

/** Home's tile opens the ISD codes, found by country on the first tab and by code on the second. */
@RunWith(RobolectricTestRunner.class)
public class ISDCodesActivityTest {

    /**
     * Built in openFromHome before each test, from the intent Home started.
     */
    ISDCodesActivity activity;

    @Before
    public void openFromHome() {
        // No promo link or network is set up here; only the tile's intent is used.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.home_isdcode_button_layout).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(ISDCodesActivity.class.getName(), started.getComponent().getClassName());
        activity = Robolectric.buildActivity(ISDCodesActivity.class, started).setup().get();
    }

    /**
     * The button handler may post updates, so the looper is idled before the list is read.
     */
    private ListView find(int field, int button, int list, String entry) {
        ((TextView) activity.findViewById(field)).setText(entry);
        activity.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (ListView) activity.findViewById(list);
    }

    private String row(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void findByCountryThenByCodeOnSecondTab() {
        AutoCompleteTextView country = (AutoCompleteTextView) activity.findViewById(R.id.isdcountry_et_country);
        // The country suggestion adapter holds 23 entries, the same count the code field's adapter
        // has below.
        assertEquals(23, country.getAdapter().getCount());
        ListView list = find(R.id.isdcountry_et_country, R.id.isdcountry_btn_search, R.id.isdcountry_deatails_listview, "India");
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("91", row(list, 0, R.id.isd_row_txt_isd_code));
        assertEquals("India", row(list, 0, R.id.isd_row_txt_country_name));

        ActionBar bar = activity.getSupportActionBar();
        // Selecting tab 1 moves the pager to page 1 and changes the custom action bar title.
        bar.selectTab(bar.getTabAt(1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.isdcode_pager)).getCurrentItem());
        assertEquals("Find by ISD Code", ((TextView) bar.getCustomView().findViewById(R.id.action_title)).getText().toString());
        AutoCompleteTextView code = (AutoCompleteTextView) activity.findViewById(R.id.isdcode_et_isdcode);
        assertEquals(23, code.getAdapter().getCount());
        // Code 1 is shared: both countries are listed, by name.
        list = find(R.id.isdcode_et_isdcode, R.id.isdcode_btn_search, R.id.isdcode_deatails_listview, "1");
        // A shared code returns several rows, here ordered by country name.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Canada", row(list, 0, R.id.isd_row_txt_country_name));
        assertEquals("USA", row(list, 1, R.id.isd_row_txt_country_name));
    }

    @Test
    public void unknownEntryHidesListAndEmptyOneShowsError() {
        ListView list = find(R.id.isdcountry_et_country, R.id.isdcountry_btn_search, R.id.isdcountry_deatails_listview, "Pakistan");
        assertEquals(View.VISIBLE, list.getVisibility());
        // An unknown country hides the list the previous search showed.
        find(R.id.isdcountry_et_country, R.id.isdcountry_btn_search, R.id.isdcountry_deatails_listview, "Atlantis");
        assertEquals(View.GONE, list.getVisibility());
        // A single space counts as empty and sets an error on the field.
        find(R.id.isdcountry_et_country, R.id.isdcountry_btn_search, R.id.isdcountry_deatails_listview, " ");
        assertEquals("Please enter country.", ((TextView) activity.findViewById(R.id.isdcountry_et_country)).getError().toString());

        list = find(R.id.isdcode_et_isdcode, R.id.isdcode_btn_search, R.id.isdcode_deatails_listview, "44");
        assertEquals(View.VISIBLE, list.getVisibility());
        // A leading + is not stripped: +44 finds nothing although 44 does.
        find(R.id.isdcode_et_isdcode, R.id.isdcode_btn_search, R.id.isdcode_deatails_listview, "+44");
        assertEquals(View.GONE, list.getVisibility());
        find(R.id.isdcode_et_isdcode, R.id.isdcode_btn_search, R.id.isdcode_deatails_listview, "");
        assertEquals("Please enter ISD Code.", ((TextView) activity.findViewById(R.id.isdcode_et_isdcode)).getError().toString());
    }
}
