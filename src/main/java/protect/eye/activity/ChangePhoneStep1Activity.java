/*
 * Shows the first step of changing the phone number: it checks the new number, asks SmsCodeSender
 * to send a code to it, and on success opens ChangePhoneStep2Activity with the number as the
 * "phone" extra under request code 10001. The SMS callbacks do not show toasts directly. They post
 * Messages to the handler field, which shows the text: what 0x31 carries the sent notice and 0x32
 * the failure text. When step 2 comes back with RESULT_OK, this screen passes RESULT_OK to its own
 * caller and closes, so one successful change closes both screens.
 */
package protect.eye.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.mineto.activity.BaseActivity;
import protect.eye.R;

import protect.eye.util.KeyboardUtil;
import app.guide.SmsCodeSender;

/**
 * 更改手机1
 */
public class ChangePhoneStep1Activity extends BaseActivity {

	/**
	 * Set to this in onCreate and read by the anonymous callbacks through getActivity.
	 */
	public Activity activity;
	public EditText phoneInput;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_phone_step1);
		activity = this;
		setTitle("更改手机号");
		phoneInput = (EditText) findViewById(R.id.edit_phone);
		KeyboardUtil.showKeyboard(activity,phoneInput, true);
	}

	@Override
	public void finish() {
		// Hiding the keyboard here, before super.finish, closes it on every exit path, including
		// the finish called from onActivityResult.
		KeyboardUtil.hideKeyboard(activity, phoneInput);
		super.finish();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// 10001 is the request code used when step 2 is started from the SMS success callback;
		// other request codes fall through to super unchanged.
		case 10001:
			if(resultCode==Activity.RESULT_OK){//手机号更改成功
				setResult(RESULT_OK);
				finish();
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.btn_next:
			final String phone = phoneInput.getText().toString();
			// Only the length is checked, not the characters: a 10-character entry shows the toast
			// and stops, while any 11 characters go on to the SMS request.
			if(TextUtils.isEmpty(phone)||phone.length()!=11){
				Toast.makeText(activity, "请正确输入手机号", Toast.LENGTH_SHORT).show();
				return;
			}else{
				KeyboardUtil.hideKeyboard(activity,phoneInput);
				// phone is final so the anonymous callback can capture it and pass it on as the
				// extra for step 2.
				SmsCodeSender.sendCode(activity, phone, new SmsCodeSender.SmsCallback() {

					@Override
					public void onSuccess(int action, String msg) {
						Intent intent = new Intent(getActivity(ChangePhoneStep1Activity.this), ChangePhoneStep2Activity.class);
						intent.putExtra("phone", phone);
						startActivityForResult(intent, 10001);
						getActivity(ChangePhoneStep1Activity.this).overridePendingTransition(R.anim.slide_right_in, com.mineto.adwindow.R.anim.slide_left_out);
						Bundle bundle = new Bundle();
						bundle.putString("msg", "验证码已经发送，请注意查收");
						// The Handler was created without a Looper while this activity was being
						// built, so handleMessage runs on that thread whatever thread calls this
						// callback.
						Message m = getHandler(ChangePhoneStep1Activity.this).obtainMessage();
						m.what = 0x31;
						m.setData(bundle);
						m.sendToTarget();
					}

					@Override
					public void onFailure(int action, String msg) {
						Bundle bundle = new Bundle();
						bundle.putString("msg", msg);
						Message m = getHandler(ChangePhoneStep1Activity.this).obtainMessage();
						m.what = 0x32;
						m.setData(bundle);
						m.sendToTarget();
					}
				});
			}
			break;

		default:
			break;
		}
		super.doClick(v);
	}
	/**
	 * Both cases read the "msg" string from the message bundle and show it only if it is
	 * non-empty, so an empty failure text shows nothing.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Bundle bundle = msg.getData();
			switch (msg.what) {
			case 0x31:
				if (bundle != null) {
					String txt = bundle.getString("msg");
					if(!TextUtils.isEmpty(txt)){
						Toast.makeText(ChangePhoneStep1Activity.this, txt, Toast.LENGTH_SHORT).show();
					}
				}
				break;
			case 0x32:
				if (bundle != null) {
					String txt = bundle.getString("msg");
					if(!TextUtils.isEmpty(txt)){
						Toast.makeText(ChangePhoneStep1Activity.this, txt, Toast.LENGTH_SHORT).show();
					}
				}
				break;
			}
			super.handleMessage(msg);
		}
	};
	/**
	 * The inner callbacks use this static accessor to reach the activity field.
	 */
	public static Activity getActivity(ChangePhoneStep1Activity changePhoneStep1Activity) {
		return changePhoneStep1Activity.activity;
	}
	public static Handler getHandler(ChangePhoneStep1Activity changePhoneStep1Activity) {
		return changePhoneStep1Activity.handler;
	}
}
