package eye.app.callback;

import eye.app.util.DialogUtils;
import eye.app.util.SessionUtils;
import protect.eye.activity.UserProfileActivity;

/** Logout confirmed: the login is cleared and the profile closes (without the reward check). */
public class LogoutConfirmCallback implements DialogUtils.ConfirmCallback {
    private final UserProfileActivity screen;

    public LogoutConfirmCallback(UserProfileActivity screen) {
        this.screen = screen;
    }

    @Override
    public void onConfirm() {
        SessionUtils.clearLogin(screen);
        UserProfileActivity.setNoUserInfo(screen, true);
        screen.finish();
    }
}
