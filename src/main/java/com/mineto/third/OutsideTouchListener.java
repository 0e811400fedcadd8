package com.mineto.third;

import android.view.MotionEvent;
import android.view.View;

/** A touch on the dimmed area around the panel closes the screen. */
public class OutsideTouchListener implements View.OnTouchListener {
	private final ThirdLoginActivity activity;

	public OutsideTouchListener(ThirdLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			activity.finish();
		}
		return true;
	}
}
