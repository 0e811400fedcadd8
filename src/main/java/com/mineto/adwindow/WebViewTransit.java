/*
 * Opens the in-app web view activity with a URL and display options passed as intent extras. The
 * goWebview overloads each add one parameter and delegate with a default: false for the new flag,
 * or the title reused as desc. They all end in the nine-argument version, which builds the intent,
 * forces FLAG_ACTIVITY_NEW_TASK, starts it, and plays a slide transition unless skipAnim is set.
 * goWithSet is a separate path that takes caller-chosen flags and always animates. The url must be
 * non-null because it is trimmed, and the context must be an Activity whenever the transition
 * runs, since it is cast.
 */
package com.mineto.adwindow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.mineto.activity.MyWebViewActivity;

public final class WebViewTransit {
	public static String UA = "";
	public static boolean pullable = true;
	/**
	 * Shortest form: it animates, reuses title as desc, and leaves every option false.
	 */
	public static void goWebview(Context context, String url, String title) {
		goWebview(context, url, title, false);
	}
	
	/**
	 * Only the url, title and desc extras are sent here; the share, exit, title-bar and login
	 * extras are not written.
	 */
	public static void goWithSet(Context context, String url, String title, String desc, int flags) {
		Intent mIntent = new Intent();
		mIntent.putExtra("myUrl", url.trim());
		mIntent.putExtra("myTitle", title);
		mIntent.putExtra("myDesc" , desc);
		mIntent.setClass(context, MyWebViewActivity.class);
		// A value of -1 leaves the intent's default flags untouched; any other value replaces them
		// all.
		if (flags != -1) {
			mIntent.setFlags(flags);
		}
		context.startActivity(mIntent);
		((Activity) context).overridePendingTransition(R.anim.slide_right_in,
				R.anim.slide_left_out);
	}

	public static void goWebview(Context context, String url, String title,
			boolean skipAnim) {
		goWebview(context, url, title, title, skipAnim, false);
	}

	public static void goWebview(Context context, String url, String title, String desc,
			boolean skipAnim, boolean hide_share_button) {
		goWebview(context, url, title, desc, skipAnim, hide_share_button, false);
	}

	public static void goWebview(Context context, String url, String title, String desc,
			boolean skipAnim, boolean hide_share_button, boolean immediateExit) {
		goWebview(context, url, title, desc, skipAnim, hide_share_button, immediateExit,
				false);
	}

	public static void goWebview(Context context, String url, String title, String desc,
			boolean skipAnim, boolean hide_share_button, boolean immediateExit,
			boolean hideTitleBar) {
        goWebview(context, url, title, desc, skipAnim, hide_share_button, immediateExit,
                hideTitleBar, false);
    }

    public static void goWebview(Context context, String url, String title, String desc,
            boolean skipAnim, boolean hide_share_button, boolean immediateExit,
            boolean hideTitleBar, boolean neverLogin) {
		Intent mIntent = new Intent();
		mIntent.putExtra("myUrl", url.trim());
		mIntent.putExtra("myTitle", title);
		mIntent.putExtra("myDesc" , desc);
		mIntent.putExtra("hide_share_button", hide_share_button);
		mIntent.putExtra("immediateExit", immediateExit);
		mIntent.putExtra("hide_title_bar", hideTitleBar);
        mIntent.putExtra("never_login", neverLogin);
		mIntent.setClass(context, MyWebViewActivity.class);
		// Unlike goWithSet, the flags are fixed here and cannot be chosen by the caller.
		mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(mIntent);
		// Skipping the transition also skips the Activity cast.
		if(!skipAnim){
		((Activity) context).overridePendingTransition(R.anim.slide_right_in,
				R.anim.slide_left_out);
		}
	}
}
