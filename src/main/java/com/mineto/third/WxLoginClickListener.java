/*
 * Click listener that passes the activity's wxApi and the activity itself to WxLoginHelper.login.
 * Unlike the QQ button, it calls no showLoading.
 */
package com.mineto.third;

import android.view.View;

import protect.eye.thirdparty.wechat.WxLoginHelper;

/** WeChat button: starts the WeChat sign-in. */
public class WxLoginClickListener implements View.OnClickListener {
	private final ThirdLoginActivity activity;

	public WxLoginClickListener(ThirdLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		WxLoginHelper.login(activity.wxApi, activity);
	}
}
