package protect.eye.ui.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that does not page on swipes; pages change only through setCurrentItem.
 */
public class ViewPagerNoSlither extends ViewPager {

    public ViewPagerNoSlither(Context context) {
        super(context);
    }

    public ViewPagerNoSlither(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
