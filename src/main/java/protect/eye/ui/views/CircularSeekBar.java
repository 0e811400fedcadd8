/*
 * Keeps one progress value clamped to 0..max. Both setProgress and touch input go through
 * updateProgress, which redraws and notifies only when the clamped value actually changes, and
 * passes fromUser to tell the two apart. onDraw derives the arc sweep from progress/max, and
 * progressAt turns touch coordinates into a value on the same scale.
 */
package protect.eye.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Circular seek bar of the older main screen: a ring whose arc, drawn clockwise from 12 o'clock,
 * shows the progress (0 to max). Touching or dragging on it sets the progress from the angle of
 * the touch point; the listener hears every change made by the user and the end of each drag.
 */
public class CircularSeekBar extends View {

	public interface OnCircularSeekBarChangeListener {
		void onProgressChanged(CircularSeekBar seekBar, int progress, boolean fromUser);

		void onStopTrackingTouch(CircularSeekBar seekBar);
	}

	private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF arcRect = new RectF();
	private OnCircularSeekBarChangeListener listener;
	/**
	 * The range defaults to 0 to 100. setMax only stores the value and redraws; it does not
	 * re-clamp the current progress.
	 */
	private int max = 100;
	private int progress;

	public CircularSeekBar(Context context) {
		super(context);
		init();
	}

	public CircularSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		// 12 dp converted to pixels. Both paints share this width, so the arc lies exactly over
		// the track ring.
		float stroke = dpToPx(getContext(), 12.0f);
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setStrokeWidth(stroke);
		ringPaint.setColor(Color.argb(60, 255, 255, 255));
		arcPaint.setStyle(Paint.Style.STROKE);
		arcPaint.setStrokeWidth(stroke);
		arcPaint.setStrokeCap(Paint.Cap.ROUND);
		arcPaint.setColor(Color.rgb(255, 190, 80));
	}

	/**
	 * Converts using the display density and truncates toward zero, so 12 dp gives 18 px at
	 * density 1.5 and 33 px at density 2.75.
	 */
	public static int dpToPx(Context context, float dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				context.getResources().getDisplayMetrics());
	}

	public void setOnSeekBarChangeListener(OnCircularSeekBarChangeListener listener) {
		this.listener = listener;
	}

	public void setMax(int max) {
		this.max = max;
		invalidate();
	}

	public int getMax() {
		return max;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		updateProgress(progress, false);
	}

	private void updateProgress(int value, boolean fromUser) {
		// Clamping comes first, so out-of-range input lands on 0 or max. The equality check then
		// drops repeats, so setProgress with the current value, or a drag within the same step,
		// fires no callback.
		value = Math.max(0, Math.min(max, value));
		if (value == progress) {
			return;
		}
		progress = value;
		invalidate();
		if (listener != null) {
			listener.onProgressChanged(this, progress, fromUser);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// Stops a scrolling parent from taking over the gesture while the finger moves around
			// the ring.
			getParent().requestDisallowInterceptTouchEvent(true);
			updateProgress(progressAt(event.getX(), event.getY()), true);
			return true;
		case MotionEvent.ACTION_UP:
			// UP applies the release point before reporting the end of the drag; CANCEL only
			// reports the end.
			updateProgress(progressAt(event.getX(), event.getY()), true);
			if (listener != null) {
				listener.onStopTrackingTouch(this);
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			if (listener != null) {
				listener.onStopTrackingTouch(this);
			}
			return true;
		}
		return super.onTouchEvent(event);
	}

	/** The progress at a touch point: its angle clockwise from 12 o'clock around the centre. */
	private int progressAt(float x, float y) {
		// atan2(dx, -dy), with screen y pointing down, measures clockwise from straight up: a
		// point right of the centre gives 90, one below gives 180, and one to the left gives -90,
		// which the next step turns into 270.
		double angle = Math.toDegrees(Math.atan2(x - getWidth() / 2.0, getHeight() / 2.0 - y));
		if (angle < 0) {
			angle += 360;
		}
		// With max 100, 90° gives 25 and 270° gives 75, while 358.5° rounds to 100, so touches
		// just left of 12 o'clock reach max.
		return (int) Math.round(angle / 360.0 * max);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Insets by half the stroke so the thick ring stays inside the view; only the left padding
		// is read, and it is applied on all four sides.
		float inset = ringPaint.getStrokeWidth() / 2 + getPaddingLeft();
		arcRect.set(inset, inset, getWidth() - inset, getHeight() - inset);
		canvas.drawOval(arcRect, ringPaint);
		// Starting at -90 places the arc's start at 12 o'clock; a progress of 25 out of 100 sweeps
		// 90° clockwise.
		canvas.drawArc(arcRect, -90, 360f * progress / max, false, arcPaint);
	}
}
