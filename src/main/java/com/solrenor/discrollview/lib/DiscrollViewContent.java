/*
 * A vertical LinearLayout that, as each child is added, may wrap it in a DiscrollvableView set up
 * from the child's layout params. The layout-param overrides give children their own
 * DiscrollViewLayoutParams type, read from XML attributes during inflation. Children added without
 * params, or with another type through the standard ViewGroup paths, are converted to it first.
 * The wrapper, not the child, is what this layout holds, and it carries the child's params.
 */
package com.solrenor.discrollview.lib;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import protect.eye.R;

public class DiscrollViewContent extends LinearLayout {

	
	public DiscrollViewContent(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public DiscrollViewContent(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
    }
    
    /**
     * Returns the child unchanged when no effect is requested; otherwise returns a new
     * DiscrollvableView that holds the child. The caller adds whichever view is returned.
     */
    private View wrapWithDiscrollvable(View child, DiscrollViewLayoutParams lp) {
        if (shouldWrap(lp)) {
            DiscrollvableView discrollvable = new DiscrollvableView(getContext());
            discrollvable.setDiscrollveAlpha(lp.alphaEnabled);
            discrollvable.setDiscrollveTranslation(lp.translation);
            discrollvable.setDiscrollveScaleX(lp.scaleXEnabled);
            discrollvable.setDiscrollveScaleY(lp.scaleYEnabled);
            discrollvable.setDiscrollveThreshold(lp.threshold);
            discrollvable.setDiscrollveFromBgColor(lp.fromBgColor);
            discrollvable.setDiscrollveToBgColor(lp.toBgColor);
            discrollvable.addView(child);
            child = discrollvable;
        }
        return child;
    }

    private boolean shouldWrap(DiscrollViewLayoutParams lp) {
        // -1 marks translation and the colors as unset; a color change needs both ends set. As an
        // ARGB int, -1 is opaque white, so white reads as unset.
        return lp.alphaEnabled || lp.translation != -1 || lp.scaleXEnabled || lp.scaleYEnabled|| (lp.fromBgColor !=-1 && lp.toBgColor !=-1);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // The params must be DiscrollViewLayoutParams, or the cast throws ClassCastException.
        super.addView(wrapWithDiscrollvable(child, (DiscrollViewLayoutParams)params), index, params);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Returning false for other types makes ViewGroup convert them through
        // generateLayoutParams(p) before adding.
        return p instanceof DiscrollViewLayoutParams;
    }

    @Override
    protected LinearLayout.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Only width and height carry over from p; its margins, weight and gravity are dropped.
        return new DiscrollViewLayoutParams(p.width, p.height);
    }

    @Override
    protected LinearLayout.LayoutParams generateDefaultLayoutParams() {
        return new DiscrollViewLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LinearLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new DiscrollViewLayoutParams(getContext(), attrs);
    }
	
	public static class DiscrollViewLayoutParams extends LinearLayout.LayoutParams {
        public boolean alphaEnabled, scaleXEnabled, scaleYEnabled;
        private int     translation,fromBgColor,toBgColor;
        private float   threshold;

        /**
         * Here translation and both colors stay at 0 rather than -1, so shouldWrap sees a
         * translation of 0, which is not -1, and wraps such children.
         */
        public DiscrollViewLayoutParams(int width, int height) {
            super(width, height);
        }

        public DiscrollViewLayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            // Used during inflation, so the attributes on a child's tag fill the effect fields.
            // Defaults are effects off, translation and colors -1, and threshold 0.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DiscrollView_LayoutParams);
            try {
                alphaEnabled   = a.getBoolean(R.styleable.DiscrollView_LayoutParams_discrollve_alpha, false);
                scaleXEnabled  = a.getBoolean(R.styleable.DiscrollView_LayoutParams_discrollve_scaleX, false);
                scaleYEnabled  = a.getBoolean(R.styleable.DiscrollView_LayoutParams_discrollve_scaleY, false);
                translation    = a.getInt(R.styleable.DiscrollView_LayoutParams_discrollve_translation, -1);
                threshold      = a.getFloat(R.styleable.DiscrollView_LayoutParams_discrollve_threshold, 0);
                fromBgColor    = a.getColor(R.styleable.DiscrollView_LayoutParams_discrollve_fromBgColor, -1);
                toBgColor      = a.getColor(R.styleable.DiscrollView_LayoutParams_discrollve_toBgColor, -1);
            } finally {
                // Recycling in finally releases the TypedArray even if a read throws.
                a.recycle();
            }
        }
    }

}
