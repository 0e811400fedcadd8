package protect.eye.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.usage.indicator.CirclePageIndicator;
import protect.eye.R;
import protect.eye.StartActivity;

/** Job 2: the intro pager pages through its pages and the dot indicator follows. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Test
    public void pagingMovesTheIndicator() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        ViewPager pager = start.findViewById(R.id.start_viewpager);
        CirclePageIndicator indicator = start.findViewById(R.id.biview_pagerindicator);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(0, indicator.getCurrentPage());
        assertTrue(((TextView) pager.getChildAt(0)).getText().toString()
                .contains(start.getString(R.string.start_page_filter)));

        for (int page = 1; page < 3; page++) {
            pager.setCurrentItem(page);
            assertEquals(page, indicator.getCurrentPage());
        }
        pager.setCurrentItem(0);
        assertEquals(0, indicator.getCurrentPage());
    }
}
