/*
 * Draws a circular progress ring: a full circle as the track, plus a round-capped arc starting at
 * the top whose sweep is progress/max of 360 degrees. setProgress clamps the value and redraws.
 * setMax re-clamps the current progress. setProgressAnimated first sets the direction flag, then
 * acts as setProgress.
 */
package com.priteza.xinchaosdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A progress ring: a faint track and an arc filled clockwise from the top by progress / max.
 * Progress is kept between 0 and max.
 */
public class CycleProgressBar extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int max = 100;
    private long progress;
    /** Set by setProgressAnimated: the arc is drawn counter-clockwise (an emptying ring). */
    private boolean reverse;

    public CycleProgressBar(Context context) {
        this(context, null);
    }

    public CycleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 6 dp converted to pixels. Track and arc share this width so they line up.
        float width = 6 * context.getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(width);
        trackPaint.setColor(Color.parseColor("#2230ABFC"));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(width);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(Color.parseColor("#30ABFC"));
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        // max is kept at 1 or more, so the sweep division in onDraw never divides by zero.
        this.max = Math.max(1, max);
        // Re-clamps the current progress to the new max; for example, progress 80 becomes 50 when
        // max is set to 50.
        setProgress(progress);
    }

    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        // Clamped to the range 0 to max; invalidate schedules onDraw.
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    public void setProgressAnimated(long progress, boolean reverse) {
        this.reverse = reverse;
        setProgress(progress);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insets by half the stroke so the stroke stays inside the view.
        float inset = arcPaint.getStrokeWidth() / 2f;
        float size = Math.min(getWidth(), getHeight()) - 2 * inset;
        float left = (getWidth() - size) / 2f, top = (getHeight() - size) / 2f;
        bounds.set(left, top, left + size, top + size);
        canvas.drawOval(bounds, trackPaint);
        // For example, progress 25 of max 100 gives a 90-degree sweep.
        float sweep = 360f * progress / max;
        // -90 degrees is the top of the circle; a negative sweep draws counter-clockwise.
        canvas.drawArc(bounds, -90f, reverse ? -sweep : sweep, false, arcPaint);
    }
}
