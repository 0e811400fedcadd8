/*
 * Shows the phone number stored in preferences and closes when none is stored. The change button
 * opens ChangePhoneStep1Activity with request 10001. When that chain reports RESULT_OK, this
 * screen reports RESULT_OK and closes. A RESULT_OK for request 10002 sets the same result but
 * keeps the screen open.
 */
package protect.eye.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mineto.activity.BaseActivity;
import com.mineto.bean.UserInfo;
import protect.eye.R;

/**
 * 手机号
 */
public class PhoneActivity extends BaseActivity {
	public Activity activity;
	public TextView phoneText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_phone);
		activity = this;
		setTitle("手机号");
		phoneText = (TextView) findViewById(R.id.tv_phone);
		String phone = UserInfo.getPhoneFromSP(activity);
		// finish does not return from onCreate, so setText below still runs with the empty value.
		if(TextUtils.isEmpty(phone)){
			finish();
		}
		phoneText.setText(phone);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 10002:
				setResult(RESULT_OK);
				break;
			// Step 1 only returns RESULT_OK after step 2 has saved the new number.
			case 10001://更改手机号成功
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
	public void doClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btn_change_phone:
			startActivityForResult(new Intent(activity, ChangePhoneStep1Activity.class), 10001);
			// The same slide pair is used when step 1 opens step 2.
			activity.overridePendingTransition(R.anim.slide_right_in, com.mineto.adwindow.R.anim.slide_left_out);
			break;

		default:
			break;
		}
		super.doClick(v);
	}
}
