/*
 * Login screen offering QQ and WeChat sign-in. It keeps a static reference to the current
 * instance, builds the Tencent and WeChat API clients, and reads a page URL and title from the
 * launching intent. With the autoLogin extra it starts a login at once; otherwise the two buttons
 * start it. QQ results come back through onActivityResult to qqLoginListener. loginOrRegisterQq
 * passes a QQ identity to the user-center service. On back, or on destroy when the application
 * flag is set, the saved page is reopened.
 */
package com.mineto.third;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mineto.activity.MineToApplication;
import com.mineto.adwindow.WebViewTransit;
import com.mineto.adwindow.R;
import com.mineto.service.ServiceFactory;
import com.mineto.service.ucenter.RegisterSource;
import com.mineto.service.ucenter.UCenterService;
import com.mineto.util.ContextInitializer;
import com.tencent.connect.UserInfo;
import com.tencent.connect.common.Constants;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import protect.eye.thirdparty.AppKeys;
import protect.eye.thirdparty.wechat.WxLoginHelper;

public class ThirdLoginActivity extends Activity {

	public ThirdLoginActivity() {

	}

	/**
	 * Set in onCreate and cleared in onDestroy only while it still points to this activity.
	 * showLoading uses it as the dialog context, so it must be non-null when loading is shown.
	 */
	public static ThirdLoginActivity instance = null;
	Tencent tencent;
	IWXAPI wxApi;

	IUiListener qqLoginListener;
	IUiListener qqUserInfoListener;
	UserInfo qqUserInfo;

	String pageUrl;
	String pageTitle;
	/**
	 * Scope string passed to tencent.login.
	 */
	String loginScope = "all";

	/**
	 * Sends the QQ uuid and token with the qq register source. ucenterService must already have
	 * been set by initComponents.
	 */
	final void loginOrRegisterQq(String uuid, String token) {
		ucenterService.registOrLogin(uuid, RegisterSource.qq.name(), token, new RegisterCallback(this));
	}

	private UCenterService ucenterService;


	private ProgressDialog progressDialog;

	/**
	 * Failures from the service lookup are only printed. Because onCreate also wraps this call in
	 * a try, a failing view lookup leaves the close and outside-touch listeners unset while the
	 * activity keeps running.
	 */
	private void initComponents() {
		qqLoginListener = new QqLoginListener(this);
		qqUserInfoListener = new QqUserInfoListener(this);
		try {
			ucenterService = ServiceFactory.get(UCenterService.class, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		RelativeLayout activity_third_main = (RelativeLayout) findViewById(R.id.activity_third_main);
		activity_third_main.setOnTouchListener(new OutsideTouchListener(this));

		ImageView btnClose = (ImageView) findViewById(R.id.activity_third_close);
		btnClose.setOnClickListener(new CloseClickListener(this));
	}

	/**
	 * loading
	 */
	public void showLoading() {
		try {
			// Creates a dialog only when none is showing, so repeated calls do not stack dialogs.
			if (progressDialog == null || !progressDialog.isShowing()) {
				progressDialog = ProgressDialog.show(ThirdLoginActivity.instance, "", "Loading...");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * hideloading
	 */
	public void hideLoading() {
		try {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Always drops the reference, so the next showLoading builds a fresh dialog.
			progressDialog = null;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only QQ login and app-bar request codes go to the Tencent SDK; every result still
		// reaches super.
		if (requestCode == Constants.REQUEST_LOGIN || requestCode == Constants.REQUEST_APPBAR) {
			Tencent.onActivityResultData(requestCode, resultCode, data, qqLoginListener);
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_third_login);
		// Assigned before autoLogin can call showLoading, which reads this field.
		ThirdLoginActivity.instance = this;
		tencent = Tencent.createInstance(AppKeys.getQqAppId(this), this);
		wxApi = WXAPIFactory.createWXAPI(this, AppKeys.getWxAppId(this), true);

		Intent intent = getIntent();
		this.pageUrl = intent.getStringExtra("myUrl");
		this.pageTitle = intent.getStringExtra("myTitle");
		try {
			this.initComponents();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// WeChat is preferred when the installed app supports the API. Otherwise QQ is used: it
		// logs in when there is no valid session, or fetches user info directly when there is one.
		if (this.getIntent().getBooleanExtra("autoLogin", false)) {
			if (wxApi.isWXAppSupportAPI()) {
				WxLoginHelper.login(wxApi, this);
			} else {
				if (!tencent.isSessionValid()) {
					showLoading();
					tencent.login(this, loginScope, qqLoginListener);
				} else {
					if (tencent.isSessionValid()) {
						qqUserInfo = new UserInfo(this, tencent.getQQToken());
						qqUserInfo.getUserInfo(qqUserInfoListener);
					}
				}
			}
		}
		// The buttons are wired after the autoLogin attempt, so they are available whether or not
		// it ran.
		this.findViewById(R.id.btn_qq_login).setOnClickListener(new QqLoginClickListener(this));
		this.findViewById(R.id.btn_wx_login).setOnClickListener(new WxLoginClickListener(this));
		ContextInitializer.init((Context) this);
	}

	@Override
	protected void onDestroy() {
		// When the application-wide flag is set, the saved page is reopened as a new task while
		// this activity is torn down.
		if (MineToApplication.isBack2Web == true) {
			WebViewTransit.goWithSet(this, pageUrl, pageTitle, pageTitle, Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		this.hideLoading();
		// The identity check stops a newer instance, already registered, from being cleared.
		if (ThirdLoginActivity.instance == this) {
			ThirdLoginActivity.instance = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The page is reopened only when a URL was passed in. The back event is always
			// consumed and the activity finishes.
			if (!TextUtils.isEmpty(this.pageUrl)) {
				WebViewTransit.goWithSet(this, pageUrl, pageTitle, pageTitle, Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			this.hideLoading();
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch that reaches the activity unhandled closes it with a fade transition.
		this.finish();
		this.overridePendingTransition(R.anim.umeng_socialize_fade_in, R.anim.umeng_socialize_fade_out);

		return super.onTouchEvent(event);
	}

}
