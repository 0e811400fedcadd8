package com.mineto.third;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * Answer of the QQ user-info request of a still valid session: the session's openid and token go
 * on to the user center, as after a fresh sign-in.
 */
public class QqUserInfoListener implements IUiListener {
	private final ThirdLoginActivity activity;

	public QqUserInfoListener(ThirdLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete(Object response) {
		activity.loginOrRegisterQq(activity.tencent.getQQToken().getOpenId(), activity.tencent.getQQToken().getAccessToken());
	}

	@Override
	public void onError(UiError error) {
		activity.qqLoginListener.onError(error);
	}

	@Override
	public void onCancel() {
		activity.qqLoginListener.onCancel();
	}
}
