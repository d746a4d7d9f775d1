/*
 * Launches NotificationActivity through Robolectric with an explicit intent, then checks its
 * window and layout: the first view inside the layout's root shows the app name, the window has no
 * title feature, and the fullscreen flag is set.
 */
package informative.world.mobile.locator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationActivityTest {

    @Test
    public void opensFullScreenWithItsLayout() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotificationActivity.class);
        NotificationActivity screen = Robolectric.buildActivity(NotificationActivity.class, intent).setup().get();
        ViewGroup content = screen.findViewById(android.R.id.content);
        // This relies on the layout's root being a ViewGroup whose first child is the name
        // TextView, so reordering that layout breaks the cast or the text check.
        TextView name = (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertEquals(screen.getString(R.string.app_name), name.getText().toString());
        assertTrue(screen.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        assertTrue((screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
    }
}
