// Small replacement of the chart library (MPAndroidChart API), written for this project from its callers (stub).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

/** Draws each BarEntry as a bar (stacked entries as stacked segments, colour i for stack value i). */
public class BarChart extends BarLineChartBase<BarData> {
    private boolean drawBarShadow = false;
    private boolean highlightFullBar = false;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
        invalidate();
    }

    /** When on, a tap selects the whole bar instead of one stack segment. */
    public void setHighlightFullBarEnabled(boolean enabled) { highlightFullBar = enabled; }

    @Override
    protected float xPadding() {
        return mData.getBarWidth() / 2f;
    }

    @Override
    protected void drawData(Canvas canvas) {
        float half = mData.getBarWidth() / 2f;
        List<IBarDataSet> sets = mData.getDataSets();
        for (int si = 0; si < sets.size(); si++) {
            BarDataSet set = (BarDataSet) sets.get(si);
            paint.setStyle(Paint.Style.FILL);
            textPaint.setTextSize(dp(set.getValueTextSize()));
            textPaint.setColor(set.getValueTextColor());
            textPaint.setTextAlign(Paint.Align.CENTER);
            List<BarEntry> values = set.getValues();
            for (int i = 0; i < values.size(); i++) {
                BarEntry e = values.get(i);
                float left = px(e.getX() - half), right = px(e.getX() + half);
                if (right < content.left || left > content.right) continue;
                if (drawBarShadow) {
                    // The shadow colour is fixed here, while MPAndroidChart takes it from each
                    // data set's bar shadow colour, which defaults to this grey.
                    paint.setColor(Color.rgb(215, 215, 215));
                    canvas.drawRect(left, content.top, right, content.bottom, paint);
                }
                float[] stack = e.getYVals();
                if (stack == null) {
                    paint.setColor(set.getColor(i));
                    canvas.drawRect(left, py(e.getY() * phaseY), right, py(0f), paint);
                } else {
                    // Segments stack as one running sum, so a negative value pulls the next base
                    // down (stack {3, -1, 2} draws 0..3, 3..2, 2..4); MPAndroidChart instead
                    // stacks negative values downward from zero, apart from the positive ones.
                    float base = 0f;
                    for (int k = 0; k < stack.length; k++) {
                        paint.setColor(set.getColor(k));
                        canvas.drawRect(left, py((base + stack[k]) * phaseY), right, py(base * phaseY), paint);
                        base += stack[k];
                    }
                }
                if (set.isDrawValuesEnabled()) {
                    canvas.drawText(set.formatValue(e.getY(), e, si, viewPortHandler), (left + right) / 2f,
                            py(e.getY() * phaseY) - dp(3), textPaint);
                }
            }
        }
    }

    @Override
    protected void drawHighlights(Canvas canvas) {
        float half = mData.getBarWidth() / 2f;
        paint.setStyle(Paint.Style.FILL);
        for (Highlight h : highlights) {
            BarEntry e = (BarEntry) entryFor(h);
            if (e == null) continue;
            float from = 0f, to = e.getY();
            float[] stack = e.getYVals();
            if (stack != null && h.getStackIndex() >= 0 && h.getStackIndex() < stack.length) {
                for (int k = 0; k < h.getStackIndex(); k++) from += stack[k];
                to = from + stack[h.getStackIndex()];
            }
            int color = ((BarDataSet) mData.getDataSetByIndex(h.getDataSetIndex())).getHighLightColor();
            // The alpha is fixed at 120 here, while MPAndroidChart takes it from the data set's
            // highlight alpha, which defaults to 120.
            paint.setColor(Color.argb(120, Color.red(color), Color.green(color), Color.blue(color)));
            canvas.drawRect(px(e.getX() - half), py(to * phaseY), px(e.getX() + half), py(from * phaseY), paint);
        }
    }

    @Override
    protected Highlight pick(float x, float y) {
        float xv = xValue(x), yv = yValue(y);
        BarEntry best = null;
        int bestSet = -1;
        List<IBarDataSet> sets = mData.getDataSets();
        for (int si = 0; si < sets.size(); si++) {
            for (BarEntry e : ((BarDataSet) sets.get(si)).getValues()) {
                if (best == null || Math.abs(e.getX() - xv) < Math.abs(best.getX() - xv)) {
                    best = e;
                    bestSet = si;
                }
            }
        }
        if (best == null) return null;
        float[] stack = best.getYVals();
        int stackIndex = -1;
        if (stack != null && stack.length > 0 && !highlightFullBar) {
            stackIndex = stack.length - 1;
            float top = 0f;
            for (int k = 0; k < stack.length; k++) {
                top += stack[k];
                if (yv < top) {
                    stackIndex = k;
                    break;
                }
            }
        }
        return new Highlight(best.getX(), bestSet, stackIndex);
    }

    @Override
    protected void collectLegend(List<Integer> colors, List<String> labels) {
        for (IBarDataSet s : mData.getDataSets()) {
            BarDataSet set = (BarDataSet) s;
            String[] stackLabels = set.getStackLabels();
            if (stackLabels == null) {
                colors.add(set.getColor(0));
                labels.add(set.getLabel() == null ? "" : set.getLabel());
            } else {
                for (int k = 0; k < stackLabels.length; k++) {
                    colors.add(set.getColor(k));
                    labels.add(stackLabels[k] == null ? "" : stackLabels[k]);
                }
            }
        }
    }
}
