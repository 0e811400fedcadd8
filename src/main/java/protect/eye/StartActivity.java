/*
 * Shows the start screen as swipeable fragment pages from StartPagerAdapter, with a circle
 * indicator bound to the pager after its adapter is set.
 */
package protect.eye;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import app.usage.indicator.CirclePageIndicator;
import app.usage.indicator.PagerIndicator;

public class StartActivity extends FragmentActivity {
	StartPagerAdapter pagerAdapter;
	ViewPager viewPager;
	PagerIndicator indicator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start);
		String[] items = null;
		pagerAdapter = new StartPagerAdapter(getSupportFragmentManager());
		pagerAdapter.setPages("", items);
		viewPager = (ViewPager) findViewById(R.id.start_viewpager);
		viewPager.setAdapter(pagerAdapter);
		// The view must be a CirclePageIndicator, or this cast throws ClassCastException.
		indicator = (CirclePageIndicator) findViewById(R.id.biview_pagerindicator);
		indicator.setViewPager(viewPager);

	}

}
