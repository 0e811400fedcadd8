// Small replacement of the chart library (MPAndroidChart API), written for this project from its callers (stub).
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

/** Bars; for stacked entries colour i and stack label i belong to stack value i. */
public class BarDataSet extends DataSet<BarEntry> implements IBarDataSet {
    private int highLightColor = Color.BLACK;
    private float barBorderWidth = 0f;
    private String[] stackLabels;

    public BarDataSet(List<BarEntry> values, String label) {
        super(values, label);
    }

    public void setHighLightColor(int color) { highLightColor = color; }
    public void setBarBorderWidth(float width) { barBorderWidth = width; }
    public void setStackLabels(String[] labels) { stackLabels = labels; }

    public int getHighLightColor() { return highLightColor; }
    public String[] getStackLabels() { return stackLabels; }
}
