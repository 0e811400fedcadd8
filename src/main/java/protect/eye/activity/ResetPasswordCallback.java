/*
 * Handles the reply to step 2's new-password request. Success shows a notice and finishes step 2
 * with RESULT_OK. Failure shows the server's message and keeps the screen open for another try.
 */
package protect.eye.activity;

import android.app.Activity;
import android.widget.Toast;

import com.mineto.web.JsonRequest;

import org.json.JSONObject;

/**
 * New password set: step 2 closes with RESULT_OK (step 1 then closes too).
 */
public class ResetPasswordCallback implements JsonRequest.OnResult {
    private final ForgetPasswordStep2Activity screen;

    public ResetPasswordCallback(ForgetPasswordStep2Activity screen) {
        this.screen = screen;
    }

    @Override
    public void onSuccess(String msg, String code, JSONObject detail) {
        Toast.makeText(screen, "密码重置成功", Toast.LENGTH_SHORT).show();
        // Set before finish so that the result reaches step 1.
        screen.setResult(Activity.RESULT_OK);
        screen.finish();
    }

    @Override
    public void onFail(String code, String msg) {
        Toast.makeText(screen, msg, Toast.LENGTH_SHORT).show();
    }
}
