package com.mineto.third;

import android.widget.Toast;

import com.huyanbao.common.protocol.ResponseWrapper;
import com.huyanbao.ucenter.domain.User;
import com.mineto.service.IApiCallback;

/**
 * Answer of the user center's register-or-login (on a pool thread): on the main thread, success
 * closes the screen, failure says so.
 */
public class RegisterCallback implements IApiCallback<User> {
	private final ThirdLoginActivity activity;

	public RegisterCallback(ThirdLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(ResponseWrapper<User> resp) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.hideLoading();
				activity.finish();
			}
		});
	}

	@Override
	public void onFailure(ResponseWrapper<User> resp) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.hideLoading();
				Toast.makeText(activity, "登录失败，请稍后再试", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
