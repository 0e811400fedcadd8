package protect.eye.haiwaigg;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Counts down the seconds of the exit ad dialog, then closes the dialog and the screen.
 */
public class FacebookCountdownTimer extends CountDownTimer {
	private final HaiwaiActivity act;
	private final TextView countdownTv;

	public FacebookCountdownTimer(HaiwaiActivity act, long millisInFuture, long countDownInterval, TextView countdownTv) {
		super(millisInFuture, countDownInterval);
		this.act = act;
		this.countdownTv = countdownTv;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		countdownTv.setText(String.valueOf(millisUntilFinished / 1000));
	}

	@Override
	public void onFinish() {
		if (act.adDialog != null && act.adDialog.isShowing()) {
			act.adDialog.dismiss();
		}
		act.finish();
	}
}
