/*
 * Indicator contract: receives ViewPager page changes, attaches to a pager, and accepts another
 * listener.
 */
package app.usage.indicator;

import android.support.v4.view.ViewPager;

public interface PagerIndicator extends ViewPager.OnPageChangeListener {

    void setViewPager(ViewPager viewPager);

    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
}
