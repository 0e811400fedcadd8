package com.mineto.third;

import android.view.View;

/** QQ button: shows the loading dialog and starts the QQ sign-in. */
public class QqLoginClickListener implements View.OnClickListener {
	private final ThirdLoginActivity activity;

	public QqLoginClickListener(ThirdLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showLoading();
		activity.tencent.login(activity, activity.loginScope, activity.qqLoginListener);
	}
}
