/*
 * Locks the screen at once if LockScreenReceiver is an active device admin. Otherwise it opens the
 * system add-admin screen with request 9999 and locks only if that screen returns RESULT_OK. The
 * activity finishes in every case.
 */
package protect.eye.activity;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.mineto.activity.BaseActivity;
import protect.eye.R;

/**
 * 手动锁屏Activity
 */
public class LockScreenActivity extends BaseActivity {

	public ComponentName adminComponent;
	public DevicePolicyManager devicePolicyManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		devicePolicyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
		adminComponent = new ComponentName(this, LockScreenReceiver.class);
		// lockNow only works for an active admin, so activation is requested first when it is
		// missing.
		if (devicePolicyManager.isAdminActive(adminComponent)) {
			devicePolicyManager.lockNow();
			finish();
		} else {
			requestAdminPermission();
		}
		setContentView(R.layout.activity_lockscreen);
	}


	public final void requestAdminPermission() {
		Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
		intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, adminComponent);
		intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, "示例应用温馨提示您:成功激活后才能使用关屏功能哦");
		startActivityForResult(intent, 9999);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 9999 && resultCode == RESULT_OK) {
			devicePolicyManager.lockNow();
		}
		// Finishes whatever the result, so a refused activation also closes this screen.
		finish();
	}
}
