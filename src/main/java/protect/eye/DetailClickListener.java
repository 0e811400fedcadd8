/*
 * A tap opens HealthDetailActivity from the report activity this listener holds. No extras are
 * passed, so the detail screen receives no data through the intent.
 */
package protect.eye;

import android.content.Intent;
import android.view.View;

import protect.eye.activity.HealthDetailActivity;

/**
 * Opens the usage cards behind the week's state.
 */
class DetailClickListener implements View.OnClickListener {

	private final HealthResult activity;

	DetailClickListener(HealthResult activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, HealthDetailActivity.class));
	}
}
