/*
 * Handles the reply to the request that sends a reset code for one phone number. Success shows a
 * notice and opens step 2 with that number. Failure only shows the server's message and leaves
 * step 1 open.
 */
package protect.eye.activity;

import android.content.Intent;
import android.widget.Toast;

import com.mineto.web.JsonRequest;

import org.json.JSONObject;

/**
 * Reset code sent: step 2 opens for this number (request 100001); a refusal shows the server's
 * message.
 */
public class PhoneCodeCallback implements JsonRequest.OnResult {
    private final ForgetPasswordStep1Activity screen;
    private final String phone;

    public PhoneCodeCallback(ForgetPasswordStep1Activity screen, String phone) {
        this.screen = screen;
        this.phone = phone;
    }

    @Override
    public void onSuccess(String msg, String code, JSONObject detail) {
        Toast.makeText(screen, "验证码已经发送，请注意查收", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(screen, ForgetPasswordStep2Activity.class);
        intent.putExtra("phone", phone);
        // Started for a result under 100001 so that step 1 receives step 2's outcome.
        screen.startActivityForResult(intent, 100001);
    }

    @Override
    public void onFail(String code, String msg) {
        Toast.makeText(screen, msg, Toast.LENGTH_SHORT).show();
    }
}
