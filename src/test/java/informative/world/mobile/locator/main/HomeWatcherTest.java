/*
 * Registers a HomeWatcher on a plain activity, sends five close-system-dialogs broadcasts with
 * different reasons, and checks which listener callbacks fired and in what order.
 */
package informative.world.mobile.locator.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The close-system-dialogs broadcast reaches the listener by its reason. */
@RunWith(RobolectricTestRunner.class)
public class HomeWatcherTest {

    @Test
    public void reasonPicksPressOrLongPress() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        final StringBuilder heard = new StringBuilder();
        HomeWatcher watcher = new HomeWatcher(screen);
        watcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
            @Override
            public void onHomePressed() {
                heard.append("home ");
            }

            @Override
            public void onHomeLongPressed() {
                heard.append("long ");
            }
        });
        watcher.startWatch();
        // Reason homekey reaches onHomePressed and recentapps reaches onHomeLongPressed, while
        // lock and a missing reason reach neither, which gives "home long home ".
        for (String reason : new String[]{"homekey", "recentapps", "lock", null, "homekey"}) {
            screen.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", reason));
        }
        // The broadcasts are delivered when the main looper runs, so none reach the listener
        // before this idle.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("home long home ", heard.toString());
    }
}
