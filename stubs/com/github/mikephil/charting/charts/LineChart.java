// Small replacement of the chart library (MPAndroidChart API), written for this project from its callers (stub).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

/** Draws each LineDataSet as a line (straight or cubic) through its entries, with circles and values. */
public class LineChart extends BarLineChartBase<LineData> {

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawData(Canvas canvas) {
        List<ILineDataSet> sets = mData.getDataSets();
        for (int si = 0; si < sets.size(); si++) {
            LineDataSet set = (LineDataSet) sets.get(si);
            List<Entry> values = set.getValues();
            int n = Math.min(values.size(), (int) Math.ceil(values.size() * phaseX));
            if (n == 0) continue;
            float[] xs = new float[n], ys = new float[n];
            for (int i = 0; i < n; i++) {
                xs[i] = px(values.get(i).getX());
                ys[i] = py(values.get(i).getY() * phaseY);
            }
            Path path = new Path();
            path.moveTo(xs[0], ys[0]);
            for (int i = 1; i < n; i++) {
                if (set.getMode() == LineDataSet.Mode.CUBIC_BEZIER) {
                    int a = Math.max(i - 2, 0), b = Math.min(i + 1, n - 1);
                    path.cubicTo(xs[i - 1] + (xs[i] - xs[a]) * 0.2f, ys[i - 1] + (ys[i] - ys[a]) * 0.2f,
                            xs[i] - (xs[b] - xs[i - 1]) * 0.2f, ys[i] - (ys[b] - ys[i - 1]) * 0.2f, xs[i], ys[i]);
                } else {
                    path.lineTo(xs[i], ys[i]);
                }
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dp(set.getLineWidth()));
            paint.setColor(set.getColor(0));
            paint.setPathEffect(dash(set.getDash(), dp(1)));
            canvas.drawPath(path, paint);
            paint.setPathEffect(null);
            paint.setStyle(Paint.Style.FILL);
            textPaint.setTextSize(dp(set.getValueTextSize()));
            textPaint.setColor(set.getValueTextColor());
            textPaint.setTextAlign(Paint.Align.CENTER);
            float r = dp(set.getCircleRadius());
            for (int i = 0; i < n; i++) {
                paint.setColor(set.getCircleColor());
                canvas.drawCircle(xs[i], ys[i], r, paint);
                if (set.isDrawCircleHoleEnabled()) {
                    paint.setColor(Color.WHITE);
                    canvas.drawCircle(xs[i], ys[i], r / 2f, paint);
                }
                if (set.isDrawValuesEnabled()) {
                    Entry e = values.get(i);
                    canvas.drawText(set.formatValue(e.getY(), e, si, viewPortHandler), xs[i], ys[i] - r - dp(3), textPaint);
                }
            }
        }
    }

    @Override
    protected void drawHighlights(Canvas canvas) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(1));
        // The colour and the 1 dp width are fixed here and only a vertical line is drawn. The
        // library uses the data set's own highlight colour and line width, and by default it also
        // draws a horizontal line through the value. This fixed colour matches the library's
        // default highlight colour.
        paint.setColor(Color.rgb(255, 187, 115));
        for (Highlight h : highlights) {
            Entry e = entryFor(h);
            if (e == null) continue;
            float x = px(e.getX());
            canvas.drawLine(x, content.top, x, content.bottom, paint);
        }
    }

    @Override
    protected Highlight pick(float x, float y) {
        Highlight best = null;
        float bestDistance = Float.MAX_VALUE;
        List<ILineDataSet> sets = mData.getDataSets();
        for (int si = 0; si < sets.size(); si++) {
            for (Entry e : ((LineDataSet) sets.get(si)).getValues()) {
                float d = Math.abs(px(e.getX()) - x) + Math.abs(py(e.getY()) - y) * 0.001f;
                if (d < bestDistance) {
                    bestDistance = d;
                    best = new Highlight(e.getX(), si, -1);
                }
            }
        }
        return best;
    }

    @Override
    protected void collectLegend(List<Integer> colors, List<String> labels) {
        for (ILineDataSet s : mData.getDataSets()) {
            LineDataSet set = (LineDataSet) s;
            colors.add(set.getColor(0));
            labels.add(set.getLabel() == null ? "" : set.getLabel());
        }
    }
}
