// Small replacement of the chart library (MPAndroidChart API), written for this project from its callers (stub).
package com.github.mikephil.charting.components;

/** Shared part of chart components: enabled flag and text size (dp). */
public abstract class ComponentBase {
    protected boolean enabled = true;
    protected float textSize = 10f;

    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    public boolean isEnabled() { return enabled; }
    public void setTextSize(float size) { textSize = size; }
    public float getTextSize() { return textSize; }
}
