package protect.eye.activity;

import app.guide.CountdownTimer;

/**
 * Shows the seconds until a new reset code may be requested, then enables the resend button.
 */
public class CountdownStartListener implements CountdownTimer.OnTickListener {
    private final ForgetPasswordStep2Activity screen;

    public CountdownStartListener(ForgetPasswordStep2Activity screen) {
        this.screen = screen;
    }

    @Override
    public void onTick(int remain) {
        if (remain > 0) {
            screen.sendCodeButton.setText(remain + "s后获取");
        } else {
            screen.sendCodeButton.setEnabled(true);
            screen.sendCodeButton.setText("重获验证码");
        }
    }
}
