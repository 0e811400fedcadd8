/* Stand-in for the Umeng analytics SDK (not rebuilt): it logs the events it is given. */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * This stub only logs each call; the Umeng SDK records events and sessions for upload to its
 * analytics service.
 */
public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    public static void onEvent(Context context, String eventId) {
        Log.i(TAG, "event " + eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        Log.i(TAG, "event " + eventId + " " + label);
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> map, int value) {
        Log.i(TAG, "event " + eventId + " " + map + " value " + value);
    }

    public static void onResume(Context context) {
        Log.i(TAG, "resume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.i(TAG, "pause " + context.getClass().getSimpleName());
    }
}
