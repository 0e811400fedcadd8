/*
 * Lets the user pick one of three options (low, mid, high) and confirm. Confirming opens
 * ChildRemindAct. If that returns RESULT_OK, the screen stores the index as "child_age", sets the
 * filter level through the bound IFilterService to 33, 66 or 83, copies "reminder_progress" into
 * "child_progress" and hands the result back to its caller. The service is bound in onResume and
 * unbound in onPause. So service is set only while the screen is in the foreground, after
 * onServiceConnected has arrived. A touch that reaches the activity itself cancels and closes the
 * screen.
 */
package protect.eye.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.mineto.activity.BaseActivity;
import com.mineto.adwindow.R;
import com.mineto.util.AppPrefsHelper;

import app.overlay.FilterServiceCalls;
import app.core.overlay.IFilterService;

import protect.eye.ChildRemindAct;

/**
 * 健康锁定
 */
@SuppressLint("ClickableViewAccessibility") public class ChildLockActivity extends BaseActivity {

	/**
	 * Null until onServiceConnected runs and again after a disconnect; FilterServiceCalls receives
	 * whatever value it holds at that moment.
	 */
	public IFilterService service = null;
	/**
	 * Stops a second bind within one foreground period; onPause resets it so the next onResume
	 * binds again.
	 */
	private boolean bound = false;
	public ImageView optionLowView, optionMidView, optionHighView;

	/**
	 * 0, 1 and 2 stand for low, mid and high; -1 means nothing is selected. setupViews starts it
	 * at low.
	 */
	public int selectedIndex=0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lockchild);
		setupViews();
	}
	public ServiceConnection serviceConnection = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
			service = null;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder iservice) {
			service = IFilterService.Stub.asInterface(iservice);
		}
	};

	@Override
	public void onResume() {
		if (!bound){
			// setPackage limits this implicit action to a service inside this app.
			Intent intent = new Intent("protect.eye.REMOTE_SERVICE");
			intent.setPackage(getPackageName());
			bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
			bound = true;
			sendBroadcast(new Intent("change.cleanmode").putExtra("flag", false));
		}
		super.onResume();
	}

	@Override
	public void onPause() {
		try {
			// Any exception from unbinding is caught and printed, so onPause always resets bound
			// and reaches super.
			unbindService(serviceConnection);
		} catch (Exception e) {
			e.printStackTrace();
		}
		bound = false;
		super.onPause();
	}

	public final void setupViews() {
		optionLowView = (ImageView) findViewById(R.id.midnight_low_option);
		optionMidView = (ImageView) findViewById(R.id.midnight_mid_option);
		optionHighView = (ImageView) findViewById(R.id.midnight_high_option);
		selectedIndex=0;
		optionLowView.setSelected(true);
		optionMidView.setSelected(false);
		optionHighView.setSelected(false);
		RelativeLayout hBlock = (RelativeLayout) findViewById(R.id.layer_heatlock);
		// Consuming every touch on this layer keeps taps inside it from reaching onTouchEvent,
		// which would otherwise close the screen.
		hBlock.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

	}

	public final void cancelAndClose() {
		setResult(RESULT_CANCELED);
		finish();
	}

	@Override
	public void doClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.activity_child_lock_ll_10:
			// Tapping the selected option clears it, and tapping another clears the other two.
			// Example: with low selected, tapping low gives index -1, then tapping mid gives index
			// 1.
			optionLowView.setSelected(!optionLowView.isSelected());
			optionMidView.setSelected(false);
			optionHighView.setSelected(false);
			if(optionLowView.isSelected()){
				selectedIndex=0;
			}else{
				selectedIndex=-1;
			}
			break;
		case R.id.activity_child_lock_ll_20:
			optionMidView.setSelected(!optionMidView.isSelected());
			optionLowView.setSelected(false);
			optionHighView.setSelected(false);
			if(optionMidView.isSelected()){
				selectedIndex=1;
			}else{
				selectedIndex=-1;
			}
			break;
		case R.id.activity_child_lock_ll_30:
			optionHighView.setSelected(!optionHighView.isSelected());
			optionLowView.setSelected(false);
			optionMidView.setSelected(false);
			if(optionHighView.isSelected()){
				selectedIndex=2;
			}else{
				selectedIndex=-1;
			}
			break;
		case R.id.activity_child_lock_btn_confirm:
			// Confirming with nothing selected only shows a toast and keeps the screen open.
			if(selectedIndex == -1){
				Toast.makeText(this, "请选择时间", Toast.LENGTH_SHORT).show();
				return;
			}
			Intent intent =new Intent();
			intent.setClass(this, ChildRemindAct.class);
			// Started with request code 0; onActivityResult checks only the result code, not this
			// request code.
			startActivityForResult(new Intent(this, ChildRemindAct.class), 0);
			break;
		case R.id.btn_cancel:
			finish();
			break;
		default:
			break;
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK leaves the screen open and changes nothing.
		if(resultCode == Activity.RESULT_OK){
			AppPrefsHelper.put("child_age", selectedIndex);//年龄
			// The default branch sends 2 and any other index to the highest level, 83.
			switch (selectedIndex) {
			case 0:
				//滤镜
				FilterServiceCalls.setFilterLevel(service, 33);
				break;
			case 1:
				FilterServiceCalls.setFilterLevel(service, 66);
				break;
			case 2:
			default:
				FilterServiceCalls.setFilterLevel(service, 83);
				break;
			}
			//保存滤镜
			AppPrefsHelper.put("child_progress", AppPrefsHelper.getInt("reminder_progress", 0));
			setResult(resultCode, data);
			finish();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch not consumed by a view ends the screen with RESULT_CANCELED and a fade
		// transition.
		cancelAndClose();
		overridePendingTransition(R.anim.umeng_socialize_fade_in, R.anim.umeng_socialize_fade_out);
		return super.onTouchEvent(event);
	}

}
