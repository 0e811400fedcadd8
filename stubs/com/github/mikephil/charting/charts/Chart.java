// Small replacement of the chart library (MPAndroidChart API), written for this project from its callers (stub).
package com.github.mikephil.charting.charts;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

/** Base chart view: data, legend, highlights, animation phases; subclasses draw the data. */
public abstract class Chart<T extends ChartData<?>> extends View {
    protected T mData;
    protected final Description description = new Description();
    protected final Legend legend = new Legend();
    protected final ViewPortHandler viewPortHandler = new ViewPortHandler();
    protected OnChartValueSelectedListener selectionListener;
    protected Highlight[] highlights;
    protected boolean touchEnabled = true;
    protected boolean highlightPerTapEnabled = true;
    protected float dragDecelerationFrictionCoef = 0.9f;
    /** Animation progress 0..1 along x (entries shown) and y (values grown). */
    protected float phaseX = 1f, phaseY = 1f;
    private final float[] extraOffsets = new float[4];
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected float dp(float v) {
        return v * getResources().getDisplayMetrics().density;
    }

    public T getData() { return mData; }

    public void setData(T data) {
        mData = data;
        highlights = null;
        notifyDataSetChanged();
    }

    /** Re-reads the data after entries changed and redraws. */
    public void notifyDataSetChanged() {
        if (mData != null) mData.notifyDataChanged();
        invalidate();
    }

    public Description getDescription() { return description; }
    public Legend getLegend() { return legend; }
    public ViewPortHandler getViewPortHandler() { return viewPortHandler; }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) { selectionListener = l; }

    /** Highlights the given values (null clears), without calling the listener. */
    public void highlightValues(Highlight[] highs) {
        highlights = highs;
        invalidate();
    }

    public void setTouchEnabled(boolean enabled) { touchEnabled = enabled; }
    public void setHighlightPerTapEnabled(boolean enabled) { highlightPerTapEnabled = enabled; }
    public void setDragDecelerationFrictionCoef(float coef) { dragDecelerationFrictionCoef = coef; }

    public void setHardwareAccelerationEnabled(boolean enabled) {
        setLayerType(enabled ? LAYER_TYPE_HARDWARE : LAYER_TYPE_SOFTWARE, null);
    }

    /** Extra space (dp) around the chart. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraOffsets[0] = left;
        extraOffsets[1] = top;
        extraOffsets[2] = right;
        extraOffsets[3] = bottom;
        invalidate();
    }

    public void animateY(int durationMillis) { runAnimation(durationMillis, false, null); }
    public void animateY(int durationMillis, Easing.EasingOption easing) { runAnimation(durationMillis, false, easing); }
    public void animateXY(int durationMillisX, int durationMillisY) {
        runAnimation(durationMillisX, true, null);
        runAnimation(durationMillisY, false, null);
    }

    private void runAnimation(int durationMillis, final boolean alongX, Easing.EasingOption easing) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        // Only EaseInOutQuad gets its own curve here, and every other easing option, or none, runs
        // linearly, whereas the library applies each easing option's own curve.
        animator.setInterpolator(easing == Easing.EasingOption.EaseInOutQuad ? new TimeInterpolator() {
            @Override
            public float getInterpolation(float t) {
                return t < 0.5f ? 2f * t * t : 1f - 2f * (1f - t) * (1f - t);
            }
        } : new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                float p = (Float) a.getAnimatedValue();
                if (alongX) phaseX = p; else phaseY = p;
                invalidate();
            }
        });
        if (alongX) phaseX = 0f; else phaseY = 0f;
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data this stub draws nothing at all, while the library draws its "no chart data"
        // text in that case.
        if (mData == null) return;
        RectF area = new RectF(getPaddingLeft() + dp(extraOffsets[0]), getPaddingTop() + dp(extraOffsets[1]),
                getWidth() - getPaddingRight() - dp(extraOffsets[2]),
                getHeight() - getPaddingBottom() - dp(extraOffsets[3]));
        if (legend.isEnabled()) drawLegend(canvas, area);
        if (area.width() > 0 && area.height() > 0) drawChart(canvas, area);
    }

    /** Draws axes and data into the area left after offsets and legend. */
    protected abstract void drawChart(Canvas canvas, RectF area);

    /** Adds one colour and label per legend entry. */
    protected abstract void collectLegend(List<Integer> colors, List<String> labels);

    /** Draws the legend at its position and takes its space off the area. */
    private void drawLegend(Canvas canvas, RectF area) {
        List<Integer> colors = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        collectLegend(colors, labels);
        if (colors.isEmpty()) return;
        textPaint.setTextSize(dp(legend.getTextSize()));
        // The legend text colour is fixed to dark grey here, whereas the library draws legend text
        // in the legend's own text colour, which is black by default.
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextAlign(Paint.Align.LEFT);
        paint.setStyle(Paint.Style.FILL);
        paint.setPathEffect(null);
        float form = textPaint.getTextSize(), lineH = form * 1.6f;
        // Only RIGHT_OF_CHART gets its own layout here; every other legend position is drawn as
        // one centred row along the bottom, whereas the library places the legend above, below,
        // left or right as its position or alignment asks.
        if (legend.getPosition() == Legend.LegendPosition.RIGHT_OF_CHART) {
            float w = 0f;
            for (String s : labels) w = Math.max(w, textPaint.measureText(s));
            w += form + dp(12);
            float top = area.centerY() - lineH * labels.size() / 2f;
            for (int i = 0; i < labels.size(); i++) {
                legendEntry(canvas, area.right - w + dp(4), top + i * lineH, lineH, colors.get(i), labels.get(i));
            }
            area.right -= w;
        } else {
            float w = 0f;
            for (String s : labels) w += form + dp(12) + textPaint.measureText(s);
            float x = Math.max(area.left, area.centerX() - w / 2f);
            for (int i = 0; i < labels.size(); i++) {
                x += legendEntry(canvas, x, area.bottom - lineH, lineH, colors.get(i), labels.get(i));
            }
            area.bottom -= lineH;
        }
    }

    private float legendEntry(Canvas canvas, float x, float top, float lineH, int color, String label) {
        float form = textPaint.getTextSize(), cy = top + lineH / 2f;
        paint.setColor(color);
        canvas.drawRect(x, cy - form / 2f, x + form, cy + form / 2f, paint);
        canvas.drawText(label, x + form + dp(4), cy + form / 3f, textPaint);
        return form + dp(12) + textPaint.measureText(label);
    }
}
