package protect.eye;

import android.view.View;
import android.widget.Button;

/**
 * Each tap shows the next piece of advice on the option button, round and round.
 */
class OptionClickListener implements View.OnClickListener {

	private final HealthResult activity;
	private int index;

	OptionClickListener(HealthResult activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		index = (index + 1) % activity.optionTexts.length;
		((Button) v).setText(activity.optionTexts[index]);
	}
}
