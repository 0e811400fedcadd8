package eyecare.app.activity;

import app.guide.SmsCodeSender;
import protect.eye.activity.UserLoginActivity;

/**
 * Answer to the SMS-code request: a sent code moves the screen to the code step (the countdown
 * starts); a refusal shows the server's message.
 */
public class LoginSmsCallback implements SmsCodeSender.SmsCallback {
    private final UserLoginActivity activity;

    public LoginSmsCallback(UserLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int action, String msg) {
        UserLoginActivity.applyCodeState(activity, true);
        LoginHandler.toast(UserLoginActivity.getLoginHandler(activity), "验证码已经发送，请注意查收");
    }

    @Override
    public void onFailure(int action, String msg) {
        LoginHandler.toast(UserLoginActivity.getLoginHandler(activity), msg);
    }
}
