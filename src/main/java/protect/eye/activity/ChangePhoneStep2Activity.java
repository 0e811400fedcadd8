/*
 * Shows the second step: it takes a 4-character code for the phone passed in the "phone" extra and
 * posts uid, phone and code through JsonRequest to the SavePhone_V7 endpoint. On success it parses
 * the reply into UserInfo, saves it, and finishes with RESULT_OK, which step 1 passes on. The
 * resend button starts disabled while a 60-tick countdown runs. Once it is enabled again, pressing
 * it returns RESULT_CANCELED, so step 1 stays open and the user can send a new code there.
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
import com.mineto.bean.UserInfo;
import com.mineto.web.JsonRequest;
import com.mineto.web.Params;
import protect.eye.R;

import app.guide.CountdownTimer;
import protect.eye.util.KeyboardUtil;

import org.json.JSONObject;

/**
 * 更改手机2
 */
public class ChangePhoneStep2Activity extends BaseActivity {

	public Activity activity;
	public EditText codeInput;
	public String phone;
	public Button sendCodeButton;
	/**
	 * Created with 60; the tick listener shows each value as the seconds left before the button
	 * unlocks.
	 */
	public CountdownTimer countdown = new CountdownTimer(60);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_phone_step2);
		activity = this;
		phone = getIntent().getStringExtra("phone");
		setTitle("更改手机号");
		codeInput = (EditText) findViewById(R.id.edit_code);
		sendCodeButton = (Button) findViewById(R.id.btn_get_code);
		// Stays disabled until the tick listener sees 0.
		sendCodeButton.setEnabled(false);
		countdown.setListener(new CountdownTimer.OnTickListener() {
			@Override
			public void onTick(int seconds) {
				getSendCodeButton(ChangePhoneStep2Activity.this).setText(seconds + "s后获取");
				// At 0 the countdown label set just above is replaced at once by the retry text,
				// and the button becomes clickable.
				if (seconds == 0) {
					getSendCodeButton(ChangePhoneStep2Activity.this).setEnabled(true);
					getSendCodeButton(ChangePhoneStep2Activity.this).setText("重获验证码");
				}
			}
		});
		countdown.start();
		KeyboardUtil.showKeyboard(activity,codeInput, true);
	}

	@Override
	public void doClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btn_done:
			String code = codeInput.getText().toString();
			// Exactly 4 characters are required. The keyboard is requested again so the user can
			// fix the entry without tapping the field.
			if (TextUtils.isEmpty(code)||code.length()!=4) {
				Toast.makeText(activity, "请输入4位验证码", Toast.LENGTH_SHORT).show();
				KeyboardUtil.requestKeyboard(activity, codeInput);
				return;
			} else {
				KeyboardUtil.hideKeyboard(activity,codeInput);
				// The uid comes from stored preferences, not from the intent.
				submitPhone(UserInfo.getUidFromSP(activity), phone, code);
			}
			break;
		case R.id.btn_get_code:
			// The code is not resent from here. Step 1 only acts on RESULT_OK, so cancelling
			// returns the user to the number entry to request a fresh code.
			setResult(RESULT_CANCELED);
			finish();
			break;

		default:
			break;
		}
		super.doClick(v);
	}

	/**
	 * 保存手机号
	 */
	public final void submitPhone(int uid, String phone, String code) {
		Params params = new Params();
		params.add("uid", uid);
		params.add("phone", phone);
		params.add("code", code);
		String url = JsonRequest.getUrl2("index.php/Api/User/SavePhone_V7");
		new JsonRequest(activity, url, 1, params, true, new JsonRequest.OnResult() {

			@Override
			public void onSuccess(String requestTag, String url, JSONObject object) {
				UserInfo userInfo = UserInfo.fromJson(object);
				// The stored profile is updated before the result is returned, so later reads of
				// the saved user info see the server's data.
				UserInfo.save(getActivity(ChangePhoneStep2Activity.this), userInfo);
				getActivity(ChangePhoneStep2Activity.this).setResult(RESULT_OK);
				getActivity(ChangePhoneStep2Activity.this).finish();
			}

			@Override
			public void onFail(String requestTag, String msg) {
				// The failure text is shown and the screen stays open, so the user can try the
				// same or a corrected code.
				Toast.makeText(getActivity(ChangePhoneStep2Activity.this), msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public static Button getSendCodeButton(ChangePhoneStep2Activity changePhoneStep2Activity) {
		return changePhoneStep2Activity.sendCodeButton;
	}


	public static Activity getActivity(ChangePhoneStep2Activity changePhoneStep2Activity) {
		return changePhoneStep2Activity.activity;
	}
}
