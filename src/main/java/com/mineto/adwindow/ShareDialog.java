/*
 * Shares a title, description, optional link and optional picture through WeChat, WeChat Moments,
 * QQ, Qzone or the system share sheet. showAlert saves any picture to a file on a worker thread.
 * It then either hands off to the system sheet or shows a dialog of targets, and that dialog
 * ignores taps until the save has finished. Each target reads the fields that showAlert stored,
 * and WeChat sharing falls back to the system sheet when it cannot complete.
 */
package com.mineto.adwindow;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;

import com.mineto.util.Utils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import protect.eye.socialsdk.QzoneShareHelper;
import protect.eye.socialsdk.share.QQShareHelper;
import protect.eye.socialsdk.share.ShareType;
import protect.eye.socialsdk.share.WechatShareHelper;

public final class ShareDialog implements View.OnClickListener {

	private Activity mContext;
	private Dialog dlg;
	private String mTitle, mDesc, mUrl;
	private String mImgPath;
	/**
	 * Set false when the saving thread starts and true when it ends, whether or not a picture was
	 * given; onClick refuses taps while it is false.
	 */
	private boolean isImgCommpressed;
	private ShareType mType;

	private IWXAPI mIWXapi; // weixin
	private boolean mIsHealthAnalyse = false;
	/**
	 * Fixed before the saving thread starts. When true, that thread opens the system sheet with
	 * the saved picture itself, because no dialog is shown in that case.
	 */
	private volatile boolean mShareBySystemWhenSaved = false;

	public ShareDialog(Activity activity) {
		this.mContext = activity;
		// A placeholder: the dialog path of showAlert replaces it with an AlertDialog, and the
		// system path leaves it as it is.
		dlg = new Dialog(mContext, R.style.MMTheme_DataSheet);
	}

	public Dialog showAlert(String title, String desc, ShareType type, boolean isHealthAnalyse) {
		return showAlert(title, desc, null, null, type, isHealthAnalyse);
	}

	public Dialog showAlert(String title, String desc, String url, final Bitmap bitmap, ShareType type, boolean isHealthAnalyse) {

		this.mTitle = title;
		this.mDesc = desc;
		this.mUrl = url;
		this.mType = type;
		mIsHealthAnalyse = isHealthAnalyse;
		mIWXapi = WXAPIFactory.createWXAPI(mContext, QzoneShareHelper.getWxAppId(mContext), true);
		// With WeChat installed but no QQ, this is false and the dialog still appears.
		final boolean bySystem = type == null || ShareType.other == type || !(mIWXapi.isWXAppInstalled() || Utils.hasMobileQQ(mContext));
		mShareBySystemWhenSaved = bySystem && bitmap != null;

		new Thread(new Runnable() {
			@Override
			public void run() {
				isImgCommpressed = false;
				// Names are a twelve-digit stamp down to the minute, so two pictures saved in the
				// same minute share one name. The bitmap is recycled after saving, so callers must
				// not use it again.
				SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmm", Locale.getDefault());
				String date = formatter.format(new Date(System.currentTimeMillis()));
				if (bitmap != null) {
					mImgPath = Utils.saveBitmap(mContext, bitmap, "/huyanbao/shared/pic", date + ".png");
					bitmap.recycle();
				}
				isImgCommpressed = true;
				if (mShareBySystemWhenSaved) {
					mContext.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							WechatShareHelper.shareBySystem(mContext, mTitle, mDesc, mImgPath);
						}
					});
				}
			}
		}).start();

		// Falls back to the system share sheet and returns null when the type is absent or other,
		// or when neither WeChat nor QQ is installed. A picture goes to the sheet once the saving
		// started above has written it; without one the text goes at once.
		if (bySystem) {
			if (bitmap == null) {
				WechatShareHelper.shareBySystem(mContext, title, desc);
			}
			return null;
		}

		dlg = new AlertDialog.Builder(mContext).create();
		// Shown before the window content is replaced, since an AlertDialog installs its own
		// layout when first shown.
		dlg.show();
		dlg.getWindow().setContentView(R.layout.dialog_share);

		dlg.findViewById(R.id.dialog_share_btn_weixin).setOnClickListener(this);
		dlg.findViewById(R.id.dialog_share_btn_pengyouquan).setOnClickListener(this);
		dlg.findViewById(R.id.dialog_share_btn_qq).setOnClickListener(this);
		dlg.findViewById(R.id.dialog_share_btn_qzone).setOnClickListener(this);
		dlg.findViewById(R.id.dialog_share_btn_more).setOnClickListener(this);
		dlg.findViewById(R.id.dialog_share_btn_cancel).setOnClickListener(this);
		dlg.setCanceledOnTouchOutside(false);
		dlg.show();
		return dlg;
	}

	public void onClick(View view) {
		// Until the picture is saved, taps do nothing and the dialog stays open. Cancel matches no
		// branch and only dismisses. QQ and Qzone need a saved picture path, and without one a tap
		// there only closes the dialog.
		if (dlg == null || !isImgCommpressed) return;
		if (view.getId() == R.id.dialog_share_btn_weixin) {
			MobclickAgent.onEvent(mContext, "click_share_wechat");
			shareByWechat(false);
		} else if (view.getId() == R.id.dialog_share_btn_pengyouquan) {
			MobclickAgent.onEvent(mContext, "click_share_moments");
			shareByWechat(true);
		} else if (view.getId() == R.id.dialog_share_btn_more) {
			MobclickAgent.onEvent(mContext, "click_share_other");
			WechatShareHelper.shareBySystem(mContext, mTitle, mDesc, mImgPath);
		} else if (view.getId() == R.id.dialog_share_btn_qq) {
			MobclickAgent.onEvent(mContext, "click_share_qq");
			sharePicToQQ(mContext, mTitle, mUrl, mDesc, mImgPath, mIsHealthAnalyse);
		} else if (view.getId() == R.id.dialog_share_btn_qzone) {
			MobclickAgent.onEvent(mContext, "click_share_qqzone");
			sharePicToQzone(mContext, mTitle, mUrl, mDesc, mImgPath, mIsHealthAnalyse);
		}
		if (dlg != null) {
			dlg.dismiss();
		}
	}

	private void sharePicToQQ(Activity activity, String title, String url, String text, String imgPath, boolean isHealthAnalyse) {
		if (!TextUtils.isEmpty(imgPath)) {
			QQShareHelper.shareToQQ(activity, title, url, text, imgPath, null, isHealthAnalyse);
		}
	}

	private void sharePicToQzone(Activity activity, String title, String url, String summary, String imgPath, boolean isHealthAnalyse) {
		if (!TextUtils.isEmpty(imgPath)) {
			QQShareHelper.shareToQzone(activity, title, url, summary, imgPath, null, isHealthAnalyse);
		}
	}

	private void shareByWechat(boolean isTimeLine) {
		// A text share returns only when WeChat accepts it, and pic and web shares also need the
		// saved file to decode. Any failure, or any other type, ends in the system sheet with the
		// title and description but no picture.
		if (ShareType.text == mType && WechatShareHelper.shareText(mIWXapi, mDesc, isTimeLine)) return;

		if (ShareType.pic == mType) {
			if (!TextUtils.isEmpty(mImgPath)) {
				Bitmap img = BitmapFactory.decodeFile(mImgPath);
				if (img != null && WechatShareHelper.shareImage(mIWXapi, img, isTimeLine))
					return;
			}
		} else if (ShareType.web == mType) {
			if (!TextUtils.isEmpty(mImgPath)) {
				Bitmap img = BitmapFactory.decodeFile(mImgPath);
				if (img != null && WechatShareHelper.shareWebPage(mIWXapi, img, mTitle, mDesc, mUrl, isTimeLine))
					return;
			}
		}

		// fall back to the system share when WeChat sharing is not possible
		WechatShareHelper.shareBySystem(mContext, mTitle, mDesc);
	}

}
