package protect.eye;

import android.view.View;

/**
 * The second tab scrolls to the week's state and its chart.
 */
class SecondTabClickListener implements View.OnClickListener {

	private final HealthResult activity;

	SecondTabClickListener(HealthResult activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.scrollView.smoothScrollTo(0, activity.stateLayout.getTop());
		activity.setSecondTabIcons();
	}
}
