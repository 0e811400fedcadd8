/*
 * Ties a row of swatch tabs to a ViewPager. setViewPager rebuilds one tab per adapter page,
 * registers a page-change listener on the pager and marks the current page. Tab clicks move the
 * pager, and the pager's callbacks come back here to mark the selected tab and to pass scroll
 * positions and selections to the optional OnSelectedListener.
 */
package protect.eye.ui.views.springIndicator;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import app.overlay.FloatWindowManager;

/**
 * 颜色页的指示条：每页一个色块，点击色块翻到该页；翻页后回调 onSelected。
 * 不可点击（setClickable(false)）时色块不响应点击。
 */
public class SpringIndicator extends LinearLayout {

    public interface OnSelectedListener {
        void onPositionChanged(int position);

        void onSelected(int position);
    }

    /**
     * Set by setViewPager; tab clicks read it, and tabs are only created inside that call.
     */
    private ViewPager viewPager;
    private OnSelectedListener onSelectedListener;

    public SpringIndicator(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public SpringIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setOnSelected(OnSelectedListener listener) {
        this.onSelectedListener = listener;
    }

    public void setViewPager(ViewPager pager) {
        this.viewPager = pager;
        removeAllViews();
        // With no adapter there are no tabs, but the page listener is still added.
        int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        // Tabs are 28 dp, spaced by a third of their size on each side.
        int size = (int) (getResources().getDisplayMetrics().density * 28);
        for (int i = 0; i < count; i++) {
            final int position = i;
            View tab = new View(getContext());
            GradientDrawable swatch = new GradientDrawable();
            swatch.setShape(GradientDrawable.OVAL);
            // OR-ing with 0xFF000000 forces the alpha byte to fully opaque, whatever the computed
            // colour holds there.
            swatch.setColor(FloatWindowManager.calculateColorForLevel(50, i, 1.0, false) | 0xFF000000);
            tab.setBackgroundDrawable(swatch);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checks the indicator's own clickable flag, not the tab's, so
                    // setClickable(false) on the row mutes every tab at once.
                    if (isClickable()) {
                        viewPager.setCurrentItem(position);
                    }
                }
            });
            LayoutParams params = new LayoutParams(size, size);
            params.gravity = Gravity.CENTER_VERTICAL;
            params.leftMargin = size / 3;
            params.rightMargin = size / 3;
            addView(tab, params);
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Fires on every scroll frame with the index of the first page shown, so a
                // listener gets many calls per swipe.
                if (onSelectedListener != null) {
                    onSelectedListener.onPositionChanged(position);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Tabs are marked before the listener runs.
                markSelected(position);
                if (onSelectedListener != null) {
                    onSelectedListener.onSelected(position);
                }
            }
        });
        // Marks the current page right away, since onPageSelected only fires on later changes.
        markSelected(pager.getCurrentItem());
    }

    private void markSelected(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
            // The selected tab is drawn at full opacity and the rest at half.
            getChildAt(i).setAlpha(i == position ? 1f : 0.5f);
        }
    }
}
