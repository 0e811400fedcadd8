/*
 * A FrameLayout whose children declare discroll effects as layout attributes. Its layout-params
 * overrides build DiscrollLayoutParams from XML attributes, from defaults, or from other params.
 * addView wraps a child whose params request an effect in a new DiscrollvableView configured from
 * those params and adds the wrapper in the child's place. Children with no effect are added as
 * they are.
 */
package protect.eye.baike.discroll;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.solrenor.discrollview.lib.DiscrollvableView;

import protect.eye.R;

public class DiscrollViewBlock extends FrameLayout {
    public DiscrollViewBlock(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DiscrollViewBlock(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The child goes into the wrapper through the wrapper's own addView, while the params given to
     * this block are applied to the returned wrapper; threshold is set only as part of a wrap.
     */
    private View wrapIfDiscrollable(View child, DiscrollLayoutParams params) {
        if (needsDiscrollWrap(params)) {
            // wrap child view with DiscrollvableView
            DiscrollvableView discrollvableView = new DiscrollvableView(getContext());
            discrollvableView.setDiscrollveAlpha(params.alpha);
            discrollvableView.setDiscrollveTranslation(params.translation);
            discrollvableView.setDiscrollveScaleX(params.scaleX);
            discrollvableView.setDiscrollveScaleY(params.scaleY);
            discrollvableView.setDiscrollveThreshold(params.threshold);
            discrollvableView.setDiscrollveFromBgColor(params.fromBgColor);
            discrollvableView.setDiscrollveToBgColor(params.toBgColor);
            discrollvableView.addView(child);
            return discrollvableView;
        } else {
            return child;
        }
    }

    /**
     * Threshold alone never triggers a wrap, and background colors count only when both are set:
     * with alpha false, translation -1, no scale and only fromBgColor, the result is false.
     */
    private boolean needsDiscrollWrap(DiscrollLayoutParams params) {
        return params.alpha || params.translation != -1 || params.scaleX || params.scaleY ||
                (params.fromBgColor != null && params.toBgColor != null);
    }

    /**
     * Copies only width and height; every effect stays at its default (false, -1, null), so a
     * child given converted params is never wrapped.
     */
    protected FrameLayout.LayoutParams convertLayoutParams(ViewGroup.LayoutParams layoutParams) {
        return new DiscrollLayoutParams(layoutParams.width, layoutParams.height);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Expects params already to be DiscrollLayoutParams, as the generate methods here produce.
        super.addView(wrapIfDiscrollable(child, (DiscrollLayoutParams) params), index, params);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof DiscrollLayoutParams;
    }

    @Override
    protected FrameLayout.LayoutParams generateDefaultLayoutParams() {
        // WRAP_CONTENT both ways with no effects, so a child added without params is not wrapped.
        return new DiscrollLayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return convertLayoutParams(p);
    }

    @Override
    public FrameLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new DiscrollLayoutParams(getContext(), attrs);
    }

    /**
     * Options read from the DiscrollView_LayoutParams styleable; the defaults leave
     * needsDiscrollWrap false.
     */
    public static class DiscrollLayoutParams extends FrameLayout.LayoutParams {
        /**
         * discrollve from background color, only applied together with {@link #toBgColor}
         */
        public Integer fromBgColor = null;
        /**
         * discrollve to background color, only applied together with {@link #fromBgColor}
         */
        public Integer toBgColor = null;

        /**
         * discrollve threshold
         */
        public float threshold = 0.0F;

        /**
         * discrollve alpha
         */
        public boolean alpha = false;

        /**
         * discrollve horizontal scale
         */
        public boolean scaleX = false;

        /**
         * discrollve vertical scale
         */
        public boolean scaleY = false;

        /**
         * discrollve translation, -1 for none
         */
        public int translation = -1;

        public DiscrollLayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DiscrollView_LayoutParams);
            try {
                alpha = a.getBoolean(R.styleable.DiscrollView_LayoutParams_discrollve_alpha, false);
                scaleX = a.getBoolean(R.styleable.DiscrollView_LayoutParams_discrollve_scaleX, false);
                scaleY = a.getBoolean(R.styleable.DiscrollView_LayoutParams_discrollve_scaleY, false);
                translation = a.getInt(R.styleable.DiscrollView_LayoutParams_discrollve_translation, -1);
                threshold = a.getFloat(R.styleable.DiscrollView_LayoutParams_discrollve_threshold, 0.0F);
                // Colors are read only when the attribute exists, so null keeps meaning unset and
                // stays distinct from every real color.
                if (a.hasValue(R.styleable.DiscrollView_LayoutParams_discrollve_fromBgColor)) {
                    fromBgColor = a.getColor(R.styleable.DiscrollView_LayoutParams_discrollve_fromBgColor, -1);
                }
                if (a.hasValue(R.styleable.DiscrollView_LayoutParams_discrollve_toBgColor)) {
                    toBgColor = a.getColor(R.styleable.DiscrollView_LayoutParams_discrollve_toBgColor, -1);
                }
            } finally {
                // Recycled in finally so the TypedArray is released even if a read throws.
                a.recycle();
            }
        }

        public DiscrollLayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
