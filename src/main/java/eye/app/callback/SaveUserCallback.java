/*
 * Handles the server's reply to a user save. On success the returned user is stored, keeping the
 * earlier token when the reply has an empty one; then the change flag is set and the screen is
 * redrawn. On failure the message is shown as a toast.
 */
package eye.app.callback;

import android.widget.Toast;

import com.mineto.bean.UserInfo;
import com.mineto.web.JsonRequest;

import org.json.JSONObject;

import protect.eye.activity.UserProfileActivity;

/** The server's saved user replaces the stored one (the session token is kept) and is shown. */
public class SaveUserCallback implements JsonRequest.OnResult {
    private final UserProfileActivity screen;

    public SaveUserCallback(UserProfileActivity screen) {
        this.screen = screen;
    }

    @Override
    public void onSuccess(String msg, String code, JSONObject detail) {
        UserInfo saved = UserInfo.fromJson(detail);
        UserInfo stored = UserInfo.fromSP(screen);
        // Without this, a reply with an empty token would replace the stored session token.
        if (stored != null && saved.getToken().isEmpty()) {
            saved.setToken(stored.getToken());
        }
        UserInfo.save(screen, saved);
        UserProfileActivity.userInfoChanged = true;
        screen.setData();
    }

    @Override
    public void onFail(String code, String msg) {
        Toast.makeText(screen, msg, Toast.LENGTH_SHORT).show();
    }
}
