/*
 * Supplies the two pages of the ISD code pager: position 0 creates the country search page and
 * position 1 the ISD code search page. getCount fixes the count at 2, so no other position is
 * requested.
 */
package informative.world.mobile.locator;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class ISDViewPagerAdapter extends FragmentPagerAdapter {

	final int PAGE_COUNT = 2;

	ISDFindByCodeFragment isd_by_code_fragment;
	ISDFindByCityFragment isd_by_city_fragment;
	
	public ISDViewPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		switch (position) {
			case 0:
				
				isd_by_city_fragment = new ISDFindByCityFragment();
				return isd_by_city_fragment;
				
			case 1:
				
				isd_by_code_fragment = new ISDFindByCodeFragment();
				return isd_by_code_fragment;
		}
		return null;
	}

	@Override
	public int getCount() {
		return PAGE_COUNT;
	}
}
