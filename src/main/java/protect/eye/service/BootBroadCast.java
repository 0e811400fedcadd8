/*
 * On boot, unless "bootAuto" is false, lowers a stored filter count above 50 to 30 and starts
 * FloatWindowService if it reports being allowed; prefs is assigned in onReceive, so the helpers
 * depend on that first.
 */
package protect.eye.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

public class BootBroadCast extends BroadcastReceiver {

	SharedPreferences prefs;

	private int getFilterCount(Context context) {
		// Yields 45 when "state" is false or no count is stored, so state=false with a stored 80
		// gives 45 and nothing is rewritten.
		return prefs.getBoolean("state", true)
				&& prefs.contains("filtercount") ? prefs.getInt("filtercount",
				45) : 45;
	}

	private void saveFilterCount(int count, Context context) {
		Log.d("ConfigActivity", "save " + count);
		prefs.edit().putInt("filtercount", count).commit();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("BootBroadCast", "onReceive" + intent.getAction());
		prefs = context.getSharedPreferences("user_info", context.MODE_PRIVATE);
		if (intent.getAction().equals("android.intent.action.BOOT_COMPLETED")
				&& prefs.getBoolean("bootAuto", true)) {
			// After a reboot, tone down a filter that was set too strong
			if(getFilterCount(context)>50){
				saveFilterCount(30, context);
			}
			if (FloatWindowService.isAllowed(context)) {
				FloatWindowService.startService(context);
			}
		}
	}
}
