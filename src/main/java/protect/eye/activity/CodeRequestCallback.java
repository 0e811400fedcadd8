/*
 * Handles the server's answer to a reset-code request. Success shows a toast, disables the resend
 * button and starts the screen's countdown, whose tick listener re-enables the button; failure
 * only shows the server's message.
 */
package protect.eye.activity;

import android.widget.Toast;

import com.mineto.web.JsonRequest;

import org.json.JSONObject;

/**
 * A new reset code was sent: the resend button waits for the countdown again.
 */
public class CodeRequestCallback implements JsonRequest.OnResult {
    private final ForgetPasswordStep2Activity screen;

    public CodeRequestCallback(ForgetPasswordStep2Activity screen) {
        this.screen = screen;
    }

    @Override
    public void onSuccess(String msg, String code, JSONObject detail) {
        Toast.makeText(screen, "验证码已经发送，请注意查收", Toast.LENGTH_SHORT).show();
        // The button is disabled before the countdown starts, so no new request can be made while
        // the timer runs.
        screen.sendCodeButton.setEnabled(false);
        screen.countdownTimer.start();
    }

    @Override
    public void onFail(String code, String msg) {
        Toast.makeText(screen, msg, Toast.LENGTH_SHORT).show();
    }
}
