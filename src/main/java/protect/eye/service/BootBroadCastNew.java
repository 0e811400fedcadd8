/*
 * Adds to the base boot receiver. On the first boot-completed broadcast in this process, or on any
 * media-mounted broadcast, it sets the clean-mode preferences from "bootAuto" and starts the
 * remote service. A sleep-helper broadcast sets a flag, and shutdown stores a timestamp and sets
 * the start-tip preference if it is absent. The static first and serviceStarted flags are shared
 * by all receiver instances, but only for as long as the process lives.
 */
package protect.eye.service;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.util.Log;

import com.mineto.util.AppPrefsHelper;

public class BootBroadCastNew extends BootBroadCast {

    public static boolean first;
    public static boolean serviceStarted;
    public SharedPreferences prefs;
    public Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        Log.d("BootBroadCast", "onReceive" + intent.getAction());
        this.context = context;
        prefs = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);

        // first blocks a repeated BOOT_COMPLETED in the same process; media-mounted always passes,
        // even after first is set.
        if ((!first && Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) || Intent.ACTION_MEDIA_MOUNTED.equals(intent.getAction())) {
            first = true;
            boolean bootStart = AppPrefsHelper.getBoolean("bootAuto", true);
            // cleanMode is the inverse of bootAuto: with the default true, cleanMode becomes
            // false, and tempCleanMode copies the value just written.
            AppPrefsHelper.put("cleanMode", !bootStart);
            AppPrefsHelper.put("tempCleanMode", AppPrefsHelper.getBoolean("cleanMode", false));

            Intent intent2 = new Intent("protect.eye.REMOTE_SERVICE");
            // Setting the package limits the action-only intent to this app's own service.
            intent2.setPackage(context.getPackageName());
            context.startService(intent2);
            serviceStarted = true;
        } else if ("sleep.helper".equals(intent.getAction())) {
            AppPrefsHelper.put("sleep.helper", true);
        } else if ("notify.sharepic".equals(intent.getAction())) {
        } else if (Intent.ACTION_SHUTDOWN.equals(intent.getAction())) {
            AppPrefsHelper.put("last_rest_time_from_lock", System.currentTimeMillis());
        } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
        }
        if (Intent.ACTION_SHUTDOWN.equals(intent.getAction())) {
            // On shutdown, firstShowStartTip is written only when missing, so an existing value
            // (true or false) is kept; commit writes synchronously.
            if (!prefs.contains("firstShowStartTip")) {
                prefs.edit().putBoolean("firstShowStartTip", true).commit();
            }
        }
    }
}
