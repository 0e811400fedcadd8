package eyecare.app.activity;

import app.guide.SmsCodeSender;
import protect.eye.activity.UserLoginDialogActivity;

/**
 * Answer to the SMS-code request: a sent code moves the screen to the code step (the countdown
 * starts); a refusal shows the server's message.
 */
public class DialogSmsCallback implements SmsCodeSender.SmsCallback {
    private final UserLoginDialogActivity activity;

    public DialogSmsCallback(UserLoginDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int action, String msg) {
        UserLoginDialogActivity.applyCodeState(activity, true);
        LoginHandler.toast(UserLoginDialogActivity.getLoginHandler(activity), "验证码已经发送，请注意查收");
    }

    @Override
    public void onFailure(int action, String msg) {
        LoginHandler.toast(UserLoginDialogActivity.getLoginHandler(activity), msg);
    }
}
