/*
 * First step of password recovery. It checks that the phone number is 11 characters long, hides
 * the keyboard and posts the number to the forgot-password endpoint. PhoneCodeCallback handles the
 * reply and is given the phone number. doClick handles both the back and next buttons. When the
 * activity started for request code 100001 returns RESULT_OK, this one passes RESULT_OK to its own
 * caller and closes, so the whole chain unwinds.
 */
package protect.eye.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.mineto.activity.BaseActivity;
import com.mineto.web.JsonRequest;
import com.mineto.web.Params;

import protect.eye.R;
import protect.eye.util.KeyboardUtil;

public class ForgetPasswordStep1Activity extends BaseActivity {

    private EditText phoneInput;
    /**
     * Assigned in onCreate before any click can happen, since the toasts, keyboard calls and
     * JsonRequest all use it.
     */
    Activity activity;

    private void sendVerifyCode(String phone) {
        Params params = new Params();
        params.add("phone", phone);
        String url = JsonRequest.getUrl2("index.php/Api/Login/VeifForgt");
        // The request is issued from its constructor; nothing keeps a reference to it here.
        new JsonRequest(activity, url, 1, params, true, new PhoneCodeCallback(this, phone));
    }

    @Override
    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.btn_forget_telphone_reset_pwd_back:
                finish();
                break;
            case R.id.btn_forget_telphone_next:
                String phone = phoneInput.getText().toString();
                // Only the length is checked, not the characters. A 10-character input such as
                // "1380013800" is rejected, while any 11 characters pass.
                if (TextUtils.isEmpty(phone) || phone.length() != 11) {
                    Toast.makeText(activity, "请正确输入手机号", Toast.LENGTH_SHORT).show();
                    // break skips the request, but super.doClick below still runs for this click.
                    break;
                }
                KeyboardUtil.hideKeyboard(activity, phoneInput);
                sendVerifyCode(phone);
                break;
        }
        super.doClick(view);
    }

    @Override
    public void finish() {
        // Hiding the keyboard before closing stops it from lingering over the previous screen on
        // both the back-button path and the result path.
        KeyboardUtil.hideKeyboard(activity, phoneInput);
        super.finish();
        overridePendingTransition(R.anim.slide_left_in,
                R.anim.slide_right_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100001:
                    // The success is propagated before finish so the caller of this step receives
                    // it.
                    setResult(RESULT_OK);
                    finish();
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_forget_password_step1);
        activity = this;
        phoneInput = (EditText) findViewById(R.id.et_forget_password_phone);
        KeyboardUtil.setupKeyboard(activity, phoneInput, true);
    }
}
