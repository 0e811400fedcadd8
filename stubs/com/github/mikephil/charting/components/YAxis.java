// Small replacement of the chart library (MPAndroidChart API), written for this project from its callers (stub).
package com.github.mikephil.charting.components;

/** Left or right value axis. Both axes of a chart share one value range (set through the left one). */
public class YAxis extends AxisBase {
    public enum AxisDependency { LEFT, RIGHT }
}
