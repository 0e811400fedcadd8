package com.mineto.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.mineto.network.NetworkState;

/**
 * Start-up set-up that screens opened from outside the main flow run first: the app-wide
 * preferences and the current connectivity.
 */
public class ContextInitializer {

	/** Set once init has run in this process. */
	public static boolean initialized;

	public static void init(Context context) {
		AppPrefsHelper.init(context.getApplicationContext());
		NetworkState.isNetworkConnected(context);
		initialized = true;
	}

	/** Whether some installed app opens web pages. */
	public static boolean isBrowserInstalled(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://"));
		return !activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
	}

	/** The health-consult entry goes to a Chinese-language WeChat account: offered to Chinese locales only. */
	public static boolean isAdvisoryAllowed(Activity activity) {
		return "zh".equals(activity.getResources().getConfiguration().locale.getLanguage());
	}
}
