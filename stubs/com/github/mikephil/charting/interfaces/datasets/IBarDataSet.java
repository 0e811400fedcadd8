// Small replacement of the chart library (MPAndroidChart API), written for this project from its callers (stub).
package com.github.mikephil.charting.interfaces.datasets;

/** Type of the data sets a BarData holds (implemented by BarDataSet). */
public interface IBarDataSet {
}
