/*
 * Serves a fixed list of report fragments by position; the page count is the list size.
 */
package protect.eye.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The fixed pages of the eye report.
 */
class ReportPagerAdapter extends FragmentPagerAdapter {

	private final List<Fragment> fragments;

	/**
	 * The activity argument is not stored; the list reference is kept as passed.
	 */
	ReportPagerAdapter(HealthReportActivity activity, FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
