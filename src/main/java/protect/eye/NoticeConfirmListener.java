/*
 * Any button click on the notice dialog simply dismisses it, whatever button index arrives.
 */
package protect.eye;

import android.content.DialogInterface;

/**
 * Closes the report's notice dialog.
 */
class NoticeConfirmListener implements DialogInterface.OnClickListener {

	private final HealthResult activity;

	NoticeConfirmListener(HealthResult activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
