/* Replacement for the ScrollLayout pull-down view library (not served), written from TabMainActivity's calls and keeping their obfuscated names g/h/b()/f(). */
package com.yinglan.scrolllayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

/**
 * A FrameLayout whose content (its children) sits some distance below its top edge, the offset.
 * The content is moved by scrolling this view, so its own background stays in place.
 * <ul>
 * <li>OPENED: the offset is the min offset (the content is pulled up);</li>
 * <li>CLOSED: the offset is the max offset (the content is pushed down, showing what lies behind
 * the top part of this view);</li>
 * <li>EXIT: the offset leaves only the exit offset of the content visible at the bottom (only
 * when exit is supported).</li>
 * </ul>
 * The content can be dragged vertically; on release it settles on the nearest status (or the one
 * a fling points to). The listener hears the offset, the progress
 * (offset - min) / (max - min), 0 when OPENED and 1 when CLOSED, and each new status.
 */
public class ScrollLayout extends FrameLayout {

    /** Listener of the moves: a(int) the offset in px, a(h) a new status, a(float) the progress. */
    public interface g {
        void a(int offset);

        void a(h status);

        void a(float progress);
    }

    public enum h {
        EXIT, OPENED, CLOSED
    }

    private static final int SETTLE_MILLIS = 300;

    private int minOffset;
    private int maxOffset;
    private int exitOffset;
    private boolean supportExit;
    private boolean allowHorizontalScroll = true;
    private g listener;
    private h status = h.CLOSED;
    private int offset;
    private ValueAnimator animator;

    private final int touchSlop;
    private final int minFlingVelocity;
    private VelocityTracker velocityTracker;
    private float downX;
    private float downY;
    private float lastY;
    private boolean dragging;
    private boolean swallowing;
    private boolean ignoring;

    public ScrollLayout(Context context) {
        this(context, null);
    }

    public ScrollLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        // The callers fade the background, so there must be one.
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }
    }

    public void setMinOffset(int minOffset) {
        this.minOffset = minOffset;
        if (status == h.OPENED && !isSettling()) {
            moveTo(offsetOf(h.OPENED));
        }
    }

    public void setMaxOffset(int maxOffset) {
        this.maxOffset = maxOffset;
        if (status == h.CLOSED && !isSettling()) {
            moveTo(offsetOf(h.CLOSED));
        }
    }

    public void setExitOffset(int exitOffset) {
        this.exitOffset = exitOffset;
        if (status == h.EXIT && !isSettling()) {
            moveTo(offsetOf(h.EXIT));
        }
    }

    public void setIsSupportExit(boolean supportExit) {
        this.supportExit = supportExit;
    }

    /** When false, horizontal drags are kept from the content. */
    public void setAllowHorizontalScroll(boolean allowHorizontalScroll) {
        this.allowHorizontalScroll = allowHorizontalScroll;
    }

    public void setOnScrollChangedListener(g listener) {
        this.listener = listener;
    }

    public h getCurrentStatus() {
        return status;
    }

    /** Toggles: OPENED goes to CLOSED, any other status goes to OPENED. */
    public void b() {
        settleTo(status == h.OPENED ? h.CLOSED : h.OPENED);
    }

    /** Moves away from CLOSED (and EXIT): settles on OPENED. */
    public void f() {
        settleTo(h.OPENED);
    }

    private boolean isSettling() {
        return animator != null && animator.isRunning();
    }

    private int offsetOf(h target) {
        switch (target) {
            case OPENED:
                return minOffset;
            case EXIT:
                return exitTop();
            case CLOSED:
            default:
                return maxOffset;
        }
    }

    private int exitTop() {
        return Math.max(maxOffset, getHeight() - exitOffset);
    }

    private int lowestOffset() {
        return supportExit ? exitTop() : maxOffset;
    }

    private void moveTo(int newOffset) {
        if (newOffset == offset) {
            return;
        }
        offset = newOffset;
        scrollTo(0, -offset);
        if (listener != null) {
            listener.a(offset);
            int range = maxOffset - minOffset;
            listener.a(range > 0 ? (offset - minOffset) / (float) range : 0f);
        }
    }

    private void arrive(h target) {
        if (target == status) {
            return;
        }
        status = target;
        if (listener != null) {
            listener.a(status);
        }
    }

    private void settleTo(final h target) {
        if (animator != null) {
            animator.cancel();
        }
        int to = offsetOf(target);
        if (to == offset) {
            arrive(target);
            return;
        }
        animator = ValueAnimator.ofInt(offset, to);
        animator.setDuration(SETTLE_MILLIS);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveTo((Integer) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled) {
                    moveTo(offsetOf(target));
                    arrive(target);
                }
            }
        });
        animator.start();
    }

    /** Picks the status to settle on after a drag, from the fling speed or else the nearest one. */
    private void settleAfterDrag(float velocityY) {
        h target;
        if (Math.abs(velocityY) >= minFlingVelocity) {
            if (velocityY > 0) {
                target = offset < maxOffset || !supportExit ? h.CLOSED : h.EXIT;
            } else {
                target = offset > maxOffset ? h.CLOSED : h.OPENED;
            }
        } else if (offset <= (minOffset + maxOffset) / 2) {
            target = h.OPENED;
        } else if (!supportExit || offset <= (maxOffset + exitTop()) / 2) {
            target = h.CLOSED;
        } else {
            target = h.EXIT;
        }
        settleTo(target);
    }

    private boolean contentCanScrollUp() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == VISIBLE && child.canScrollVertically(-1)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onSizeChanged(int w, int hgt, int oldw, int oldh) {
        super.onSizeChanged(w, hgt, oldw, oldh);
        if (status == h.EXIT && !isSettling()) {
            moveTo(offsetOf(h.EXIT));
        }
    }

    private void beginGesture(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        lastY = downY;
        dragging = false;
        swallowing = false;
        // A touch above the content belongs to whatever this view shows through there.
        ignoring = downY < offset;
        if (velocityTracker != null) {
            velocityTracker.clear();
        } else {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
    }

    private void startDrag(float y) {
        dragging = true;
        lastY = y;
        if (animator != null) {
            animator.cancel();
        }
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                beginGesture(ev);
                return false;
            case MotionEvent.ACTION_MOVE:
                if (ignoring) {
                    return false;
                }
                if (velocityTracker != null) {
                    velocityTracker.addMovement(ev);
                }
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx)) {
                    boolean take = dy > 0
                            ? status != h.OPENED || offset != minOffset || !contentCanScrollUp()
                            : offset > minOffset;
                    if (take) {
                        startDrag(ev.getY());
                        return true;
                    }
                } else if (!allowHorizontalScroll && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    swallowing = true;
                    return true;
                }
                return false;
            default:
                return dragging || swallowing;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                beginGesture(ev);
                return !ignoring;
            case MotionEvent.ACTION_MOVE:
                if (ignoring || swallowing) {
                    return !ignoring;
                }
                if (velocityTracker != null) {
                    velocityTracker.addMovement(ev);
                }
                if (!dragging) {
                    float dy = ev.getY() - downY;
                    if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(ev.getX() - downX)) {
                        startDrag(ev.getY());
                    } else {
                        return true;
                    }
                }
                int next = offset + Math.round(ev.getY() - lastY);
                lastY = ev.getY();
                moveTo(Math.max(minOffset, Math.min(lowestOffset(), next)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float velocityY = 0;
                if (velocityTracker != null) {
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        velocityTracker.addMovement(ev);
                        velocityTracker.computeCurrentVelocity(1000);
                        velocityY = velocityTracker.getYVelocity();
                    }
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                boolean handled = !ignoring;
                if (dragging) {
                    settleAfterDrag(velocityY);
                }
                dragging = false;
                swallowing = false;
                ignoring = false;
                return handled;
            default:
                return !ignoring;
        }
    }
}
