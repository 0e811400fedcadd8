package protect.eye;

import android.view.View;

/**
 * The first tab scrolls to the top-app part.
 */
class FirstTabClickListener implements View.OnClickListener {

	private final HealthResult activity;

	FirstTabClickListener(HealthResult activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.scrollView.smoothScrollTo(0, activity.topAppLayout.getTop());
		activity.setHighlightTabIcons();
	}
}
