package eyecare.app.activity;

import android.widget.TextView;

import app.guide.CountdownTimer;
import protect.eye.activity.UserLoginDialogActivity;

/**
 * Shows the seconds left before a new code may be requested; at 0 the countdown text becomes the
 * "request again" button. The seconds left are kept so a recreated screen goes on from them.
 */
public class DialogCountdownListener implements CountdownTimer.OnTickListener {
    private final UserLoginDialogActivity activity;

    public DialogCountdownListener(UserLoginDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTick(int remain) {
        TextView countdown = UserLoginDialogActivity.getCountdownText(activity);
        if (remain > 0) {
            UserLoginDialogActivity.setCountdownSeconds(remain);
            countdown.setEnabled(false);
            countdown.setText(remain + "s后重新获取");
        } else {
            UserLoginDialogActivity.setCountdownSeconds(60);
            countdown.setEnabled(true);
            countdown.setText("重新获取");
        }
    }
}
