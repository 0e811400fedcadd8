package protect.eye.haiwaigg;

import android.content.DialogInterface;

/**
 * Closes the screen when its exit ad dialog is cancelled.
 */
public class FacebookDialogCancelListener implements DialogInterface.OnCancelListener {
	private final HaiwaiActivity act;

	public FacebookDialogCancelListener(HaiwaiActivity act) {
		this.act = act;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		act.finish();
	}
}
