/*
 * Runs the same two-step SMS login as UserLoginActivity, but in the dialog layout: request a code
 * for an 11-character phone, then submit phone and 4-digit code to the same endpoint. Its static
 * codeSent, countdownSeconds, lastPhone and fromPartnerApp belong to this class alone, so they do
 * not affect the full-screen login. Unlike that screen, the phone field stays editable in the code
 * step, the countdown text resets only while a code is pending, and finish sets no result and
 * closes no other activity. The callbacks, countdown listener, response listener and handler
 * receive this activity, and the static accessors expose its state to them.
 */
package protect.eye.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mineto.activity.BaseActivity;
import com.mineto.adwindow.R;
import com.mineto.util.SPHelper;
import com.mineto.web.JsonRequest;

import eyecare.app.activity.DialogCountdownListener;
import eyecare.app.activity.LoginHandler;
import eyecare.app.activity.DialogResponseListener;
import eyecare.app.activity.DialogSmsCallback;
import app.guide.CountdownTimer;
import protect.eye.util.KeyboardUtil;
import app.guide.SmsCodeSender;

public class UserLoginDialogActivity extends BaseActivity {
    public final String sessionCookiePrefix = "PHPSESSID=";
    public EditText phoneInput;
    public View codeLayout;
    public EditText codeInput;
    public TextView countdownText;
    public Button submitButton;
    /**
     * Read from the "isFromXinchao" intent extra on every onCreate and cleared in finish.
     */
    public static boolean fromPartnerApp;
    public boolean loginPending = false;

    /**
     * Static and separate from UserLoginActivity.codeSent; true means the code step is showing.
     */
    public static boolean codeSent;
    public static int countdownSeconds = 60;//最大限制一分钟
    public static String lastPhone = "";
    /**
     * This initial 60-second timer is replaced in initViews by one built from countdownSeconds.
     */
    public CountdownTimer countdownTimer = new CountdownTimer(60);
    public Handler loginHandler = new LoginHandler(this);

    /**
     * Lets outside callers switch the dialog between its two steps through updateCodeState.
     */
    public static void applyCodeState(UserLoginDialogActivity activity, boolean codeSent) {
        activity.updateCodeState(codeSent);
    }

    public static TextView getCountdownText(UserLoginDialogActivity activity) {
        return activity.countdownText;
    }

    public static Handler getLoginHandler(UserLoginDialogActivity activity) {
        return activity.loginHandler;
    }

    public static boolean setLoginPending(UserLoginDialogActivity activity, boolean loginPending) {
        activity.loginPending = loginPending;
        return loginPending;
    }

    public static boolean getCodeSent() {
        return codeSent;
    }

    public static boolean getFromPartnerApp() {
        return fromPartnerApp;
    }

    /**
     * Changes the length used by the timer that the next initViews builds.
     */
    public static int setCountdownSeconds(int seconds) {
        countdownSeconds = seconds;
        return seconds;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_user_login);
        fromPartnerApp = getIntent().getBooleanExtra("isFromXinchao", false);
        initViews();
    }

    /**
     * Clears the remembered phone and typed code, restores 60 seconds and returns to the phone
     * step.
     */
    public final void resetCode()
    {
        lastPhone = "";
        countdownSeconds = 60;
        codeInput.setText("");
        updateCodeState(false);
    }

    @Override
    public void initViews() {
        super.initViews();

        phoneInput = (EditText) findViewById(R.id.dialog_user_login_phone);
        codeLayout = findViewById(R.id.dialog_user_login_sms_verify_layout);
        codeInput = (EditText) findViewById(R.id.dialog_user_login_sms_verify_input);
        countdownText = (TextView) findViewById(R.id.dialog_user_login_sms_verify_time);
        submitButton = (Button) findViewById(R.id.dialog_user_login_confirm);

        KeyboardUtil.focusInput(this, phoneInput);
        countdownTimer = new CountdownTimer(countdownSeconds);
        phoneInput.setText(lastPhone);

        // A codeSent left true by an earlier instance reopens the code step and restarts the
        // countdown.
        updateCodeState(codeSent);
    }

    @Override
    public void finish() {
        if(fromPartnerApp && loginPending)
        {
        }
        // ！！！！重置状态
        fromPartnerApp = false;
        // Static state is reset so the next dialog starts at the phone step with a 60-second
        // countdown.
        countdownSeconds = 60;
        codeSent = false;

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View focusView = getCurrentFocus();
        // The keyboard is hidden through the focused view's window token, and only when some view
        // has focus.
        if (focusView != null) {
            imm.hideSoftInputFromWindow(focusView.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }

        super.finish();
        // Runs after super.finish so these fade animations replace the default exit transition.
        overridePendingTransition(R.anim.umeng_socialize_fade_in, R.anim.umeng_socialize_fade_out);
    }

    @Override
    public void doClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_user_login_close: {
                finish();
            }
            break;
            case R.id.dialog_user_login_confirm: {
                // The confirm button requests a code in the phone step and submits the login in
                // the code step.
                if (codeSent) {
                    submitLogin(this);
                } else {
                    requestCode(this);
                }
            }
            break;
            case R.id.dialog_user_login_sms_verify_time: {
                // A tap on the countdown text does nothing unless a code has been sent.
                if (codeSent) {
                    resetCode();
                }
            }
            break;
            default: {
                super.doClick(v);
            }
            break;
        }
    }

    public final void submitLogin(Activity activity) {
        String phone = this.phoneInput.getText().toString();
        // Only the length is checked: any 11 characters pass, while 10 or 12 are rejected with a
        // toast.
        if (TextUtils.isEmpty(phone) || phone.length() != 11) {
            Toast.makeText(activity, "请正确输入手机号", Toast.LENGTH_SHORT).show();
            return;
        }

        String code = this.codeInput.getText().toString();
        // The code must be exactly 4 characters long before any request is made.
        if (TextUtils.isEmpty(code) || code.length() != 4) {
            Toast.makeText(activity, "请输入4位验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        // The phone is remembered only after both checks pass.
        lastPhone = phone;
        login(activity, phone, code);
    }

    public final void requestCode(Activity activity) {
        String phone = phoneInput.getText().toString();
        if (TextUtils.isEmpty(phone) || phone.length() != 11) {
            Toast.makeText(activity, "请正确输入手机号", Toast.LENGTH_SHORT).show();
            return;
        }

        // The SMS send result goes to DialogSmsCallback, which receives this activity.
        SmsCodeSender.sendCode(activity, phone, new DialogSmsCallback(this));
    }

    public final void updateCodeState(boolean codeSent) {
        // Writes the static field, so getCodeSent and any other instance of this class see the
        // change.
        this.codeSent = codeSent;

        if (codeSent) {
            startCountdown();
            // The phone input stays editable here, so the number can be changed after a code was
            // sent.
            submitButton.setText("确认");
            codeLayout.setVisibility(View.VISIBLE);
        } else {
            submitButton.setText("获取验证码");
            codeLayout.setVisibility(View.GONE);
        }
    }

    public final void startCountdown() {
        // The countdown text is disabled while the timer runs; this class never enables it again.
        countdownText.setEnabled(false);
        countdownTimer.setListener(new DialogCountdownListener(this));
        countdownTimer.start();
    }

    public final void login(Activity activity, String phone, String code) {
        // 登陆一键注册/登陆
        com.mineto.web.Params params = new com.mineto.web.Params();
        params.add("phone", phone);
        params.add("code", code);
        params.add("isRegistByThird", false);
        String province = SPHelper.getSpValue(activity, "located_province", "");
        String city = SPHelper.getSpValue(activity, "located_city", "");
        // Province and city are added only as a pair; if either saved value is empty, neither is
        // sent.
        if (!TextUtils.isEmpty(province) && !TextUtils.isEmpty(city)) {
            params.add("province", province);
            params.add("city", city);
        }
        String url = JsonRequest.getUrl2("index.php/Api/Login/Popup_V7");
        // The request object isn't kept; its response goes to DialogResponseListener with this
        // dialog and the caller's activity.
        new JsonRequest(activity, url, 1, params, true, new DialogResponseListener(this, activity));
    }
}
