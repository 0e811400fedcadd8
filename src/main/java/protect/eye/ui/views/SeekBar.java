/*
 * Holds a double progress on a fixed 0–100 scale. setProgress, touch handling and the release step
 * all pass through updateProgress, which clamps, redraws on change and calls the listener.
 * progressAt maps a touch x inside the padding onto that scale, and onDraw maps progress back to
 * an x for the filled part and the thumb.
 */
package protect.eye.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 横向滑条，进度 0-100。拖动时回调 fromUser=true、tracking=true；松手时回调 fromUser=false、userFinish=true；
 * 代码设置进度时三个标志都为 false。disabledRange 时整条显示为灰色，仍可拖动。
 */
public class SeekBar extends View {

    public interface OnProgressChangedListener {
        void onProgressChanged(SeekBar seekBar, double progress, boolean fromUser, boolean tracking, boolean userFinish);
    }

    private static final double MAX = 100.0;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnProgressChangedListener listener;
    private double progress;
    /**
     * Only changes colours in onDraw; touch handling never reads it.
     */
    private boolean disabledRange;

    public SeekBar(Context context) {
        super(context);
    }

    public SeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSeekBarChangeListener(OnProgressChangedListener listener) {
        this.listener = listener;
    }

    public void setProgress(int progress) {
        setProgress((double) progress);
    }

    public void setProgress(double progress) {
        updateProgress(progress, false, false, false);
    }

    public double getProgress() {
        return progress;
    }

    public boolean isDisabledRange() {
        return disabledRange;
    }

    public void setDisabledRange(boolean disabledRange) {
        this.disabledRange = disabledRange;
        invalidate();
    }

    private void updateProgress(double value, boolean fromUser, boolean tracking, boolean userFinish) {
        value = Math.max(0, Math.min(MAX, value));
        // Compared after clamping, so dragging past either end keeps producing the same value and
        // stays silent.
        boolean changed = value != progress;
        progress = value;
        if (changed) {
            invalidate();
        }
        // A release always reports, even when the value did not move, so the listener hears
        // userFinish once at the end of each gesture.
        if (listener != null && (changed || userFinish)) {
            listener.onProgressChanged(this, progress, fromUser, tracking, userFinish);
        }
    }

    private double progressAt(float x) {
        int left = getPaddingLeft();
        int width = getWidth() - left - getPaddingRight();
        // Before layout the width is zero, so the current value is kept instead of dividing by
        // zero.
        if (width <= 0) {
            return progress;
        }
        // Produces whole steps only: with 10 px of left padding and 200 px of track, x = 110 gives
        // round(100 × 100 / 200) = 50. An x past either end gives a value outside 0–100, which
        // updateProgress clamps.
        return Math.round((x - left) * MAX / width);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // DOWN falls through to MOVE, so the first touch both claims the gesture from the
                // parent and jumps the value to the finger.
                getParent().requestDisallowInterceptTouchEvent(true);
            case MotionEvent.ACTION_MOVE:
                updateProgress(progressAt(event.getX()), true, true, false);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The release re-sends the current value rather than the lift-off point, with only
                // userFinish set.
                updateProgress(progress, false, false, true);
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        float cy = getHeight() / 2f;
        // With progress 50 on a 200 px track starting at x 10, the thumb sits at 110.
        float x = left + (float) (progress / MAX) * (right - left);
        // Line and thumb scale with the height: the stroke is a sixth of it and the thumb radius a
        // third.
        paint.setStrokeWidth(getHeight() / 6f);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(left, cy, right, cy, paint);
        int active = disabledRange || !isEnabled() ? Color.GRAY : 0xFF14A8F2;
        paint.setColor(active);
        canvas.drawLine(left, cy, x, cy, paint);
        canvas.drawCircle(x, cy, getHeight() / 3f, paint);
    }
}
