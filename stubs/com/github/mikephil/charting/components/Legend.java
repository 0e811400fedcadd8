// Small replacement of the chart library (MPAndroidChart API), written for this project from its callers (stub).
package com.github.mikephil.charting.components;

/** Legend settings; the chart draws one square and label per data set (pie: per slice). */
public class Legend extends ComponentBase {
    public enum LegendPosition { BELOW_CHART_CENTER, RIGHT_OF_CHART }
    public enum LegendForm { SQUARE }

    private LegendPosition position = LegendPosition.BELOW_CHART_CENTER;
    private LegendForm form = LegendForm.SQUARE;

    public void setPosition(LegendPosition position) { this.position = position; }
    public LegendPosition getPosition() { return position; }
    public void setForm(LegendForm form) { this.form = form; }
}
