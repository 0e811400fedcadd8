/*
 * Shows an ad image in a dialog and starts the ad action through the AdTextViewBtn given at
 * construction. The image is read from the local DataBaseHandler store under the ad title plus
 * "_small". The public hasLoadImage flag decides whether onCreate draws that image at once or
 * shows a progress bar. onAttachedToWindow retries the draw while the bar is still visible and the
 * flag has become true. onStart plays a scale-in animation on the image layout.
 */
package com.mineto.adwindow;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.mineto.database.DataBaseHandler;
import com.mineto.util.IOUtils;
import com.notification.progress.util.f;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageAdDialog extends Dialog {
	private RelativeLayout image_dialog_lay;
	public static boolean IMAGE_CLICKABLE = true;
	private Context ctx;
	private AnimatorSet animatorScaleSet;
	private AdTextViewBtn adBtn;
	private ImageView image_dialog_exit;
	private ProgressBar progressBar;
	private DataBaseHandler dataBaseHandler;
	/**
	 * Guards the download click so that it fires once per attachment; onAttachedToWindow clears
	 * it.
	 */
	private boolean isClicked2Download = false;
	/**
	 * True when the caller knows the "_small" image is already stored, so showImageFromDB can
	 * decode it.
	 */
	public boolean hasLoadImage = false;
	public ImageAdDialog(Context context, int theme,AdTextViewBtn adb) {
		super(context, theme);
		this.adBtn = adb;
		ctx = context;
	}
	/**
	 * Returns null when the URL is malformed, the connection fails or the stream is not a
	 * decodable image, because every exception is caught and printed.
	 */
	public Bitmap getHttpBitmap(String url){
		Bitmap bitmap = null;
		HttpURLConnection conn = null;
		InputStream in = null;

		try {
			URL pictureUrl = new URL(url);
			Log.d("getHttpBitmap", "getHttpBitmap url " + url);

			// 获得连接
			conn = (HttpURLConnection) pictureUrl
					.openConnection();

			conn.setDoInput(true);
			conn.connect();
			in = conn.getInputStream();

			// BitmapFactory returns null for data it cannot decode, and that null is returned as
			// is.
			bitmap = BitmapFactory.decodeStream(in);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs on success and on failure, so the stream is closed and the connection released
			// even when decoding throws.
			IOUtils.close(in);
			if (conn != null)
				conn.disconnect();
		}
		return bitmap;
	}
	@Override
	public void onAttachedToWindow() {
		// Resetting here lets each new showing of the dialog start one download again.
		isClicked2Download = false;
		// The bar is still visible only if onCreate found no image yet, so this redraws once the
		// image has arrived in the meantime.
		if(progressBar.getVisibility() == View.VISIBLE
				&& hasLoadImage){
			showImageFromDB();
			
		}
		super.onAttachedToWindow();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.image_dialog);
		image_dialog_lay = (RelativeLayout) findViewById(R.id.image_dialog_lay);
		image_dialog_exit = (ImageView) findViewById(R.id.image_dialog_exit);
		image_dialog_exit.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				dismiss();
				
			}
			
		});
         // Taps on the image call adBtn.complete(): every time for ads whose pkType is "other",
         // otherwise only the first tap until the next attachment.
         if(IMAGE_CLICKABLE)
        	 image_dialog_lay.setOnClickListener(new View.OnClickListener(){
     			@Override
     			public void onClick(View v) {
     				if("other".equals(adBtn.adinfo.getPkType()))
     					adBtn.complete();
     				else if(!isClicked2Download){
     					isClicked2Download = true;
     					adBtn.complete();
     				}
     			}
 			 });
         progressBar = (ProgressBar)findViewById(R.id.progressBarItem);
		// Set regardless of IMAGE_CLICKABLE, and it replaces any listener set just above, so the
		// layout is clickable either way.
		image_dialog_lay.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if("other".equals(adBtn.adinfo.getPkType()))
					adBtn.complete();
				else if(!isClicked2Download){
					isClicked2Download = true;
					adBtn.complete();
				}
			}
		});

         // With no stored image the progress bar stays up until showImageFromDB hides it.
         if(hasLoadImage)
        	  showImageFromDB();
		else
			progressBar.setVisibility(View.VISIBLE);
		 
		super.onCreate(savedInstanceState);
	}

	@SuppressLint("NewApi")
	@Override
	protected void onStart() {
		// When f.a() is true a property animator from R.animator.scale runs on the layout;
		// otherwise a view animation is used.
		if(f.a()){
			animatorScaleSet = (AnimatorSet) AnimatorInflater
					.loadAnimator(ctx, R.animator.scale);
			animatorScaleSet.setTarget(image_dialog_lay);
			animatorScaleSet.start();
			animatorScaleSet.addListener(new Animator.AnimatorListener(){

				@Override
				public void onAnimationCancel(Animator arg0) {
					
				}
				@Override
				public void onAnimationEnd(Animator arg0) {
					
				}
				@Override
				public void onAnimationRepeat(Animator arg0) {
					
				}
				@Override
				public void onAnimationStart(Animator arg0) {
					
				}
				
			});
		}else
		{
			// Shrinks from twice the size to normal size around the layout centre over 1500 ms,
			// and setFillAfter keeps the final scale.
			Animation scaleAnimation = new ScaleAnimation(2f, 1f, 2f, 1f,
					Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
					0.5f);
			scaleAnimation.setDuration(1500);
			scaleAnimation.setFillAfter(true);
			image_dialog_lay.startAnimation(scaleAnimation);
		}
		super.onStart();
	}
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void showImageFromDB(){
		if(dataBaseHandler == null)
		dataBaseHandler = DataBaseHandler.getInstance(ctx);
		// The database key is the ad title plus "_small", e.g. title "game" reads row
		// "game_small"; the stored bytes are decoded into the bitmap.
		Bitmap bmp = BitmapFactory.decodeStream(new ByteArrayInputStream(dataBaseHandler.getContact(adBtn.adinfo.getTitle()+"_small").getImage()));
		BitmapDrawable d = new BitmapDrawable(bmp);
		// f.b() chooses between setBackground and the older setBackgroundDrawable for the same
		// drawable.
		if(f.b()){
			image_dialog_lay.setBackground(d);
		}else
		image_dialog_lay.setBackgroundDrawable(d); 
		// Hiding the bar here is what makes onAttachedToWindow stop retrying the draw.
		progressBar.setVisibility(View.GONE);
	
	}
	
}
