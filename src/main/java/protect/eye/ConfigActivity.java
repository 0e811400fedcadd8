/*
 * Main control screen: a circular seek-bar fragment drives the screen filter, with a slide-in
 * menu, red-dot badges, a health-consult entry and an occasional popup ad. onCreate takes one of
 * three paths: an early return after a version check, a first-run path that only stores defaults,
 * or the full path that registers the broadcast receiver, builds the views and starts the filter
 * service. onResume binds to the remote filter service or re-registers the state callback that
 * onPause removed; both service callbacks and broadcasts refresh the screen through
 * seekBarFragment. Static flags such as pendingFinish and adShownCount outlive the instance.
 */
package protect.eye;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mineto.activity.ShareActivity;
import com.mineto.adwindow.Constants;
import com.mineto.adwindow.Popwin;
import com.mineto.adwindow.WebViewTransit;
import com.mineto.compat.Vivo;
import com.mineto.database.Controller;
import com.mineto.service.ServiceFactory;
import com.mineto.service.ucenter.ConfigService;
import com.mineto.util.ContextInitializer;
import com.mineto.util.AppPrefsHelper;
import com.mineto.util.Utils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import java.util.Calendar;
import java.util.Random;

import app.core.update.UpdateChecker;
import app.overlay.FilterStateCallback;
import protect.eye.thirdparty.AppKeys;
import protect.eye.service.BootBroadCastNew;
import app.core.overlay.IFilterService;
import protect.eye.service.FloatWindowService;
import protect.eye.service.ServiceUtil;
import protect.eye.ui.fragment.MainSeekBarFragment;
import protect.eye.ui.fragment.OnSeekBarStateListener;
import protect.eye.ui.views.CircularSeekBar;

public class ConfigActivity extends ShareActivity implements OnSeekBarStateListener {

	public static float defaultBrightness;
	public static float currentBrightness;
	public static int filterMode = 0;
	public static int filterColorIndex = 0;
	public static boolean isRunning = false;
	public static boolean pendingCleanModeChange = false;
	public static boolean pendingFinish = false;
	/**
	 * Static gate for the focus-time ad; onWindowFocusChanged sets it back to true after every
	 * focus change, so clearing it skips only the next check.
	 */
	public static boolean allowAdOnFocus = true;
	/**
	 * Counts popup ads shown; no ad is shown while it equals 1, and onTouchEvent resets it to 0
	 * when it opens the tips screen.
	 */
	public static int adShownCount = 0;

	ImageView findRedDot;
	public ViewGroup contentRoot;
	private MainSeekBarFragment seekBarFragment;
	private boolean menuOpen = false;
	private Popwin popupAd;
	private Random random;

	private LinearLayout menuLayout;
	private ImageView closeButton;
	private ImageView preferenceButton;
	private TextView entryTitleView;
	private RelativeLayout menuPanel;

	private RelativeLayout seekBarLayout;
	ImageView healthRedDot;
	ImageView advisoryRedDot;
	private ImageView menuRedDot;
	private BroadcastReceiver triggerReceiver;
	private boolean isChineseRegion = false;
	private FragmentManager fragmentManager;
	private LinearLayout advisoryLayout;
	private String entryTitle;
	private String hwAndroid6HideConfig = "";
	/**
	 * Set on each normal resume and cleared on the next focus change, so the ad check runs at most
	 * once per resume.
	 */
	private boolean awaitingFocusAd = false;
	/**
	 * True when the ad was shown on this resume; it suppresses the update check on that focus.
	 */
	private boolean adShownThisResume = false;
	/**
	 * Resumes that must still pass after a share before an ad may show; see onResume.
	 */
	private int resumeCounter = 0;
	private boolean adBlocked = false;
	/**
	 * True until the first focus change, so the update check is limited to the first focus.
	 */
	private boolean firstFocus = true;
	private boolean serviceBound = false;

	/**
	 * Opens the online-configured main_entry_link when set; otherwise shows the consult dialog
	 * with a hint code chosen from what is installed: 2 when neither the WeChat app nor a browser
	 * is present, 1 when WeChat is present but the com.qzone package or a browser is missing, and
	 * 0 in every other case.
	 */
	private void openHealthEntry(final Activity activity) {
		MobclickAgent.onEvent(activity, "main_entry");
		String targetUrl = Controller.getinstance(activity).getConfigParams(activity, "main_entry_link");
		if (TextUtils.isEmpty(targetUrl)) {
			final IWXAPI wxApi = WXAPIFactory.createWXAPI(activity, AppKeys.getWxAppId(this), false);
			int hint = 0;
			if (!wxApi.isWXAppInstalled()) {
				if (!ContextInitializer.isBrowserInstalled(activity)) {
					hint = 2;
				}
			} else if (!Utils.isPkgInstalled(activity, "com.qzone") || !ContextInitializer.isBrowserInstalled(activity)) {
				hint = 1;
			}
			showHealthConDialog(activity, hint, wxApi);
		} else {
			try {
				// Failures while opening the page are only logged, and the click does nothing
				// further.
				WebViewTransit.goWithSet(this, targetUrl, entryTitle, entryTitle, Intent.FLAG_ACTIVITY_NEW_TASK);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@SuppressLint("NewApi")
	private void copyToClipboard(Activity activity, String text) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			Toast.makeText(activity, text + activity.getString(R.string.copy_hint), Toast.LENGTH_LONG).show();
		} else {
			ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clip = ClipData.newPlainText("protect.eye.clipboard", text);
			cm.setPrimaryClip(clip);
		}
	}

	/**
	 * Opens the URL stored under configKey in the online config, or fallbackUrl when that value is
	 * empty or null, with entryTitle as the page title.
	 */
	private void openConfiguredLink(Activity activity, String configKey, String fallbackUrl) {
		String customUrl = Controller.getinstance(activity).getConfigParams(activity, configKey);
		WebViewTransit.goWebview(activity, TextUtils.isEmpty(customUrl) ? fallbackUrl : customUrl, entryTitle);
	}

	/**
	 * Uses the health_con_wx config value, or a built-in id when that is empty, and copies it only
	 * if opening the WeChat app reported success.
	 */
	private void openWeChatApp(IWXAPI wxApi, Activity activity) {
		String wechatId = Controller.getinstance(activity).getConfigParams(activity, "health_con_wx");
		if (TextUtils.isEmpty(wechatId)) {
			wechatId = "example-wx-account";
		}
		if (wxApi.isWXAppInstalled()) {
			if (wxApi.openWXApp()) {
				copyToClipboard(activity, wechatId);
			}
		}
	}

	/**
	 * Starts the tab screen on tabIndex, marked as a click, then closes the menu and this screen;
	 * clickListener passes 1, 2 or 3.
	 */
	final void openTab(int tabIndex) {
		Intent intent = new Intent();
		intent.setClass(ConfigActivity.this, TabMainActivity.class);
		intent.putExtra("defaultFragment", tabIndex);
		intent.putExtra("isClick", true);
		startActivity(intent);
		hideMenu();
		finish();
	}

	/**
	 * initViews must run first, since every target view is looked up there.
	 */
	private void setClickListeners() {
		preferenceButton.setOnClickListener(new PreferenceClickListener(this));
		seekBarLayout.setOnTouchListener(new SeekBarTouchListener(this));
		closeButton.setOnClickListener(new MenuCloseClickListener(this));
		menuPanel.setOnClickListener(new MenuPanelClickListener(this));
		advisoryLayout.setOnClickListener(new AdvisoryClickListener(this));
	}

	private void initViews() {
		menuPanel = (RelativeLayout) findViewById(R.id.rl_menu_lock);
		seekBarLayout = (RelativeLayout) findViewById(R.id.rl_seekbar_layout);

		// Convert DP to pixels for seekbar size
		RelativeLayout.LayoutParams seekbarParams = (RelativeLayout.LayoutParams) seekBarLayout.getLayoutParams();
		seekbarParams.width = CircularSeekBar.dpToPx(this, 290.0f);
		seekbarParams.height = CircularSeekBar.dpToPx(this, 290.0f);
		seekBarLayout.setLayoutParams(seekbarParams);

		menuLayout = (LinearLayout) findViewById(R.id.ll_menu);
		closeButton = (ImageView) findViewById(R.id.iv_menu_close);
		preferenceButton = (ImageView) findViewById(R.id.iv_preference);
		advisoryLayout = (LinearLayout) findViewById(R.id.ll_health_con);
		entryTitleView = (TextView) findViewById(R.id.tv_health_con);
		// The online title takes priority; otherwise the layout's text is kept in entryTitle,
		// which later titles the opened web pages.
		entryTitle = Controller.getinstance(this).getConfigParams(this, "main_entry_title");
		if (!TextUtils.isEmpty(entryTitle)) {
			entryTitleView.setText(entryTitle);
		} else {
			entryTitle = entryTitleView.getText().toString();
		}

		advisoryRedDot = (ImageView) findViewById(R.id.iv_health_con_reddot);
		if (!AppPrefsHelper.getBoolean("hasClickedAdvisory", false)) {
			advisoryRedDot.post(new AdvisoryRedDotRunnable(this));
		}
		// The entry is hidden when advisory is not allowed, but its red-dot decision above has
		// already run.
		if (!ContextInitializer.isAdvisoryAllowed(this)) {
			advisoryLayout.setVisibility(View.GONE);
		}

		menuRedDot = (ImageView) findViewById(R.id.iv_reddot);
		// menuRedDot is set by now; findRedDot is still null here, which refreshRedDots allows.
		refreshRedDots();

		healthRedDot = (ImageView) findViewById(R.id.iv_health_analysis_reddot);
		if (AppPrefsHelper.getBoolean("hasNewHealthAnalysis", false)) {
			healthRedDot.setVisibility(View.VISIBLE);
		}

		findRedDot = (ImageView) findViewById(R.id.iv_findfragment_reddot);
		if (AppPrefsHelper.getBoolean("hasNewFind", false)) {
			findRedDot.setVisibility(View.VISIBLE);
		}

		fragmentManager = getSupportFragmentManager();
		// Index 1 is the only case showFragment handles.
		showFragment(1);
	}

	@SuppressLint("NewApi")
	private void showMenu() {
		// The menu dot is hidden while the menu is open; hideMenu computes it again from the
		// stored flags.
		menuRedDot.setVisibility(View.GONE);
		menuLayout.setVisibility(View.VISIBLE);
		menuOpen = true;
		menuPanel.setVisibility(View.VISIBLE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// contentView is a static view of the seek-bar fragment; setAlpha exists only from API
			// 11, so older devices skip the dimming.
			MainSeekBarFragment.contentView.setAlpha(0.2f);
		}

		MobclickAgent.onEvent(this, "main_menu");
	}

	@SuppressLint("NewApi")
	final void hideMenu() {
		// Recomputes the dots before the menu is hidden, so badges cleared inside the menu
		// disappear.
		refreshRedDots();
		menuLayout.setVisibility(View.INVISIBLE);
		menuOpen = false;
		menuPanel.setVisibility(View.INVISIBLE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			MainSeekBarFragment.contentView.setAlpha(1.0f);
		}
	}

	/**
	 * Sets fields inherited from ShareActivity; the limit of 5 also defines the share-count band
	 * used in onWindowFocusChanged.
	 */
	private void initShareTexts() {
		shouldCheckAdWindow = false;
		shareTimesLimit = 5;
		Constants.DEFAULT_WX_TITLE = "";
		Constants.DEFAULT_SHARE_LINK_TW = "【分享】護眼寶，也用更舒適 https://play.google.com/store/apps/details?id=protect.eye";
		Constants.DEFAULT_SHARE_LINK_CN = "【分享】深夜手机党不可忽视的眼部健康问题  http://m.anzhi.com/info_1681957.html";
		Constants.DEFAULT_SHARE_LINK_OTHER = "EyePro https://play.google.com/store/apps/details?id=protect.eye";
	}

	/**
	 * Runs at most once per weekday value: it compares Calendar.DAY_OF_WEEK, 1 to 7, with the
	 * stored checkUpdateDay, which is -1 when unset. E.g. stored 3 and today 4 stores 4 and
	 * checks. The check starts when country2Update contains the country code, otherwise when
	 * channel2Update contains the channel.
	 */
	private void checkUpdate() {
		Calendar calendar = Calendar.getInstance();
		int currentDay = calendar.get(Calendar.DAY_OF_WEEK);
		int lastCheckDay = AppPrefsHelper.getInt("checkUpdateDay", -1);
		if (currentDay != lastCheckDay) {
			AppPrefsHelper.put("checkUpdateDay", currentDay);
			String countryConfig = Controller.getinstance(this).getConfigParams(this, "country2Update");
			// contains is a substring test, so a list value such as TW,HK matches either code.
			if (countryConfig != null && countryConfig.contains(countryCode)) {
				new UpdateChecker(this, true).start();
			} else {
				// The channel is read once and cached in the static field.
				if (Constants.myChannel == null) {
					Constants.myChannel = AnalyticsConfig.getChannel(this);
				}
				String channelConfig = Controller.getinstance(this).getConfigParams(this, "channel2Update");
				if (channelConfig != null && channelConfig.contains(Constants.myChannel)) {
					new UpdateChecker(this, true).start();
				}
			}
		}
	}

	/**
	 * Passes with probability 1 in popwinAdRate: for a rate of 3, nextInt(3) gives 0, 1 or 2 and
	 * only 0 passes. A missing or unparsable value falls back to 1, which always passes. A value
	 * of 0 or below always fails, which also keeps a non-positive bound away from nextInt, where
	 * it would throw.
	 */
	private boolean shouldShowAd() {
		int probability = 1;
		String rateConfig = Controller.getinstance(this).getConfigParams(this, "popwinAdRate");
		if (rateConfig != null && rateConfig.length() > 0) {
			try {
				probability = Integer.parseInt(rateConfig);
			} catch (Exception e) {
				e.printStackTrace();
				probability = 1;
			}
		}
		if (random == null) {
			random = new Random();
		}
		if (probability <= 0) {
			return false;
		} else if (random.nextInt(probability) != 0) {
			return false;
		}
		return true;
	}

	private void toggleMenu() {
		if (menuOpen) {
			hideMenu();
		} else {
			showMenu();
		}
	}

	/**
	 * The menu dot and the find-tab dot both follow hasNewHealthAnalysis OR hasNewFind.
	 */
	final void refreshRedDots() {
		if (AppPrefsHelper.getBoolean("hasNewHealthAnalysis", false) || AppPrefsHelper.getBoolean("hasNewFind", false)) {
			menuRedDot.setVisibility(View.VISIBLE);
			if (findRedDot != null) {
				findRedDot.setVisibility(View.VISIBLE);
			}
		} else {
			menuRedDot.setVisibility(View.GONE);
			if (findRedDot != null) {
				findRedDot.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Hides the current seek-bar fragment, then shows the one the fragment manager already holds
	 * under its tag, or adds a new one; the tag lookup reuses a fragment restored after recreation
	 * instead of adding a second copy.
	 */
	public void showFragment(int fragmentIndex) {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		detachSeekBarFragment(transaction);
		switch (fragmentIndex) {
		case 1:
			seekBarFragment = (MainSeekBarFragment) fragmentManager.findFragmentByTag("frag_tag_mainseekbar");
			if (seekBarFragment != null) {
				transaction.show(seekBarFragment);
			} else {
				seekBarFragment = new MainSeekBarFragment();
				transaction.add(R.id.config_fragment_container, seekBarFragment, "frag_tag_mainseekbar");
			}
			break;
		}
		transaction.commit();
	}

	@Override
	public void onStateChanged(int profile, boolean autoMode) {
		// Forwards a seek-bar change to the filter service; remoteService stays null until the
		// bind started in onResume connects.
		ServiceUtil.applyRemoteState(remoteService, profile, autoMode);
	}

	public void showHealthConDialog(Activity activity, int hintType, final IWXAPI wxApi) {
		MobclickAgent.onEvent(this, "main_healthcon");
		AlertDialog dialog = new AlertDialog.Builder(activity).create();
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		// The dialog is shown first so its window exists before the custom layout replaces the
		// content; the later show call is on an already showing dialog.
		dialog.show();
		dialog.getWindow().setContentView(R.layout.health_con_dialog);
		TextView titleView = (TextView) dialog.getWindow().findViewById(R.id.health_con_dialog_title);
		titleView.setText(activity.getString(R.string.tab_health));

		dialog.getWindow().findViewById(R.id.health_con_iv).setVisibility(View.GONE);
		TextView wechatId = (TextView) dialog.getWindow().findViewById(R.id.health_con_wechat_id);
		// hintType selects the text: 1 and 0 each have their own string, and any other value gets
		// the no-WeChat-or-browser string; 2 also hides the subscribe button below.
		if (hintType == 1) {
			wechatId.setText(activity.getString(R.string.health_con_no_qq));
		} else if (hintType == 0) {
			wechatId.setText(activity.getString(R.string.health_con_no_wechat));
		} else {
			wechatId.setText(activity.getString(R.string.health_con_no_wechat_or_browser));
		}
		TextView subscribeText = (TextView) dialog.getWindow().findViewById(R.id.health_con_subscribe_text);
		subscribeText.setText(activity.getString(R.string.enter_wechat_subscribe));
		LinearLayout copyButton = (LinearLayout) dialog.getWindow().findViewById(R.id.health_con_copy_id);
		copyButton.setOnClickListener(new HealthConCopyClickListener(this, hintType, wxApi, activity, dialog));
		TextView copyText = (TextView) dialog.getWindow().findViewById(R.id.health_con_copy_id_text);
		copyText.setText(activity.getString(R.string.go_wechat_subscribe));
		LinearLayout subscribeButton = (LinearLayout) dialog.getWindow().findViewById(R.id.health_con_subscribe);
		subscribeButton.setOnClickListener(new HealthConSubscribeClickListener(this, dialog));

		if (hintType == 2) {
			subscribeText.setText(activity.getString(R.string.tab_health_direct));
			subscribeButton.setVisibility(View.GONE);
		}
		dialog.show();
	}

	public void detachSeekBarFragment(FragmentTransaction transaction) {
		// Does nothing while seekBarFragment is null, as on the first showFragment call.
		if (seekBarFragment != null) {
			transaction.hide(seekBarFragment);
		}
	}

	/**
	 * Handles clicks on the three tab icons and opens tabs 1, 2 and 3; other ids are ignored.
	 */
	public void clickListener(View view) {
		switch (view.getId()) {
		case R.id.rl_health_analysis:
			openTab(1);
			MobclickAgent.onEvent(this, "main_health");
			break;
		case R.id.iv_find_icon:
			openTab(2);
			MobclickAgent.onEvent(this, "main_find");
			break;
		case R.id.iv_user_icon:
			openTab(3);
			MobclickAgent.onEvent(this, "main_setting");
			break;
		}
	}

	@Override
	protected Intent createLaunchIntent() {
		return new Intent(ConfigActivity.this, GuideActivity.class);
	}

	@Override
	public void onBackPressed() {
		// The flag is stored only when no background-setting screen is found; while one exists,
		// each back press opens it and the user stays on this screen.
		if (!AppPrefsHelper.getBoolean("hasSetVivoPowerManager", false)) {
			if (Vivo.isVivoBackGroundSettingExist(this)) {
				Vivo.compat(this);
				return;
			}
			AppPrefsHelper.put("hasSetVivoPowerManager", true);
		}

		// From API 23, leaving the screen also opens the tips screen, but only while hasShowTips
		// is false and FloatWindowService.isAllowed returns false.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
			if (!AppPrefsHelper.getBoolean("hasShowTips", false)) {
				if (!FloatWindowService.isAllowed(this)) {
					startActivity(new Intent(this, TipsActivity.class));
				}
			}
		}
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// These are substring checks, so any country code containing TW, HK or CN counts as the
		// Chinese region.
		if (!countryCode.contains("TW") && !countryCode.contains("HK") && !countryCode.contains("CN")) {
			isChineseRegion = false;
		} else {
			isChineseRegion = true;
		}
		MobclickAgent.onEvent(this, "ConfigActivity_onCreate");
		float currentVersion = com.stericson.b.a_2.a(getApplicationContext());
		float lastVersion = AppPrefsHelper.getFloat("lastVersion", currentVersion);
		// A true result ends onCreate after the base call with no views, receiver, popup or
		// service set up, so the null checks on triggerReceiver in onDestroy and on popupAd in
		// onWindowFocusChanged matter on this path.
		if (com.stericson.b.a_2.a(this, currentVersion, lastVersion)) {
			super.onCreate(savedInstanceState);
			if (AppPrefsHelper.getBoolean(STARTED_KEY, false)) {
				com.stericson.b.a_2.a(this, isChineseLocale);
			}
			return;
		} else {
			hwAndroid6HideConfig = Controller.getinstance(this).getConfigParams(this, "hw_android6_hide");
			// From here on, the started flag is read under the started2 key.
			STARTED_KEY = "started2";
			initShareTexts();
			// First run: only the base onCreate runs and the reminder and bootAuto defaults are
			// stored; no layout is set.
			if (!AppPrefsHelper.getBoolean(STARTED_KEY, false)) {
				super.onCreate(savedInstanceState);
				AppPrefsHelper.put("reminder", true);
				AppPrefsHelper.put("bootAuto", true);
			} else {
				// Closes the guide screen if it is still open.
				if (GuideActivity.currentActivity != null) {
					GuideActivity.currentActivity.finish();
				}
				// Requested before super.onCreate and setContentView, since a window feature
				// cannot be requested after content has been added.
				requestWindowFeature(Window.FEATURE_NO_TITLE);
				// Only this path creates the receiver; onDestroy unregisters it.
				triggerReceiver = new ConfigReceiver(this);
				IntentFilter filter = new IntentFilter();
				filter.addAction("triggle.protect");
				filter.addAction("finish.ConfigActivity");
				filter.addAction("hide.healthRedPoint");
				filter.addAction("hide.findRedPoint");
				filter.addAction("fresh.RedPoint.fromTab");
				registerReceiver(triggerReceiver, filter);
				super.onCreate(savedInstanceState);
				setContentView(R.layout.activity_config_darkgreen);
				overridePendingTransition(R.anim.ad_up, R.anim.ad_out);
				initViews();
				setClickListeners();
				AppPrefsHelper.put("tempCleanMode", false);
				// The static flag starts the remote filter service once per process; setPackage
				// keeps the implicit action intent inside this app, which newer Android versions
				// require for services.
				if (!BootBroadCastNew.serviceStarted) {
					BootBroadCastNew.serviceStarted = true;
					Intent serviceIntent = new Intent("protect.eye.REMOTE_SERVICE");
					serviceIntent.setPackage(getPackageName());
					startService(serviceIntent);
				}
				contentRoot = (ViewGroup) findViewById(R.id.root);
				contentRoot.setPersistentDrawingCache(ViewGroup.PERSISTENT_ANIMATION_CACHE);
				if (firstFocus) {
					// The popup ad is built only on this full path; onWindowFocusChanged skips ads
					// while it is null.
					popupAd = new Popwin("ad_popup", Popwin.Behavior.DONT_SHOW_AFTER_COMPLETED, findViewById(R.id.root), this, false, 5500);
				}
				firstFocus = true;
				ServiceFactory.get(ConfigService.class, this).initAsync();
			}
		}
	}

	@Override
	protected void onDestroy() {
		// The receiver exists only on the full onCreate path, and serviceBound is set only by
		// onResume's bind; unbindService throws for a connection that is not bound, hence the
		// catch.
		if (triggerReceiver != null) {
			unregisterReceiver(triggerReceiver);
		}
		try {
			if (serviceBound) {
				unbindService(serviceConnection);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
		isRunning = false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware menu key toggles the same menu as the preference button.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			toggleMenu();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes getIntent in onResume read this intent's extras, such as isFromNotify.
		setIntent(intent);
	}

	@Override
	protected void onPause() {
		// Logs the mode the screen is left in (stopped, auto or free) from the state and isAuto
		// preferences.
		if (!AppPrefsHelper.getBoolean("state", false)) {
			MobclickAgent.onEvent(this, "main_stop");
		} else {
			if (AppPrefsHelper.getBoolean("isAuto", false)) {
				MobclickAgent.onEvent(this, "main_auto");
			} else {
				MobclickAgent.onEvent(this, "main_free");
			}
		}
		// Removes the callback registered in onResume or onServiceConnected, so the service stops
		// calling a paused screen.
		try {
			if (remoteService != null) {
				remoteService.unregisterCallback(serviceCallback);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Static flags checked on every resume; each one finishes the screen and is cleared once
		// acted on, so it takes effect only once. The clean-mode case also broadcasts flag true
		// and stores tempCleanMode.
		if (pendingCleanModeChange) {
			Intent intent = new Intent("change.cleanmode").putExtra("flag", true);
			sendBroadcast(intent);
			AppPrefsHelper.put("tempCleanMode", true);
			finish();
			pendingCleanModeChange = false;
			super.onResume();
			return;
		} else if (pendingFinish) {
			finish();
			pendingFinish = false;
			super.onResume();
			return;
		} else {
			adShownThisResume = false;
			awaitingFocusAd = true;
			// With no service yet, the screen binds and the callback is registered in
			// onServiceConnected; serviceBound tells onDestroy to unbind. The change.cleanmode
			// broadcast with flag false is sent only together with this bind.
			if (remoteService == null) {
				Intent serviceIntent = new Intent("protect.eye.REMOTE_SERVICE");
				serviceIntent.setPackage(getPackageName());
				bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
				serviceBound = true;
				Intent intent = new Intent("change.cleanmode").putExtra("flag", false);
				sendBroadcast(intent);
			} else {
				try {
					if (remoteService != null) {
						remoteService.registerCallback(serviceCallback);
					}
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
			boolean fromNotify = getIntent().getBooleanExtra("isFromNotify", false);
			if (fromNotify) {
				MobclickAgent.onEvent(this, "notify_hyb");
			}
			super.onResume();
			// After a share, resumeCounter becomes 2 and each later resume with shareNotified
			// false lowers it (2, then 1, then 0); the focus ad needs 0, so it waits two resumes.
			if (shareNotified) {
				resumeCounter = 2;
			} else if (resumeCounter > 0) {
				resumeCounter--;
			}
			return;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch down that no child view consumed closes the screen with the slide-down
		// animation. On API 23 and later it first opens the tips screen when hasShowTips is false
		// and FloatWindowService.isAllowed returns false, and then also resets adShownCount.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
				if (!AppPrefsHelper.getBoolean("hasShowTips", false)) {
					if (!FloatWindowService.isAllowed(this)) {
						adShownCount = 0;
						Intent intent = new Intent(ConfigActivity.this, TipsActivity.class);
						startActivity(intent);
					}
				}
			}
			getIntent().putExtra("judgeAd", true);
			finish();
			overridePendingTransition(R.anim.ad_down, R.anim.ad_out2);
			return true;
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The ad check runs only on the first focus gain after a normal resume, with no pending
		// share, resumeCounter at 0, a popup built and the static gate open.
		if (awaitingFocusAd && hasFocus && !shareNotified && resumeCounter == 0 && !adBlocked && popupAd != null
				&& allowAdOnFocus) {
			// Shown only if the popup is ready, adShownCount is not 1 and the rate roll passes;
			// the content is hidden behind the ad, and otherwise made visible again.
			if (popupAd.isToShow() && adShownCount != 1 && shouldShowAd()) {
				adShownCount++;
				if (contentRoot != null) {
					contentRoot.setVisibility(View.INVISIBLE);
				}
				adShownThisResume = true;
				popupAd.updateVisibility();
				// With the limit of 5, a shareCount of 3 or 4 stores times as 1.
				if (shareCount < shareTimesLimit && shareCount > shareTimesLimit - 3) {
					AppPrefsHelper.put("times", shareTimesLimit - 4);
				}
			} else {
				if (contentRoot != null) {
					contentRoot.setVisibility(View.VISIBLE);
				}
			}
		}
		// The update check runs only on the first focus, when no ad was shown on this resume and
		// ContextInitializer is initialized.
		if (!adShownThisResume && firstFocus && ContextInitializer.initialized) {
			checkUpdate();
		}
		// Reset on every focus change, gained or lost, so each ad check runs once per resume.
		allowAdOnFocus = true;
		awaitingFocusAd = false;
		firstFocus = false;
	}

	/**
	 * Set in onServiceConnected and cleared on disconnect; every use checks it for null except
	 * onStateChanged, which passes it on as it is.
	 */
	IFilterService remoteService = null;

	/**
	 * Created with the instance, so bind and unbind always use the same connection object.
	 */
	private ServiceConnection serviceConnection = new RemoteServiceConnection(this);

	/**
	 * The same callback object is registered and unregistered, so the service can match the two
	 * calls.
	 */
	FilterStateCallback serviceCallback = new ServiceStateCallback(this);

	/** The menu button: opens or closes the menu. */
	static class PreferenceClickListener implements View.OnClickListener {
		private final ConfigActivity activity;

		PreferenceClickListener(ConfigActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.toggleMenu();
		}
	}

	/** A touch on the seek-bar area while the menu is open only closes the menu. */
	static class SeekBarTouchListener implements View.OnTouchListener {
		private final ConfigActivity activity;

		SeekBarTouchListener(ConfigActivity activity) {
			this.activity = activity;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (activity.menuOpen) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					activity.hideMenu();
				}
				return true;
			}
			return false;
		}
	}

	/** The menu's close button. */
	static class MenuCloseClickListener implements View.OnClickListener {
		private final ConfigActivity activity;

		MenuCloseClickListener(ConfigActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.hideMenu();
		}
	}

	/** The dimmed panel behind the open menu: a click closes the menu. */
	static class MenuPanelClickListener implements View.OnClickListener {
		private final ConfigActivity activity;

		MenuPanelClickListener(ConfigActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.hideMenu();
		}
	}

	/** The health-consult entry: clears its red dot for good and opens the entry. */
	static class AdvisoryClickListener implements View.OnClickListener {
		private final ConfigActivity activity;

		AdvisoryClickListener(ConfigActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			AppPrefsHelper.put("hasClickedAdvisory", true);
			activity.advisoryRedDot.setVisibility(View.GONE);
			activity.openHealthEntry(activity);
		}
	}

	/** Shows the health-consult red dot once the view is laid out. */
	static class AdvisoryRedDotRunnable implements Runnable {
		private final ConfigActivity activity;

		AdvisoryRedDotRunnable(ConfigActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			activity.advisoryRedDot.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The dialog's copy button: opens WeChat, which copies the account id; when WeChat is not
	 * installed the id is copied here and shown, so the user can look it up later.
	 */
	static class HealthConCopyClickListener implements View.OnClickListener {
		private final ConfigActivity host;
		private final int hintType;
		private final IWXAPI wxApi;
		private final Activity activity;
		private final AlertDialog dialog;

		HealthConCopyClickListener(ConfigActivity host, int hintType, IWXAPI wxApi, Activity activity, AlertDialog dialog) {
			this.host = host;
			this.hintType = hintType;
			this.wxApi = wxApi;
			this.activity = activity;
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			MobclickAgent.onEvent(activity, "main_healthcon_copy", String.valueOf(hintType));
			if (wxApi.isWXAppInstalled()) {
				host.openWeChatApp(wxApi, activity);
			} else {
				String wechatId = Controller.getinstance(activity).getConfigParams(activity, "health_con_wx");
				if (TextUtils.isEmpty(wechatId)) {
					wechatId = "example-wx-account";
				}
				host.copyToClipboard(activity, wechatId);
				Toast.makeText(activity, wechatId + activity.getString(R.string.copy_hint), Toast.LENGTH_LONG).show();
			}
			dialog.dismiss();
		}
	}

	/** The dialog's subscribe button: opens the subscription page (online config, else the built-in page). */
	static class HealthConSubscribeClickListener implements View.OnClickListener {
		private final ConfigActivity host;
		private final AlertDialog dialog;

		HealthConSubscribeClickListener(ConfigActivity host, AlertDialog dialog) {
			this.host = host;
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			host.openConfiguredLink(host, "health_con_link", HEALTH_CON_PAGE);
			dialog.dismiss();
		}
	}

	static final String HEALTH_CON_PAGE = "http://app.example/healthcon";

	/** The screen's broadcasts: filter toggled elsewhere, close, and the red dots of the menu. */
	static class ConfigReceiver extends BroadcastReceiver {
		private final ConfigActivity activity;

		ConfigReceiver(ConfigActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// triggle.protect refreshes the seek bar; each dot action clears its stored flag,
			// hides its own dot and recomputes the menu dot, and fresh.RedPoint.fromTab reloads
			// the health dot from preferences.
			if ("triggle.protect".equals(action)) {
				if (activity.seekBarFragment != null) {
					activity.seekBarFragment.refresh();
				}
			} else if ("finish.ConfigActivity".equals(action)) {
				activity.finish();
			} else if ("hide.healthRedPoint".equals(action)) {
				AppPrefsHelper.put("hasNewHealthAnalysis", false);
				activity.healthRedDot.setVisibility(View.GONE);
				activity.refreshRedDots();
			} else if ("hide.findRedPoint".equals(action)) {
				AppPrefsHelper.put("hasNewFind", false);
				activity.findRedDot.setVisibility(View.GONE);
				activity.refreshRedDots();
			} else if ("fresh.RedPoint.fromTab".equals(action)) {
				activity.healthRedDot.setVisibility(AppPrefsHelper.getBoolean("hasNewHealthAnalysis", false) ? View.VISIBLE : View.GONE);
				activity.refreshRedDots();
			}
		}
	}

	/** Holds the filter service while bound and registers the state callback on it. */
	static class RemoteServiceConnection implements ServiceConnection {
		private final ConfigActivity activity;

		RemoteServiceConnection(ConfigActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onServiceConnected(android.content.ComponentName name, android.os.IBinder service) {
			// Registration happens here on the first connect, because onResume registers only when
			// a service is already held.
			activity.remoteService = IFilterService.Stub.asInterface(service);
			try {
				if (activity.remoteService != null) {
					activity.remoteService.registerCallback(activity.serviceCallback);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onServiceDisconnected(android.content.ComponentName name) {
			// Clearing it makes the next onResume bind again instead of registering.
			activity.remoteService = null;
		}
	}

	/** The filter service's state changes: the seek-bar control shows them. */
	static class ServiceStateCallback extends FilterStateCallback.Stub {
		private final ConfigActivity activity;

		ServiceStateCallback(ConfigActivity activity) {
			this.activity = activity;
		}

		/**
		 * Binder callbacks arrive on a binder thread, so the refresh is posted to the UI thread
		 * before it touches the fragment.
		 */
		private void refresh() {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (activity.seekBarFragment != null) {
						activity.seekBarFragment.refresh();
					}
				}
			});
		}

		@Override
		public void onNightSleepStateChanged(int state) {
		}

		@Override
		public void onFilterStateChanged(boolean enabled) {
			refresh();
		}

		@Override
		public void onFilterCountChanged(int filterCount) {
			refresh();
		}

		@Override
		public void onFilterRefreshed() {
			refresh();
		}
	}
}
