/*
 * Turns pass-through push messages into notifications that open a web page. A type 0 message is
 * stored in the app preferences under push_msg, and message 0 is queued on messageHandler after a
 * random delay; if another arrives while one is still stored, the new one is shown at once.
 * showPushNotification parses title, content and url from the JSON, clears the stored message,
 * posts a notification whose tap opens MyWebViewActivity with a rebuilt back stack, and logs a
 * receive event. The other callback overrides do nothing.
 */
package protect.eye;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.text.TextUtils;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.mineto.activity.MyWebViewActivity;
import com.mineto.util.AppPrefsHelper;
import com.mineto.util.MobclickAgentNotInUI;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BaiduPushReceiver extends PushMessageReceiver {
	/**
	 * Context of the latest pass-through message, set before its JSON is parsed.
	 */
	static Context appContext;
	/**
	 * Receives message 0, queued with a random delay for a stored type 0 push.
	 */
	private static Handler messageHandler = new PushDelayHandler();
	/**
	 * Upper bound of the random delay: 10 × 60 × 1000 = 600000 ms, ten minutes.
	 */
	private static long maxDelayMillis = 10 * 60 * 1000;

	public static void showPushNotification(Context context, String message) {
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(message);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// The stored message is cleared before any checks, so a message that fails to parse or
		// lacks a field is dropped, not retried.
		AppPrefsHelper.put("push_msg", "");
		String title = null;
		String desc = null;
		String url = null;
		if (jsonObject != null) {
			try {
				// getString throws on a missing key, which leaves that field and the later ones
				// null; e.g. with no url key, title and desc are set but url stays null and the
				// check below returns.
				title = jsonObject.getString("title");
				desc = jsonObject.getString("content");
				url = jsonObject.getString("url");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// All three fields must be non-empty, or no notification is posted.
		if (TextUtils.isEmpty(title) || TextUtils.isEmpty(desc) || TextUtils.isEmpty(url)) {
			return;
		}
		NotificationManager nm = (NotificationManager) context.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		builder.setContentTitle(title);
		builder.setContentText(desc);
		builder.setSmallIcon(R.drawable.notify_ad_icon);
		builder.setAutoCancel(true);
		// Pattern in milliseconds: wait 0, vibrate 100, pause 200, vibrate 300.
		builder.setVibrate(new long[] { 0, 100, 200, 300 });
		builder.setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_LIGHTS);
		Intent showIntent = new Intent(context, MyWebViewActivity.class);
		showIntent.putExtra("myTitle", title);
		showIntent.putExtra("myUrl", url);
		showIntent.putExtra("is_from_push", true);
		// addParentStack puts the parent activities declared for MyWebViewActivity under the page,
		// so back from it goes to them rather than out of the app.
		TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
		stackBuilder.addParentStack(MyWebViewActivity.class);
		stackBuilder.addNextIntent(showIntent);
		// The current time truncated to int serves as the id, so a new notification does not
		// replace an earlier one unless both are posted in the same millisecond. It is also the
		// request code, so each notification keeps its own PendingIntent.
		int id = (int) System.currentTimeMillis();
		PendingIntent pendingIntent = stackBuilder.getPendingIntent(id, PendingIntent.FLAG_UPDATE_CURRENT);
		builder.setContentIntent(pendingIntent);
		nm.notify(id, builder.build());
		// Logs a receive_push event with the title and a value of 1.
		Map<String, String> params = new HashMap<String, String>();
		params.put("title", title);
		MobclickAgentNotInUI.onEventValue(context, "receive_push", params, 1);
	}

	@Override
	public void a(Context context, int errorCode, String requestId) {
	}

	// Shows a stored push message, if one is still waiting
	@Override
	public void a(Context context, int errorCode, String appid, String userId, String channelId, String requestId) {
		// Runs whatever errorCode is; showPushNotification clears the key, so a stored message is
		// shown once.
		if (AppPrefsHelper.getString("push_msg", "").length() > 0) {
			showPushNotification(context, AppPrefsHelper.getString("push_msg", ""));
		}
	}

	// Type 0 messages are stored and shown after a random delay, or shown at once if one is already waiting
	@Override
	public void a(Context context, String message, String customContentString) {
		try {
			appContext = context;
			JSONObject jsonObject = new JSONObject(message);
			// Only type 0 is handled; JSON without an int type field lands in the catch below and
			// is ignored.
			switch (jsonObject.getInt("type")) {
			case 0:
				// A message is already waiting, so the new one is shown at once and the waiting
				// one is written back, because showPushNotification has just cleared the key.
				if (AppPrefsHelper.getString("push_msg", "").length() > 0) {
					String waitingMsg = AppPrefsHelper.getString("push_msg", "");
					showPushNotification(context, message);
					AppPrefsHelper.put("push_msg", waitingMsg);
				} else {
					AppPrefsHelper.put("push_msg", message);
					// Uniform delay in the range [0, 600000) ms.
					long delayMillis=(long) (Math.random() * maxDelayMillis);
					// Drops any queued message 0, so only the latest delay stands.
					messageHandler.removeMessages(0);
					messageHandler.sendEmptyMessageDelayed(0, delayMillis);
				}
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void a(Context context, String title, String description, String customContentString) {
	}

	@Override
	public void b(Context context, String title, String description, String customContentString) {
	}

	@Override
	public void a(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId) {
	}

	@Override
	public void b(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId) {
	}

	@Override
	public void a(Context context, int errorCode, List<String> tags, String requestId) {
	}

}
