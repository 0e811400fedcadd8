/*
 * Shows a permission guide and, one second after creation, opens this app's system details
 * settings screen unless the activity is already finishing. A successful launch from
 * openAppSettings stores "mzFloatWinPermi" in "user_info", and onResume reads it to change the
 * link text. Pressing back sends two broadcasts and opens ConfigActivity.
 */
package protect.eye;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.mineto.activity.BaseActivity;

public class MeizuFloatActivity extends BaseActivity {

	Handler handler = new Handler();
	private TextView permissionText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_meizu3);
		
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The isFinishing check stops the delayed launch if the user left during the
				// one-second wait.
				if (!isFinishing()) {
					openAppSettings();
				}
			}
		}, 1000);

		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		findViewById(R.id.button_option).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				openAppSettings();
			}
		});
		
		permissionText = (TextView)findViewById(R.id.title_permi);
		permissionText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		permissionText.getPaint().setAntiAlias(true);

		// This link opens the same settings screen but does not set the stored flag.
		findViewById(R.id.title_permi).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				String mPackage = "protect.eye";
				Uri uri = Uri.fromParts("package", mPackage, null);
				intent.setData(uri);
				startActivity(intent);
			}
		});
	}
	
	final void openAppSettings(){
		try{
			Intent intent = new Intent();
			intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			String mPackage = "protect.eye";
			Uri uri = Uri.fromParts("package", mPackage, null);
			intent.setData(uri);
			startActivity(intent);
			
			// The flag is written only after startActivity returns normally; any exception is
			// swallowed, so a failed launch leaves the flag unchanged.
			getSharedPreferences("user_info", Activity.MODE_PRIVATE).edit().putBoolean("mzFloatWinPermi", true).commit();
		}
		catch(Exception e){}
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onResume() {
		SharedPreferences userPrefs = getSharedPreferences("user_info", Activity.MODE_PRIVATE);
		boolean mzFloatWinPermi = userPrefs.getBoolean("mzFloatWinPermi", false);
		// The flag only switches the text on; nothing shown here switches it back.
		if(mzFloatWinPermi){
			permissionText.setText(R.string.proposal_on);
		}
		super.onResume();
	}
	
	@Override
	public void onBackPressed() {
		sendBroadcast(new Intent("triggle.protect"));
		sendBroadcast(new Intent("show.mzDialog"));

		Intent intent = new Intent(MeizuFloatActivity.this, ConfigActivity.class);
		startActivity(intent);
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		// Removes the pending one-second callback so it cannot run after the activity is
		// destroyed.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
