package protect.eye;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mineto.util.AppPrefsHelper;

/**
 * Shows the stored push message when its random delay has passed (message 0).
 */
public class PushDelayHandler extends Handler {

	public PushDelayHandler() {
		super(Looper.getMainLooper());
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0 && BaiduPushReceiver.appContext != null) {
			BaiduPushReceiver.showPushNotification(BaiduPushReceiver.appContext, AppPrefsHelper.getString("push_msg", ""));
		}
	}
}
