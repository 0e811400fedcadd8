/*
 * Slows page changes by using reflection to swap ViewPager's private scroller for a FixedScroller
 * built with ViewPager's own interpolator. FixedScroller ignores the duration it is asked for and
 * always scrolls for DURATION. Until setupScroller is called, the pager keeps its default
 * scroller.
 */
package protect.eye.ui.views.springIndicator.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * 翻页较慢的 ViewPager：setupScroller 换上固定时长的 Scroller。
 */
public class ScrollerViewPager extends ViewPager {

    /**
     * In milliseconds; applies to every scroll started through the five-argument startScroll.
     */
    private static final int DURATION = 600;

    public ScrollerViewPager(Context context) {
        super(context);
    }

    public ScrollerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setupScroller() {
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            // sInterpolator is static, hence get(null). Reusing it keeps the easing curve and
            // changes only the timing.
            Field interpolator = ViewPager.class.getDeclaredField("sInterpolator");
            interpolator.setAccessible(true);
            field.set(this, new FixedScroller(getContext(), (Interpolator) interpolator.get(null)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static class FixedScroller extends Scroller {
        FixedScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, DURATION);
        }
    }
}
