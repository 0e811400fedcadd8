/*
 * Shows one configured ad on a button or text view and picks its visibility from a Behavior rule.
 * The ad's PacketData comes from a semicolon-separated preset string or from Controller by
 * position key. Shown, clicked and completed ad ids are kept in the "user_info" SharedPreferences.
 * A click checks the network and records the click, then opens an ImageAdDialog when the ad has an
 * image, or else calls complete(), which opens a market link, starts NotificationDownloadService,
 * opens an in-app web view or opens a browser. The small image is downloaded once per title on a
 * background thread, and the static curhandler tells the dialog that opened last when it is
 * stored. When the ad is hidden and names a next position, a chained instance for that position is
 * built on the same view.
 */
package com.mineto.adwindow;

import android.app.AlertDialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.mineto.database.Controller;
import com.mineto.database.DataBaseHandler;
import com.mineto.network.NetworkState;
import com.mineto.util.DeviceInfo;
import com.mineto.util.PacketData;
import com.notification.progress.NotificationDownloadService;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class AdTextViewBtn {
	/**
	 * Static and post-incremented for each download service start, so the first download gets
	 * notification id 11, the next 12, and so on.
	 */
	public static int notifyId = 11;
	/**
	 * Read only by updateVisibility, which maps each value to a show or hide rule.
	 */
	public static enum Behavior {
		SHOW_ONCE,DONT_SHOW_AFTER_CLICKED,DONT_SHOW_AFTER_COMPLETED,ALWAYS_SHOW,DONT_SHOW_TEXT_AFTER_COMPLETED;
	}
	boolean hasBeenShown = false;
	boolean hasBeenClicked = false;
	boolean completed = false;
	/**
	 * Lists read from preferences are comma-delimited on both sides, for example ",12,34,", so a
	 * contains check on ",12," matches whole ids only and never the id 2.
	 */
	String tmpBeenShown ="";
	String tmpBeenClickedAdIds = "";
	String tmpCompletedIds = "";
	
	private ImageAdDialog imageDialog;
	
	Behavior behavior = Behavior.ALWAYS_SHOW;
	private boolean hasImage = false; 
	int iconResId = R.drawable.new_icon;
	private boolean hasLoadImage = false;
	boolean isFirstShow = false;
	public String stringPreset = null;
	public String countryPreset = null;
	private boolean isDefaultVisible = false;
	public PacketData adinfo;
	
	
	TextView textView;
	Context ctx;
	private Controller ctrl;
	String paraKey;
	SharedPreferences userInfo;
	View btn,parentView;
	int btnResId;
	public AdTextViewBtn next; 
	
	public AdTextViewBtn(){
		
	}
	/**
	 * Variant that writes the title into a separate text view and reacts to touch instead of
	 * click, so a chained subclass can override click(int).
	 */
	public AdTextViewBtn(String para,int id,TextView tv,Behavior behavior,View parentView,Context ctx,int iconId,boolean defaultVisibility){
		ctrl = Controller.getinstance(ctx);
		textView = tv;
		this.ctx = ctx;
		paraKey = para;
		iconResId = iconId;
		// The map is static and shared by every instance, so the first constructor to run creates
		// it.
		if(isDownloadings == null){
			isDownloadings = new HashMap<String, Boolean>();
		}
		this.parentView = parentView;
		btnResId = id;
		btn = parentView.findViewById(id);
		isDefaultVisible = defaultVisibility;
		// With defaultVisibility false the view starts hidden until updateVisibility shows it.
		if(!isDefaultVisible){
			btn.setVisibility(View.GONE);
		}
		userInfo = this.ctx.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		this.behavior = behavior;
		getAdInfoFromServ();
		hasLoadImage = false;
		ImageAdDialog.IMAGE_CLICKABLE = false;
		if(adinfo != null){
			btn.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
                   // Returning false leaves the touch unconsumed, so the view still gets its
                   // normal touch handling.
                   click(event.getAction());
					return false;
				}
			});
			// Created on the constructing thread, so the downloader thread's message is handled
			// there; the title check ignores notices for other ads.
			handler = new Handler(){

				@Override
				public void handleMessage(Message msg) {
					if(adinfo != null && adinfo.getTitle().equals(msg.obj)){
						hasLoadImage = true;
						if(imageDialog != null){
							imageDialog.hasLoadImage = true;
							if(imageDialog.isShowing()){
								try {
									imageDialog.showImageFromDB();
								} catch (Exception e) {
								}
							}
						}
						
					}
				}
			};
			// Skips the download while the map marks this title's small image as in progress.
			if(!isDownloadings.containsKey(adinfo.getTitle()+"_small") || !isDownloadings.get(adinfo.getTitle()+"_small") ){
				dataBaseHandler = DataBaseHandler.getInstance(this.ctx);
				if(!dataBaseHandler.isExisted(adinfo.getTitle()+"_small")){
					// The literal string "null" is treated the same as a missing URL.
					if(adinfo.getImgUrl()!=null && !"null".equals(adinfo.getImgUrl())){
						
						synchronized (isDownloadings) {
							// Marked before the thread starts, so another instance built for the
							// same title in the meantime does not start a second download.
							isDownloadings.put(adinfo.getTitle()+"_small", true);
						}
						new Thread(new Runnable() {
							
							@Override
							public void run() {
								Log.d("AdTextViewBtn", "downloading picture");
								dataBaseHandler.saveImage(adinfo.getTitle()+"_small", adinfo.getImgUrl());
								synchronized (isDownloadings) {
									isDownloadings.put(adinfo.getTitle()+"_small", false);
								}
								// curhandler is static and is set only in showImageDialog, so only
								// the handler of the instance whose dialog opened last hears of
								// the finished download.
								if(curhandler!=null){
									Message msg = new Message();
									msg.obj = adinfo.getTitle();
									curhandler.sendMessage(msg);
								}
								Log.d("AdTextViewBtn", "downloading picture endddddd");
							}
						}).start();
						
					}
				}else{
					// The image is already stored, so the dialog can show it at once.
					hasLoadImage = true;
				}
				
			}
			
		}
		
	}
	
	/**
	 * Button-only variant: textView stays null, so getAdInfoFromServ puts the title on the view
	 * cast to Button, and the id must name a Button.
	 */
	public AdTextViewBtn(String para, int id, Behavior behavior ,View parentView,Context ctx, int iconId){
		ctrl = Controller.getinstance(ctx);
		this.ctx = ctx;
		paraKey = para;
		iconResId = iconId;
		if(isDownloadings == null){
			isDownloadings = new HashMap<String, Boolean>();
		}
		this.parentView = parentView;
		btnResId = id;
		btn = parentView.findViewById(id);
		// isDefaultVisible still holds its field default of false here, so this view always starts
		// hidden.
		if(!isDefaultVisible){
			btn.setVisibility(View.GONE);
		}
		userInfo = this.ctx.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		this.behavior = behavior;
		getAdInfoFromServ();
		hasLoadImage = false;
		if(adinfo != null){
			btn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					click();
				}
			});
			handler = new Handler(){

				@Override
				public void handleMessage(Message msg) {
					if(adinfo != null && adinfo.getTitle().equals(msg.obj)){
						hasLoadImage = true;
						if(imageDialog != null){
							imageDialog.hasLoadImage = true;
							if(imageDialog.isShowing()){
								try {
									imageDialog.showImageFromDB();
								} catch (Exception e) {
								}
							}
						}
						
					}
				}
			};
			if(!isDownloadings.containsKey(adinfo.getTitle()+"_small") || !isDownloadings.get(adinfo.getTitle()+"_small") ){
				dataBaseHandler = DataBaseHandler.getInstance(this.ctx);
				if(!dataBaseHandler.isExisted(adinfo.getTitle()+"_small")){
					if(adinfo.getImgUrl()!=null && !"null".equals(adinfo.getImgUrl())){
						synchronized (isDownloadings) {
							isDownloadings.put(adinfo.getTitle()+"_small", true);
						}
						new Thread(new Runnable() {
							
							@Override
							public void run() {
								Log.d("AdTextViewBtn", "downloading picture");
								dataBaseHandler.saveImage(adinfo.getTitle()+"_small", adinfo.getImgUrl());
								synchronized (isDownloadings) {
									isDownloadings.put(adinfo.getTitle()+"_small", false);
								}
								if(curhandler!=null){
									Message msg = new Message();
									msg.obj = adinfo.getTitle();
									curhandler.sendMessage(msg);
								}
								Log.d("AdTextViewBtn", "downloading picture endddddd");
							}
						}).start();
						
					}
				}else{
					hasLoadImage = true;
				}
				
			}
		}
		
	}
	public AdTextViewBtn(String para,int btnResId, Behavior behavior,
			View parentView, Context ctx, int iconId,String string,String country) {
		ctrl = Controller.getinstance(ctx);
		// Set before getAdInfoFromServ runs, so the preset string is parsed instead of asking
		// Controller.
		stringPreset = string;
		countryPreset = country;
		this.ctx = ctx;
		paraKey = para;
		iconResId = iconId;
		if(isDownloadings == null){
			isDownloadings = new HashMap<String, Boolean>();
		}
		this.parentView = parentView;
		this.btnResId = btnResId;
		btn = (Button) parentView.findViewById(btnResId);
		if(!isDefaultVisible){
			btn.setVisibility(View.GONE);
		}
		userInfo = this.ctx.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		this.behavior = behavior;
		getAdInfoFromServ();
		hasLoadImage = false;
		if(adinfo != null){
			btn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					click();
				}
			});
			handler = new Handler(){

				@Override
				public void handleMessage(Message msg) {
					if(adinfo != null && adinfo.getTitle().equals(msg.obj)){
						hasLoadImage = true;
						if(imageDialog != null){
							imageDialog.hasLoadImage = true;
							if(imageDialog.isShowing()){
								try {
									imageDialog.showImageFromDB();
								} catch (Exception e) {
								}
							}
						}
						
					}
				}
			};
			if(!isDownloadings.containsKey(adinfo.getTitle()+"_small") || !isDownloadings.get(adinfo.getTitle()+"_small") ){
				dataBaseHandler = DataBaseHandler.getInstance(this.ctx);
				if(!dataBaseHandler.isExisted(adinfo.getTitle()+"_small")){
					if(adinfo.getImgUrl()!=null && !"null".equals(adinfo.getImgUrl())){
						synchronized (isDownloadings) {
							isDownloadings.put(adinfo.getTitle()+"_small", true);
						}
						new Thread(new Runnable() {
							
							@Override
							public void run() {
								Log.d("AdTextViewBtn", "downloading picture");
								dataBaseHandler.saveImage(adinfo.getTitle()+"_small", adinfo.getImgUrl());
								synchronized (isDownloadings) {
									isDownloadings.put(adinfo.getTitle()+"_small", false);
								}
								if(curhandler!=null){
									Message msg = new Message();
									msg.obj = adinfo.getTitle();
									curhandler.sendMessage(msg);
								}
								Log.d("AdTextViewBtn", "downloading picture endddddd");
							}
						}).start();
						
					}
				}else{
					hasLoadImage = true;
				}
				
			}
		   
		}
	}

	static Handler curhandler;
	private void getAdInfoFromServ(){
		// When Constants allows ad-free mode, adinfo stays null and the constructors attach no
		// listener and start no download.
		if(!Constants.allwAdFree4AdFreeChannel(ctx )){
			if(stringPreset != null){
				// For "a;b;c;d;e;f;g;h" there are eight parts: the first seven build the
				// PacketData and the eighth is the next position; with fewer than seven parts
				// adinfo stays null.
				String[] params = stringPreset.split(";");
				if(params.length >= 7){
					adinfo = new PacketData(params[0], params[1], params[2], params[3], params[4], params[5], params[6]);
					if(params.length > 7){
						adinfo.setNextPos(params[7]);
					}
				}
			} else {
				adinfo = ctrl.getPacketByPosition(paraKey);
			}
			if(adinfo!=null){
				if(textView != null){
					textView.setText(adinfo.getEntryTitle());
				}else{
					((Button)btn).setText(adinfo.getEntryTitle());
				}
				if(adinfo.getImgUrl()!=null && !"null".equals(adinfo.getImgUrl())){
					hasImage = true;
				}else{
					hasImage = false;
				}
				
				// Every constructor sets userInfo before this call, so the stored lists are read
				// here.
				if(userInfo != null){
					tmpBeenShown = userInfo.getString("beenShownAdIds" , ",");
					tmpCompletedIds = userInfo.getString("completedAdIds", ",");
					tmpBeenClickedAdIds = userInfo.getString("beenClickedAdIds", ",");
					if(tmpBeenShown.contains(","+adinfo.getId() +",")){
						hasBeenShown = true;
					}
					// Ids of exactly three characters starting with 9, such as "901", are never
					// marked completed, so those ads stay clickable.
					if(tmpCompletedIds.contains(","+adinfo.getId() + ",") && !(adinfo.getId().length() == 3 && adinfo.getId().startsWith("9"))){
						completed = true;
					}
					if(tmpBeenClickedAdIds.contains(","+adinfo.getId() + ",")){
						hasBeenClicked = true;
					}
					
				}
			}
		}
	}
	
	/**
	 * The dialog is created once and reused on later clicks.
	 */
	private void showImageDialog(){
		if(imageDialog == null){
			imageDialog = new ImageAdDialog(ctx,android.R.style.Theme_Holo_Dialog,this);
		}
		// A Service has no activity window, so the dialog needs the system alert window type to
		// appear.
		if(ctx instanceof Service){
			imageDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		}
		if(dataBaseHandler == null){
			dataBaseHandler = DataBaseHandler.getInstance(ctx);
		}
		// Checked again from the database because the download may have finished after
		// construction.
		hasLoadImage = dataBaseHandler.isExisted(adinfo.getTitle()+"_small");
		// Points the static handler at this instance, so a download that finishes while the dialog
		// is open refreshes it.
		curhandler = handler;
		imageDialog.hasLoadImage = hasLoadImage;
		imageDialog.show();
		ImageAdDialog.IMAGE_CLICKABLE = true;
	}
	
	/**
	 * Counts as online when the active network is connected or, in a Service, when
	 * NetworkState.isConnected is set.
	 */
	public boolean checkNetworkState() {
		boolean flag = false;
		ConnectivityManager manager = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		if (info != null && info.isConnected()
				|| ctx instanceof Service && NetworkState.isConnected)
		{

			flag = true;

		} else {
			// A Service cannot show the settings dialog, so it gets only a toast.
			if (ctx instanceof Service) {
				Toast.makeText(ctx, R.string.net_text, Toast.LENGTH_SHORT)
						.show();

			} else {

			AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
			builder.setTitle(ctx.getResources().getString(R.string.warm_tip));
			builder.setMessage(ctx.getText(R.string.net_text));
			builder.setPositiveButton(
					ctx.getResources().getString(R.string.go2set),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							try {
								Intent intent;
								// Build.VERSION.SDK is a string; above 10 the Wi-Fi settings
								// action is used, otherwise the WirelessSettings component is
								// opened directly.
								if (Integer.valueOf(Build.VERSION.SDK) > 10) {
									intent = new Intent(
											"android.settings.WIFI_SETTINGS");
								} else {
									intent = new Intent();
									ComponentName comp = new ComponentName(
											"com.android.settings",
											"com.android.settings.WirelessSettings");
									intent.setComponent(comp);
									intent.setAction("android.intent.action.VIEW");
								}

								ctx.startActivity(intent);

								// Reached only when startActivity did not throw; otherwise the
								// dialog stays open.
								dialog.dismiss();

							} catch (Exception e) {

							}
						}
					});
			AlertDialog dialog = builder.create();
			dialog.show();
			}
		}
		return flag;
	}

	/**
	 * Returns false without any action when the ad is completed or offline; otherwise returns true
	 * after recording or handling the click.
	 */
	protected boolean click(){
		if(completed || !checkNetworkState()){
			return false;
		}
		// The first click appends the id to "beenClickedAdIds", so DONT_SHOW_AFTER_CLICKED hides
		// the ad here and in later sessions.
		if(adinfo != null && !hasBeenClicked ){
			hasBeenClicked = true;
			if(userInfo != null){
				tmpBeenClickedAdIds = userInfo.getString("beenClickedAdIds", ",");
				userInfo.edit().putString("beenClickedAdIds", (tmpBeenClickedAdIds+adinfo.getId()+",")).commit();
			}
			updateVisibility();
		}else if(adinfo != null && behavior == Behavior.SHOW_ONCE){
			updateVisibility();
		}
		Log.d("AdTextViewBtn", "click() hasImage" + hasImage);
		// Ads with an image wait for the dialog; the others complete at once.
		if(hasImage){
			try {
				showImageDialog();
			} catch (Exception e) {
			}
		}else{
			complete();
		}
		return true;
	}
	
	protected boolean click(int action){
		// Only the finger lift counts as a click; other touch actions return false.
		if(action == MotionEvent.ACTION_UP){
			return click();
		}
		return false;
	}
	
	public void complete(){
		// Completion is recorded once per instance, and the id is added to the stored list only if
		// absent.
		if(adinfo != null && !completed ){
			if(!(adinfo.getId().length() == 3 && adinfo.getId().startsWith("9"))){
				completed = true;
			}
			if(userInfo != null){
				tmpCompletedIds = userInfo.getString("completedAdIds", ",");
				if(!tmpCompletedIds.contains(","+adinfo.getId() + ",")){
					userInfo.edit().putString("completedAdIds",(tmpCompletedIds+adinfo.getId()+",")).commit();
				}
			}
			updateVisibility();
		}
		// A download link takes precedence over the browser URL; values of four characters or
		// fewer, such as "null", count as absent.
		if(adinfo.getDlLink().length() > 4){
			if(adinfo.getDlLink().contains("market://details")){
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(adinfo.getDlLink().trim()));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				try {
					ctx.startActivity(intent);
				} catch (Exception e) {
				}
				
			}else{
				Intent i = new Intent(ctx, NotificationDownloadService.class);
				
				i.putExtra("id", notifyId++);
				i.putExtra("iconId", android.R.drawable.stat_sys_download_done);
				i.putExtra("appName", adinfo.getTitle());
				i.putExtra("url", adinfo.getDlLink().trim());
				ctx.startService(i);
				// Tells Controller the ad was downloaded once the download service has been
				// started.
				ctrl.hasDownloaded(adinfo.getId());
				Toast.makeText(ctx, R.string.downloading, Toast.LENGTH_SHORT).show();
			}
		} else if(adinfo.getBrowserUrl().length()>4){
			if(adinfo.getBrowserUrl().contains("market://details")){
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(adinfo.getBrowserUrl().trim()));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				try {
					ctx.startActivity(intent);
				} catch (Exception e) {
				}
				
			} else if(adinfo.getBrowserUrl().contains("mywebview")){
				 try {
					// In a Service the image dialog is dismissed first so it does not stay over
					// the web view.
					if(ctx instanceof Service && imageDialog != null){
						 imageDialog.dismiss();
					 }
					 WebViewTransit.goWebview(ctx, adinfo.getBrowserUrl(), adinfo.getTitle(), true);
				} catch (Exception e) {
				}
					
			} 
			else{
				String url = adinfo.getBrowserUrl().trim();
				// When the URL contains "imei=", DeviceInfo's ic value is appended to the end of
				// the URL.
				if (url.contains("imei=")) {
					String imei = DeviceInfo.getInstance(ctx).ic;
					url += imei;
				}
				Intent i = new Intent();
				i.setAction(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				try {
					ctx.startActivity(i);
				} catch (Exception e) {
					
				}
			
			}
			
		}
		// Logged on every call, including repeats, under the event name position key, underscore,
		// ad id, such as "home_12".
		MobclickAgent.onEvent(ctx, paraKey+"_"+adinfo.getId());
	}
	
	/**
	 * The text view's state takes precedence; with neither view present the ad counts as hidden.
	 */
	public int getVisibility(){
		if(textView != null){
			return textView.getVisibility();
		}else if(btn != null){
			return btn.getVisibility();
		}
		return View.GONE;
	}
	
	
	public void setDefaultVisible(boolean visible){
		isDefaultVisible = visible;
	}

	/**
	 * Applies the same visibility to both the button and the text view when present.
	 */
	public void setVisibility(int visibility) {
		if(btn != null){
			btn.setVisibility(visibility);
		}
		if(textView != null){
			textView.setVisibility(visibility);
		}
	}
	
	public void updateVisibility(){
		if(adinfo == null){
			return;
		}
		switch (behavior) {
		case SHOW_ONCE:
			// The first display persists the id, so the ad is hidden on every later update and in
			// later sessions.
			if(!hasBeenShown && !completed){
				setVisibility(View.VISIBLE);
				
				hasBeenShown = true;
				if(userInfo != null){
					tmpBeenShown = userInfo.getString("beenShownAdIds" , ",");
					userInfo.edit().putString("beenShownAdIds",(tmpBeenShown+adinfo.getId()+",")).commit();
				}
				
			}else{
				setVisibility(View.GONE);
			}
			break;
		case DONT_SHOW_AFTER_CLICKED:
			if(!hasBeenClicked){
				setVisibility(View.VISIBLE);
			}else{
				setVisibility(View.GONE);
			}
			break;

		case DONT_SHOW_AFTER_COMPLETED:
			if(!completed){
				setVisibility(View.VISIBLE);
			}else{
				setVisibility(View.GONE);
			}
			break;
		case ALWAYS_SHOW:
			setVisibility(View.VISIBLE);
			break;
		// Only the text view is shown or hidden here; the button keeps its current visibility.
		case DONT_SHOW_TEXT_AFTER_COMPLETED:
			if(!completed){
				if(textView != null){
					textView.setVisibility(View.VISIBLE);
				}
			}else{
				if(textView != null){
					textView.setVisibility(View.GONE);
				}
			}
			break;
		default:
			break;
		}
		// A hidden ad hands its slot to the next position when that name is longer than one
		// character.
		if(getVisibility() == View.GONE && adinfo.getNextPos().length()>1 ){
			// The chained instance is built once and reused on later updates.
			if(next == null){
				if(textView != null){
					// the shared text view forwards touches to the next ad once this one is hidden
					next = new AdTextViewBtn(adinfo.getNextPos(), btnResId,textView ,behavior,parentView,ctx,iconResId, isDefaultVisible){
						@Override
						protected boolean click(int action) {
							// This ad gets the touch first while it is shown. The chained ad handles
							// it once this one is hidden, or when it declines.
							if(AdTextViewBtn.this.getVisibility() == View.GONE || !AdTextViewBtn.this.click(action)){
								return super.click(action);
							}
							return true;
						}
					} ;
				}else{
					// Without a text view the chained ad takes over the button with its own click
					// listener.
					next = new AdTextViewBtn(adinfo.getNextPos(), btnResId,behavior,parentView,ctx,iconResId) ;
				}
			}
			// Updates recurse down the chain, so each hidden ad can reveal the one after it.
			next.updateVisibility();
		}
	}
	
	// Shows the ad of this position when one is configured (HealthResult's ad window)
	public void load(){
		updateVisibility();
	}

	// Ads configured along this position's chain
	public int getAdCount(){
		int count = 0;
		// Walks only links already created, so chained ads are counted only after updateVisibility
		// has built them.
		for(AdTextViewBtn ad = this; ad != null; ad = ad.next){
			if(ad.adinfo != null){
				count++;
			}
		}
		return count;
	}

	/**
	 * Set lazily in the constructors or in showImageDialog and used by the download thread.
	 */
	DataBaseHandler dataBaseHandler;
	private Handler handler;
	/**
	 * Keyed by title plus "_small"; true while a download runs and false when it ends.
	 */
	static HashMap<String, Boolean> isDownloadings;

}
