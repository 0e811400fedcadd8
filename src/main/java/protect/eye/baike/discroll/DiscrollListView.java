/*
 * A ListView that turns scroll changes into animation progress for Discrollable views.
 * onScrollChanged hands the new offset to applyScrollEffect, which walks the attached children and
 * calls discrollve with a value clamped to 0..1, or resetDiscrollve when the child is out of
 * range. The Discrollable children of ViewGroup children are driven the same way by
 * applyScrollEffectToGroup. On resize the first child's layout height is set to the list's height.
 */
package protect.eye.baike.discroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.solrenor.discrollview.lib.Discrollable;
import com.solrenor.discrollview.lib.DiscrollvableView;

public class DiscrollListView extends ListView {

    /**
     * Bounds n to [min, max], e.g. clamp(1.4f, 0f, 1f) is 1f and clamp(-0.2f, 0f, 1f) is 0f; if
     * min exceeds max the result is min.
     */
    public static float clamp(float n, float min, float max) {
        return Math.max(Math.min(n, max), min);
    }

    public DiscrollListView(Context context) {
        super(context);
    }

    public DiscrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DiscrollListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Called after super.onSizeChanged so getHeight already holds the new height; does nothing
     * when the list has no children.
     */
    private void syncChildHeight() {
        View child = this.getChildAt(0);
        if (null != child) {
            child.getLayoutParams().height = getHeight();
        }
    }

    /**
     * Progress counts from the list midpoint (fireDistance) for most children, but from the bottom
     * edge (height) when less than childHeight + fireDistance remains below the child. Example:
     * height 1000, child top 1200 and height 400 far from the bottom, scrollY 900: position 300 is
     * at most 500, so progress is (500 - 300) / 400 = 0.5.
     */
    private void applyScrollEffect(int scrollY) {
        int height = getHeight();
        int absoluteListViewBottom = getAbsoluteBottom();
        int fireDistance = height / 2;

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);

            // solve group scroll problem
            if (child instanceof ViewGroup
                    || (child instanceof DiscrollvableView && ((DiscrollvableView) child).getChildCount() > 0)) {
                // A child that is both a ViewGroup and Discrollable gets both treatments: its
                // inner children here and itself below.
                applyScrollEffectToGroup((ViewGroup) child, height, absoluteListViewBottom, fireDistance, scrollY);
            }

            // simply ignore which view is not discrollable
            if (!(child instanceof Discrollable)) {
                continue;
            }

            Discrollable discrollable = (Discrollable) child;
            int childTop = child.getTop();
            int childHeight = child.getHeight();
            int position = childTop - scrollY;
            int remainHeight = absoluteListViewBottom - child.getBottom();

            // Near the bottom: child spanning 2400..2800, last bottom 3000, height 1000 and
            // scrollY 1800 give remain 200 < 900 and position 600, so progress is (1000 - 600) /
            // 400 = 1.0.
            if (remainHeight < childHeight + fireDistance) {
                if (position <= height) {
                    discrollable.discrollve(clamp((height - position) * 1.0f / childHeight, 0f, 1f));
                } else {
                    discrollable.resetDiscrollve();
                }
            } else {
                if (position <= fireDistance) {
                    discrollable.discrollve(clamp((fireDistance - position) * 1.0f / childHeight, 0f, 1f));
                } else {
                    discrollable.resetDiscrollve();
                }
            }
        }
    }

    /**
     * When the group holds exactly one ViewGroup child, the scan moves into that child; nesting
     * deeper than that is not searched.
     */
    private void applyScrollEffectToGroup(ViewGroup group, int height, int listviewBottom, int fireDistance, int scrollY) {
        ViewGroup target;
        int offsetTop = group.getTop();
        if (group.getChildCount() == 1 && group.getChildAt(0) instanceof ViewGroup) {
            target = (ViewGroup) group.getChildAt(0);
            offsetTop += target.getTop();
        } else {
            target = group;
        }


        for (int i = 0; i < target.getChildCount(); i++) {
            View child = target.getChildAt(i);

            // simply ignore which view is not discrollable
            if (!(child instanceof Discrollable)) {
                continue;
            }

            Discrollable discrollable = (Discrollable) child;
            // Inner child coordinates are relative to their parent, so the group's top (plus the
            // wrapped layout's top, if any) is added to place them in list coordinates.
            int childTop = child.getTop() + offsetTop;
            int childHeight = child.getHeight();
            int position = childTop - scrollY;
            int remainHeight = listviewBottom - child.getBottom() - offsetTop;

            if (remainHeight < childHeight + fireDistance) {
                if (position <= height) {
                    discrollable.discrollve(clamp((height - position) * 1.0f / childHeight, 0f, 1f));
                } else {
                    discrollable.resetDiscrollve();
                }
            } else {
                if (position <= fireDistance) {
                    discrollable.discrollve(clamp((fireDistance - position) * 1.0f / childHeight, 0f, 1f));
                } else {
                    discrollable.resetDiscrollve();
                }
            }
        }
    }

    /**
     * Bottom of the last attached child relative to this list, or 0 when there are no children.
     */
    private int getAbsoluteBottom() {
        View lastView = getChildAt(getChildCount() - 1);
        return null == lastView ? 0 : lastView.getBottom();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        applyScrollEffect(t);
        super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        syncChildHeight();
    }
}
