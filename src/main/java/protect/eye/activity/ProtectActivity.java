/*
 * Settings screen for a screen color filter and the display brightness, keeping two seek bars,
 * several switches and five color buttons in step with the system brightness settings, saved
 * preferences and a remote filter service. User input flows out as system brightness writes,
 * preference writes, broadcasts on the "triggle.protect" action and calls through
 * FilterServiceCalls on the bound IFilterService. State comes back in through a ContentObserver on
 * brightness and through the FilterStateCallback, which posts codes to the main-thread handler.
 * Bar animations run on short-lived worker threads that post each step to that same handler and
 * stop when a newer change overwrites their time token. onResume rebuilds the UI from preferences
 * and binds or re-registers the callback, onPause removes the callback, and onDestroy unbinds and
 * clears the first-run flag.
 */
package protect.eye.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.provider.Settings;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mineto.activity.BaseActivity;
import com.mineto.adwindow.UpdateWindowService;
import com.mineto.adwindow.WebViewTransit;
import com.mineto.compat.Huawei;
import com.mineto.network.NetworkState;
import com.mineto.util.AppPrefsHelper;
import com.rey.material.widget.RadioButton;
import com.umeng.analytics.MobclickAgent;

import java.util.Locale;

import protect.eye.R;
import protect.eye.ad.BannerAd;
import app.schedule.AutoFilterPlanner;
import app.schedule.FilterPlan;
import app.overlay.FilterStateCallback;
import app.core.overlay.IFilterService;
import app.overlay.FilterServiceCalls;
import app.overlay.FloatWindowManager;
import protect.eye.service.FloatWindowService;
import protect.eye.ui.views.SeekBar;
import app.guide.Brightness;
import app.guide.DialogHelper;
import com.mineto.util.MobclickAgentNotInUI;

public class ProtectActivity extends BaseActivity {

	/**
	 * Index 0 to 4 of the color picked in this run, or -1 if none was picked; onPause logs a color
	 * event only when it is not -1.
	 */
	private int selectedColor = -1;
	/**
	 * True while the UI shows the filter as off. The protect bar listener checks it to decide
	 * whether dragging above zero should broadcast a start.
	 */
	private boolean stopped = false;
	private Activity activity;
	private RelativeLayout lightRoot;
	private LinearLayout filterRoot;
	private TextView colorText;
	private TextView titleText;
	private SeekBar lightSeekBar;
	private Brightness lightManager;
	private AutoFilterPlanner filterManager;
	/**
	 * lightAuto and filterAuto mirror the two auto switches. doClick toggles them, and
	 * refreshState resets them on each resume from the system mode and the "isAuto" preference.
	 */
	private boolean lightAuto = false;
	private boolean filterAuto = false;
	private SeekBar protectSeekBar;
	private RadioButton autoProtectSwitch;
	private RadioButton lightSwitch;
	private CompoundButton nightSwitch;
	private CompoundButton protectSwitch;
	private TextView autoLightText;
	private TextView autoProtectText;

	/**
	 * Registered on both the brightness value and the brightness mode settings, so a change from
	 * any source lands here. The Handler is built along with the activity, so onChange runs on the
	 * main thread.
	 */
	private ContentObserver brightnessObserver = new ContentObserver(new Handler()) {
		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			boolean auto = lightManager.isAutoMode();
			// In manual mode the bar jumps straight to the system value. markLightChanged stops
			// any running animateLight thread so it cannot drag the bar back to an older target.
			if (!auto) {
				int brightness = lightManager.getBrightness();
				lightSeekBar.setProgress(brightness);
				markLightChanged();
				if (lightSeekBar.isDisabledRange()) {
					lightSeekBar.setDisabledRange(false);
				}
			} else {
				// In automatic mode the value is left alone and only the disabled range is shown.
				lightSeekBar.setDisabledRange(true);
			}
			setCheckedSilently(lightSwitch, auto);
		}
	};
	/**
	 * Runs on the main thread and is the only place where worker threads and service callbacks
	 * touch views. Code 0 moves the filter bar to arg1, 1 and 5 move the light bar to arg2, 3 and
	 * 4 show the filter as on or off, and 6 updates the color ticks.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				protectSeekBar.setProgress(msg.arg1);
				break;
			case 1: {
				int progress = msg.arg2;
				lightSeekBar.setProgress(progress);
			}
				break;
			// Filter is on. The bar is re-enabled and, in auto mode, animated to the current
			// plan's count with isFromSrv set so nothing is pushed back to the service; otherwise
			// it jumps to the saved "filtercount", default 45.
			case 3:
				protectSeekBar.setEnabled(true);
				autoProtectSwitch.setVisibility(View.VISIBLE);
				setCheckedSilently(protectSwitch, true);
				filterRoot.setBackgroundColor(activity.getResources().getColor(R.color.white));
				autoProtectText.setText(R.string.config_textview_state_auto);
				if (AppPrefsHelper.getBoolean("isAuto", false)) {
					setCheckedSilently(autoProtectSwitch, true);
					if (filterManager == null) {
						filterManager = new AutoFilterPlanner();
					}
					FilterPlan fs = filterManager.currentPlan(false);
					if (fs != null) {
						protectSeekBar.setDisabledRange(true);
						int tmp = fs.getFilterCount();
						animateFilter(tmp, false, true);
					}
				} else {
					if (protectSeekBar.isDisabledRange()) {
						protectSeekBar.setDisabledRange(false);
					}
					setCheckedSilently(autoProtectSwitch, false);
					protectSeekBar.setProgress(Double.valueOf(AppPrefsHelper.getInt("filtercount", 45)));
				}
				break;
			// Filter is off. The bar is disabled and set to 0 and auto mode is unchecked, without
			// writing any preference.
			case 4:
				protectSeekBar.setEnabled(false);
				autoProtectSwitch.setVisibility(View.INVISIBLE);
				setCheckedSilently(protectSwitch, false);
				filterRoot.setBackgroundColor(activity.getResources().getColor(R.color.protect_seekbar_sel));
				if (protectSeekBar.isDisabledRange()) {
					protectSeekBar.setDisabledRange(false);
				}
				protectSeekBar.setProgress(0);
				setCheckedSilently(autoProtectSwitch, false);
				autoProtectText.setText(R.string.config_textview_state_stop);
				break;
			case 5: {
				int progress = msg.arg2;
				lightSeekBar.setProgress(progress);
			}
				break;
			// arg1 comes from onNightSleepStateChanged; 1 hides every tick, and any other value
			// shows the saved color's tick.
			case 6:
				updateColorTicks(msg.arg1 == 1);
				break;
			}
		}
	};
	/**
	 * Both tokens are volatile because the worker threads in animateFilter and animateLight read
	 * them while the main thread overwrites them.
	 */
	private volatile long filterChangeTime = System.currentTimeMillis();
	private volatile long lightChangeTime = System.currentTimeMillis();
	private ImageView toolImage;
	private BannerAd pauseTracker;

	private Animation blinkAnimation;

	/**
	 * Switch 免疫改变事件
	 */
	class SwitchCheckListener implements CompoundButton.OnCheckedChangeListener {

		/**
		 * Every switch change arrives here, including from buttons set through setCheckedSilently,
		 * which reattaches this listener; ids outside the cases fall to default and do nothing.
		 */
		@Override
		public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
			switch (buttonView.getId()) {
			case R.id.fragment_protect_protect_switch:
			case R.id.fragment_protect_protect_switch_new:
				// Off: markFilterChanged stops a running filter animation, a stop broadcast goes
				// out with notGradual false, and the bar is set to 0 on the main thread after 25
				// ms.
				if (!isChecked) {
					protectSeekBar.setEnabled(false);
					markFilterChanged();
					filterRoot.setBackgroundColor(activity.getResources().getColor(R.color.protect_seekbar_sel));
					stopped = true;
					autoProtectText.setText(R.string.config_textview_state_stop);
					sendBroadcast(new Intent("triggle.protect").putExtra("isFromSrv", false).putExtra("notGradual", false));
					autoProtectSwitch.setVisibility(View.INVISIBLE);
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							protectSeekBar.setProgress(0);
						}
					}, 25);
				} else {
					protectSeekBar.setEnabled(true);
					autoProtectText.setText(R.string.config_textview_state_auto);
					autoProtectSwitch.setVisibility(View.VISIBLE);
					protectSeekBar.setProgress(0);
					filterRoot.setBackgroundColor(activity.getResources().getColor(R.color.white));

					// Worked case: with filterAuto true and a saved count of 45, the flag is
					// flipped to false here and doClick flips it back to true, so auto mode is
					// applied again. With a saved count of 0 and filterAuto false, doClick alone
					// turns auto on, so the plan supplies a nonzero level.
					if (filterAuto || AppPrefsHelper.getInt("filtercount", 45) == 0) {
						if (AppPrefsHelper.getInt("filtercount", 45) != 0) {
							filterAuto = !filterAuto;
						}
						protectSeekBar.setEnabled(true);
						doClick(autoProtectSwitch);
					} else {
						// Not animated, so only the bar moves. The service is reached through the
						// start broadcast when the "state" preference says the filter is off.
						setFilterCountAnimated(AppPrefsHelper.getInt("filtercount", 45), false);
						if (!AppPrefsHelper.getBoolean("state", false)) {
							protectSeekBar.setEnabled(true);
							sendBroadcast(new Intent("triggle.protect").putExtra("isFromSrv", false));
						}
					}
				}
				break;
			case R.id.fragment_protect_btn_night:
			case R.id.fragment_protect_btn_night_new: {
				// The explanation dialog shows only until it is confirmed once. Confirming applies
				// the switch and records that it was shown; cancelling unchecks the switch without
				// firing this listener again.
				if (isChecked && !AppPrefsHelper.getBoolean("hasShownProtectNightDialog", false)) {
					DialogHelper.showDialog(ProtectActivity.this.activity, "夜间助眠",
							"到了夜间，护眼宝会自动将屏幕光渐渐变成\n落日红，有助褪黑素分泌，促进睡眠", "确认",
							new DialogHelper.OnConfirmListener() {

								@Override
								public void onConfirm() {
									onNightSwitchChanged();
									AppPrefsHelper.put("hasShownProtectNightDialog", true);
								}
							}, new DialogInterface.OnCancelListener() {

								@Override
								public void onCancel(DialogInterface dialog) {
									setCheckedSilently(nightSwitch, false);
								}
							});
				} else {
					onNightSwitchChanged();
				}
			}
				break;
			default:
				break;
			}

		}
	}

	/**
	 * Set in onServiceConnected and cleared on disconnect. Calls through FilterServiceCalls pass
	 * it as it is, even before the connection is made.
	 */
	private IFilterService service = null;
	/**
	 * Tells onDestroy whether unbindService is needed. It is set on each bind request, not when
	 * the connection arrives.
	 */
	private boolean bound = false;

	private ServiceConnection conn = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder ibinder) {
			// The callback is registered as soon as the binder arrives. Later resumes register it
			// again in onResume, because onPause removes it.
			service = IFilterService.Stub.asInterface(ibinder);
			try {
				if (service != null)
					service.registerCallback(cb);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			service = null;
		}
	};

	/**
	 * Binder callbacks can arrive off the main thread. Each one therefore only posts a code to
	 * handler and, for state changes, updates stopped.
	 */
	private FilterStateCallback cb = new FilterStateCallback.Stub() {

		@Override
		public void onFilterStateChanged(boolean isStart) {
			if (isStart) {
				handler.sendEmptyMessage(3);
				stopped = false;
			} else {
				handler.sendEmptyMessage(4);
				stopped = true;
			}
		}

		@Override
		public void onFilterCountChanged(int progress) {
		}

		@Override
		public void onFilterRefreshed() {
			handler.sendEmptyMessage(3);
		}

		@Override
		public void onNightSleepStateChanged(int mode) {
			Message msg = handler.obtainMessage();
			msg.what = 6;
			msg.arg1 = mode;
			msg.sendToTarget();
		}
	};

	/**
	 * Detaches the listener so the new state does not run SwitchCheckListener. It then always
	 * attaches a fresh SwitchCheckListener, also on buttons that had none before; a null button is
	 * skipped.
	 */
	private void setCheckedSilently(CompoundButton btn, boolean checked) {
		if (btn != null) {

			btn.setOnCheckedChangeListener(null);
			btn.setChecked(checked);
			btn.setOnCheckedChangeListener(new SwitchCheckListener());
		}
	}

	/**
	 * Turns auto mode on or leaves it. With autoMode true, setFilterCount animates the bar to the
	 * plan's count and pushes that count to the service, and a start broadcast goes out if the
	 * "state" preference is false. The choice is saved under "isAuto".
	 */
	private void applyAutoFilter(boolean autoMode) {
		if (autoMode) {
			if (this.filterManager == null) {
				this.filterManager = new AutoFilterPlanner();
			}
			FilterPlan fs = filterManager.currentPlan(false);
			if (fs != null) {
				setFilterCount(fs.getFilterCount());
			}
			if (!AppPrefsHelper.getBoolean("state", false)) {
				sendBroadcast(new Intent("triggle.protect").putExtra("isFromSrv", false));
			}
		}
		// setDisabledRange(autoMode) runs only when the range is already disabled, so this step
		// can clear the range but never newly set it.
		if (protectSeekBar.isDisabledRange()) {
			protectSeekBar.setDisabledRange(autoMode);
		}
		setCheckedSilently(this.autoProtectSwitch, autoMode);
		AppPrefsHelper.put("isAuto", autoMode);
	}

	/**
	 * Below HONEYCOMB the ticks are never touched. With autoColor false only the saved color's
	 * tick is made visible; the other ticks keep their visibility.
	 */
	private void updateColorTicks(boolean autoColor) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			if (autoColor) {
				hideColorTicks();
			} else {
				showColorTick(AppPrefsHelper.getInt("color", 0));
			}
		}
	}

	/**
	 * Index 0 to 4 maps to ticks 1 to 5; any other index shows nothing.
	 */
	private void showColorTick(int id) {
		switch (id) {
		case 0:
			findViewById(R.id.imageViewColorTick1).setVisibility(View.VISIBLE);
			break;
		case 1:
			findViewById(R.id.imageViewColorTick2).setVisibility(View.VISIBLE);
			break;
		case 2:
			findViewById(R.id.imageViewColorTick3).setVisibility(View.VISIBLE);
			break;
		case 3:
			findViewById(R.id.imageViewColorTick4).setVisibility(View.VISIBLE);
			break;
		case 4:
			findViewById(R.id.imageViewColorTick5).setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	private void hideColorTicks() {
		findViewById(R.id.imageViewColorTick1).setVisibility(View.GONE);
		findViewById(R.id.imageViewColorTick2).setVisibility(View.GONE);
		findViewById(R.id.imageViewColorTick3).setVisibility(View.GONE);
		findViewById(R.id.imageViewColorTick4).setVisibility(View.GONE);
		findViewById(R.id.imageViewColorTick5).setVisibility(View.GONE);
	}

	/**
	 * During night sleep time a color cannot be picked: all ticks stay hidden and the help hint
	 * shakes instead.
	 */
	private void selectColor(int idx) {
		hideColorTicks();
		if (FloatWindowManager.isNightSleepTime()) {
			findViewById(R.id.tv_help_sleep_new).clearAnimation();
			findViewById(R.id.tv_help_sleep_new).startAnimation(blinkAnimation);
		} else {
			showColorTick(idx);
			selectedColor = idx;
			// This call is not silent, so if the switch was off it also fires
			// SwitchCheckListener's on branch.
			protectSwitch.setChecked(true);
			filterRoot.setBackgroundColor(activity.getResources().getColor(R.color.white));
			autoProtectSwitch.setVisibility(View.VISIBLE);
			AppPrefsHelper.put("color", idx);
			// Auto mode or a saved count of 0 turns auto mode on through doClick, unless the
			// switch is already checked. Otherwise the bar moves to the saved count and, if the
			// filter is off, the color goes out with the start broadcast and the method returns
			// before setFilterAlpha and the analytics event.
			if (AppPrefsHelper.getBoolean("isAuto", false)
					|| AppPrefsHelper.getInt("filtercount", 45) == 0) {
				if (!autoProtectSwitch.isChecked()) {
					doClick(autoProtectSwitch);
				}
			} else {
				setFilterCountAnimated(AppPrefsHelper.getInt("filtercount", 45), false);
				if (!AppPrefsHelper.getBoolean("state", false)) {
					sendBroadcast(new Intent("triggle.protect").putExtra("isFromSrv", false).putExtra("color", idx));
					return;
				}
			}
			FilterServiceCalls.setFilterAlpha(service, idx);
			MobclickAgentNotInUI.onEvent(activity, "ON_LINE_PARA_PROTECT_FRAG_DIALOG_ITEM");
		}
	}

	/**
	 * A click picks a color only when its tick is GONE, so tapping the current color does nothing.
	 * During night sleep time all ticks are hidden, so every tap reaches selectColor and shakes
	 * the hint.
	 */
	private void bindColorButtons() {
		// 初始化颜色选项按钮
		View.OnClickListener onColorSelectListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.color_button1:
					if (ProtectActivity.this.findViewById(R.id.imageViewColorTick1).getVisibility() == View.GONE) {
						selectColor(0);
					}
					break;
				case R.id.color_button2:
					if (ProtectActivity.this.findViewById(R.id.imageViewColorTick2).getVisibility() == View.GONE) {
						selectColor(1);
					}
					break;
				case R.id.color_button3:
					if (ProtectActivity.this.findViewById(R.id.imageViewColorTick3).getVisibility() == View.GONE) {
						selectColor(2);
					}
					break;
				case R.id.color_button4:
					if (ProtectActivity.this.findViewById(R.id.imageViewColorTick4).getVisibility() == View.GONE) {
						selectColor(3);
					}
					break;
				case R.id.color_button5:
					if (ProtectActivity.this.findViewById(R.id.imageViewColorTick5).getVisibility() == View.GONE) {
						selectColor(4);
					}
					break;

				default:
					break;
				}
			}
		};
		findViewById(R.id.color_button1).setOnClickListener(onColorSelectListener);
		findViewById(R.id.color_button2).setOnClickListener(onColorSelectListener);
		findViewById(R.id.color_button3).setOnClickListener(onColorSelectListener);
		findViewById(R.id.color_button4).setOnClickListener(onColorSelectListener);
		findViewById(R.id.color_button5).setOnClickListener(onColorSelectListener);

	}

	/**
	 * The same observer serves both URIs and is unregistered once, in onDestroy.
	 */
	private void registerBrightnessObservers() {
		Uri uri = android.provider.Settings.System
				.getUriFor(android.provider.Settings.System.SCREEN_BRIGHTNESS);
		activity.getContentResolver().registerContentObserver(uri, true, brightnessObserver);
		Uri uri2 = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS_MODE);
		activity.getContentResolver().registerContentObserver(uri2, true, brightnessObserver);
	}

	/**
	 * Called from onResume to rebuild the UI from the system and preferences, overwriting whatever
	 * the views showed before the pause.
	 */
	private void refreshState() {
		Brightness manager = Brightness.fromSystem(activity);
		if (manager != null) {
			if (manager.isAutoMode()) {
				lightAuto = true;
				animateLight(manager.getBrightness());
				lightSeekBar.setDisabledRange(true);
			} else {
				lightAuto = false;
				animateLight(manager.getBrightness());
				if (lightSeekBar.isDisabledRange()) {
					lightSeekBar.setDisabledRange(false);
				}
			}
			setCheckedSilently(lightSwitch, lightAuto);
		}

		setCheckedSilently(nightSwitch, AppPrefsHelper.getBoolean("isHelpSleeping", false));
		updateColorTicks(FloatWindowManager.isNightSleepTime());

		// "isfirst" defaults to true and is written false only in onDestroy, so during the first
		// session the on-state branch is shown even when "state" is false.
		if (!AppPrefsHelper.getBoolean("state", false) && !AppPrefsHelper.getBoolean("isfirst", true)) {
			filterAuto = false;
			setCheckedSilently(protectSwitch, false);
			filterRoot.setBackgroundColor(activity.getResources().getColor(R.color.protect_seekbar_sel));
			stopped = true;
			protectSeekBar.setProgress(0);
			setCheckedSilently(autoProtectSwitch, false);
			autoProtectText.setText(R.string.config_textview_state_stop);
			autoProtectSwitch.setVisibility(View.INVISIBLE);
			if (protectSeekBar.isDisabledRange()) {
				protectSeekBar.setDisabledRange(false);
			}
		} else {
			// Animated, so the saved count (default 45) is also pushed to the service and
			// FloatWindowService is started.
			setFilterCount(AppPrefsHelper.getInt("filtercount", 45));
			setCheckedSilently(protectSwitch, true);
			autoProtectText.setText(R.string.config_textview_state_auto);
			autoProtectSwitch.setVisibility(View.VISIBLE);
			filterAuto = AppPrefsHelper.getBoolean("isAuto", false);
			if (filterAuto) {
				protectSeekBar.setDisabledRange(true);
			} else {
				if (protectSeekBar.isDisabledRange()) {
					protectSeekBar.setDisabledRange(false);
				}
			}
			setCheckedSilently(autoProtectSwitch, filterAuto);
			stopped = false;
		}
	}

	/**
	 * The preference is turned on only when the switch is checked and "isHelpSleeping" is still
	 * false. Every other call writes false and unchecks the switch.
	 */
	public void onNightSwitchChanged() {// 夜间助眠开关响应
		if (nightSwitch != null && nightSwitch.isChecked() && !AppPrefsHelper.getBoolean("isHelpSleeping", false)) {
			setCheckedSilently(nightSwitch, true);
			AppPrefsHelper.put("isHelpSleeping", true);
			MobclickAgent.onEvent(activity, "helpSleepingOn");
		} else {
			setCheckedSilently(nightSwitch, false);
			AppPrefsHelper.put("isHelpSleeping", false);
			MobclickAgent.onEvent(activity, "helpSleepingOff");
		}

		// The mode sent to the service and the tick visibility follow FloatWindowManager.isNightSleepTime(),
		// not the switch state.
		if (FloatWindowManager.isNightSleepTime()) {
			updateColorTicks(true);
			FilterServiceCalls.setFilterActive(service, true);
		} else {
			updateColorTicks(false);
			FilterServiceCalls.setFilterActive(service, false);
		}
	}

	/**
	 * Animated, so the count goes to the service as well as to the bar.
	 */
	public void setFilterCount(int count) {
		setFilterCountAnimated(count, true);
	}

	/**
	 * With animated false, only the bar moves and the service is not called.
	 */
	public void setFilterCountAnimated(final int count, final boolean animated) {
		animateFilter(count, animated, false);
	}
	
	/**
	 * With a count of 30 and the bar at 45, the thread posts 44 down to 30, one value every 20 ms,
	 * about 0.3 s in all. A count equal to the bar posts nothing, and a negative count is never
	 * sent to the service.
	 */
	public void animateFilter(final int count, final boolean animated, final boolean isFromSrv) {
		// DO NOT SEND IF FROM SERVICE
		if (!isFromSrv && animated && count >= 0) {
			FilterServiceCalls.applyFilterLevel(service, count);
			activity.startService(new Intent(this, FloatWindowService.class).putExtra("auto", false));
		}
		
		final long now = System.currentTimeMillis();
		// filterChangeTime is the token for the filter animation. Each new call overwrites
		// it, so any older thread sees a different value and stops at its next step.
		filterChangeTime = now;
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The worker thread reads the bar only once, as its starting point; every later
				// step is counted locally.
				int start = Double.valueOf(protectSeekBar.getProgress()).intValue();
				if (start <= count) {
					// Each message carries the value after it is stepped. The bar is only moved
					// from the main thread, through the handler.
					while (start < count && now == filterChangeTime) {
						Message msg = Message.obtain();
						msg.what = 0;
						msg.arg1 = start + 1;
						handler.sendMessage(msg);
						try {
							start++;
							Thread.sleep(20);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				} else {
					while (start > count && now == filterChangeTime) {
						Message msg = Message.obtain();
						msg.what = 0;
						msg.arg1 = start - 1;
						handler.sendMessage(msg);
						try {
							start--;
							Thread.sleep(20);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}).start();
	}

	/**
	 * Overwrites the token, so any running animateFilter thread stops at its next check and posts
	 * no further steps.
	 */
	public void markFilterChanged() {
		filterChangeTime = System.currentTimeMillis();
	}

	/**
	 * Same scheme as animateFilter, with lightChangeTime as the token and 9 ms per step. Going
	 * from 0 to 100 takes about 0.9 s. It only moves the bar and never writes the system
	 * brightness.
	 */
	public void animateLight(final int brightness) {
		final long now = System.currentTimeMillis();
		lightChangeTime = now;
		new Thread(new Runnable() {
			@Override
			public void run() {
				int start = Double.valueOf(lightSeekBar.getProgress()).intValue();
				if (start <= brightness) {
					while (start < brightness && now == lightChangeTime) {
						Message msg = Message.obtain();
						msg.what = 1;
						msg.arg2 = start + 1;
						handler.sendMessage(msg);

						try {
							start++;
							Thread.sleep(9);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				} else {
					while (start > brightness && now == lightChangeTime) {
						Message msg = Message.obtain();
						msg.what = 1;
						msg.arg2 = start - 1;
						handler.sendMessage(msg);

						try {
							start--;
							Thread.sleep(9);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}).start();

	}

	/**
	 * Does for animateLight what markFilterChanged does for animateFilter.
	 */
	public void markLightChanged() {
		lightChangeTime = System.currentTimeMillis();
	}

	/**
	 * Dispatches clicks by view id. Other ids go to BaseActivity, and any exception thrown inside
	 * is discarded.
	 */
	@Override
	public void doClick(View view) {
		try {
			if (view != null) {
				switch (view.getId()) {
				case R.id.switches_light:
				case R.id.imageView_auto_light:
					// The switch shows the new state first, then the system mode is written
					// through Brightness.
					setCheckedSilently(lightSwitch, lightAuto ? false : true);
					if (!lightAuto) {
						lightManager.setAutoMode(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
						lightSeekBar.setDisabledRange(true);
						lightAuto = true;
					} else {
						lightManager.setAutoMode(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
						lightAuto = false;
						if (lightSeekBar.isDisabledRange()) {
							lightSeekBar.setDisabledRange(false);
						}
						// One second after switching to manual, the brightness is read again, and
						// the bar moves only if the system still reports manual mode.
						new Handler().postDelayed(new Runnable() {

							@Override
							public void run() {
								Brightness manager = Brightness.fromSystem(activity);
								if (!manager.isAutoMode()) {
									lightSeekBar.setProgress(manager.getBrightness());
								}

							}
						}, 1000);
					}
					break;
				// Toggles the flag, saves it through applyAutoFilter and starts FloatWindowService
				// again with auto false.
				case R.id.switches_auto_protect:
					filterAuto = !filterAuto;

					setCheckedSilently(autoProtectSwitch, filterAuto);
					applyAutoFilter(filterAuto);
					autoProtectText.setText(R.string.config_textview_state_auto);

					startService(new Intent(this, FloatWindowService.class).putExtra("auto", false));
					break;
				case R.id.topbar_layout_tool: {

					// On devices matched by these checks the help dialog is shown. Elsewhere the
					// feedback page opens in a web view when a network is up, or a toast reports
					// that there is none.
					String manufacturer = Build.MANUFACTURER.toLowerCase(Locale.ROOT);
					if (UpdateWindowService.isMiuiInstalled(this) || manufacturer.contains("oppo") 
							|| manufacturer.contains("vivo") 
							|| Huawei.isBackGroundSettingExist(this)) {
						DialogHelper.showHelp(this);
					} else {
						if (NetworkState.isNetworkConnected(this)) {
							// GOTO INTERNET
							WebViewTransit.goWebview(this,
									"http://api.app.example/index.php/Home/Index/opinion",
									"意见反馈", true);
						} else {
							Toast.makeText(this, getResources().getString(R.string.network_desc), Toast.LENGTH_SHORT).show();
						}
					}
				}
					break;
				default:
					super.doClick(view);
					break;
				}
			}
		} catch (Exception e) {
		}

	}

	/**
	 * Order matters: blinkAnimation, filterRoot, protectSwitch and autoProtectSwitch are all used
	 * by selectColor, so they are set up before it runs.
	 */
	@Override
	public void initViews() {
		titleText = (TextView) findViewById(R.id.topbar_layout_title);
		titleText.setText("屏幕调节");
		((View) titleText.getParent()).setVisibility(View.VISIBLE);
		toolImage = (ImageView) findViewById(R.id.topbar_layout_tool);
		toolImage.setImageResource(R.drawable.icon_help);
		lightRoot = (RelativeLayout) findViewById(R.id.fragment_protect_light_root);
		filterRoot = (LinearLayout) findViewById(R.id.fragment_protect_filter_root);
		colorText = (TextView) findViewById(R.id.fragment_protect_tv_color);

		lightSeekBar = (SeekBar) findViewById(R.id.fragment_protect_sb_light);
		lightManager = Brightness.fromSystem(activity);
		protectSeekBar = (SeekBar) findViewById(R.id.fragment_protect_sb_protect);
		lightSwitch = (RadioButton) findViewById(R.id.switches_light);
		// The protect and night switches are only found above GINGERBREAD_MR1. Below that they
		// stay null and setCheckedSilently skips them.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
			protectSwitch = (CompoundButton) findViewById(R.id.fragment_protect_protect_switch);
			protectSwitch.setVisibility(View.VISIBLE);
			protectSwitch.setOnCheckedChangeListener(new SwitchCheckListener());
		}
		autoProtectSwitch = (RadioButton) findViewById(R.id.switches_auto_protect);
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
			nightSwitch = (CompoundButton) findViewById(R.id.fragment_protect_btn_night_new);
			nightSwitch.setVisibility(View.VISIBLE);
			nightSwitch.setOnCheckedChangeListener(new SwitchCheckListener());
		}
		autoLightText = (TextView) findViewById(R.id.fragment_protect_tv_auto_light);
		autoProtectText = (TextView) findViewById(R.id.fragment_protect_tv_auto_protect);

		// A 20-pixel horizontal shake, 100 ms each way and repeated 10 times in reverse, used to
		// draw attention to a label.
		blinkAnimation = new TranslateAnimation(0, 20, 0, 0);
		blinkAnimation.setDuration(100);
		((TranslateAnimation) blinkAnimation).setRepeatCount(10);
		blinkAnimation.setRepeatMode(Animation.REVERSE);
		// 初始化颜色选项
		bindColorButtons();
		((View) findViewById(R.id.color_button1).getParent().getParent()).setVisibility(View.VISIBLE);

		// 加载已选颜色氛围
		int color = AppPrefsHelper.getInt("color", 0);
		// A negative saved color is treated as 0. This startup call runs the full selectColor
		// path, including its broadcasts and service call.
		selectColor(color < 0 ? 0 : color);

		// While fromUser is set, each value goes straight to the service. When fromUser is false
		// and userFinish is set, the final value is settled.
		protectSeekBar.setOnSeekBarChangeListener(new SeekBar.OnProgressChangedListener() {

			@Override
			public void onProgressChanged(SeekBar seekBar, double progress, boolean fromUser, boolean isTracking,
					boolean userFinish) {
				int i = Double.valueOf(progress).intValue();
				if (fromUser) {
					filterRoot.setBackgroundColor(activity.getResources().getColor(R.color.protect_seekbar_sel));
					if (protectSeekBar.isDisabledRange()) {
						protectSeekBar.setDisabledRange(false);
					}
					// Stops a running animation so it cannot move the bar away from the value the
					// user is setting.
					markFilterChanged();

					FilterServiceCalls.setFilterAlphaWithMode(service, i, false);
					AppPrefsHelper.put("isAuto", false);
					// Dragging above 0 while stopped, with the saved state off, starts the filter
					// with notGradual true and restores the on-state UI.
					if (i > 0 && !AppPrefsHelper.getBoolean("state", false) && stopped) {
						autoProtectSwitch.setVisibility(View.VISIBLE);
						autoProtectText.setText(R.string.config_textview_state_auto);
						stopped = false;
						sendBroadcast(new Intent("triggle.protect").putExtra("isFromSrv", false).putExtra("notGradual", true));
						setCheckedSilently(protectSwitch, true);
						filterRoot.setBackgroundColor(activity.getResources().getColor(R.color.white));
					}
				} else {
					if (userFinish) {
						// With auto on, a manual drag does not stick: the bar snaps to the plan's
						// count, the auto label shakes, and "isAuto" is written back to true after
						// the drag had cleared it.
						if (autoProtectSwitch.isChecked()) {
							protectSeekBar.setDisabledRange(true);
							autoProtectText.setText(R.string.config_textview_state_auto);
							autoProtectText.clearAnimation();
							autoProtectText.startAnimation(blinkAnimation);
							if (filterManager == null) {
								filterManager = new AutoFilterPlanner();
							}
							FilterPlan fs = filterManager.currentPlan(false);
							if (fs != null) {
								int tmp = fs.getFilterCount();
								setFilterCount(tmp);
							}
							setCheckedSilently(autoProtectSwitch, true);
							AppPrefsHelper.put("isAuto", true);
							if (!AppPrefsHelper.getBoolean("state", false)) {
								sendBroadcast(new Intent("triggle.protect").putExtra("isFromSrv", false));
							}
						} else {
							// Releasing at 0 turns the filter off and returns before the
							// background is reset to white.
							if (i == 0) {
								stopped = true;
								autoProtectText.setText(R.string.config_textview_state_stop);
								autoProtectSwitch.setVisibility(View.INVISIBLE);
								sendBroadcast(new Intent("triggle.protect").putExtra("isFromSrv", false));
								setCheckedSilently(protectSwitch, false);
								filterRoot.setBackgroundColor(activity.getResources().getColor(
										R.color.protect_seekbar_sel));
								protectSeekBar.setEnabled(false);
								return;
							} else {
								FilterServiceCalls.setFilterAlphaWithMode(service, i, false);
								activity.startService(new Intent(ProtectActivity.this, FloatWindowService.class).putExtra("auto", false));
							}
						}
						filterRoot.setBackgroundColor(activity.getResources().getColor(R.color.white));
					}
				}
			}

		});

		lightManager = Brightness.fromSystem(activity);
		// Each drag step switches the system to manual brightness and writes the value; the end of
		// a gesture writes both again.
		lightSeekBar.setOnSeekBarChangeListener(new SeekBar.OnProgressChangedListener() {

			@Override
			public void onProgressChanged(SeekBar seekBar, double progress, boolean fromUser, boolean isTracking,
					boolean userFinish) {
				try {
					if (fromUser) {
						lightRoot.setBackgroundColor(activity.getResources().getColor(R.color.protect_seekbar_sel));
						if (lightSeekBar.isDisabledRange()) {
							lightSeekBar.setDisabledRange(false);
						}
						lightManager.setAutoMode(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
						lightManager.setBrightness(Double.valueOf(progress).intValue());
						lightAuto = false;
						setCheckedSilently(lightSwitch, lightAuto);
						markLightChanged();
					} else {
						if (userFinish) {
							lightAuto = false;
							lightManager.setAutoMode(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
							lightManager.setBrightness(Double.valueOf(progress).intValue());
							lightRoot.setBackgroundColor(activity.getResources().getColor(R.color.white));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
		// Registered last, after lightManager exists, because onChange reads it.
		registerBrightnessObservers();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_protect_new);
		// activity must be set before initViews, which uses it for Brightness.fromSystem and
		// resource lookups.
		activity = this;
		initViews();
	}

	@Override
	public void onResume() {
		super.onResume();

		// refreshState runs before binding, so the UI follows preferences even while the service
		// is not yet connected.
		refreshState();

		// The first resume binds the service, and the callback is registered in
		// onServiceConnected. Later resumes register again the callback that onPause removed.
		if (service == null) {

			// The service is found by its action and limited to this package.
			Intent is = new Intent("protect.eye.REMOTE_SERVICE");
			is.setPackage(activity.getPackageName());
			activity.bindService(is, conn, Context.BIND_AUTO_CREATE);
			bound = true;
			activity.sendBroadcast(new Intent("change.cleanmode").putExtra("flag", false));

		} else {
			try {
				if (service != null)
					service.registerCallback(cb);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public void loadData() {
	}

	@Override
	protected void onDestroy() {
		activity.getContentResolver().unregisterContentObserver(brightnessObserver);
		// Marks the first session as over, which changes the branch refreshState takes on later
		// launches.
		AppPrefsHelper.put("isfirst", false);
		try {
			// bound is cleared before unbinding, so a failing unbind is not tried again.
			if (bound) {
				bound = false;
				activity.unbindService(conn);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	public void onPause() {
		// Removes the callback so the service stops posting UI updates while the screen is paused.
		super.onPause();
		try {
			if (service != null)
				service.unregisterCallback(cb);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		if (!lightAuto) {
			MobclickAgent.onEvent(activity, "protect_light_free");
		} else {
			MobclickAgent.onEvent(activity, "protect_light_auto");
		}
		// One filter event is logged per pause: stop when "state" is false, otherwise auto or free
		// according to "isAuto".
		if (!AppPrefsHelper.getBoolean("state", false)) {
			MobclickAgent.onEvent(activity, "protect_filter_stop");
		} else if (AppPrefsHelper.getBoolean("state", false)
				&& AppPrefsHelper.getBoolean("isAuto", false)) {
			MobclickAgent.onEvent(activity, "protect_filter_auto");
		} else if (AppPrefsHelper.getBoolean("state", false)
				&& !AppPrefsHelper.getBoolean("isAuto", false)) {
			MobclickAgent.onEvent(activity, "protect_filter_free");
		}
		if (nightSwitch != null && nightSwitch.isChecked()) {
			MobclickAgent.onEvent(activity, "protect_night_sleep");
		}
		if (selectedColor != -1) {
			MobclickAgent.onEvent(activity, "protect_color_" + selectedColor);
		}
		// the tracker is never assigned in this class
		if (pauseTracker != null) {
			pauseTracker.pause();
		}
	}

	@Override
	public void setData() {

	}
}
