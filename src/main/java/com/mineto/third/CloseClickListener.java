/*
 * Click listener bound to one ThirdLoginActivity that finishes it on any click of the view it is
 * set on.
 */
package com.mineto.third;

import android.view.View;

/** The close button closes the screen. */
public class CloseClickListener implements View.OnClickListener {
	private final ThirdLoginActivity activity;

	public CloseClickListener(ThirdLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
