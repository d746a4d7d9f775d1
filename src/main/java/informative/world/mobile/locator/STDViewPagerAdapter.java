/*
 * Supplies two ViewPager pages: position 0 searches by city and position 1 by STD code. getCount
 * returns 2, so only those positions are requested.
 */
package informative.world.mobile.locator;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class STDViewPagerAdapter extends FragmentPagerAdapter {

	final int PAGE_COUNT = 2;
	STDFindByCityFragment std_by_city_fragment;
	STDFindByCodeFragment std_by_code_fragment;

	public STDViewPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {

		// Each call builds a new fragment, and the fields keep the latest one.
		Fragment returnFragment = null;
		switch (position) {
		case 0:
			std_by_city_fragment = new STDFindByCityFragment(); 
			returnFragment=std_by_city_fragment;
			break;
		case 1:
			std_by_code_fragment = new STDFindByCodeFragment(); 
			returnFragment=std_by_code_fragment;
			break;
		}

		return returnFragment;
	}

	@Override
	public int getCount() {
		return PAGE_COUNT;
	}
}
