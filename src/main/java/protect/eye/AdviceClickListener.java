/*
 * On a tap, shows the report activity's optionTexts as a list dialog with an OK button. The items
 * have no listener, so choosing one triggers nothing here.
 */
package protect.eye;

import android.app.AlertDialog;
import android.view.View;

/**
 * Lists the eye-care advice under the top-app part.
 */
class AdviceClickListener implements View.OnClickListener {

	private final HealthResult activity;

	AdviceClickListener(HealthResult activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		new AlertDialog.Builder(activity)
				.setTitle(R.string.result_advice_title)
				.setItems(activity.optionTexts, null)
				.setPositiveButton(R.string.ok, null)
				.show();
	}
}
