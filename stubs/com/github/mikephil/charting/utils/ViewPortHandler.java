// Small replacement of the chart library (MPAndroidChart API), written for this project from its callers (stub).
package com.github.mikephil.charting.utils;

import android.graphics.Matrix;
import android.view.View;

/** Horizontal zoom and scroll of a bar/line chart: scaleX (>= 1) and translation in pixels. */
public class ViewPortHandler {
    private float scaleX = 1f;
    private float transX = 0f;

    /** Takes the zoom and translation of the given matrix. */
    public void refresh(Matrix matrix, View chart, boolean invalidate) {
        float[] v = new float[9];
        matrix.getValues(v);
        scaleX = Math.max(1f, v[Matrix.MSCALE_X]);
        transX = v[Matrix.MTRANS_X];
        if (invalidate) chart.invalidate();
    }

    public float getScaleX() { return scaleX; }
    public float getTransX() { return transX; }
    public void setTransX(float transX) { this.transX = transX; }
}
