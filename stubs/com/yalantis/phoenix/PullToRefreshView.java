/* Replacement for the Phoenix pull-to-refresh view library (not served), written from MyWebViewActivity's calls. */
package com.yalantis.phoenix;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

/**
 * A FrameLayout around one scrollable content view. When the content is at its top, pulling it
 * down moves it down (at half the finger's speed) and fills a ring in the gap above it; released
 * past the trigger distance it stays there with a spinning ring and the listener's onRefresh runs,
 * until setRefreshing(false). A disabled view does not react to pulls.
 */
public class PullToRefreshView extends FrameLayout {

    /** Listener of a refresh started by pulling. */
    public interface OnRefreshListener {
        void onRefresh();
    }

    private static final float DRAG_RATE = 0.5f;
    private static final int RETURN_MILLIS = 250;

    private final int touchSlop;
    private final int triggerDistance;
    private final int maxDistance;
    private final float ringRadius;
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringBounds = new RectF();

    private OnRefreshListener listener;
    private boolean refreshing;
    private int pullOffset;
    private float downY;
    private float downX;
    private boolean dragging;
    private ValueAnimator animator;

    public PullToRefreshView(Context context) {
        this(context, null);
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = Math.round(64 * density);
        maxDistance = Math.round(120 * density);
        ringRadius = 10 * density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(3 * density);
        ringPaint.setColor(Color.GRAY);
        setWillNotDraw(false);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /** Shows (true) or ends (false) the refreshing state; it does not call the listener. */
    public void setRefreshing(boolean refreshing) {
        if (this.refreshing == refreshing) {
            return;
        }
        this.refreshing = refreshing;
        animateOffsetTo(refreshing ? triggerDistance : 0);
    }

    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private boolean contentCanScrollUp() {
        View content = content();
        return content != null && content.canScrollVertically(-1);
    }

    private void setPullOffset(int offset) {
        pullOffset = offset;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(offset);
        }
        invalidate();
    }

    private void animateOffsetTo(int target) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(pullOffset, target);
        animator.setDuration(RETURN_MILLIS);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setPullOffset((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private boolean canPull() {
        return isEnabled() && !refreshing && !contentCanScrollUp();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canPull()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dy > touchSlop && dy > Math.abs(ev.getX() - downX)) {
                    dragging = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || refreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                return canPull();
            case MotionEvent.ACTION_MOVE: {
                float dy = ev.getY() - downY;
                if (!dragging && dy > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    int offset = Math.round(Math.max(0, dy) * DRAG_RATE);
                    setPullOffset(Math.min(offset, maxDistance));
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && pullOffset >= triggerDistance) {
                        refreshing = true;
                        animateOffsetTo(triggerDistance);
                        if (listener != null) {
                            listener.onRefresh();
                        }
                    } else {
                        animateOffsetTo(0);
                    }
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * This stub draws a plain gray arc in the gap above the content, spinning while refreshing.
     * The Phoenix library draws its animated sun-and-sky refresh drawing there instead.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (pullOffset > 0) {
            float cx = getWidth() / 2f;
            float cy = pullOffset / 2f;
            ringBounds.set(cx - ringRadius, cy - ringRadius, cx + ringRadius, cy + ringRadius);
            if (refreshing) {
                float start = (android.os.SystemClock.uptimeMillis() % 1000L) * 0.36f;
                canvas.drawArc(ringBounds, start, 270f, false, ringPaint);
                postInvalidateOnAnimation();
            } else {
                float sweep = 360f * Math.min(1f, pullOffset / (float) triggerDistance);
                canvas.drawArc(ringBounds, -90f, sweep, false, ringPaint);
            }
        }
        super.dispatchDraw(canvas);
    }
}
