/*
 * Base activity that moves old preference data into AppPrefsHelper, may hand off to a launch
 * screen, and counts resumes to decide when to prompt for a share picture. onCreate runs the
 * preference migration and clears canNotifyShare. It may then redirect through createLaunchIntent;
 * otherwise it runs one of two color migrations and sets isChineseLocale from the device country.
 * onResume seeds the "times" counter, may open an update page, and calls countShare. countShare
 * reads and writes times, never_auto_share and canNotifyShare, and broadcasts notify.sharepic.
 * Subclasses change behavior through createLaunchIntent, createUpdateIntent and getShareMode,
 * whose defaults return null, null and 0.
 */
package com.mineto.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.mineto.adwindow.UpdateWindowManager;
import com.mineto.adwindow.UpdateWindowService;
import com.mineto.util.AppPrefsHelper;
import com.mineto.util.ContextInitializer;
import com.mineto.util.SPHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.Iterator;
import java.util.Map;

/**
 * 显示分享图弹窗的页面
 */
public class ShareActivity extends FragmentActivity {

	/**
	 * 广告逻辑调度变量：显示分享图活动最大次数
	 */
	public static int shareTimesLimit = 4;

	/**
	 * 是否已开屏
	 */
	public static boolean isSplashShown = false;
	/**
	 * 是否已初始化过全局弹窗
	 */
	public static boolean isGlobalPopupInitialized = false;
	/**
	 * 是否已开屏超过5秒
	 */
	public static boolean isSplashOverFiveSeconds = false;
	/**
	 * 是否已加载完成西瓜日历的数据库
	 */
	public static boolean isCalendarDbLoaded = false;
	/**
	 * 是否已准备好折扣劵数据
	 */
	public static boolean isCouponDataReady = false;
	/**
	 * 是否在首页显示节日动画	
	 */
	public static boolean showFestivalAnimation = true;
	/**
	 * 首页是否显示黄历
	 */
	public static boolean showAlmanac = true;
	/**
	 * 开屏是否已被广告占据
	 */
	public static boolean isSplashTakenByAd = false;
	/**
	 * 是否展示过有米广告
	 */
	public static boolean isYoumiAdShown = false;

	/**
	 * Preference key read in onCreate and migrateColorV2; it is public and not final, so any code
	 * can reassign it.
	 */
	public static String STARTED_KEY = "started";

	/**
	 * Local copy of the stored "times" value, refreshed on every countShare call.
	 */
	protected int shareCount = 0;
	/**
	 * When false, onResume skips countShare entirely.
	 */
	protected boolean shouldCheckAdWindow = true;
	protected boolean shareNotified = false;
	/**
	 * Set in onCreate from the device country; countShare only notifies when this is true.
	 */
	protected boolean isChineseLocale = true;
	/**
	 * Keeps "CN" if reading the locale throws, which makes isChineseLocale true.
	 */
	protected String countryCode = "CN";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before anything else reads AppPrefsHelper, so migrated keys are visible to the
		// checks that follow.
		migratePreferences();
		AppPrefsHelper.put("canNotifyShare", false);

		ContextInitializer.init(this);
		// The redirect happens only when "started" is unset and a subclass returns an intent. The
		// early return then skips the color migration and the locale detection.
		if (!AppPrefsHelper.getBoolean(STARTED_KEY, false)) {
			Intent intent = createLaunchIntent();
			if (intent != null) {
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				finish();
				return;
			}
		}
		// The package name picks which color table applies; each migration guards itself with its
		// own flag and version check.
		if (getPackageName().equals("protect.eye.filterv")) {
			migrateColorV2();
		} else {
			migrateColorV6();
		}

		try {
			countryCode = getResources().getConfiguration().locale.getCountry();
		} catch (Exception e) {
		}
		// Country codes containing TW, HK or CN give true, and all others give false. For example,
		// "US" gives false.
		if (countryCode.contains("TW") || countryCode.contains("HK")) {
			isChineseLocale = true;
		} else {
			if (countryCode.contains("CN")) {
				isChineseLocale = true;
			} else {
				isChineseLocale = false;
			}
		}
	}

	/**
	 * Copies entries only when currentWeek is missing or negative, user_info is not empty, and
	 * filtercount is absent. The files are read in order: user_info, child_remind_act_sp,
	 * default_sp, then log. An existing key is never overwritten, so the first file holding a key
	 * wins. Every value is stored in its String.valueOf form, so a boolean true becomes "true".
	 */
	private void migratePreferences() {
		Context mContext = this;
		SharedPreferences instances = mContext.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		if (AppPrefsHelper.getInt("currentWeek", -1) < 0) {
			if (!instances.getAll().isEmpty()) {
				if (!AppPrefsHelper.contains("filtercount")) {
					Map<String, ?> user_info = instances.getAll();
					Iterator i = user_info.keySet().iterator();
					while (i.hasNext()) {
						String key = i.next().toString();
						if (!AppPrefsHelper.contains(key))
							AppPrefsHelper.put(key, String.valueOf(user_info.get(key)));
					}
					Map<String, Object> child_remind_act_sp = SPHelper.getAllSpValue(mContext, "child_remind_act_sp");
					Iterator i2 = child_remind_act_sp.keySet().iterator();
					while (i2.hasNext()) {
						String key = i2.next().toString();
						if (!AppPrefsHelper.contains(key))
							AppPrefsHelper.put(key, String.valueOf(child_remind_act_sp.get(key)));
					}
					Map<String, Object> default_sp = SPHelper.getAllSpValue(mContext, "default_sp");
					Iterator i3 = default_sp.keySet().iterator();
					while (i3.hasNext()) {
						String key = i3.next().toString();
						if (!AppPrefsHelper.contains(key))
							AppPrefsHelper.put(key, String.valueOf(default_sp.get(key)));
					}
					Map<String, Object> log = SPHelper.getAllSpValue(mContext, "log");
					Iterator i4 = log.keySet().iterator();
					while (i4.hasNext()) {
						String key = i4.next().toString();
						if (!AppPrefsHelper.contains(key))
							AppPrefsHelper.put(key, String.valueOf(log.get(key)));
					}
				}
			}
		}
	}

	/**
	 * Runs only when started2 is true and the stored lastVersion is below 6; lastVersion is read
	 * but not written here. It clears showPainter and always writes a remapped color. The table
	 * depends on isfirst, which defaults to true. For example, an old color of 5 becomes 4 when
	 * isfirst is true and 2 otherwise; any unlisted value becomes 0.
	 */
	private void migrateColorV6() {
		boolean started2 = AppPrefsHelper.getBoolean("started2", false);
		if (started2) {
			float lastVersion = AppPrefsHelper.getFloat("lastVersion", 0.0f);
			if (lastVersion < 6) {
				boolean showPainter = AppPrefsHelper.getBoolean("showPainter", false);
				if (showPainter) {
					AppPrefsHelper.put("showPainter", false);
				}

				int oldc = AppPrefsHelper.getInt("color", 0);
				int newc = -1;
				boolean isfirst = AppPrefsHelper.getBoolean("isfirst", true);
				if (isfirst) {
					switch (oldc) {
					case 2:
						newc = 1;
						break;
					case 4:
					case 5:
						newc = 4;
						break;
					case 6:
						newc = 2;
						break;
					case 8:
						newc = 3;
						break;
					default:
						newc = 0;
						break;
					}
				} else {
					switch (oldc) {
					case 1:
						newc = 3;
						break;
					case 2:
						newc = 1;
						break;
					case 4:
						newc = 4;
						break;
					case 5:
						newc = 2;
						break;
					default:
						newc = 0;
						break;
					}
				}
				AppPrefsHelper.put("color", newc);
			}
		}

	}

	/**
	 * Runs only when "started" is true, lastVersion is below 2, and isfirst is true. It keeps 2, 3
	 * and 4, and maps 5→4, 6→5, 7→0 and 8→1. Any other value, such as 0, leaves newc at -1, and
	 * that -1 is stored.
	 */
	private void migrateColorV2() {
		boolean isStarted = AppPrefsHelper.getBoolean(STARTED_KEY, false);
		if (isStarted) {
			float lastVersion = AppPrefsHelper.getFloat("lastVersion", 0.0f);
			if (lastVersion < 2) {
				try {
					boolean isfirst = AppPrefsHelper.getBoolean("isfirst", true);
					if (isfirst) {
						int oldc = AppPrefsHelper.getInt("color", 0);
						int newc = -1;
						switch (oldc) {
						case 2:
						case 3:
						case 4:
							newc = oldc;
							break;
						case 5:
							newc = 4;
							break;
						case 6:
							newc = 5;
							break;
						case 7:
							newc = 0;
							break;
						case 8:
							newc = 1;
							break;
						}
						AppPrefsHelper.put("color", newc);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Hook for subclasses; null means onCreate stays on this screen.
	 */
	protected Intent createLaunchIntent() {
		return null;
	}

	/**
	 * Hook used in onResume when an update is available; null means nothing is started.
	 */
	protected Intent createUpdateIntent() {
		return null;
	}

	/**
	 * If the stored count is below shareTimesLimit, it is incremented and saved. Otherwise, with a
	 * nonzero share mode, a count of 7, or a count of 6 without never_auto_share, resets the
	 * stored value to 0 and removes never_auto_share; the local shareCount is left unchanged. With
	 * the default limit of 4, a stored 3 becomes 4 and passes the equality test. A stored 4 is
	 * left as is and also passes it.
	 */
	public void countShare() {
		shareCount = 0;
		if (AppPrefsHelper.contains("times")) {
			shareCount = AppPrefsHelper.getInt("times", 0);
		}

		if (shareCount < shareTimesLimit) {
			shareCount++;
			AppPrefsHelper.put("times", shareCount);
		} else {
			if (getShareMode() != 0) {
				if (shareCount == 7 || (shareCount == 6 && !AppPrefsHelper.contains("never_auto_share"))) {
					Log.d("ShareActivity", "对于以前没有显示过分享图的都清一遍");
					AppPrefsHelper.put("times", 0);
					AppPrefsHelper.remove("never_auto_share");
				}
			}
		}

		// to notify click share watch
		if (shareCount == shareTimesLimit) {
			// All three conditions are needed to set canNotifyShare, broadcast notify.sharepic and
			// mark shareNotified: a Chinese locale, a nonzero share mode, and no never_auto_share
			// key.
			if (isChineseLocale && getShareMode() != 0) {
				if (!AppPrefsHelper.contains("never_auto_share")) { // 需要展示该分享图
					AppPrefsHelper.put("canNotifyShare", true);
					sendBroadcast(new Intent("notify.sharepic"));
					shareNotified = true;
				}
			}
		}
	}

	/**
	 * The default 0 turns off both the reset branch and the notification in countShare.
	 */
	protected int getShareMode() {
		return 0;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
    protected void onPause() {
		// Paired with MobclickAgent.onResume in onResume so the analytics library can track the
		// session.
		MobclickAgent.onPause(this);
        super.onPause();
    }
	
	@Override
	protected void onResume() {
		// Cleared on each resume so that only a notification sent during this resume shows as
		// true.
		shareNotified = false;
		
		// The missing "times" key marks the first resume. It is stored as 0 here, so the
		// countShare below reads 0 and saves 1.
		if (!AppPrefsHelper.contains("times")) {
			AppPrefsHelper.put("times", 0);
			Intent intent = null;
			if(UpdateWindowService.hasUpdate(this)) {
				intent = this.createUpdateIntent();
			}
			if (intent != null) {
				startActivity(intent);
			}
		}
		
		// The counter advances only when no ad window is showing.
		if (shouldCheckAdWindow) {
			if (!UpdateWindowManager.isAdWindowShowing()) {
				countShare();
			}
		}
		
		MobclickAgent.onResume(this);
		super.onResume();
	}
}
