/*
 * A Robolectric test pages the intro ViewPager of StartActivity forward and back, checking that
 * CirclePageIndicator's current page follows each setCurrentItem. It then draws the window
 * background and the indicator into a bitmap and checks that the current dot differs in luminance
 * from the background.
 */
package protect.eye.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.usage.indicator.CirclePageIndicator;
import protect.eye.R;
import protect.eye.StartActivity;

/** Job 2: the intro pager pages through its pages and the dot indicator follows. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pagingMovesTheIndicator() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        ViewPager pager = start.findViewById(R.id.start_viewpager);
        CirclePageIndicator indicator = start.findViewById(R.id.biview_pagerindicator);
        // Three pages, so the loop below visits pages 1 and 2.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(0, indicator.getCurrentPage());
        assertTrue(((TextView) pager.getChildAt(0)).getText().toString()
                .contains(start.getString(R.string.start_page_filter)));

        for (int page = 1; page < 3; page++) {
            pager.setCurrentItem(page);
            assertEquals(page, indicator.getCurrentPage());
        }
        // Going back to page 0 checks that the indicator also follows backward moves.
        pager.setCurrentItem(0);
        assertEquals(0, indicator.getCurrentPage());

        // the current dot stands out on the window's background
        Bitmap shot = Bitmap.createBitmap(indicator.getWidth(), indicator.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shot);
        // The window background is drawn first so that pixels outside the dots hold the background
        // colour and not transparency.
        start.getWindow().getDecorView().getBackground().draw(canvas);
        indicator.draw(canvas);
        int h = indicator.getHeight();
        // The sample point is x = (width − 1.5·h) / 2, y = h / 2; for example, with width 300 and
        // h 20 this gives (300 − 30) / 2 = 135 and y = 10, the spot the test treats as the current
        // first dot.
        int dot = shot.getPixel((indicator.getWidth() - h * 3 / 2) / 2, h / 2);
        // Luminance runs from 0 to 1; the dot must differ from the corner pixel (0, 0) by more
        // than 0.3.
        assertTrue(Math.abs(Color.luminance(shot.getPixel(0, 0)) - Color.luminance(dot)) > 0.3f);
    }
}
