/*
 * Runs an exit screen that may show a native ad dialog before closing. onCreate reads the Facebook
 * ad ratio from remote config and checks whether the Facebook app is installed. onResume then
 * loads a Facebook NativeAd when the app is installed and the ratio is positive, or starts the
 * ping SDK when it is not installed. The back key, or finish with the judgeAd extra set, leads to
 * showAdBeforeExit, which rolls a random number and either shows the matching ad dialog with a
 * countdown or finishes at once.
 */
package protect.eye.haiwaigg;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.mineto.activity.ShareActivity;
import com.mineto.database.Controller;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.pingstart.adsdk.b_2;
import com.umeng.analytics.AnalyticsConfig;

import java.util.Random;

import protect.eye.R;

/**
 * 退出时展示海外广告的界面
 */
public class HaiwaiActivity extends ShareActivity implements AdListener {
	/**
	 * 标记是否应该显示广告
	 */
	public static int facebookAdRatio = 0;
	/**
	 * Static, so shared by every instance; onCreate resets it to false, and while it is true
	 * showAdBeforeExit finishes without any ad.
	 */
	public static boolean skipExitAd = false;

	boolean adEnabled = false;

	private final int adMode = 2;

	private boolean adPending = false, adLoaded = false;
	/**
	 * Facebook广告部分
	 */
	private NativeAd nativeAd;
	/**
	 * 判断手机安装Facebook的标志
	 */
	private boolean facebookInstalled = false;

	/**
	 * ping sdk部分
	 */
	private final int pingAppId = 1000038;
	private final int pingChannelId = 5005;
	private final String googlePlacementId = "YOUR_FB_PLACEMENT_ID_GOOGLEPLAY";

	private final String defaultPlacementId = "YOUR_FB_PLACEMENT_ID";
	com.pingstart.adsdk.a.a_2 pingAd;
	private b_2 pingSdk;

	String logTag = HaiwaiActivity.class.getSimpleName();
	// 对话框
	AlertDialog adDialog;

	@Override
	public void finish() {
		Intent intent = getIntent();
		// The extra is cleared before the ad is tried, so a later finish call on the same intent
		// goes straight to super.finish.
		boolean judgeAd = intent.getBooleanExtra("judgeAd", false);
		if (judgeAd) {
			intent.putExtra("judgeAd", false);
			showAdBeforeExit();
		} else {
			super.finish();
		}
	}

	/**
	 * 获取pingid 广告
	 */

	private void initPingSdk(Context context) {
		Log.i("BUG", "Solo Sdk 开始初始化");
		// A new SDK object is built on every call, and onResume calls this on each resume when
		// Facebook is absent, so the field holds the latest one.
		pingSdk = new b_2(this, pingChannelId, pingAppId,
				googlePlacementId, defaultPlacementId);
		pingSdk.a(new PingInitListener(this));
		pingSdk.a();
	}

	/**
	 * 退出程序前
	 */

	@SuppressLint("NewApi")
	private void showAdBeforeExit() {

		if (skipExitAd) {
			super.finish();
		} else {
			if (facebookInstalled) {
				if (nativeAd != null) {
					// nextInt(ratio) + 1 yields 1 to ratio, so the ad shows with chance 1 in
					// ratio; with ratio 4 only a roll of 4 shows it. nextInt needs a positive
					// bound, and nativeAd is only created in onResume when the ratio is above
					// zero.
					int randomResult = new Random().nextInt(facebookAdRatio) + 1;
					// The cover check matters because showFacebookAd builds and shows its dialog
					// only when a cover image exists.
					if (randomResult == facebookAdRatio && nativeAd.getAdTitle() != null
							&& nativeAd.getAdCoverImage() != null) {
						showFacebookAd(nativeAd);
					} else {
						super.finish();
					}
				} else {
					super.finish();
				}
			} else {
				if (pingAd != null) {

					// Rolls 1 or 2, so the ping ad shows on about half of exits.
					int randomResult = new Random().nextInt(2) + 1;
					if (randomResult == 2) {
						showPingAd(pingAd);
					} else {
						super.finish();
					}
				} else {
					super.finish();
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the key so default back handling does not run; the ad roll
		// happens here whatever the judgeAd extra says.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showAdBeforeExit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 获取广告图内容
	 */
	private void showFacebookAd(NativeAd nativeAd) {
		LayoutInflater inflater = LayoutInflater.from(this);
		View adView = inflater.inflate(R.layout.dialog_facebook, null);
		// 封装广告文本内容
		ImageView adIcon = (ImageView) adView.findViewById(R.id.ad_icon);
		TextView adTitleTv = (TextView) adView.findViewById(R.id.ad_title);
		TextView adBodyTv = (TextView) adView.findViewById(R.id.ad_body);
		TextView adCountdownTv = (TextView) adView
				.findViewById(R.id.ad_countdown);
		MediaView adCoverMv = (MediaView) adView.findViewById(R.id.ad_cover);
		TextView adSocialContextTv = (TextView) adView.findViewById(R.id.ad_social_context);
		Button callToActionBtn = (Button) adView.findViewById(R.id.ad_call_to_action);
		RatingBar adRatingBar = (RatingBar) adView.findViewById(R.id.ad_rating);
		/* 获取广告文本内容 */
		adSocialContextTv.setText(nativeAd.getAdSocialContext());
		callToActionBtn.setText(nativeAd.getAdCallToAction());
		callToActionBtn.setVisibility(View.VISIBLE);
		adTitleTv.setText(nativeAd.getAdTitle());
		adBodyTv.setText(nativeAd.getAdBody());
		// 获取广告图标
		NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), adIcon);
		// 获取展示图的尺寸
		NativeAd.Image adImage = nativeAd.getAdCoverImage();
		if (adImage != null) {

			int adWidth = adImage.getWidth();
			int adHeight = adImage.getHeight();
			// 获取屏幕尺寸
			Display display = ((WindowManager) getSystemService(WINDOW_SERVICE))
					.getDefaultDisplay();
			DisplayMetrics metrics = new DisplayMetrics();
			display.getMetrics(metrics);
			int screenWidth = metrics.widthPixels;

			int screenHeight = metrics.heightPixels;
			// 计算展示图的实际高度
			int adViewHeight = (int) (adHeight * ((double) screenWidth / adWidth));
			// Capped at a third of the screen height, so on a 1920-high screen a square 1000×1000
			// cover (1080 px after scaling) is cut to 640.
			adViewHeight = Math.min(adViewHeight, screenHeight / 3);
			adCoverMv.setLayoutParams(new LinearLayout.LayoutParams(
					screenWidth, adViewHeight));
			adCoverMv.setNativeAd(nativeAd);

			NativeAd.Rating rating = nativeAd.getAdStarRating();
			if (rating != null) {
				adRatingBar.setVisibility(View.VISIBLE);
				// The scale is truncated to a whole star count, e.g. 5.0 gives five stars, while
				// the rating value keeps its fraction.
				int numStars = (int) rating.getScale();
				adRatingBar.setNumStars(numStars);
				adRatingBar.setRating((float) rating.getValue());
			} else {
				adRatingBar.setVisibility(View.GONE);
			}
			// 注册
			nativeAd.registerViewForInteraction(adView);
			// 倒计时
			new FacebookCountdownTimer(this, 10000, 1000, adCountdownTv)
					.start();
			// 显示对话框并设置监听
			adDialog = new AlertDialog.Builder(this).setView(adView).show();
			// An outside touch now cancels the dialog, so the cancel listener runs for it as well
			// as for back.
			adDialog.setCanceledOnTouchOutside(true);
			adDialog.setOnCancelListener(new FacebookDialogCancelListener(this));
		}
	}

	/**
	 * 在退出界面显示弹窗广告部分
	 */
	private void showPingAd(com.pingstart.adsdk.a.a_2 pingAd) {
		LayoutInflater inflater = LayoutInflater.from(this);
		View adView = inflater.inflate(R.layout.dialog_pingads, null);
		ImageView iconImg = (ImageView) adView.findViewById(R.id.ad_icon);
		ImageView adCoverIv = (ImageView) adView.findViewById(R.id.ping_ad_cover);
		TextView adTitleTv = (TextView) adView.findViewById(R.id.ad_title);
		TextView adBodyTv = (TextView) adView.findViewById(R.id.ad_body);

		TextView adCountdownTv = (TextView) adView.findViewById(R.id.ad_countdown);
		Button callToActionBtn = (Button) adView.findViewById(R.id.ping_ad_call_to_action);
		pingAd.b(adCoverIv);
		pingAd.c(adCoverIv);
		/* 获取广告文本内容 */
		callToActionBtn.setText(pingAd.a());
		callToActionBtn.setVisibility(View.VISIBLE);
		pingSdk.a(callToActionBtn);
		pingSdk.a(adCoverIv);
		adTitleTv.setText(pingAd.b());
		adBodyTv.setText(pingAd.c());

		// 获取广告图标
		pingAd.a(iconImg);
		// 倒计时
		new PingCountdownTimer(this, 10000, 1000, adCountdownTv).start();
		// 显示对话框并设置监听
		adDialog = new AlertDialog.Builder(this).setView(adView).show();
		adDialog.setCanceledOnTouchOutside(true);
		adDialog.setOnCancelListener(new PingDialogCancelListener(this));
	}

	/**
	 * 判断Facebook是否安装
	 */
	private boolean isFacebookInstalled() {
		boolean installed = false;
		PackageInfo packageInfo;
		try {
			// getPackageInfo throws NameNotFoundException when the package is absent, which is the
			// only way packageInfo becomes null here.
			packageInfo = getPackageManager().getPackageInfo("com.facebook.katana", 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			packageInfo = null;
		}
		if (packageInfo == null) {
			System.out.println("没有安装");
		} else {
			System.out.println("已经安装");
			installed = true;
		}
		return installed;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		skipExitAd = false;
		Log.i("BUG", "displayFindFragment     " + skipExitAd);
		// An empty value means ratio 0, which later blocks the Facebook load; a non-numeric value
		// makes parseInt throw NumberFormatException.
		if (!Controller.getinstance(this).getConfigParams(this, "isFaceBookSdkon").equals("")) {
			facebookAdRatio = Integer.parseInt(Controller.getinstance(this)
					.getConfigParams(this, "isFaceBookSdkon"));
			Log.i(logTag, "配置参数   isFaceBookSdkon  " + facebookAdRatio);
		} else {
			facebookAdRatio = 0;
		}
		if (isFacebookInstalled()) {
			Log.i(logTag, "安装了 Facebook");
			facebookInstalled = true;
		} else {
			Log.i(logTag, "未安装  Facebook");
			facebookInstalled = false;
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		// pingSdk is set only by initPingSdk, which runs only when Facebook is not installed.
		if (pingSdk != null) {
			pingSdk.b();
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		if (facebookInstalled) {
			if (facebookAdRatio > 0) {

				// The Umeng channel picks the placement id; only the non-googleplay branch sets
				// this activity as the ad listener and caches all media.
				if (AnalyticsConfig.getChannel(this).equals("googleplay")) {
					nativeAd = new NativeAd(this, googlePlacementId);

					nativeAd.loadAd();

				} else {
					nativeAd = new NativeAd(this, defaultPlacementId);
					nativeAd.setAdListener(this);
					nativeAd.loadAd(NativeAd.MediaCacheFlag.ALL);

				}
			}
		} else {
			initPingSdk(this);

		}

		super.onResume();
	}

	@Override
	public void onAdLoaded(Ad ad) {
		Log.i("BUG", "FaceBook 广告   启动");
		// Comparing with the current nativeAd ignores callbacks from an earlier ad replaced on a
		// later onResume.
		if (facebookInstalled && nativeAd != null && nativeAd == ad) {
			nativeAd.unregisterView();
			adLoaded = true;
		}
	}

	@Override
	public void onAdClicked(Ad ad) { }

	@Override
	public void onError(Ad ad, AdError adError) {
		Log.i(logTag, "faceBook 广告部分出错        error");

	}

}
