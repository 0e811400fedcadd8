/*
 * Scrolls the report to the top of the frequency label's parent, so the whole frequency part comes
 * into view, then highlights the fourth tab.
 */
package protect.eye;

import android.view.View;

/**
 * The fourth tab scrolls to the frequency part.
 */
class FourthTabClickListener implements View.OnClickListener {

	private final HealthResult activity;

	FourthTabClickListener(HealthResult activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.scrollView.smoothScrollTo(0, ((View) activity.frequencyLabel.getParent()).getTop());
		activity.setFourthTabIcons();
	}
}
