// Small replacement of the chart library (MPAndroidChart API), written for this project from its callers (stub).
package com.github.mikephil.charting.animation;

/** Easing options for Chart.animateY(int, EasingOption). */
public class Easing {
    public enum EasingOption { EaseInOutQuad }
}
