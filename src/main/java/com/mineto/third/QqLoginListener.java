package com.mineto.third;

import android.widget.Toast;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * Answer of the QQ sign-in: with an openid and token the user center registers or logs in the
 * user; an error or a cancel closes the loading dialog and says so.
 */
public class QqLoginListener implements IUiListener {
	private final ThirdLoginActivity activity;

	public QqLoginListener(ThirdLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete(Object response) {
		JSONObject json = response instanceof JSONObject ? (JSONObject) response : null;
		String openid = json == null ? null : json.optString("openid", null);
		String token = json == null ? null : json.optString("access_token", null);
		if (openid == null || token == null) {
			onError(new UiError(-3, "QQ登录失败", String.valueOf(response)));
			return;
		}
		activity.loginOrRegisterQq(openid, token);
	}

	@Override
	public void onError(UiError error) {
		activity.hideLoading();
		Toast.makeText(activity, "QQ登录失败：" + error.errorMessage, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onCancel() {
		activity.hideLoading();
		Toast.makeText(activity, "QQ登录已取消", Toast.LENGTH_SHORT).show();
	}
}
