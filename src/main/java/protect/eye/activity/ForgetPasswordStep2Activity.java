/*
 * Second step of password recovery. It reads the phone number from the "phone" extra, lets the
 * user ask for a new code, and submits the code together with a new password. When the screen
 * opens, the send-code button is disabled and a countdown is started. Submission requires a
 * 4-character code and a 6 to 20 character password. The password is encoded with PasswordEncoder
 * before being posted to the reset endpoint. CodeRequestCallback and ResetPasswordCallback handle
 * the two kinds of reply.
 */
package protect.eye.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.mineto.activity.BaseActivity;
import com.mineto.web.JsonRequest;
import com.mineto.web.Params;
import com.mineto.util.PasswordEncoder;

import protect.eye.R;
import app.guide.CountdownTimer;
import protect.eye.util.KeyboardUtil;

public class ForgetPasswordStep2Activity extends BaseActivity {

    Activity activity;
    private String phone;

    private EditText codeInput;
    private EditText passwordInput;

    Button sendCodeButton;

    /**
     * A single countdown per activity instance, constructed with 60 and started in onCreate.
     */
    CountdownTimer countdownTimer = new CountdownTimer(60);

    private void requestVerifyCode(String phone) {
        Params params = new Params();
        params.add("phone", phone);
        // Same endpoint and parameter as the first step's code request, so asking again here
        // repeats that call.
        String url = JsonRequest.getUrl2("index.php/Api/Login/VeifForgt");
        new JsonRequest(activity, url, 1, params, true, new CodeRequestCallback(this));
    }

    private void submitNewPassword(String phone, String code, String password) {
        PasswordEncoder encoder = new PasswordEncoder(activity);
        Params params = new Params();
        params.add("phone", phone);
        params.add("code", code);
        // Only the password is encoded; the phone and code are sent as entered.
        params.add("password", encoder.encode(password));
        String url = JsonRequest.getUrl2("index.php/Api/Login/SetForget");
        new JsonRequest(activity, url, 1, params, true, new ResetPasswordCallback(this));
    }

    @Override
    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.btn_forget_reset_password_back:
                finish();
                break;
            case R.id.btn_forget_send_verify_code:
                // A resend is issued only when the phone from the extra has 11 characters;
                // otherwise the click does nothing further here.
                if (phone.length() == 11) {
                    requestVerifyCode(phone);
                }
                break;
            case R.id.btn_set_password:
                String code = codeInput.getText().toString();
                if (TextUtils.isEmpty(code) || code.length() != 4) {
                    Toast.makeText(activity, "请输入4位验证码", Toast.LENGTH_SHORT).show();
                    KeyboardUtil.showKeyboard(activity, codeInput);
                    // Returning instead of breaking skips super.doClick on invalid input, unlike
                    // the other branches. For example, a 3-character code is rejected and the
                    // keyboard is reopened on the code field.
                    return;
                }
                String password = passwordInput.getText().toString();
                // Length bounds are inclusive. For example, 5 characters are rejected, 6 and 20
                // are accepted, and 21 are rejected.
                if (TextUtils.isEmpty(password) || password.length() < 6 || password.length() > 20) {
                    Toast.makeText(activity, "请输入6-20位密码", Toast.LENGTH_SHORT).show();
                    KeyboardUtil.showKeyboard(activity, passwordInput);
                    return;
                }
                KeyboardUtil.hideKeyboard(activity, passwordInput);
                submitNewPassword(phone, code, password);
                break;
        }
        super.doClick(view);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_left_in,
                R.anim.slide_right_out);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_forget_password_step2);
        activity = this;
        phone = getIntent().getStringExtra("phone");
        codeInput = (EditText) findViewById(R.id.et_forget_verify_code);
        passwordInput = (EditText) findViewById(R.id.et_reset_password);
        sendCodeButton = (Button) findViewById(R.id.btn_forget_send_verify_code);
        // The button starts disabled while the countdown runs, so a code cannot be requested again
        // immediately after the first step sent one.
        sendCodeButton.setEnabled(false);
        // The listener is attached before start so that it is in place for the countdown's first
        // event.
        countdownTimer.setListener(new CountdownStartListener(this));
        countdownTimer.start();
        KeyboardUtil.setupKeyboard(activity, codeInput, true);
    }
}
