/*
 * Shows the "more" menu. A down-arrow hint is hidden once the user scrolls past 10 pixels or taps
 * it. An optional entry appears only when the config param "heartCamVisible" contains "VISIBLE".
 * After PermissionGuard grants the permissions, that entry downloads an APK through
 * ApkDownloadNotifier. A settings entry opens SettingActivity with a slide transition. Permission
 * results are forwarded to PermissionGuard so it can finish the request started in launchHeartCam.
 */
package protect.eye.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import app.download.ApkDownloadNotifier;
import app.guide.PermissionGuard;

import com.mineto.activity.BaseActivity;
import com.mineto.database.Controller;
import protect.eye.R;

import java.util.Random;

import protect.eye.TabMainActivity;

/**
 * 更多
 */
public class MoreActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more);
		final ViewGroup titlebar_mine = (ViewGroup) findViewById(R.id.titlebar_mine);
		final ScrollView scrollView = (ScrollView) findViewById(R.id.sv_more);
		final ImageView arrow_down = (ImageView) findViewById(R.id.arrow_down);
		scrollView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Checked only on ACTION_UP. Returning false lets the ScrollView go on handling
				// the gesture itself.
				if (event.getAction()==MotionEvent.ACTION_UP && scrollView.getScrollY()>10) {
					arrow_down.setVisibility(View.GONE);
				}
				return false;
			}
		});
		arrow_down.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				scrollView.fullScroll(ScrollView.FOCUS_DOWN);
				arrow_down.setVisibility(View.GONE);
			}
		});
		setTitle("更多");
		RelativeLayout layoutHeartCam = (RelativeLayout) findViewById(R.id.zhijian_view);
		layoutHeartCam.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				onHeartCamClick(MoreActivity.this);
			}
		});
		String isShow = Controller.getinstance(this).getConfigParams(this, "heartCamVisible");
		// A null or non-matching value leaves the row at the layout's own visibility.
		if (isShow!=null&&isShow.contains("VISIBLE")) {
			layoutHeartCam.setVisibility(View.VISIBLE);
		}
		TextView mHeartCamTv = (TextView) findViewById(R.id.zhijian_view_tv);
		// The row and its label both start the same permission-then-download path.
		mHeartCamTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				onHeartCamClick(MoreActivity.this);
			}
		});
		RelativeLayout settings_view = (RelativeLayout) findViewById(R.id.settings_view);
		settings_view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SettingActivity.startSettings(MoreActivity.this);
				overridePendingTransition(R.anim.slide_right_in, com.mineto.adwindow.R.anim.slide_left_out);
			}
		});
	}

	public static void onHeartCamClick(MoreActivity activity) {
		activity.launchHeartCam();					
	}
	public final void launchHeartCam() {
		// This static flag is set before every request made from this screen.
		PermissionGuard.showRationale=true;
		PermissionGuard.getInstance().requestPermissions(MoreActivity.this, TabMainActivity.permissions, new PermissionGuard.PermissionCallback() {
			
			@Override
			public void onGranted() {
				Toast.makeText(MoreActivity.this, R.string.download_hint, Toast.LENGTH_SHORT).show();
				String url = Controller.getinstance(MoreActivity.this).getConfigParams(MoreActivity.this, "heartCamPageUrl");
				// An empty config value falls back to a built-in download address.
				if(url.length() <=0){
					url = "https://appstatic.example/heartcam.apk";
				}
				// nextInt(100) gives 0 to 99, so the request code falls in 1 to 100.
				int requestCode = new Random().nextInt(100) + 1;
				ApkDownloadNotifier.startDownload(MoreActivity.this, requestCode, 0, "指尖心率", url);
			}
			
			@Override
			public void onDenied() {
				Toast.makeText(MoreActivity.this, "主子，您禁用了权限，有些功能无法开启！", Toast.LENGTH_LONG).show();	
			}
		});
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Forwarded after super so PermissionGuard can run the onGranted or onDenied callback
		// given in launchHeartCam.
		PermissionGuard.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void onResume() {
		super.onResume();
	}
}
