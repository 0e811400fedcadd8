package protect.eye.activity;

import android.graphics.Color;
import android.support.v4.view.ViewPager;

/**
 * Lights the tab of the page the report pager shows and dims the other one.
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {

	private final HealthReportActivity activity;

	PageChangeListener(HealthReportActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		activity.tabFirst.setTextColor(Color.parseColor(position == 0 ? "#ffffff" : "#d8d8d8"));
		activity.tabSecond.setTextColor(Color.parseColor(position == 1 ? "#ffffff" : "#d8d8d8"));
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
