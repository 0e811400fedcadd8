package protect.eye;

import android.view.View;

/**
 * The third tab scrolls to the quality part.
 */
class ThirdTabClickListener implements View.OnClickListener {

	private final HealthResult activity;

	ThirdTabClickListener(HealthResult activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.scrollView.smoothScrollTo(0, activity.qualityLayout.getTop());
		activity.setThirdTabIcons();
	}
}
