package protect.eye;

import android.view.View;

/**
 * The button that takes the ad button's place when there is no ad: it shares the report.
 */
class FirstButtonClickListener implements View.OnClickListener {

	private final HealthResult activity;

	FirstButtonClickListener(HealthResult activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		new ShareClickListener(activity).onClick(v);
	}
}
