package protect.eye;

import android.view.View;

/**
 * Moves on from the week's state to the quality part.
 */
class NextClickListener implements View.OnClickListener {

	private final HealthResult activity;

	NextClickListener(HealthResult activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.scrollView.smoothScrollTo(0, activity.qualityLayout.getTop());
		activity.setThirdTabIcons();
	}
}
