package com.mineto.util;

import android.content.Context;

import com.mineto.network.NetworkState;

/**
 * Start-up set-up that screens opened from outside the main flow run first: the app-wide
 * preferences and the current connectivity.
 */
public class ContextInitializer {

	public static void init(Context context) {
		AppPrefsHelper.init(context.getApplicationContext());
		NetworkState.isNetworkConnected(context);
	}
}
