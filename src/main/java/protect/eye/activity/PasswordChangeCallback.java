package protect.eye.activity;

import android.app.Activity;
import android.widget.Toast;

import com.mineto.web.JsonRequest;

import org.json.JSONObject;

/**
 * Password changed: the screen closes with RESULT_OK; a refusal (wrong old password) shows the
 * server's message.
 */
public class PasswordChangeCallback implements JsonRequest.OnResult {
    private final ModifyPasswordActivity screen;

    public PasswordChangeCallback(ModifyPasswordActivity screen) {
        this.screen = screen;
    }

    @Override
    public void onSuccess(String msg, String code, JSONObject detail) {
        Toast.makeText(screen, "密码修改成功", Toast.LENGTH_SHORT).show();
        screen.setResult(Activity.RESULT_OK);
        screen.finish();
    }

    @Override
    public void onFail(String code, String msg) {
        Toast.makeText(screen, msg, Toast.LENGTH_SHORT).show();
    }
}
