/*
 * Tests Home's six tiles and menu items, the promo grid loaded over HTTP, and the exit list
 * reached by Back. setUp clears the shared AdData list and starts an HttpServer on a free loopback
 * port that records each request's method and body and replies with the current answer; tearDown
 * stops it. home points the activity's link field at that server before setup, then waits for
 * AsyncTask's serial executor to drain so the fetch has ended before the looper is idled. Tests
 * change answer or the network state, or stop the server, to reach the failure paths.
 */
package informative.world.mobile.locator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import informative.world.mobile.locator.main.ExitListActivity;
import informative.world.mobile.locator.main.linkclass.AdData;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Home's tiles and menu, the promo grid fetched from a local stand-in promo server, and the exit list. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * Five well-formed entries with empty icon strings; the grid is expected to show four of them
     * and the exit list all five.
     */
    static final String APPS = "{\"data\":[" + app("Alpha", "a.pkg") + "," + app("Beta", "b.pkg") + ","
            + app("Gamma", "c.pkg") + "," + app("Delta", "d.pkg") + "," + app("Omega", "e.pkg") + "]}";

    HttpServer server;
    /**
     * Volatile because the server's handler thread reads it while the test thread changes it
     * between activity launches.
     */
    volatile String answer = APPS;
    /**
     * Request log, guarded by synchronizing on itself since the handler runs on the server's own
     * thread.
     */
    final List<String> bodies = new ArrayList<String>();

    static String app(String name, String pkg) {
        // Builds one JSON entry with name, package and an empty icon field.
        return "{\"app_name\":\"" + name + "\",\"package_name\":\"" + pkg + "\",\"app_icon\":\"\"}";
    }

    @Before
    public void setUp() throws Exception {
        // AdData keeps its list statically, so it is reset here to keep entries from an earlier
        // test out of this one.
        AdData.setArrAdData(new ArrayList<AdData>());
        // Port 0 lets the system choose a free port; url reads the chosen port back from the
        // running server.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // The body is read to the end before replying, so the recorded string holds the whole
            // POST form data.
            for (int b; (b = in.read()) != -1; ) body.write(b);
            synchronized (bodies) {
                bodies.add(exchange.getRequestMethod() + " " + body);
            }
            byte[] out = answer.getBytes("UTF-8");
            // The content length is the byte count of the UTF-8 encoding, not the string length.
            exchange.sendResponseHeaders(200, out.length);
            OutputStream os = exchange.getResponseBody();
            os.write(out);
            os.close();
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/promo.php";
    }

    /** Creates Home with its promo link pointed at url, and waits for its fetch to end. */
    HomeActivity home(String url) throws Exception {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class);
        // Set on the not-yet-created activity from controller.get(), so the promo fetch started
        // during setup goes to the local server.
        controller.get().link = url;
        HomeActivity home = controller.setup().get();
        CountDownLatch done = new CountDownLatch(1);
        // A task queued on the serial executor runs only after every earlier task, including the
        // promo fetch, so awaiting it means the fetch has ended; the looper idle then runs its UI
        // update. Fails after 5 s.
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    static Intent next(Activity activity) {
        // Idles first so clicks that post work reach startActivity before the next started intent
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void tilesAndMenuOpenTheirScreens() throws Exception {
        // The contacts and call-log screens read the phone provider, so it is installed before
        // they open.
        PhoneProvider.install();
        HomeActivity home = home(url());
        int[] tiles = {R.id.home_searchno_button_layout, R.id.home_contacts_button_layout,
                R.id.home_calllogs_button_layout, R.id.home_callblock_button_layout,
                R.id.home_stdcode_button_layout, R.id.home_isdcode_button_layout};
        Class<?>[] screens = {SearchNumberActivity.class, ContactsActivity.class, CallLogActivity.class,
                CallBlockActivity.class, STDCodesActivity.class, ISDCodesActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            home.findViewById(tiles[i]).performClick();
            Intent intent = next(home);
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            // System.err is captured while each screen is built and restored in finally, and any
            // logged text containing Exception fails the test even if nothing was thrown.
            PrintStream err = System.err;
            ByteArrayOutputStream log = new ByteArrayOutputStream();
            System.setErr(new PrintStream(log, true));
            Activity screen;
            try {
                screen = Robolectric.buildActivity((Class<? extends Activity>) screens[i], intent).setup().get();
                shadowOf(Looper.getMainLooper()).idle();
            } finally {
                System.setErr(err);
            }
            assertFalse(log.toString(), log.toString().contains("Exception"));
            ViewGroup content = screen.findViewById(android.R.id.content);
            // Each opened screen has to inflate some content.
            assertTrue(screens[i].getSimpleName(), content.getChildCount() > 0);
        }

        shadowOf(home).clickMenuItem(R.id.home_menu_settings);
        assertEquals(SettingActivity.class.getName(), next(home).getComponent().getClassName());
        shadowOf(home).clickMenuItem(R.id.home_menu_moreapps);
        Intent more = next(home);
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertEquals(Uri.parse(RBHelper.more_url), more.getData());
        shadowOf(home).clickMenuItem(R.id.home_menu_rateapp);
        Intent rate = next(home);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(Uri.parse(RBHelper.rate_url + home.getPackageName()), rate.getData());
    }

    @Test
    public void promoGridShowsFourFetchedAppsAndOpensTheStore() throws Exception {
        HomeActivity home = home(url());
        // Exactly one request: a POST whose form body carries the app's package name.
        assertEquals(Arrays.asList("POST packagename=" + home.getPackageName()), bodies);
        assertEquals(View.VISIBLE, home.findViewById(R.id.staticlink_lay).getVisibility());
        GridView grid = (GridView) home.findViewById(R.id.gridView1);
        // Five apps are served but the grid holds four; the set checks require them distinct and
        // drawn from the five, without fixing which four or their order.
        assertEquals(4, grid.getAdapter().getCount());
        Set<String> shown = new HashSet<String>();
        for (int i = 0; i < 4; i++) {
            shown.add(((AdData) grid.getAdapter().getItem(i)).getApp_name());
        }
        assertEquals(4, shown.size());
        assertTrue(Arrays.asList("Alpha", "Beta", "Gamma", "Delta", "Omega").containsAll(shown));

        AdData first = (AdData) grid.getAdapter().getItem(0);
        View cell = grid.getAdapter().getView(0, null, grid);
        assertEquals(first.getApp_name(), ((TextView) cell.findViewById(R.id.appname)).getText().toString());
        // Tapping a cell asks first; only the positive button opens the store page for that cell's
        // package.
        grid.performItemClick(cell, 0, 0);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask.isShowing());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(Uri.parse("market://details?id=" + first.getPackage_name()), next(home).getData());
    }

    @Test
    public void offlineUnreachableOrMalformedPromoLeavesGridHidden() throws Exception {
        // Non-JSON, a missing data key, an empty array and an entry lacking package and icon each
        // leave the grid hidden.
        String[] answers = {"not json", "{\"apps\":[]}", "{\"data\":[]}", "{\"data\":[{\"app_name\":\"x\"}]}"};
        for (String bad : answers) {
            answer = bad;
            HomeActivity home = home(url());
            assertEquals(bad, View.GONE, home.findViewById(R.id.staticlink_lay).getVisibility());
        }
        // Each bad answer was still requested exactly once.
        assertEquals(answers.length, bodies.size());
        answer = APPS;
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network no request is made, as the unchanged count two lines below shows.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(View.GONE, home(url()).findViewById(R.id.staticlink_lay).getVisibility());
        assertEquals(answers.length, bodies.size());
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Network restored but server stopped: the connection fails and the grid stays hidden.
        server.stop(0);
        assertEquals(View.GONE, home(url()).findViewById(R.id.staticlink_lay).getVisibility());
    }

    @Test
    public void backListsFetchedAppsAndRowOpensTheStore() throws Exception {
        HomeActivity home = home(url());
        // Back starts the exit list and finishes Home.
        home.onBackPressed();
        Intent exit = next(home);
        assertEquals(ExitListActivity.class.getName(), exit.getComponent().getClassName());
        assertTrue(home.isFinishing());

        ExitListActivity list = Robolectric.buildActivity(ExitListActivity.class, exit).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView rows = list.findViewById(R.id.exit_listview);
        // The exit list shows all five fetched apps, unlike the four-cell grid; row 4 is the last
        // served entry.
        assertEquals(5, rows.getAdapter().getCount());
        View row = rows.getAdapter().getView(4, null, rows);
        assertEquals("Omega", ((TextView) row.findViewById(R.id.app_exitrow_txt_app_name)).getText().toString());
        row.findViewById(R.id.app_exitrow_main_layout).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) ask.findViewById(R.id.dialog_clear_txt_message)).getText().toString().contains("Omega"));
        // Confirming opens the store page for that row's package and dismisses the dialog.
        ask.findViewById(R.id.dialog_clear_btn_yes).performClick();
        assertEquals(Uri.parse("market://details?id=e.pkg"), next(list).getData());
        assertFalse(ask.isShowing());
    }
}
