/*
 * Guides the user through two device-specific settings steps, one for background running and one
 * for drawing over other apps. show2 picks a settings intent and instruction text for the detected
 * manufacturer, probing each candidate activity with isActivityAvailable. refreshStepVisibility
 * turns saved done flags into indicator states, and showDialog builds the dialog from these
 * fields. Tapping a step calls launchStep1 or launchStep2, which open the chosen screen and start
 * a repeating toast reminder on the caller's handler. Done flags live in AppPrefsHelper, so they
 * carry across runs, while the shared instance keeps texts and intents between calls.
 */
package app.guide;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mineto.database.Controller;
import com.mineto.util.AppPrefsHelper;
import com.mineto.util.Utils;

import java.util.ArrayList;
import java.util.Locale;

import protect.eye.R;

public class PermissionGuide {

	/**
	 * Prefixes for the dialog: step one's text follows crashHint and step two's follows
	 * screenHint.
	 */
	public String crashHint = "☆突然闪退？\n请到【手机设置】->";
	public String screenHint = "☆屏幕一点变化都没有？\n请到【手机设置】->";
	
	/**
	 * Created on the first call and then reused, so step texts, intents and reminder counters set
	 * by earlier calls stay in place.
	 */
	public static PermissionGuide instance;
	public static PermissionGuide getInstance() {
		if(instance == null){
			instance = new PermissionGuide();
		}
		return instance;
	}
	
	public String manufacturer;
	/**
	 * Kept so show2 can skip when a dialog is already showing, and so the exit button can dismiss
	 * it.
	 */
	public AlertDialog dialog;
	/**
	 * Assigned only inside showDialog; the dismiss listener and click handlers read them, so they
	 * are valid only after a dialog has been built.
	 */
	public ImageView indicatorOne;
	public ImageView indicatorTwo;
	public Handler handler;
	/** 第一步配置权限启动的Intent*/
	public Intent settingsIntent;
	/** 第二步配置权限启动的Intent*/
	public Intent floatPermisIntent;
	public Context context;
	/** 第一步配置步骤的文字*/
	public String stepOneText = "允许护眼宝【后台运行权限】";
	/** 第二步配置步骤的文字*/
	public String stepTwoText = "允许护眼宝【悬浮窗权限】";
	/** 在展示引导配置对话框时，隐藏已经配置过的控件*/
	public boolean hideCfgView = false;
	/** 第一步状态图标显示状态，默认不显示*/
	public int indicatorOneState = View.GONE;
	/**
	 * Both states hold View constants because showDialog passes them straight to setVisibility.
	 */
	public int indicatorTwoState = View.GONE;
	
	public PermissionGuide(){
		// Lower-cased with Locale.ROOT so the substring checks in show2 match however the device
		// capitalizes its maker name, whatever the default locale.
		manufacturer = android.os.Build.MANUFACTURER.toLowerCase(Locale.ROOT);
	}
	
	/**
	 * 显示配置说明对话框
	 * 
	 * @param handler handler对象
	 * @param context 上下文对象
	 * @param hideCfgView true时隐藏已配置好的步骤，两步都已配置好时不显示对话框
	 */
	public void show2(Handler handler,final Context context, boolean hideCfgView){
		//对话框已经显示时不重复显示
		if(dialog != null && dialog.isShowing())return;
		
		// These are stored before detection because isActivityAvailable needs context, and the
		// launch methods and reminders later use context and handler.
		this.hideCfgView = hideCfgView;
		this.context = context;
		this.handler = handler;
		
		//解析机型
		if(isVivoDevice()){
				
			// Each probe sets an intent and text only when its activity resolves on this device;
			// otherwise the intent stays as an earlier call left it, or null, and that step's
			// indicator is not refreshed.
			if(isActivityAvailable("com.vivo.abe", "com.vivo.applicationbehaviorengine.ui.ExcessivePowerManagerActivity")){
				stepOneText = "【后台高耗电】-允许护眼宝";
				
				settingsIntent = new Intent().setClassName("com.vivo.abe", "com.vivo.applicationbehaviorengine.ui.ExcessivePowerManagerActivity");
				
				refreshStepVisibility(1);
			}
			if(isActivityAvailable("com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.FloatWindowManager")){
				stepTwoText = "【软件管理】-【悬浮窗管理】-允许护眼宝";
				
				// The probe checks one activity, but the intent opens the package's main activity,
				// so the step text describes the path from there.
				floatPermisIntent = new Intent().setClassName("com.iqoo.secure", "com.iqoo.secure.MainActivity");
				
				refreshStepVisibility(2);
				
			}else if(isActivityAvailable("com.android.settings", "com.vivo.settings.VivoSubSettings")){
				stepTwoText = "【更多设置】-【权限管理】-【悬浮窗】-允许护眼宝";
				floatPermisIntent = new Intent().setClassName("com.android.settings", "com.android.settings.Settings");
				
				refreshStepVisibility(2);
				
			}
		} else if(manufacturer.contains("oppo")){
			if(isActivityAvailable("com.oppo.purebackground", "com.oppo.purebackground.Purebackground_AddTrust_Activity")){
				stepOneText = "【勾选】添加护眼宝 - 【确定】";
				settingsIntent = new Intent().setClassName("com.oppo.purebackground", "com.oppo.purebackground.Purebackground_AddTrust_Activity");
				// Single-entry lists naming this app's package and label are passed as extras with
				// fixed values alongside them; nothing here is looked up from the system.
				ArrayList<String> pkgNameList = new ArrayList<String>();
				pkgNameList.add("protect.eye");
				settingsIntent.putExtra("mPkgNameList", pkgNameList);
				ArrayList<String> mLabelList = new ArrayList<String>();
				mLabelList.add("护眼宝");
				settingsIntent.putExtra("mLabelList", mLabelList);
				ArrayList<String> mUidList = new ArrayList<String>();
				mUidList.add("1000");
				settingsIntent.putExtra("mUidList", mUidList);
				ArrayList<String> mBgTfcList = new ArrayList<String>();
				mBgTfcList.add("0");
				settingsIntent.putExtra("mBgTfcList", mBgTfcList);
				ArrayList<String> mToTfcList = new ArrayList<String>();
				mToTfcList.add("0");
				settingsIntent.putExtra("mToTfcList", mToTfcList);
				ArrayList<String> mInTrustList = new ArrayList<String>();
				mInTrustList.add("true");
				settingsIntent.putExtra("mInTrustList", mInTrustList);
				refreshStepVisibility(1);
				
			}else if(isActivityAvailable("com.color.safecenter", "com.color.purebackground.PureBackgroundSettingActivity")){
				stepOneText = "【纯净后台应用管控】-允许护眼宝";
				
				settingsIntent = new Intent().setClassName("com.color.safecenter", "com.color.purebackground.PureBackgroundSettingActivity");
				
				refreshStepVisibility(1);
				
			}else if(isActivityAvailable("com.coloros.oppoguardelf", "com.coloros.powermanager.fuelgaue.PowerConsumptionActivity")){
				// The nested probe chooses only the wording; both branches open the same
				// power-consumption activity.
				if(isActivityAvailable("com.coloros.safecenter", "com.coloros.safecenter.sysfloatwindow.FloatWindowListActivity")){
					stepOneText = "【耗电保护】->找到【护眼宝】->关闭【后台冻结】";
					
					settingsIntent = new Intent().setClassName("com.coloros.oppoguardelf", "com.coloros.powermanager.fuelgaue.PowerConsumptionActivity");
				}else{
					stepOneText = "【电池】-【其他】-找到护眼宝，【关闭】【后台冻结】";
					
					settingsIntent = new Intent().setClassName("com.coloros.oppoguardelf", "com.coloros.powermanager.fuelgaue.PowerConsumptionActivity");
				}
				
				refreshStepVisibility(1);
				
			}
			
			// Step two is probed independently of step one, so a device can match either step,
			// both, or neither.
			if(isActivityAvailable("com.coloros.safecenter", "com.coloros.safecenter.permission.floatwindow.FloatWindowListActivity")){
				stepTwoText = "【悬浮窗管理】-允许护眼宝";
				
				floatPermisIntent = new Intent().setClassName("com.coloros.safecenter", "com.coloros.safecenter.permission.floatwindow.FloatWindowListActivity");
				ArrayList<String> pkgNameList= new ArrayList<String>();
				pkgNameList.add("protect.eye");
				floatPermisIntent.putExtra("mPkgNameList", pkgNameList);
				ArrayList<String> mLabelList= new ArrayList<String>();
				mLabelList.add("护眼宝");
				floatPermisIntent.putExtra("mLabelList", mLabelList);
				ArrayList<String> mUidList= new ArrayList<String>();
				mUidList.add("1000");
				floatPermisIntent.putExtra("mUidList", mUidList);
				ArrayList<String> mBgTfcList= new ArrayList<String>();
				mBgTfcList.add("0");
				floatPermisIntent.putExtra("mBgTfcList", mBgTfcList);
				ArrayList<String> mToTfcList= new ArrayList<String>();
				mToTfcList.add("0");
				floatPermisIntent.putExtra("mToTfcList", mToTfcList);
				ArrayList<String> mInTrustList= new ArrayList<String>();
				mInTrustList.add("true");
				floatPermisIntent.putExtra("mInTrustList", mInTrustList);
				refreshStepVisibility(2);
				
			}else if(isActivityAvailable("com.coloros.safecenter", "com.coloros.safecenter.sysfloatwindow.FloatWindowListActivity")){
				stepTwoText = "【悬浮窗管理】-允许护眼宝";
				
				floatPermisIntent = new Intent().setClassName("com.coloros.safecenter", "com.coloros.privacypermissionsentry.PermissionTopActivity");
				
				refreshStepVisibility(2);
				
			}
		} else if(manufacturer.contains("huawei")){
			// 跳到华为手机管家的受保护应用页面
			if(isActivityAvailable("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity")){
				// The version only changes the wording; the same protected-apps screen is opened
				// either way.
				if(Utils.getEmuiVersion()>=5){
					stepOneText = "关闭护眼宝对应的【锁屏清理】开关";
				}else{
					stepOneText = "【受保护应用】（或后台耗电应用）- 开启护眼宝受保护";
				}
				
				settingsIntent = new Intent().setClassName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity");
				
				refreshStepVisibility(1);
				
			}
			// Step two text and indicator are set without an intent, because launchStep2 reaches
			// this maker's overlay settings through Utils instead.
			stepTwoText = "开启护眼宝【悬浮窗】权限";
			refreshStepVisibility(2);
			
		} else if(manufacturer.contains("xiaomi")){
			stepOneText = "长按HOME键 - 进入后台管理 - 下拉护眼宝使其锁定";
			refreshStepVisibility(2);
			
			// No floatPermisIntent is built here; launchStep2 builds this maker's overlay intent
			// itself.
			stepTwoText = "【权限管理】 - 开启护眼宝【显示悬浮窗】权限";
		} else if(manufacturer.contains("meizu")){
			if(isActivityAvailable("com.meizu.safe", "com.meizu.safe.powerui.PowerHomeActivity")){
				stepOneText = "手机管家 - 省电模式 - 待机耗电管理- 打开护眼宝权限";
				
				settingsIntent = new Intent().setClassName("com.meizu.safe", "com.meizu.safe.powerui.PowerHomeActivity");
				
				refreshStepVisibility(1);
				
			}else if(isActivityAvailable("com.meizu.safe", "com.meizu.safe.powerui.AppPowerManagerActivity")){
				stepOneText = "手机管家 - 省电模式 - 待机耗电管理- 打开护眼宝权限";
				
				settingsIntent = new Intent().setClassName("com.meizu.safe", "com.meizu.safe.powerui.AppPowerManagerActivity");
				
				refreshStepVisibility(1);
				
			}else if(isActivityAvailable("com.meizu.safe", "com.meizu.safe.permission.SmartBGActivity")){
				stepOneText = "应用信息-【权限管理】-【后台管理】-允许";
				
				// This last fallback opens the system app-details page for the app's package
				// instead of a maker screen.
				settingsIntent = new Intent();
				settingsIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
				Uri uri = Uri.fromParts("package", "protect.eye", null);
				settingsIntent.setData(uri);
				
				refreshStepVisibility(1);
				
			}
			stepTwoText = "应用信息-【权限管理】-开启护眼宝【悬浮窗】权限";
			
			// Step two always uses the app-details page in this branch, so its indicator is always
			// refreshed.
			floatPermisIntent = new Intent();
			floatPermisIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
			Uri uri = Uri.fromParts("package", "protect.eye", null);
			floatPermisIntent.setData(uri);
			
			refreshStepVisibility(2);
			
		}
		
		// With hideCfgView set and neither indicator visible, everything counts as done, so the
		// flag is saved and no dialog appears. Indicators still at their GONE default because no
		// branch matched also take this path.
		if(hideCfgView && indicatorOneState==View.GONE && indicatorTwoState==View.GONE){
			AppPrefsHelper.put("requestStepsDone", true);
			return;//两个都不指示了，跳过下面的对话框显示
		}
		
		//显示配置对话框
		showDialog();
	}
	
	/** 当前机型是否为vivo（含bbk）*/
	public boolean isVivoDevice(){
		return manufacturer.contains("vivo") || manufacturer.contains("bbk");
	}
	
	/**
	 * Asks the package manager whether an explicit intent for pkg/cls resolves to any activity.
	 * Any exception, including one from a null context, counts as unavailable.
	 */
	public final boolean isActivityAvailable(String pkg, String cls){
		try {
			Intent intent = new Intent();
			intent.setClassName(pkg, cls);
			if(context.getPackageManager().queryIntentActivities(intent, 0).size()>0){
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}
	
	public final void showDialog(){
		// A new dialog is built on every call rather than reusing the previous one.
		dialog = new AlertDialog.Builder(context, R.style.DialogTheme).create();
		// On dismiss, the overall done flag is true only when both indicators are hidden, either
		// because they started hidden or because the step was tapped.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				boolean result = indicatorOne.getVisibility() == View.GONE && indicatorTwo.getVisibility() == View.GONE;
				AppPrefsHelper.put("requestStepsDone", result);
			}
		});
    	// Showing first lets AlertDialog install its own layout, which setContentView then
    	// replaces. A failure to show is only logged, and the setup below still runs.
    	try {
    		dialog.show();
    	} catch (Exception e) {
    		Log.e("ConfigSteps", e.toString());
    	}
    	Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog_config_steps);
		
		RelativeLayout rlayoutOne = (RelativeLayout)dialog.findViewById(R.id.step_one_layout);
		rlayoutOne.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping a row launches its step and marks it done at once, whether or not the
				// user finishes the setting.
				PermissionGuide.this.launchStep1();
				indicatorOne.setVisibility(View.GONE);
				AppPrefsHelper.put("step1done", true);
			}
		});
		
		RelativeLayout rlayoutTwo = (RelativeLayout)dialog.findViewById(R.id.step_two_layout);
		rlayoutTwo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PermissionGuide.this.launchStep2();
				indicatorTwo.setVisibility(View.GONE);
				AppPrefsHelper.put("step2done", true);
			}
		});
		
		TextView exitButton = (TextView)dialog.findViewById(R.id.config_exit);
		exitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if(dialog.isShowing()){
						dialog.dismiss();
					}
				} catch (Exception e) {
				}
			}
		});
		
		TextView stepOne = (TextView)dialog.findViewById(R.id.config_step_one);
		stepOne.setText(crashHint + stepOneText);
		
		TextView stepTwo = (TextView)dialog.findViewById(R.id.config_step_two);
		stepTwo.setText(screenHint + stepTwoText);
		
		// Indicators take the states computed in show2; a visible indicator marks a step that is
		// not yet done.
		indicatorOne = (ImageView)dialog.findViewById(R.id.config_finish_one);
		indicatorOne.setVisibility(indicatorOneState);
		indicatorTwo = (ImageView)dialog.findViewById(R.id.config_finish_two);
		indicatorTwo.setVisibility(indicatorTwoState);
		
		//有项目已经配置好时隐藏它的view
		if(hideCfgView){
			if(indicatorOneState == View.GONE){
				rlayoutOne.setVisibility(View.GONE);
			}
			if(indicatorTwoState == View.GONE){
				rlayoutTwo.setVisibility(View.GONE);
			}
		}
		
		//已获得悬浮窗权限时不需要配置第二步
		if((!isVivoDevice() && Build.VERSION.SDK_INT>=Build.VERSION_CODES.M
				|| isVivoDevice() && Build.VERSION.SDK_INT>=Build.VERSION_CODES.P)
				&& Settings.canDrawOverlays(context)){
			rlayoutTwo.setVisibility(View.GONE);
			indicatorTwo.setVisibility(View.GONE);
			AppPrefsHelper.put("step2done", true);
			indicatorTwoState = View.GONE;
		}
		
		//加入反馈的QQ群号
		Controller baseCon = Controller.getinstance(context);
		// The feedback group number comes from config params when they are loaded; otherwise the
		// fixed local number is used.
		String qqGroup = baseCon.getConfigParams(context, "feedback_qq_group");
		if(TextUtils.isEmpty(qqGroup)){
			//没有加载到参数时，使用本地的固定群号
			qqGroup = "100000000";
		}
		TextView qqTxt = (TextView)dialog.findViewById(R.id.feedback_qq_group);
		qqTxt.setText("*问题反馈QQ群："+qqGroup);
	}
	
	/** 不断重复提醒配置步骤*/
	public Runnable stepOneReminder = new Runnable() {
		// The counter belongs to this one Runnable and is never reset. Across the instance's life
		// it shows at most five toasts, three seconds apart, and later posts show nothing.
		public int number = 5;
		
		@Override
		public void run() {
			if(number-->0){
				Toast.makeText(context, "配置步骤：" + stepOneText, Toast.LENGTH_LONG).show();
				handler.postDelayed(stepOneReminder, 3000);
			}
		}
	};
	/** 不断重复提醒配置步骤*/
	public Runnable stepTwoReminder = new Runnable() {
		public int number = 5;
		
		@Override
		public void run() {
			if(number-->0){
				Toast.makeText(context, "配置步骤：" + stepTwoText, Toast.LENGTH_LONG).show();
				handler.postDelayed(stepTwoReminder, 3000);
			}
		}
	};
	
	/** 执行第一步配置启动*/
	public final void launchStep1(){
		// Starting step one cancels pending step-two reminder posts so that the two toast chains
		// don't interleave.
		if(settingsIntent != null){
			handler.removeCallbacks(stepTwoReminder);
			handler.post(stepOneReminder);
			
			try {
			
				// NEW_TASK is set because context need not be an Activity.
				settingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(settingsIntent);
				// A broadcast is sent only when the intent carries the guide.background.auth extra
				// set to true.
				if(settingsIntent.getBooleanExtra("guide.background.auth", false)){
					Intent intent = new Intent("guide.background.auth");
					context.sendBroadcast(intent);
				}
			} catch (Exception e) {
				// If the settings screen can't be started, the field is replaced by a home-screen
				// intent, so later step-one taps go home as well.
				settingsIntent = new Intent(Intent.ACTION_MAIN);
				settingsIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				settingsIntent.addCategory(Intent.CATEGORY_HOME); 
				context.startActivity(settingsIntent);
			}
		}
	}
	
	/** 执行第二步配置启动*/
	public final void launchStep2(){
		// Any stored overlay intent opens first. The two manufacturer checks below are separate
		// ifs, so they can launch a screen in addition to it.
		if(floatPermisIntent != null){
			handler.removeCallbacks(stepOneReminder);
			handler.post(stepTwoReminder);
			
			floatPermisIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(floatPermisIntent);
		}
		
		if(manufacturer.contains("huawei")){
			handler.removeCallbacks(stepOneReminder);
			handler.post(stepTwoReminder);
			
			// Utils picks the settings route by system version; versions below 3 use the older
			// route.
			if(Utils.getEmuiVersion() < 3) {
				Utils.goEmuiOldSetting(context);
			} else {
				Utils.goEmuiSetting(context);
			}
		}
		
		if(manufacturer.contains("xiaomi")){
			handler.removeCallbacks(stepOneReminder);
			handler.post(stepTwoReminder);
			
			Intent settings = new Intent();
			int apilevel = Build.VERSION.SDK_INT;
	        // From API 9 up, two specific UI version names open a security-center permission
	        // editor for the package, and other versions open the app-details page. Below API 9
	        // the legacy InstalledAppDetails screen is used, and its package extra key differs at
	        // API 8.
	        if (apilevel >= 9) {
	            if (Utils.getSystemProperty("ro.miui.ui.version.name").equals("V6") || Utils.getSystemProperty("ro.miui.ui.version.name").equals("V7")) {
	            	settings.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
	            	settings.putExtra("extra_pkgname", "protect.eye");
	            } else {
	            	settings.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
					Uri uri = Uri.fromParts("package", "protect.eye", null);
					settings.setData(uri);
	            }
	        } else {
	        	String pkg = "com.android.settings.ApplicationPkgName";
	        	if(apilevel == 8) {
	        		pkg = "pkg";
	        	}
	        	 settings.setAction(Intent.ACTION_VIEW);
		         settings.setClassName("com.android.settings",
		                    "com.android.settings.InstalledAppDetails");
		         settings.putExtra(pkg, "protect.eye");
	        }
	        // The flag is saved before launching, so it is set even when the launch fails.
	        AppPrefsHelper.put("miFloatWinPermi", true);
	        
	        try {
	        	context.startActivity(settings);
	        } catch(Exception e){
	        	// When the chosen screen can't be started, this falls back to the standard
	        	// app-details page; a failure here is not caught.
	        	settings = new Intent();
				settings.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
				Uri uri = Uri.fromParts("package", "protect.eye", null);
				settings.setData(uri);
				
	        	context.startActivity(settings);
	        }
		}
	}
	
	/** 刷新第x步状态图标的显示状态
	 * 
	 * @param step 1或2
	 */
	public final void refreshStepVisibility(int step){
		// Any step value other than 1 or 2 leaves both states unchanged.
		if(step==1){
			if(AppPrefsHelper.getBoolean("step1done", false)){
				indicatorOneState = View.GONE;
			}else{
				indicatorOneState = View.VISIBLE;
			}
		}else if(step==2){
			if(AppPrefsHelper.getBoolean("step2done", false)){
				indicatorTwoState = View.GONE;
			}else{
				indicatorTwoState = View.VISIBLE;
			}
		}
	}
}
