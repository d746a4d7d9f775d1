/*
 * Holds process-wide static values that screens share: the interstitial ad unit, store and link
 * URLs, lookup arrays filled by screens such as STDCodesActivity, in-memory contact and
 * blocked-number lists, and per-screen visit counters.
 */
package informative.world.mobile.locator;

import android.app.Application;

import informative.world.mobile.locator.classes.BlockedNumbersData;
import informative.world.mobile.locator.classes.ContactsClass;

import java.util.ArrayList;

public class RBHelper extends Application {

   public static String admob_interstial_ad_unit = "ca-app-pub-0000000000000000/0000000000";

    public static String rate_url = "https://play.google.com/store/apps/details?id=";
    public static String more_url = "https://play.google.com/store/apps/developer?id=Example+Developer";
    public static String staticlink = "http://static.example/links.php";

    public static String[] cities_array,country_array,isd_codes_array,std_codes_array;
    public static ArrayList<BlockedNumbersData> array_blocked_numbers = new ArrayList<BlockedNumbersData>();
    public static ArrayList<ContactsClass> array_contacts = new ArrayList<ContactsClass>();
    public static ArrayList<ContactsClass> array_contacts_search = new ArrayList<ContactsClass>();


    /**
     * Visit threshold: an interstitial is shown once a screen's counter exceeds it, so with 2 the
     * third visit is the first that can show one.
     */
    public static  int add_counter =2;
    public static int contacts_counter =0;
    public static int call_block_counter =0;
    public static int std_code_counter =0;
    public static int isd_code_counter =0;

}
