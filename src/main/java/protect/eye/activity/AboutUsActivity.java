/*
 * Shows the app version and handles taps on this screen: back, an eye-care page, an update check,
 * a feedback web page and an about entry. onCreate parses the version name, then calls initViews,
 * loadData and setData in that order. The about entry opens a mode dialog, or a parent
 * verification dialog first when the child_switch preference is on. onActivityResult turns child
 * mode off after a successful request code 1. doClick passes each click to the superclass
 * afterwards, except the verification path.
 */
package protect.eye.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mineto.activity.BaseActivity;
import com.mineto.adwindow.WebViewTransit;
import com.mineto.database.Controller;
import com.mineto.network.NetworkState;
import com.mineto.util.AppPrefsHelper;
import com.mineto.util.Utils;
import com.umeng.analytics.MobclickAgent;

import protect.eye.R;
import protect.eye.TabMainActivity;
import app.core.update.UpdateChecker;
import app.guide.DialogHelper;

public class AboutUsActivity extends BaseActivity{

	Activity activity;
	
	private float version;
	
	private TextView versionText;
	
	private final int mode = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_about_us);

		activity = this;
		
		// The version name must parse as a float, so a name such as 3.2.1 throws
		// NumberFormatException here and onCreate fails.
		version = Float.parseFloat(Utils.getVersionName(getApplicationContext()));
		
		 hwAndroid6Hide = Controller.getinstance(this).getConfigParams(this, "hw_android6_hide");
		
		// initViews() must run before setData(), because setData() writes to versionText, which
		// initViews() looks up.
		initViews();
        loadData();
        setData();
        
	}
	
	 @Override
		public void finish() {
			super.finish();
			
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
		}
	 
	 
	 

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// The flag is false only while this result is being processed and is set back to true at
		// the end.
		handlingResult = false;
		
		boolean childrenSwichState = AppPrefsHelper.getBoolean("child_switch", false);
		// Only request code 1 with RESULT_OK acts, and only while child mode is still on; any
		// other result leaves the preferences untouched.
		if(requestCode == 1 && resultCode == RESULT_OK && childrenSwichState){
			//父母验证成功，关闭儿童模式，恢复功能
			Intent intent = new Intent();
			intent.setAction("filter.nitifiChildrenGone");
			sendBroadcast(intent);
			
			AppPrefsHelper.put("child_switch", false);
			// A child_age of -1 is what this code writes when child mode is turned off.
			AppPrefsHelper.put("child_age", -1);
			
			// The static handler is null-checked because the main tab screen may not exist.
			if(TabMainActivity.handler != null){
				TabMainActivity.handler.sendEmptyMessage(5);
			}
		}
		
		handlingResult = true;
		
	}
	
	 private void showVerifyDialog(Activity activity){
		 DialogHelper.showDialog(activity, activity.getString(R.string.about_verify_title),
				 activity.getString(R.string.about_verify_message),
				 activity.getString(R.string.about_verify_ok),
				 new VerifyDialogCallback(this));
	 }

	 // The parent password is valid only if it consists of exactly four digits
	 final boolean isPswInvalid() {
		 // An unset password falls back to 2008, which passes. For example, 12a4 stops at a and is
		 // invalid, 12345 counts five digits and is invalid, and an empty string counts zero and
		 // is invalid.
		 String parentPsw = AppPrefsHelper.getString("parent_psw", "2008");
		 boolean invalid = false;
		 int digitNum = 0;
		 
		 for (int i = 0; i < parentPsw.length(); i++) {
            char c = parentPsw.charAt(i); 
            if (!Character.isDigit(c)) {
            		invalid = true;
            		break;
            }else {
            		if(Character.isDigit(c)){
            			digitNum ++;
            		}
            }
        }

		 if(digitNum != 4){
			 invalid = true;
		 }
		 
		 return invalid;
	 }
	 
	
	 @Override
	 public void initViews() {
		 
		 // The view is looked up before the superclass setup runs.
		 versionText = (TextView) this.findViewById(R.id.version);
		 
		 super.initViews();
	 }
	 
	 
	public void showAboutDialog(Activity activity) {
		 // 使用自定义布局实现Dialog的效果
        AlertDialog mDialog = new AlertDialog.Builder(activity).create();
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(true);
        // AlertDialog builds its own content when first shown, so the custom layout is set after
        // show(); setting it earlier would be replaced.
        mDialog.show();
        mDialog.getWindow().setContentView(R.layout.layout_about_mode);


        TextView title = (TextView) mDialog.getWindow().findViewById(R.id.tv_title);
        title.setText(activity.getString(R.string.app_name));

        mDialog.getWindow().findViewById(R.id.right).setOnClickListener(
        			new AboutDialogRightButtonListener(this, mDialog)
                );

        TextView aboutModeLbl = (TextView) mDialog.getWindow().findViewById(R.id.aboutModeLbl);
        aboutModeLbl.setText(activity.getString(R.string.mode_eye));

        TextView desc = (TextView) mDialog.getWindow().findViewById(R.id.desc);
        desc.setText(activity.getString(R.string.eye_desc));

        LinearLayout call = (LinearLayout) mDialog.getWindow().findViewById(R.id.call);
        call.setOnClickListener(
                new AboutDialogCallListener(this, activity, mDialog)
        );

        TextView okBtn = (TextView) mDialog.getWindow().findViewById(R.id.ok);
        okBtn.setText(activity.getString(R.string.ok));

        LinearLayout childrenMode = (LinearLayout) mDialog.getWindow().findViewById(R.id.childModeLayout);
        childrenMode.setOnClickListener(
                new AboutDialogChildModeListener(this, activity, mDialog)
        );

        mDialog.show();
        
	}
	 
	 
	 @Override
		public void loadData() {
			super.loadData();
		}

	 @Override
		public void setData () {
			// The float is printed as Java formats it, so a version name of 2 is shown as V2.0 and
			// 1.5 as V1.5.
			versionText.setText("当前护眼宝 V"+version+" 版本");
			super.setData();
		}
	 
	 
	 private String hwAndroid6Hide = "";
	 
	 boolean handlingResult = true; 
	 
	 @Override
		public void doClick(View arg0) {
			
			switch (arg0.getId()) {
			case R.id.back:
				
				finish();
			
				break;
			
			case R.id.seekeyedu:
				
					Intent intent = new Intent(activity, AboutEyeProActivity.class);
					startActivity(intent);
					
					activity.overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
				
				MobclickAgent.onEvent(activity, "setting_about");

				break;

			case R.id.upgrade_btn:

				new UpdateChecker(this, false).check();
				
				
				break;

			case R.id.opinion_btn:
				
				MobclickAgent.onEvent(activity, "opinion");
				
				String feedbackUrl = Controller.getinstance(activity).getConfigParams(activity, "feedback_url");
				
				// An empty or missing feedback_url config value falls back to the built-in
				// address.
				if(TextUtils.isEmpty(feedbackUrl)){
					feedbackUrl = "http://feedback.example/ques";
				}
				
				// The web view opens only with a network connection; otherwise only a short toast
				// appears.
				if(NetworkState.isNetworkConnected(activity)){

					WebViewTransit.goWebview(activity, feedbackUrl, activity.getString(R.string.opinion), true);
					
				}else{
					
					Toast.makeText(activity, activity.getString(R.string.check_network), Toast.LENGTH_SHORT).show();
					
				}
				break;
				
			case R.id.aboutUs:
				
				MobclickAgent.onEvent(activity, "allexit");
				boolean isChildrenSwitchOpen = AppPrefsHelper.getBoolean("child_switch", false);
				
				if(isChildrenSwitchOpen){
					
					showVerifyDialog(this);
					// Returning here means this click, unlike every other one, never reaches
					// super.doClick.
					return;
				}else{
					
					showAboutDialog(this);
					
				}
				
				break;
				

			default:
				break;
			}
			
			// Back, the other buttons and any unmatched id all reach the superclass handler after
			// the switch.
			super.doClick(arg0);
		}

}
