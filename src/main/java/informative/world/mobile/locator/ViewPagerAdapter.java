/*
 * Supplies the two pages of a tabbed pager. Position 0 is a new BlockedContactsFragment and
 * position 1 is a new BlockedCallLogsFragment, and getCount fixes the page count at 2.
 */
package informative.world.mobile.locator;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class ViewPagerAdapter extends FragmentPagerAdapter {

	// Overall Number Of Tabs
		final int PAGE_COUNT = 2;

		BlockedContactsFragment blocked_contacts_fragment;
		BlockedCallLogsFragment blocked_calllogs_fragment;
		public ViewPagerAdapter(FragmentManager fm) {
			super(fm);		
		
		}
		@Override
		public Fragment getItem(int position) {
			// FragmentPagerAdapter calls getItem only when it holds no fragment for a position, so
			// the fields keep the last instance created. Any position other than 0 or 1 returns
			// null, and a count of 2 keeps the pager from asking for one.
			switch (position) {

			case 0:
				blocked_contacts_fragment = new BlockedContactsFragment();
				return blocked_contacts_fragment;

			case 1:
			
				blocked_calllogs_fragment = new BlockedCallLogsFragment();
				return blocked_calllogs_fragment;
				

			default:
				break;
			}
			return null;
		}

		@Override
		public int getCount() {
			return PAGE_COUNT;
			
		}

	}
