// Small replacement of the chart library (MPAndroidChart API), written for this project from its callers (stub).
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.IValueFormatter;

import java.util.List;

/** The data sets of a chart and their x/y extent. All sets are DataSet subclasses. */
public class ChartData<T> {
    private final List<T> dataSets;
    private float xMin, xMax, yMin, yMax;

    public ChartData(List<T> dataSets) {
        this.dataSets = dataSets;
        notifyDataChanged();
    }

    public int getDataSetCount() { return dataSets.size(); }
    public T getDataSetByIndex(int index) { return dataSets.get(index); }
    public List<T> getDataSets() { return dataSets; }

    /** Recomputes the extent after entries changed. */
    public void notifyDataChanged() {
        boolean any = false;
        for (T s : dataSets) {
            for (Entry e : ((DataSet<?>) s).getValues()) {
                if (!any) {
                    xMin = xMax = e.getX();
                    yMin = yMax = e.getY();
                    any = true;
                } else {
                    xMin = Math.min(xMin, e.getX());
                    xMax = Math.max(xMax, e.getX());
                    yMin = Math.min(yMin, e.getY());
                    yMax = Math.max(yMax, e.getY());
                }
            }
        }
        if (!any) xMin = xMax = yMin = yMax = 0f;
    }

    public float getXMin() { return xMin; }
    public float getXMax() { return xMax; }
    public float getYMin() { return yMin; }
    public float getYMax() { return yMax; }

    public void setValueTextSize(float size) {
        for (T s : dataSets) ((DataSet<?>) s).setValueTextSize(size);
    }
    public void setValueTextColor(int color) {
        for (T s : dataSets) ((DataSet<?>) s).setValueTextColor(color);
    }
    public void setValueFormatter(IValueFormatter formatter) {
        for (T s : dataSets) ((DataSet<?>) s).setValueFormatter(formatter);
    }
}
