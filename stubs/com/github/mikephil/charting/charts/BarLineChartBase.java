// Small replacement of the chart library (MPAndroidChart API), written for this project from its callers (stub).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.List;

/**
 * Chart with x axis, left/right y axes (one shared value range), limit lines, horizontal zoom
 * (ViewPortHandler) with drag, and tap selection reported to the OnChartValueSelectedListener.
 */
public abstract class BarLineChartBase<T extends ChartData<?>> extends Chart<T> {
    private static final int GRID_COLOR = Color.rgb(220, 220, 220);
    private static final int AXIS_COLOR = Color.GRAY;

    protected final XAxis xAxis = new XAxis();
    protected final YAxis axisLeft = new YAxis();
    protected final YAxis axisRight = new YAxis();
    protected boolean drawGridBackground = false;
    protected boolean dragEnabled = true;
    protected boolean scaleEnabled = true;
    /** Data area in pixels, and the value ranges mapped onto it. */
    protected final RectF content = new RectF();
    protected float xMin, xMax, yMin, yMax;
    private float pendingMoveX = Float.NaN;
    private float downX, lastX;
    private boolean dragging;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YAxis getAxisLeft() { return axisLeft; }
    public YAxis getAxisRight() { return axisRight; }
    public XAxis getXAxis() { return xAxis; }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
        invalidate();
    }
    public void setDragEnabled(boolean enabled) { dragEnabled = enabled; }
    /**
     * This stub only stores the flag and no gesture zooms, while in MPAndroidChart pinch and
     * double-tap zoom follow it.
     */
    public void setScaleEnabled(boolean enabled) { scaleEnabled = enabled; }

    /** Scrolls so that x is at the left edge (as far as the zoom allows). */
    public void moveViewToX(float x) {
        pendingMoveX = x;
        invalidate();
    }

    /** Top of the value range the chart shows. */
    public float getYChartMax() {
        if (mData == null) return 0f;
        calcRanges();
        return yMax;
    }

    /** Extra x room on each side of the data (half a bar for bar charts). */
    protected float xPadding() { return 0f; }
    protected abstract void drawData(Canvas canvas);
    protected abstract void drawHighlights(Canvas canvas);
    /** Highlight for a tap at pixel (x, y), or null. */
    protected abstract Highlight pick(float x, float y);

    private void calcRanges() {
        xMin = Float.isNaN(xAxis.getAxisMinimum()) ? mData.getXMin() - xPadding() : xAxis.getAxisMinimum();
        xMax = Float.isNaN(xAxis.getAxisMaximum()) ? mData.getXMax() + xPadding() : xAxis.getAxisMaximum();
        if (!(xMax > xMin)) xMax = xMin + 1f;
        // The range here always takes in zero and pads by 10 percent of the values (data from 5 to
        // 20 gives 0 to 22), while MPAndroidChart pads by the axis's space top and bottom, 10
        // percent of the data range each by default, without forcing zero.
        yMin = Float.isNaN(axisLeft.getAxisMinimum()) ? Math.min(0f, mData.getYMin() * 1.1f) : axisLeft.getAxisMinimum();
        yMax = Float.isNaN(axisLeft.getAxisMaximum()) ? mData.getYMax() + (mData.getYMax() - yMin) * 0.1f
                : axisLeft.getAxisMaximum();
        if (!(yMax > yMin)) yMax = yMin + 1f;
    }

    protected float px(float x) {
        return content.left + viewPortHandler.getTransX()
                + (x - xMin) / (xMax - xMin) * content.width() * viewPortHandler.getScaleX();
    }

    protected float py(float y) {
        return content.bottom - (y - yMin) / (yMax - yMin) * content.height();
    }

    protected float xValue(float pixelX) {
        return xMin + (pixelX - content.left - viewPortHandler.getTransX())
                / (content.width() * viewPortHandler.getScaleX()) * (xMax - xMin);
    }

    protected float yValue(float pixelY) {
        return yMin + (content.bottom - pixelY) / content.height() * (yMax - yMin);
    }

    /** Entry a highlight points at, or null. */
    protected Entry entryFor(Highlight h) {
        List<?> sets = mData.getDataSets();
        if (h == null || h.getDataSetIndex() < 0 || h.getDataSetIndex() >= sets.size()) return null;
        for (Entry e : ((DataSet<?>) sets.get(h.getDataSetIndex())).getValues()) {
            if (e.getX() == h.getX()) return e;
        }
        return null;
    }

    protected static PathEffect dash(float[] d, float density) {
        return d == null ? null : new DashPathEffect(new float[]{d[0] * density, d[1] * density}, d[2] * density);
    }

    private static float niceStep(float range, int count) {
        double raw = range / count;
        if (!(raw > 0) || Double.isInfinite(raw)) return 1f;
        double mag = Math.pow(10, Math.floor(Math.log10(raw)));
        double n = raw / mag;
        return (float) ((n > 5 ? 10 : n > 2 ? 5 : n > 1 ? 2 : 1) * mag);
    }

    @Override
    protected void drawChart(Canvas canvas, RectF area) {
        calcRanges();
        float yStep = niceStep(yMax - yMin, 5);
        content.set(area);
        content.top += dp(8);
        content.left += axisSpace(axisLeft);
        content.right -= axisSpace(axisRight);
        boolean xLabels = xAxis.isEnabled() && xAxis.isDrawLabelsEnabled();
        float xText = dp(xAxis.getTextSize());
        if (xLabels) {
            if (xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) content.bottom -= xText * 1.6f;
            else content.top += xText * 1.6f;
        }
        if (content.width() <= 0 || content.height() <= 0) return;
        if (!Float.isNaN(pendingMoveX)) {
            viewPortHandler.setTransX(-(pendingMoveX - xMin) / (xMax - xMin) * content.width() * viewPortHandler.getScaleX());
            pendingMoveX = Float.NaN;
        }
        clampTranslation();
        paint.setPathEffect(null);
        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, paint);
        }
        drawYAxis(canvas, axisLeft, yStep, true);
        drawYAxis(canvas, axisRight, yStep, false);
        drawXAxis(canvas, xLabels, xText);
        canvas.save();
        canvas.clipRect(content.left, area.top, content.right, content.bottom);
        drawData(canvas);
        if (highlights != null) drawHighlights(canvas);
        canvas.restore();
        drawLimitLines(canvas, axisLeft);
        drawLimitLines(canvas, axisRight);
    }

    private float axisSpace(YAxis axis) {
        if (!axis.isEnabled() || !axis.isDrawLabelsEnabled()) return 0f;
        textPaint.setTextSize(dp(axis.getTextSize()));
        return Math.max(textPaint.measureText(axis.getFormattedLabel(yMax)),
                textPaint.measureText(axis.getFormattedLabel(yMin))) + dp(8);
    }

    private void clampTranslation() {
        float min = -(content.width() * viewPortHandler.getScaleX() - content.width());
        viewPortHandler.setTransX(Math.max(min, Math.min(0f, viewPortHandler.getTransX())));
    }

    private void drawYAxis(Canvas canvas, YAxis axis, float step, boolean left) {
        if (!axis.isEnabled()) return;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(1));
        textPaint.setTextSize(dp(axis.getTextSize()));
        // The label colour is fixed here, while MPAndroidChart draws axis labels in the axis's own
        // text colour, black by default.
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
        float ax = left ? content.left : content.right;
        float first = (float) Math.ceil(yMin / step) * step;
        for (int i = 0; i < 100; i++) {
            float v = first + i * step;
            if (v > yMax + step * 1e-3f) break;
            float y = py(v);
            if (axis.isDrawGridLinesEnabled()) {
                paint.setColor(GRID_COLOR);
                canvas.drawLine(content.left, y, content.right, y, paint);
            }
            if (axis.isDrawLabelsEnabled()) {
                canvas.drawText(axis.getFormattedLabel(v), left ? ax - dp(4) : ax + dp(4),
                        y + textPaint.getTextSize() / 3f, textPaint);
            }
        }
        if (axis.isDrawAxisLineEnabled()) {
            paint.setColor(AXIS_COLOR);
            canvas.drawLine(ax, content.top, ax, content.bottom, paint);
        }
    }

    private void drawXAxis(Canvas canvas, boolean labels, float textSize) {
        if (!xAxis.isEnabled()) return;
        boolean bottom = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(1));
        paint.setColor(GRID_COLOR);
        textPaint.setTextSize(textSize);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        float step = xAxis.getGranularity() > 0 ? xAxis.getGranularity()
                : niceStep((xMax - xMin) / viewPortHandler.getScaleX(), 6);
        float offset = xAxis.isCenterAxisLabelsEnabled() ? step / 2f : 0f;
        float first = (float) Math.ceil(xMin / step) * step;
        float lastRight = -Float.MAX_VALUE;
        for (int i = 0; i < 2000; i++) {
            float v = first + i * step;
            if (v > xMax) break;
            float x = px(v);
            if (xAxis.isDrawGridLinesEnabled() && x >= content.left && x <= content.right) {
                canvas.drawLine(x, content.top, x, content.bottom, paint);
            }
            float lx = px(v + offset);
            if (!labels || v + offset > xMax || lx < content.left - 1 || lx > content.right + 1) continue;
            String s = xAxis.getFormattedLabel(v + offset);
            float w = textPaint.measureText(s);
            if (lx - w / 2f < lastRight + dp(4)) continue; // would overlap the previous label
            canvas.drawText(s, lx, bottom ? content.bottom + textSize * 1.3f : content.top - textSize * 0.5f, textPaint);
            lastRight = lx + w / 2f;
        }
        if (xAxis.isDrawAxisLineEnabled()) {
            paint.setColor(AXIS_COLOR);
            float y = bottom ? content.bottom : content.top;
            canvas.drawLine(content.left, y, content.right, y, paint);
        }
    }

    private void drawLimitLines(Canvas canvas, YAxis axis) {
        for (LimitLine l : axis.getLimitLines()) {
            float y = py(l.getLimit());
            if (y < content.top || y > content.bottom) continue;
            paint.setStyle(Paint.Style.STROKE);
            // The line colour is fixed here to the MPAndroidChart LimitLine default, so a colour
            // set on the line in MPAndroidChart terms has no effect.
            paint.setColor(Color.rgb(237, 91, 91));
            paint.setStrokeWidth(dp(l.getLineWidth()));
            paint.setPathEffect(dash(l.getDash(), dp(1)));
            Path path = new Path();
            path.moveTo(content.left, y);
            path.lineTo(content.right, y);
            canvas.drawPath(path, paint);
            paint.setPathEffect(null);
            if (l.getLabel() == null || l.getLabel().isEmpty()) continue;
            textPaint.setTextSize(dp(l.getTextSize()));
            textPaint.setColor(Color.DKGRAY);
            textPaint.setTextAlign(Paint.Align.RIGHT);
            // Any position other than RIGHT_TOP is drawn right-aligned below the line, so the
            // left-side positions MPAndroidChart offers also land on the right in this stub.
            float ty = l.getLabelPosition() == LimitLine.LimitLabelPosition.RIGHT_TOP
                    ? y - dp(4) : y + dp(4) + textPaint.getTextSize();
            canvas.drawText(l.getLabel(), content.right - dp(4), ty, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || mData == null || content.width() <= 0) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragEnabled && viewPortHandler.getScaleX() > 1f) {
                    if (!dragging && Math.abs(event.getX() - downX) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                        dragging = true;
                        if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    if (dragging) {
                        viewPortHandler.setTransX(viewPortHandler.getTransX() + event.getX() - lastX);
                        clampTranslation();
                        invalidate();
                    }
                }
                lastX = event.getX();
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging && highlightPerTapEnabled) select(pick(event.getX(), event.getY()));
                performClick();
                return true;
            default:
                return true;
        }
    }

    private void select(Highlight h) {
        Entry e = entryFor(h);
        highlightValues(e == null ? null : new Highlight[]{h});
        if (selectionListener == null) return;
        if (e == null) selectionListener.onNothingSelected();
        else selectionListener.onValueSelected(e, h);
    }
}
