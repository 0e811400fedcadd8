package protect.eye.ui.fragment;

import android.os.Message;

/**
 * What the report pages ask of the screen that hosts them.
 */
public interface ReportCallback {

	/** Message what: show the page given in arg1 (0 daily, 1 weekly). */
	int MSG_SHOW_PAGE = 1;

	void postMessage(Message msg);
}
