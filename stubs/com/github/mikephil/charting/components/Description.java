// Small replacement of the chart library (MPAndroidChart API), written for this project from its callers (stub).
package com.github.mikephil.charting.components;

/** Chart description; the callers only switch it off, and it has no text to draw. */
public class Description extends ComponentBase {
}
