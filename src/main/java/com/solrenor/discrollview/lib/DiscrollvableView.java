package com.solrenor.discrollview.lib;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.widget.FrameLayout;

/**
 * Wraps one child and plays the effects its layout params ask for while it scrolls into view:
 * fade in (alpha), slide in from the sides named by the translation flags, grow along x and y,
 * and a background colour change. Nothing moves until the ratio passes the threshold; the effect
 * then runs over the rest of the way.
 */
public class DiscrollvableView extends FrameLayout implements Discrollable {
    public static final int TRANSLATION_FROM_TOP = 0x01;
    public static final int TRANSLATION_FROM_BOTTOM = 0x02;
    public static final int TRANSLATION_FROM_LEFT = 0x04;
    public static final int TRANSLATION_FROM_RIGHT = 0x08;

    private static final ArgbEvaluator ARGB_EVALUATOR = new ArgbEvaluator();

    private boolean alpha;
    private boolean scaleX;
    private boolean scaleY;
    private int translation = -1;
    private float threshold;
    private Integer fromBgColor;
    private Integer toBgColor;

    public DiscrollvableView(Context context) {
        super(context);
    }

    public void setDiscrollveAlpha(boolean alpha) {
        this.alpha = alpha;
    }

    public void setDiscrollveTranslation(int translation) {
        this.translation = translation;
    }

    public void setDiscrollveScaleX(boolean scaleX) {
        this.scaleX = scaleX;
    }

    public void setDiscrollveScaleY(boolean scaleY) {
        this.scaleY = scaleY;
    }

    public void setDiscrollveThreshold(float threshold) {
        this.threshold = threshold;
    }

    /** -1 or null: no colour change. */
    public void setDiscrollveFromBgColor(Integer color) {
        this.fromBgColor = color == null || color == -1 ? null : color;
    }

    /** -1 or null: no colour change. */
    public void setDiscrollveToBgColor(Integer color) {
        this.toBgColor = color == null || color == -1 ? null : color;
    }

    @Override
    public void discrollve(float ratio) {
        float r = ratio;
        if (threshold > 0 && threshold < 1) {
            r = ratio < threshold ? 0f : (ratio - threshold) / (1f - threshold);
        }
        if (alpha) {
            setAlpha(r);
        }
        if (translation != -1) {
            float rest = 1f - r;
            setTranslationX(0);
            setTranslationY(0);
            if ((translation & TRANSLATION_FROM_TOP) != 0) {
                setTranslationY(-getHeight() * rest);
            }
            if ((translation & TRANSLATION_FROM_BOTTOM) != 0) {
                setTranslationY(getHeight() * rest);
            }
            if ((translation & TRANSLATION_FROM_LEFT) != 0) {
                setTranslationX(-getWidth() * rest);
            }
            if ((translation & TRANSLATION_FROM_RIGHT) != 0) {
                setTranslationX(getWidth() * rest);
            }
        }
        if (scaleX) {
            setScaleX(r);
        }
        if (scaleY) {
            setScaleY(r);
        }
        if (fromBgColor != null && toBgColor != null) {
            setBackgroundColor((Integer) ARGB_EVALUATOR.evaluate(r, fromBgColor, toBgColor));
        }
    }

    @Override
    public void resetDiscrollve() {
        discrollve(0f);
    }
}
