package informative.world.mobile.locator;

import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;

/**
 * The list preference that res/xml/setting.xml uses for the notification position.
 */
public class ThemedListPreference extends ListPreference {

	public ThemedListPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
