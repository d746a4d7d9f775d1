/*
 * Follows the app's start: the package manager's launcher intent has to name the splash, which is
 * expected to create the content database file, start Home and finish. next polls the splash for
 * its started intent, since the hand-off happens off the test thread. The second test turns the
 * databases folder into a plain file so copying fails, and checks that Home still opens with no
 * database present.
 */
package informative.world.mobile.locator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * The start: the launcher intent that the host's package manager names opens the splash, which
 * readies the content database and then opens Home, whose six tiles are printed.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherOpensSplashThenHome() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Resolved from the manifest's launcher entry through Robolectric's package manager.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        Intent next = next(splash);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Checked only after the hand-off, so the database file has to exist by the time Home is
        // started.
        assertTrue(context.getDatabasePath("mobilelocator_content.db").exists());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        int[] tiles = {R.id.home_txt_searchno, R.id.home_txt_contacts, R.id.home_txt_calllogs,
                R.id.home_txt_callblock, R.id.home_txt_stdcode, R.id.home_txt_isdcode};
        StringBuilder shown = new StringBuilder("HomeActivity is up:");
        for (int id : tiles) {
            shown.append(" [").append(((TextView) home.findViewById(id)).getText()).append(']');
        }
        // Printed for inspection only; nothing is asserted about the tile texts.
        System.out.println(shown);
    }

    /** The activity that the splash starts, within 10 s. */
    static Intent next(SplashActivity splash) throws Exception {
        Intent next = null;
        // Polls every 100 ms, up to 100 times, and returns null if the splash started nothing in
        // that time.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(100);
            next = shadowOf(splash).getNextStartedActivity();
        }
        return next;
    }

    @Test
    public void splashStillOpensHomeWhenTheContentDatabaseCannotBeCopied() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A file where the databases folder belongs makes every copy fail with an I/O error.
        File folder = context.getDatabasePath("mobilelocator_content.db").getParentFile();
        // delete removes the folder only if it is empty or absent; the assertion then checks that
        // a plain file now stands at that path.
        folder.delete();
        assertTrue(folder.createNewFile());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(HomeActivity.class.getName(), next(splash).getComponent().getClassName());
        // No database file can exist under a path whose parent is a regular file.
        assertTrue(!context.getDatabasePath("mobilelocator_content.db").exists());
    }
}
