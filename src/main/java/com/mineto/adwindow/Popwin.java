/*
 * Chooses one ad for a placement key, caches its full image in the local database, and shows it as
 * a centred PopupWindow with a countdown and a close button. The constructor picks the ad from
 * either a cached Shenmi screen item or Controller packets. ready2ShowPopwin then stores the
 * image, unless it is already stored. Callers ask isToShow and then call updateVisibility. Tapping
 * runs complete(), which opens a market link, starts a download service or opens a browser or web
 * view. Display counts per ad id live in the "user_info" preferences.
 */
package com.mineto.adwindow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mineto.database.Contact;
import com.mineto.database.Controller;
import com.mineto.database.DataBaseHandler;
import com.mineto.util.DeviceInfo;
import com.mineto.util.JsonHelper;
import com.mineto.util.PacketData;
import com.mineto.util.shenmi.DisplayReport;
import com.mineto.util.shenmi.Shenmi;
import com.mineto.util.shenmi.ShenmiItem;
import com.mineto.util.shenmi.ShenmiUtils;
import com.notification.progress.NotificationDownloadService;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class Popwin {
	boolean hasBeenClicked = false;
	boolean completed = false;
	public static boolean IMAGE_CLICKABLE = true;
	Context ctx;
	SharedPreferences userInfo;
	String tmpCompletedIds = ""; 
	DataBaseHandler dataBaseHandler;
	public PacketData adinfo;
	/**
	 * SHOW_ONCE has no case in isToShow or updateVisibility, so it never shows.
	 */
	public enum Behavior{ SHOW_ONCE, DONT_SHOW_AFTER_CLICKED, DONT_SHOW_AFTER_COMPLETED, ALWAYS_SHOW}
	private boolean hasLoadImage = false;
	Behavior behavior = Behavior.ALWAYS_SHOW;
	/**
	 * Times the chosen ad has been shown, read from preferences; showPopup increments it and
	 * writes it back.
	 */
	int showedTimes;
	PopupWindow win;
	String paraKey;
	/**
	 * Used as milliseconds: 5000 shows "5" and runs a five-second timer that dismisses the popup.
	 */
	int seconds2Dismiss = -1;
	public Popwin(String paraKey, Behavior b, View v, Context c, boolean needFinish, int seconds2Dismiss){
		this.seconds2Dismiss = seconds2Dismiss;
		ctx = c; 
		this.paraKey = paraKey;
		this.needFinish = needFinish;
		userInfo = ctx.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		behavior = b;
		parentView = v;
		// Returning here leaves adinfo null, so isToShow stays false and nothing is loaded.
		if(Constants.allwAdFree4AdFreeChannel(ctx))
			return;
		// isShenMiPopShow is true only when the config value parses to a number above zero; an
		// unparsable value is logged and leaves it false.
		try{
			String tmp = "";
			tmp = Controller.getinstance(ctx).getConfigParams(ctx, "isShenMiPopShow");

			if(!TextUtils.isEmpty(tmp))
				isShenMiPopShow = Integer.parseInt(tmp) > 0;
		}catch(Exception e){
			Log.e("Popwin", e.getMessage()+"");
		}
		if(isShenMiPopShow && Controller.getinstance(ctx).isZhArea())
			getShenmiItemFromServ();
		else
		getAdInfoFromServ();
	}
	/**
	 * True only when an active network exists and reports connected.
	 */
	private boolean checkNetworkState() {
		boolean flag = false;
		ConnectivityManager manager = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		if (networkInfo != null) {
			flag = networkInfo.isConnected();
		}
		return flag;
	}
	private void getAdInfoFromServ(){
		adinfo = getNextPopupPacketData();
		if(adinfo != null){
			// isDownloading is static, so an image download started by any instance blocks caching
			// here.
			if(!isDownloading)
				ready2ShowPopwin();
		}
	}
	/**
	 * Returns the first packet for paraKey shown fewer than two times, or null. Each preference
	 * value is "count;timestamp" under "ad"+id, e.g. "1;…" gives 1 and is chosen, while "2;…" is
	 * skipped. The default "0;0" counts as never shown. showedTimes is left holding the chosen
	 * ad's count.
	 */
	private PacketData getNextPopupPacketData(){
		ArrayList<PacketData> packets = Controller.getinstance(ctx).getPacketsByPosition(paraKey);
		PacketData pk = null;
		if(packets != null)
			for(PacketData p: packets){
				String info = userInfo.getString("ad"+p.getId(), "0;0");
				String[] infos = info.split(";");
				showedTimes = 0;
				if(infos != null && infos.length == 2){
					showedTimes = Integer.parseInt(infos[0]);
				}
				if(showedTimes < 2){
					pk = p;
					break;
				}
			}
		return pk;
	}
	private boolean isShenMiPopShow;
	protected boolean isToShowMe = false;
	private ShenmiItem shenmiItem = null;
	/**
	 * Builds adinfo from the first cached Shenmi screen item, with fixed id "99999" and a browser
	 * URL tagged "&go=mywebview". An item whose link ends in ".apk" also gets it as a download
	 * link. With no cached item a ShenmiTask fetch is started and this instance keeps no ad.
	 */
	private void getShenmiItemFromServ(){
		String screenJson = userInfo.getString(ShenmiUtils.SPKEY_SCREEN, "");
		Shenmi shenmi = new JsonHelper().parseJson2Shenmi(screenJson);
		if(shenmi != null && shenmi.getItems() != null && shenmi.getItems().length > 0){
			shenmiItem = shenmi.getItems()[0];
			if(shenmiItem != null){
				adinfo = new PacketData();
				adinfo.setId("99999");
				adinfo.setTitle(shenmiItem.getTitle());
				// An empty item title would give an empty database key, so a fixed "shenmi-" title
				// is used instead.
				if(TextUtils.isEmpty(shenmiItem.getTitle()))
					adinfo.setTitle("shenmi-"+ShenmiUtils.TYPE_SCREEN);
				adinfo.setDesc(shenmiItem.getDesc());
				adinfo.setPkPos("ad_popup");
				adinfo.setFullImg(shenmiItem.getSrc());
				adinfo.setBrowserUrl(shenmiItem.getLink()+"&go=mywebview");
				if(shenmiItem.getLink().endsWith(".apk"))
					adinfo.setDlLink(shenmiItem.getLink());
			}
		}
		if(adinfo == null){
			String baseUrl = Controller.getinstance(ctx).getConfigParams(ctx, "shenmiApi");
			String adtype = ShenmiUtils.TYPE_SCREEN;
			if(!TextUtils.isEmpty(baseUrl)){
				String arga = ShenmiUtils.getParam(ctx, adtype);
				Controller
				.getinstance(ctx).new ShenmiTask().execute(new String[]{baseUrl, arga, adtype});
			}
		}else{
			if(!isDownloading)
				ready2ShowPopwin();
			
		}
		
		
	}
	boolean needFinish = false;
	/**
	 * Only an image already in the database sets hasLoadImage; otherwise a background thread
	 * downloads the full image. The image must be longer than four characters.
	 */
	private void ready2ShowPopwin() {
		if(userInfo != null){
		// Read now so complete() can append to the list as it stood when the ad was prepared, e.g.
		// "," becomes ",12,".
		tmpCompletedIds = userInfo.getString("completedAdIds", ",") ;
		dataBaseHandler = DataBaseHandler.getInstance(ctx);
		if(dataBaseHandler.isExisted(adinfo.getTitle())){
			Log.d("Popwin", "dataBaseHandler.isExisted(adinfo.getTitle()) true" );
			hasLoadImage = true;
		}
		else if(adinfo.getFullImg() != null && adinfo.getFullImg().length() > 4)
			new Thread(new Runnable(){

			@Override
			public void run() {
				// The flag is raised for the whole download so other instances skip their own.
				isDownloading = true;
				saveImage(adinfo.getFullImg());
				isDownloading = false;
			}
		}).start();
		}
		
	}
	static volatile boolean isDownloading = false;
	
	/**
	 * Downloads and decodes the image, re-encodes it as PNG and stores the bytes keyed by the ad
	 * title. An undecodable image leaves bmp null, the exception is caught and printed, and
	 * nothing is stored.
	 */
	private void saveImage(String url){
		HttpURLConnection conn = null;
		InputStream is = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setDoInput(true);
			conn.connect();
			is = conn.getInputStream();
			Bitmap bmp = BitmapFactory.decodeStream(is);
			ByteArrayOutputStream blob = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.PNG, 100, blob);
			byte[] imageInByte = blob.toByteArray();
			
			if(imageInByte != null ){
				Log.d("saveImage", "saveImage url " + url + "imageInByte.length" + imageInByte.length);
				dataBaseHandler.addContact(new Contact(adinfo.getTitle(),imageInByte));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(is != null)
				try{
					is.close();
				}catch(Exception e){
				}
			if(conn != null)
				conn.disconnect();
		}
		
	}
	/**
	 * Builds the window only once and reuses it later. The background image must already be in the
	 * database, because a missing row makes the decode throw, and updateVisibility then clears
	 * win.
	 */
	private void showPopup(){
		if(win == null){
			
			RelativeLayout layout = new RelativeLayout(ctx);
		 final int margin = (int) ctx.getResources().getDimension(R.dimen.icon_margin);
		 final ImageView timebg = new ImageView(ctx);
		 timebg.setImageResource(R.drawable.icon_clock);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP,
					RelativeLayout.TRUE);
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT,
					RelativeLayout.TRUE);
			params.setMargins(margin, margin, 0, 0);
			timebg.setLayoutParams(params);
			
			layout.addView(timebg);
			
			
			 final TextView timetxt = new TextView(ctx);
			 
			 timetxt.setText(seconds2Dismiss/1000+"");
			 timetxt.setTextColor(Color.WHITE);
			 final RelativeLayout.LayoutParams timeTxtParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
			 // place the countdown text over the clock icon once its size is known
			 timebg.post(new Runnable(){
				 
					@Override
					public void run() {
						// The icon has no size until laid out, so the text is offset by a third of
						// its width and height after layout.
						timeTxtParams .setMargins(timebg.getWidth()/3+2+margin, timebg.getHeight()/3+margin, 0, 0);
						
					}
					 
				 });
			
			timeTxtParams .addRule(RelativeLayout.ALIGN_PARENT_TOP,
					RelativeLayout.TRUE);
			timeTxtParams .addRule(RelativeLayout.ALIGN_PARENT_LEFT,
					RelativeLayout.TRUE);
			 
			 timetxt.setLayoutParams(timeTxtParams );
			 layout.addView(timetxt);
				
		 ImageView closeView = new ImageView(ctx);
		 closeView.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View arg0) {
					dissmissPopup();
					
				}
				 
			 });
		 closeView.setImageResource(R.drawable.icon_close);
		 RelativeLayout.LayoutParams lp0 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp0.addRule(RelativeLayout.ALIGN_PARENT_TOP,
					RelativeLayout.TRUE);
		lp0.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
					RelativeLayout.TRUE);
		lp0.setMargins(0, margin, margin, 0);
		closeView.setLayoutParams(lp0);
		layout.addView(closeView);
		 
		 if(dataBaseHandler == null)
			dataBaseHandler = DataBaseHandler.getInstance(ctx);
		// Reads the full image under the plain title, the same key saveImage wrote.
		Bitmap bmp = BitmapFactory.decodeStream(new ByteArrayInputStream(dataBaseHandler.getContact(adinfo.getTitle()).getImage()));
		BitmapDrawable bd =  new BitmapDrawable(bmp);
		layout.setBackgroundDrawable(bd);
		
		// When IMAGE_CLICKABLE is false, only a full-width strip of height mm_rect along the
		// bottom triggers complete().
		if(IMAGE_CLICKABLE)
		 layout.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					complete();
				}
			 });
		else
		{
			ImageView iv = new ImageView(ctx);
			iv.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					complete();
				}
			 });
				RelativeLayout.LayoutParams penetLayoutParam_BOTTOM = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						(int) ctx.getResources().getDimension(R.dimen.mm_rect));
				penetLayoutParam_BOTTOM.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
						RelativeLayout.TRUE);
				iv.setLayoutParams(penetLayoutParam_BOTTOM);
				layout.addView(iv);
		}
			 
		float wid0 = ctx.getResources().getDimension(R.dimen.popwin_width);
		 
		 // Keeps the aspect ratio at the fixed width: a 600×400 bitmap at width 300 gives
		 // 400/(600/300) = 200.
		 final  float hei = bmp.getHeight()/(bmp.getWidth()/wid0);
		 win = new PopupWindow(layout, (int)wid0, (int)hei, true);
		 win.setAnimationStyle(R.style.popwin_anim_style);
		 win.setFocusable(true);
		 ColorDrawable dw = new ColorDrawable(0x00000000);
		 win.setBackgroundDrawable(dw);
		 
		 win.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				try{
					// Only a popup marked by isToShow finishes the host Activity or reveals
					// parentView; the exception is swallowed because ctx may not be an Activity.
					if(isToShowMe && needFinish)
						((Activity)ctx).finish();
					else if(isToShowMe && !needFinish)
						parentView.setVisibility(View.VISIBLE);
				}catch(Exception e){
					
				}

			}
		});
		 // Ticks once a second to update the text and dismisses the popup at the end.
		 final CountDownTimer countDown = new CountDownTimer((long)seconds2Dismiss, 1000) {

			@Override
			public void onFinish() {
				dissmissPopup();
			}

			@Override
			public void onTick(long millisUntilFinished) {
				timetxt.setText(millisUntilFinished/1000+"");
				
			}
		};
			countDown.start();
			
		}
		Log.d("Popwin", "showPopup()" );
		// Display report URLs are sent and the cached item is removed, so each cached Shenmi item
		// is displayed only once.
		if(isShenMiPopShow && shenmiItem != null){
			for ( DisplayReport dpr : shenmiItem.getDisplayreport()){
				Controller.getinstance(ctx).sendGet(dpr.getReporturl());
			}
			userInfo.edit().remove(ShenmiUtils.SPKEY_SCREEN).commit();
		}
		 
		win.showAtLocation(parentView,  Gravity.CENTER, 0, 0);
		
		// Blocks updateVisibility from showing this popup again, and the stored count rises by one
		// per display.
		hasShowedThisRound = true;
		showedTimes++;
		if(adinfo != null && userInfo != null)
		userInfo.edit().putString("ad"+adinfo.getId(), showedTimes+";"+System.currentTimeMillis()).commit();
	
	}
	/**
	 * Acts only on the first call, since completed is set before anything else.
	 */
	public void complete() {
		if(adinfo != null && !completed){
		completed = true;
		 if(userInfo != null)
		userInfo.edit().putString("completedAdIds", tmpCompletedIds+adinfo.getId()+",").commit();
		 if(isShenMiPopShow  && shenmiItem != null){
			 for(String s: shenmiItem.getClickreport())
				 Controller.getinstance(ctx).sendGet(s);
		 }
		// A download link longer than four characters wins over the browser URL.
		if(adinfo.getDlLink().length() > 4){
			 if (adinfo.getDlLink().contains("market://details")) {
					Intent localIntent = new Intent("android.intent.action.VIEW");
					localIntent.setData(Uri.parse((adinfo.getDlLink().trim())));
					localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					try{
						ctx.startActivity(localIntent);
						}catch(Exception e){
							
						}
				}else{
				
					Intent service = new Intent(ctx, NotificationDownloadService.class);
				// A new notification id per download from the shared counter in AdTextViewBtn.
				service.putExtra("id", AdTextViewBtn.notifyId++);
				service.putExtra("iconId", android.R.drawable.stat_sys_download_done);
				service.putExtra("appName", adinfo.getTitle());
				service.putExtra("url", adinfo.getDlLink().trim());
				ctx.startService(service);
				Toast.makeText(ctx, R.string.downloading, Toast.LENGTH_SHORT).show();
			}
			}else if(adinfo.getBrowserUrl().length() > 4){
				
				if (adinfo.getBrowserUrl().contains("market://details")) {
					Intent localIntent = new Intent("android.intent.action.VIEW");
					localIntent.setData(Uri.parse((adinfo.getBrowserUrl().trim())));
					localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					try{
						ctx.startActivity(localIntent);
						}catch(Exception e){
							
						}
				}else if(adinfo.getBrowserUrl().contains("mywebview")){
					WebViewTransit.goWebview(ctx, adinfo.getBrowserUrl(), adinfo.getTitle(), true);
				}else{
			String url = adinfo.getBrowserUrl().trim();
			// When the URL contains "imei=", the device value ic is appended to the end of the
			// URL.
			if(url.contains("imei="))
					url+=DeviceInfo.getInstance(ctx).ic;
			Intent browserIntent = new Intent() ;
			browserIntent.setAction("android.intent.action.VIEW") ;
			browserIntent.setData(Uri.parse(url)) ;
			browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ctx.startActivity(browserIntent) ;
				}
		}
		 // Logs an analytics event named placement key plus ad id, e.g. "ad_popup_12".
		 MobclickAgent.onEvent(ctx, paraKey+"_"+adinfo.getId());
		}
	}
	/**
	 * Does nothing when no window exists or it is already hidden; dismiss errors are only logged.
	 */
	protected void dissmissPopup() {
		if(win != null && win.isShowing()){
			try{
			win.dismiss();
			}catch(Exception e){
				Log.d("Popwin", "Exception when Popwin win.dismiss() ------- \n" + e.getMessage());
			}
		}
	}
	View parentView;
	

	boolean hasShowedThisRound = false;
	private boolean isToShow = false;
	
	/**
	 * True only with an ad, a stored image and a connected network. DONT_SHOW_AFTER_COMPLETED also
	 * requires fewer than two shows and no completion, and marks isToShowMe, which
	 * updateVisibility and the dismiss listener depend on.
	 */
	public boolean isToShow() {
		if(adinfo != null && hasLoadImage && checkNetworkState())
			switch(behavior){
		case DONT_SHOW_AFTER_CLICKED:
				if(!hasBeenClicked){
					isToShow = true;
				}
						break;
			case DONT_SHOW_AFTER_COMPLETED:
				if(!completed && showedTimes < 2){
					isToShow = true;
					isToShowMe = true;
				}
						break;
			case ALWAYS_SHOW:
				isToShow = true ;
						break;
			default: isToShow = false;break;
			}
		else{
			isToShow = false ;
		}
		return isToShow;
	}
	/**
	 * Shows the popup at most once per instance, gated by the stored image and the behaviour. A
	 * failure while building or showing clears win so that a later call rebuilds it.
	 */
	public void updateVisibility() {
		if(adinfo != null && hasLoadImage ){
		if(!hasShowedThisRound)
			switch(behavior){
			case DONT_SHOW_AFTER_CLICKED:
						if(!hasBeenClicked && checkNetworkState())
							try{
							showPopup();
							}catch(Exception e){
								win = null;
							}
						else
							dissmissPopup();
						break;
			case DONT_SHOW_AFTER_COMPLETED:
						if(isToShowMe)
							try{
							showPopup();
							}catch(Exception e){
								win = null;
							}
						else
							dissmissPopup();
						break;
			case ALWAYS_SHOW:
						if(checkNetworkState())
							try{
							showPopup();
							}catch(Exception e){
								win = null;
							}
						break;
			default:break;
			}
	}

}
}
