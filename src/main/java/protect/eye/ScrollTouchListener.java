package protect.eye;

import android.view.MotionEvent;
import android.view.View;

/**
 * When the finger leaves the report, the handler follows the scroll until it stops and then
 * lights the tab of the part in view.
 */
class ScrollTouchListener implements View.OnTouchListener {

	private final HealthResult activity;

	ScrollTouchListener(HealthResult activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			activity.scrollStartY = v.getScrollY();
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			activity.scrollEndY = v.getScrollY();
			activity.handler.sendEmptyMessageDelayed(ResultHandler.MSG_SCROLL, 50);
		}
		return false;
	}
}
