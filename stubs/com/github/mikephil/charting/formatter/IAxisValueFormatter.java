// Small replacement of the chart library (MPAndroidChart API), written for this project from its callers (stub).
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public interface IAxisValueFormatter {
    String getFormattedValue(float value, AxisBase axis);
    int getDecimalDigits();
}
