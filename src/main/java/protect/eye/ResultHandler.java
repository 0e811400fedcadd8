package protect.eye;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Follows the report's scroll position until it stays put, then lights the tab of the last part
 * whose top is in view.
 */
class ResultHandler extends Handler {

	static final int MSG_SCROLL = 1;

	private final HealthResult activity;

	ResultHandler(HealthResult activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what != MSG_SCROLL) {
			return;
		}
		int y = activity.scrollView.getScrollY();
		if (y != activity.scrollEndY) {
			activity.scrollEndY = y;
			sendEmptyMessageDelayed(MSG_SCROLL, 50);
			return;
		}
		activity.scrollOffset = y - activity.scrollStartY;
		if (y >= ((View) activity.frequencyLabel.getParent()).getTop()) {
			activity.setFourthTabIcons();
		} else if (y >= activity.qualityLayout.getTop()) {
			activity.setThirdTabIcons();
		} else if (y >= activity.stateLayout.getTop() || activity.topAppLayout.getVisibility() != View.VISIBLE) {
			activity.setSecondTabIcons();
		} else {
			activity.setHighlightTabIcons();
		}
	}
}
