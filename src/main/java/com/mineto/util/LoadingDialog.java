/*
 * Shows and hides a loading indicator for an activity. It uses either a plain Dialog with a
 * rotating image or an a_2 object, chosen once in the constructor. loading() shows whichever
 * exists and cancels any pending hide. dismiss() posts a message that a main-thread handler acts
 * on 500 ms later, so a loading() within that window keeps the indicator up. Showing and hiding
 * are skipped when the activity is null or finishing, and exceptions from show and dismiss are
 * swallowed.
 */
package com.mineto.util;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import b.f.a.a_2;

import com.mineto.adwindow.R;

/**
 * 加载dialog
 */
public class LoadingDialog {
	public Activity activity;
	public a_2 catLoading;
	public Animation animation;
	public ImageView imageView;
	public Dialog dialog;
	
	/**
	 * 构造方法，默认在sdk16及以上使用catLoading
	 */
	public LoadingDialog(Activity activity){
		this(activity, false);
	}
	
	/**
	 * 构造方法
	 * 
	 * @param activity
	 * @param forceDialog true：强制使用普通dialog；false：sdk16及以上使用catLoading，否则使用普通dialog
	 */
	public LoadingDialog(Activity activity, boolean forceDialog){
		this.activity = activity;
		// The a_2 path is taken only when forceDialog is false and the device runs API 16 or
		// higher; otherwise a plain Dialog is built, so exactly one of dialog and catLoading is
		// non-null afterwards.
		if(forceDialog || Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN){//sdk16以下用dialog
			dialog = new Dialog(activity);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dialog_loading);
			// Colour 0 is fully transparent, so only the layout's own content shows, without the
			// default window background.
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(false);// 设置点击屏幕Dialog不消失 
			imageView = (ImageView) dialog.getWindow().findViewById(R.id.dialog_loading_blank_iv);
			animation = AnimationUtils.loadAnimation(activity, R.anim.loading_rotate);  
			LinearInterpolator interpolator = new LinearInterpolator();
			animation.setInterpolator(interpolator); 
			imageView.startAnimation(animation);
		}else{
			catLoading = new a_2(activity);
		}
	}
	
	public final int HANDLE_DISMISS = 16;
	/**
	 * Bound to the main looper, so the dismiss runs on the UI thread even when dismiss() is called
	 * from another thread.
	 */
	public Handler handler = new Handler(Looper.getMainLooper()){
		public void handleMessage(android.os.Message msg){
			// catLoading is checked first; dialog is only checked when catLoading is absent or not
			// showing.
			if(msg.what == HANDLE_DISMISS && activity != null && !activity.isFinishing()){
				if(catLoading != null && catLoading.isShowing()){
					try {
						catLoading.dismiss();
					} catch (Exception e) {
					}
				}else if(dialog != null && dialog.isShowing()){
					try {
						dialog.dismiss();
					} catch (Exception e) {
					}
				}
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * 关闭dialog，延时处理
	 */
	public void dismiss(){
		// Repeated calls queue several messages; after the first one hides the indicator, the rest
		// find nothing showing and do nothing.
		handler.sendEmptyMessageDelayed(HANDLE_DISMISS, 500L);
	}

	/**
	 * 设置dialog是否可以取消
	 * 
	 * @param cancelable 
	 */
	public void setCancelable(boolean cancelable){
		if(dialog != null || catLoading != null){
			(dialog != null ? dialog : catLoading).setCancelable(cancelable);
		}
	}
	
	/**
	 * 设置是否dialog强制消失的时候关闭activity
	 * 
	 * @param finishActivityWhenForceDismiss 
	 */
	public void setFinishActivityWhenForceDismiss(boolean finishActivityWhenForceDismiss){
		// Only an a_2 instance receives the flag, in its field l; with the plain Dialog this call
		// changes nothing.
		if(catLoading != null){
			catLoading.l = finishActivityWhenForceDismiss;
		}
	}

	/**
	 * 加载dialog
	 */
	public void loading(){
		// Removing the queued dismiss first is what lets this call win over an earlier dismiss()
		// still inside its 500 ms delay.
		handler.removeMessages(HANDLE_DISMISS);
		if(activity == null || activity.isFinishing()){
			return;
		}
		if(catLoading != null){
			if(catLoading.isShowing()){
				return;
			}
			try {
				catLoading.show();
			} catch (Exception e) {
			}
		}else if(dialog != null){
			if(dialog.isShowing()){
				return;
			}
			// Resets the image and restarts the rotation from its beginning on every show.
			imageView.setBackgroundResource(R.drawable.icon_loading);
			imageView.startAnimation(animation);
			try {
				dialog.show();
			} catch (Exception e) {
			}
		}
	}
}
