package protect.eye;

import android.view.View;

/**
 * A report part without enough data explains itself when tapped.
 */
class HintClickListener implements View.OnClickListener {

	private final HealthResult activity;

	HintClickListener(HealthResult activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showNoticeDialog();
	}
}
