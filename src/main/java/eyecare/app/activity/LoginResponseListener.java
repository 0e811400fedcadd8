/*
 * Handles the server's reply to the login sent from UserLoginActivity. The constructor marks the
 * screen's login as pending, and both outcomes clear that mark before anything else. Success
 * stores the user, sets it up for the service, broadcasts the login only inside this app, toasts
 * through the screen's LoginHandler and finishes the activity. Failure toasts the server's message
 * and leaves the screen open.
 */
package eyecare.app.activity;

import android.app.Activity;
import android.content.Intent;

import com.mineto.bean.UserInfo;
import com.mineto.web.JsonRequest;

import org.json.JSONObject;

import protect.eye.activity.UserLoginActivity;

/**
 * Answer to the login: the user is stored, "protect.eye.action.login.successed" is broadcast and
 * the screen closes; a refused login shows the server's message and stays at the code step.
 */
public class LoginResponseListener implements JsonRequest.OnResult {
    public static final String ACTION_LOGIN_SUCCESSED = "protect.eye.action.login.successed";
    private final UserLoginActivity screen;
    private final Activity activity;

    public LoginResponseListener(UserLoginActivity screen, Activity activity) {
        this.screen = screen;
        this.activity = activity;
        // Only onSuccess and onFail reset this, so build the listener only for a request that will
        // get an answer.
        UserLoginActivity.setLoginPending(screen, true);
    }

    @Override
    public void onSuccess(String msg, String code, JSONObject detail) {
        UserLoginActivity.setLoginPending(screen, false);
        // Saving comes before the broadcast, so receivers can find the stored user.
        UserInfo.save(activity, UserInfo.fromJson(detail));
        UserInfo.iniUserInfoForSerivce(activity);
        // Delivery is limited to receivers within this package.
        activity.sendBroadcast(new Intent(ACTION_LOGIN_SUCCESSED).setPackage(activity.getPackageName()));
        LoginHandler.toast(UserLoginActivity.getLoginHandler(screen), "登录成功");
        activity.finish();
    }

    @Override
    public void onFail(String code, String msg) {
        UserLoginActivity.setLoginPending(screen, false);
        LoginHandler.toast(UserLoginActivity.getLoginHandler(screen), msg);
    }
}
