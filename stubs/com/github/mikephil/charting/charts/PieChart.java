// Small replacement of the chart library (MPAndroidChart API), written for this project from its callers (stub).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.List;

/** Draws the slices of the PieDataSet proportional to their values, the hole and the centre text. */
public class PieChart extends Chart<PieData> {
    private boolean usePercentValues = false;
    private boolean drawHole = true;
    private int holeColor = Color.WHITE;
    private float holeRadius = 50f;
    private int transparentCircleColor = Color.WHITE;
    private int transparentCircleAlpha = 100;
    private float transparentCircleRadius = 55f;
    private CharSequence centerText = "";
    private int centerTextColor = Color.BLACK;
    private float centerTextSize = 12f;
    private float rotationAngle = 270f;
    private boolean rotationEnabled = true;
    private int entryLabelColor = Color.WHITE;
    private float entryLabelTextSize = 13f;
    private boolean drawEntryLabels = true;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Values are shown as percentages of the total. */
    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
        invalidate();
    }
    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
        invalidate();
    }
    public void setHoleColor(int color) { holeColor = color; }
    /** Hole radius in percent of the pie radius. */
    public void setHoleRadius(float percent) { holeRadius = percent; }
    public void setTransparentCircleColor(int color) { transparentCircleColor = color; }
    public void setTransparentCircleAlpha(int alpha) { transparentCircleAlpha = alpha; }
    public void setTransparentCircleRadius(float percent) { transparentCircleRadius = percent; }
    public void setCenterText(CharSequence text) {
        centerText = text == null ? "" : text;
        invalidate();
    }
    public void setCenterTextColor(int color) { centerTextColor = color; }
    public void setCenterTextSize(float sizeDp) { centerTextSize = sizeDp; }
    /** Angle (degrees, clockwise from 3 o'clock) where the first slice starts. */
    public void setRotationAngle(float angle) {
        rotationAngle = angle;
        invalidate();
    }
    /**
     * The flag is only stored here, since this stub has no touch handling that turns the pie; the
     * library lets the user rotate the pie by dragging when rotation is enabled.
     */
    public void setRotationEnabled(boolean enabled) { rotationEnabled = enabled; }
    public void setEntryLabelColor(int color) { entryLabelColor = color; }
    public void setEntryLabelTextSize(float sizeDp) { entryLabelTextSize = sizeDp; }
    public void setDrawEntryLabels(boolean enabled) {
        drawEntryLabels = enabled;
        invalidate();
    }

    @Override
    @SuppressWarnings("deprecation") // StaticLayout constructor: StaticLayout.Builder needs API 23
    protected void drawChart(Canvas canvas, RectF area) {
        PieDataSet set = mData.getDataSet();
        List<PieEntry> values = set.getValues();
        // The selection shift only shrinks the radius here, because this stub never highlights or
        // moves out a selected slice, while the library pushes a highlighted slice outward by this
        // distance.
        float radius = Math.min(area.width(), area.height()) / 2f - dp(set.getSelectionShift());
        if (radius <= 0) return;
        float cx = area.centerX(), cy = area.centerY();
        float total = 0f;
        for (PieEntry e : values) total += e.getValue();
        RectF box = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        float[] mids = new float[values.size()];
        float angle = rotationAngle;
        paint.setStyle(Paint.Style.FILL);
        paint.setPathEffect(null);
        for (int i = 0; i < values.size(); i++) {
            float sweep = total > 0 ? values.get(i).getValue() / total * 360f * phaseY : 0f;
            float gap = sweep > 0 ? Math.min(sweep, (float) Math.toDegrees(dp(set.getSliceSpace()) / radius)) : 0f;
            paint.setColor(set.getColor(i));
            canvas.drawArc(box, angle + gap / 2f, sweep - gap, true, paint);
            mids[i] = angle + sweep / 2f;
            angle += sweep;
        }
        float holeR = radius * holeRadius / 100f;
        if (drawHole) {
            if (transparentCircleRadius > holeRadius) {
                paint.setColor(transparentCircleColor);
                paint.setAlpha(transparentCircleAlpha);
                canvas.drawCircle(cx, cy, radius * transparentCircleRadius / 100f, paint);
            }
            paint.setColor(holeColor);
            canvas.drawCircle(cx, cy, holeR, paint);
        }
        float labelR = drawHole ? (radius + holeR) / 2f : radius * 0.7f;
        textPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < values.size(); i++) {
            PieEntry e = values.get(i);
            if (total <= 0 || e.getValue() <= 0) continue;
            float lx = cx + labelR * (float) Math.cos(Math.toRadians(mids[i]));
            float ly = cy + labelR * (float) Math.sin(Math.toRadians(mids[i]));
            if (drawEntryLabels && e.getLabel() != null) {
                textPaint.setTextSize(dp(entryLabelTextSize));
                textPaint.setColor(entryLabelColor);
                canvas.drawText(e.getLabel(), lx, ly, textPaint);
                ly += textPaint.getTextSize() * 1.2f;
            }
            if (set.isDrawValuesEnabled()) {
                float v = usePercentValues ? e.getValue() / total * 100f : e.getValue();
                textPaint.setTextSize(dp(set.getValueTextSize()));
                textPaint.setColor(set.getValueTextColor());
                canvas.drawText(set.formatValue(v, e, 0, viewPortHandler), lx, ly, textPaint);
            }
        }
        if (centerText.length() > 0) {
            textPaint.setTextSize(dp(centerTextSize));
            textPaint.setColor(centerTextColor);
            textPaint.setTextAlign(Paint.Align.LEFT);
            int width = (int) Math.max(1f, (drawHole ? holeR : radius) * 2f * 0.9f);
            StaticLayout layout = new StaticLayout(centerText, textPaint, width, Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
            canvas.save();
            canvas.translate(cx - width / 2f, cy - layout.getHeight() / 2f);
            layout.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    protected void collectLegend(List<Integer> colors, List<String> labels) {
        List<PieEntry> values = mData.getDataSet().getValues();
        for (int i = 0; i < values.size(); i++) {
            colors.add(mData.getDataSet().getColor(i));
            labels.add(values.get(i).getLabel() == null ? "" : values.get(i).getLabel());
        }
    }
}
