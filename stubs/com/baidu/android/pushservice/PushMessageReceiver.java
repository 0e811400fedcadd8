/* Stand-in for the Baidu push SDK (not rebuilt): a BroadcastReceiver that hands push intents to the callbacks its subclass overrides (obfuscated names a/b kept). */
package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.List;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    private static final String TAG = "PushMessageReceiver";

    /** A pushed message: extras {@link #EXTRA_MESSAGE} and {@link #EXTRA_CUSTOM_CONTENT}. */
    public static final String ACTION_MESSAGE = "com.baidu.android.pushservice.action.MESSAGE";
    /** The result of binding to the push channel: extras error_code, app_id, user_id, channel_id, request_id. */
    public static final String ACTION_BIND = "com.baidu.android.pushservice.action.BIND";

    public static final String EXTRA_MESSAGE = "message_string";
    public static final String EXTRA_CUSTOM_CONTENT = "custom_content";
    public static final String EXTRA_ERROR_CODE = "error_code";
    public static final String EXTRA_APP_ID = "app_id";
    public static final String EXTRA_USER_ID = "user_id";
    public static final String EXTRA_CHANNEL_ID = "channel_id";
    public static final String EXTRA_REQUEST_ID = "request_id";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent == null ? null : intent.getAction();
        if (ACTION_MESSAGE.equals(action)) {
            String message = intent.getStringExtra(EXTRA_MESSAGE);
            Log.i(TAG, "push message: " + message);
            a(context, message, intent.getStringExtra(EXTRA_CUSTOM_CONTENT));
        } else if (ACTION_BIND.equals(action)) {
            a(context, intent.getIntExtra(EXTRA_ERROR_CODE, 0), intent.getStringExtra(EXTRA_APP_ID),
                    intent.getStringExtra(EXTRA_USER_ID), intent.getStringExtra(EXTRA_CHANNEL_ID),
                    intent.getStringExtra(EXTRA_REQUEST_ID));
        } else {
            Log.i(TAG, "ignored push intent: " + action);
        }
    }

    /** Unbind result. */
    public abstract void a(Context context, int errorCode, String requestId);

    /** Bind result. */
    public abstract void a(Context context, int errorCode, String appId, String userId, String channelId, String requestId);

    /** A pushed message (the message callback). */
    public abstract void a(Context context, String message, String customContentString);

    /** A push notification arrived. */
    public abstract void a(Context context, String title, String description, String customContentString);

    /** A push notification was tapped. */
    public abstract void b(Context context, String title, String description, String customContentString);

    /** Result of setting tags. */
    public abstract void a(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId);

    /** Result of deleting tags. */
    public abstract void b(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId);

    /** Result of listing tags. */
    public abstract void a(Context context, int errorCode, List<String> tags, String requestId);
}
