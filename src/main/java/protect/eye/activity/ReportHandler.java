/*
 * Moves the report pager to a page when a report fragment posts MSG_SHOW_PAGE with the page index
 * in arg1; other messages are ignored.
 */
package protect.eye.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import protect.eye.ui.fragment.ReportCallback;

/**
 * Runs the report pages' requests on the report screen.
 */
class ReportHandler extends Handler {

	private final HealthReportActivity activity;

	ReportHandler(HealthReportActivity activity, Looper looper) {
		super(looper);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// The pager may not be set yet.
		if (msg.what == ReportCallback.MSG_SHOW_PAGE && activity.pager != null) {
			activity.pager.setCurrentItem(msg.arg1, false);
		}
	}
}
