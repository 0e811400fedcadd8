// Small replacement of the chart library (MPAndroidChart API), written for this project from its callers (stub).
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Entries with a label, colours and value-text settings. */
public abstract class DataSet<E extends Entry> {
    private List<E> values;
    private final String label;
    private final List<Integer> colors = new ArrayList<>();
    private float valueTextSize = 10f;
    private int valueTextColor = Color.BLACK;
    private IValueFormatter valueFormatter;
    private boolean drawValues = true;
    private YAxis.AxisDependency axisDependency = YAxis.AxisDependency.LEFT;

    public DataSet(List<E> values, String label) {
        this.values = values != null ? values : new ArrayList<E>();
        this.label = label;
        colors.add(Color.rgb(140, 234, 255));
    }

    /** Replaces the entries; call ChartData.notifyDataChanged() and Chart.notifyDataSetChanged() after. */
    public void setValues(List<E> values) { this.values = values != null ? values : new ArrayList<E>(); }
    public List<E> getValues() { return values; }
    public String getLabel() { return label; }

    public void setColor(int color) {
        colors.clear();
        colors.add(color);
    }
    /**
     * A call with no colours leaves the list empty, and getColor then gives gray in this stub,
     * unlike MPAndroidChart, where the index modulo an empty list's size throws.
     */
    public void setColors(int... newColors) {
        colors.clear();
        for (int c : newColors) colors.add(c);
    }
    public void setColors(List<Integer> newColors) {
        colors.clear();
        colors.addAll(newColors);
    }
    /** Colour for index i (colours repeat). */
    public int getColor(int i) { return colors.isEmpty() ? Color.GRAY : colors.get(i % colors.size()); }

    public void setValueTextSize(float size) { valueTextSize = size; }
    public float getValueTextSize() { return valueTextSize; }
    public void setValueTextColor(int color) { valueTextColor = color; }
    public int getValueTextColor() { return valueTextColor; }
    public void setValueFormatter(IValueFormatter formatter) { valueFormatter = formatter; }
    public void setDrawValues(boolean enabled) { drawValues = enabled; }
    public boolean isDrawValuesEnabled() { return drawValues; }
    public void setAxisDependency(YAxis.AxisDependency dependency) { axisDependency = dependency; }

    /** Value text for an entry: the formatter's, else the number. */
    public String formatValue(float value, Entry e, int dataSetIndex, ViewPortHandler handler) {
        if (valueFormatter != null) return valueFormatter.getFormattedValue(value, e, dataSetIndex, handler);
        return value == (int) value ? String.valueOf((int) value) : String.format(Locale.US, "%.1f", value);
    }
}
