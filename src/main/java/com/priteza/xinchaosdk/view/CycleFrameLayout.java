/*
 * FrameLayout that clips the drawing of its children to the largest circle centred in its bounds.
 */
package com.priteza.xinchaosdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout that shows its children inside a circle (the detector's window).
 */
public class CycleFrameLayout extends FrameLayout {
    private final Path clip = new Path();

    public CycleFrameLayout(Context context) {
        super(context);
    }

    public CycleFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        clip.reset();
        // The path is rebuilt on every draw so size changes are picked up. For example, a 300×200
        // view gets radius 100 centred at (150, 100).
        clip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        // save and restore limit the clip to the children, so drawing done on this canvas
        // afterwards is not clipped.
        canvas.save();
        canvas.clipPath(clip);
        super.dispatchDraw(canvas);
        canvas.restore();
    }
}
