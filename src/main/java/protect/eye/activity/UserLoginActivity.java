/*
 * Runs a two-step phone login: the confirm button first asks SmsCodeSender for an SMS code, then,
 * once codeSent is true, sends phone and 4-digit code to the login endpoint. codeSent,
 * countdownSeconds, lastPhone and fromPartnerApp are static, so they outlive a single instance and
 * initViews restores the screen from them. finish resets them so the next opening starts at the
 * phone step. The SMS callback, countdown listener, response listener and handler each receive
 * this activity, and the static accessors let them read or change its state.
 */
package protect.eye.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.mineto.bean.UserInfo;
import com.mineto.util.SPHelper;
import com.mineto.web.JsonRequest;
import com.mineto.web.Params;

import eyecare.app.activity.LoginCountdownListener;
import eyecare.app.activity.LoginHandler;
import eyecare.app.activity.LoginResponseListener;
import eyecare.app.activity.LoginSmsCallback;
import app.guide.CountdownTimer;
import protect.eye.util.KeyboardUtil;
import eye.app.util.SessionUtils;
import app.guide.SmsCodeSender;

import com.mineto.adwindow.R;

public class UserLoginActivity extends BaseActivity {
    public final String sessionCookiePrefix = "PHPSESSID=";
    public EditText phoneInput;
    public View codeLayout;
    public EditText codeInput;
    public TextView countdownText;
    public Button submitButton;
    public View helpView;
    public Activity activity;
    /**
     * Read from the "isFromXinchao" intent extra on every onCreate and cleared in finish.
     */
    public static boolean fromPartnerApp;
    public boolean loginPending = false;
    /**
     * Static, so shared by every instance of this class; true puts the screen in code-entry mode.
     */
    public static boolean codeSent;
    /**
     * Length handed to the timer built in initViews; resetCode and finish restore 60, and
     * setCountdownSeconds lets other classes change it.
     */
    public static int countdownSeconds = 60;//最大限制一分钟
    /**
     * Last phone that passed validation in submitLogin, refilled into the input when views are
     * built.
     */
    public static String lastPhone = "";
    public CountdownTimer countdownTimer;
    /**
     * Another activity that finish closes together with this one if it is still running.
     */
    public static Activity activeInstance;
    public Handler loginHandler = new LoginHandler(this);

    public static boolean getFromPartnerApp() {
        return fromPartnerApp;
    }

    public static boolean getCodeSent() {
        return codeSent;
    }

    /**
     * Lets outside callers switch between phone step and code step through updateCodeState.
     */
    public static void applyCodeState(UserLoginActivity activity, boolean codeSent) {
        activity.updateCodeState(codeSent);
    }

    public static boolean setLoginPending(UserLoginActivity activity, boolean loginPending) {
        activity.loginPending = loginPending;
        return loginPending;
    }

    public static Handler getLoginHandler(UserLoginActivity activity) {
        return activity.loginHandler;
    }

    public static TextView getCountdownText(UserLoginActivity activity) {
        return activity.countdownText;
    }

    public static int setCountdownSeconds(int seconds) {
        countdownSeconds = seconds;
        return seconds;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SessionUtils.init(this);

        setContentView(R.layout.activity_user_login);
        // Kept so onResume can pass this activity to UserInfo.fromSP.
        activity = this;
        fromPartnerApp = getIntent().getBooleanExtra("isFromXinchao", false);
        initViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Returns to the phone step by clearing the remembered phone and typed code, restoring 60
     * seconds and hiding the code layout.
     */
    public final void resetCode()
    {
        lastPhone = "";
        countdownSeconds = 60;
        codeInput.setText("");
        updateCodeState(false);
    }

    /**
     * Set to true in onResume when no saved user is found; nothing in this class sets it back to
     * false.
     */
    public static boolean needLogin;

    @Override
    public void onResume() {
        if (UserInfo.fromSP(activity) == null) {
            needLogin = true;
        }

        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initViews() {
        super.initViews();

        setTitle("快速登录");

        phoneInput = (EditText) findViewById(R.id.login_phone_number);
        codeLayout = findViewById(R.id.ets_auth_code_layout);
        codeInput = (EditText) findViewById(R.id.ets_auth_code);
        countdownText = (TextView) findViewById(R.id.countdown);
        submitButton = (Button) findViewById(R.id.login_confirm_btn);
        helpView = findViewById(R.id.nokey_login);

        KeyboardUtil.focusInput(this, phoneInput);
        // Built from the current countdownSeconds, so a value changed through setCountdownSeconds
        // applies to the next instance.
        countdownTimer = new CountdownTimer(countdownSeconds);
        phoneInput.setText(lastPhone);

        // If codeSent is still true from an earlier instance, this reopens the code step and
        // starts the countdown again.
        updateCodeState(codeSent);
    }

    @Override
    public void finish() {
        // ！！！！重置状态
        fromPartnerApp = false;
        // Static state is reset here so the next opening starts at the phone step with a 60-second
        // countdown.
        countdownSeconds = 60;
        codeSent = false;

        // 收起软键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View focusView = getCurrentFocus();
        if (focusView != null) {
            // The keyboard is hidden through the focused view's window token; when nothing has
            // focus this step is skipped.
            imm.hideSoftInputFromWindow(focusView.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }

        // activeInstance is finished only if it isn't already finishing, then cleared so a later
        // finish does not touch it again.
        if(activeInstance != null && !activeInstance.isFinishing())
        {
            activeInstance.finish();
            activeInstance = null;
        }

        // RESULT_OK is set on every finish, whether or not a login happened.
        setResult(Activity.RESULT_OK);

        super.finish();
        // Called after super.finish so the fade animations replace the default exit transition.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void doClick(View v) {
        switch (v.getId()) {
            case R.id.back: {// 返回
                // In the code step, back returns to the phone step instead of closing the screen.
                if (codeSent) {
                    resetCode();
                } else {
                    finish();
                }
            }
            break;
            case R.id.login_confirm_btn: {
                // The same button requests a code or submits the login, depending on codeSent.
                if (codeSent) {
                    submitLogin(this);
                } else {
                    requestCode(this);
                }
            }
            break;
            case R.id.countdown: {
                resetCode();
            }
            break;
            // Taps on the country area or name are consumed with no action.
            case R.id.country_phone_area:
            case R.id.country_name:{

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
        // Only the length is checked, so an entry of 10 or 12 characters is rejected with a toast,
        // while any 11 characters pass.
        if (TextUtils.isEmpty(phone) || phone.length() != 11) {
            Toast.makeText(activity, "请正确输入手机号", Toast.LENGTH_SHORT).show();
            return;
        }

        String code = this.codeInput.getText().toString();
        // The code must be exactly 4 characters long; otherwise the request is not sent.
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

        // The SMS send result goes to LoginSmsCallback, which receives this activity.
        SmsCodeSender.sendCode(activity, phone, new LoginSmsCallback(this));
    }

    public final void updateCodeState(boolean codeSent) {
        // Writes the static field, so getCodeSent and every instance see the new mode.
        this.codeSent = codeSent;

        if (codeSent) {
            startCountdown();
            // The phone field is locked in the code step and unlocked again by the else branch.
            phoneInput.setEnabled(false);
            submitButton.setText("确认");
            codeLayout.setVisibility(View.VISIBLE);
        } else {
            phoneInput.setEnabled(true);
            submitButton.setText("获取验证码");
            codeLayout.setVisibility(View.GONE);
        }
    }

    public final void startCountdown() {
        // The countdown text is disabled while the timer runs; nothing in this class enables it
        // again.
        countdownText.setEnabled(false);
        countdownTimer.setListener(new LoginCountdownListener(this));
        countdownTimer.start();
    }

    public final void login(Activity activity, String phone, String code) {
        // 登陆一键注册/登陆
        Params params = new Params();
        params.add("phone", phone);
        params.add("code", code);
        // Always sent as false from this screen.
        params.add("isRegistByThird", false);
        String province = SPHelper.getSpValue(activity, "located_province", "");
        String city = SPHelper.getSpValue(activity, "located_city", "");
        // Location goes with the request only when both province and city are saved; if either is
        // missing, both are left out.
        if (!TextUtils.isEmpty(province) && !TextUtils.isEmpty(city)) {
            params.add("province", province);
            params.add("city", city);
        }
        String url = JsonRequest.getUrl2("index.php/Api/Login/Popup_V7");
        // The request object isn't kept; its response goes to LoginResponseListener with this
        // activity and the caller's activity.
        new JsonRequest(activity, url, 1, params, true, new LoginResponseListener(this, activity));
    }

}
