/*
 * Keeps a long-running service alive that, on creation, registers one receiver for screen on/off,
 * connectivity changes and a per-instance click action, and unregisters it on destroy.
 * onStartCommand returns START_STICKY, asking the system to recreate the service if its process is
 * killed. onCreate also stores a first-run timestamp once and loads the comma-wrapped list of
 * already-notified ids, which checkShouldNotify consults. Static helpers read and write preference
 * flags, remove the small window and stop the service, and check which launcher handles the home
 * intent.
 */
package com.mineto.adwindow;

import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.util.Log;

import com.mineto.util.AppPrefsHelper;

import java.util.List;

public class UpdateWindowService extends Service {

    public BroadcastReceiver bcr;
    public Notification notification;
    public static long ad_last_show_time = -1;//最后一次浮窗广告展示的时间

    /**
     * Base notification id; onCreate adds (int)(Math.random() * 20), which is 0..19, so the id
     * ends up in 49..68.
     */
    public int AD_NOTIFICATION_ID = 49;
    public boolean isMiUI = false;
    public String notiUrl;

    /**
     * onCreate appends the last three digits of the current time in millis, e.g. a time ending in
     * 567 gives "noti.clicked567". addActions reads this field, so that suffix must be set before
     * the filter is built.
     */
    public String clickBcName = "noti.clicked";
    public int receiveTimes = 0;//接收miui通知栏消息的次数计数器

    /**
     * Comma-wrapped id list such as ",5,12,". Wrapping each id in commas makes contains match
     * whole ids only: ",12," is not found inside ",112,".
     */
    public String tmpbeenNotifyAdIds = "";

    private boolean checkShouldNotify() {
        int notifyId = Constants.ON_LINE_PARA_NOTIFY_ID(this);

        // Returns true only when the configured id is nonzero and not already in the list. With
        // ",5,12," and id 12 it returns false; with id 7 it returns true.
        return notifyId != 0 && !tmpbeenNotifyAdIds.contains("," + notifyId + ",");
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        Log.d("UpdateWindowService", "onCreate");
        String str = System.currentTimeMillis() + "";
        try {
            clickBcName = "noti.clicked" + str.substring(str.length() - 3);
            AD_NOTIFICATION_ID = AD_NOTIFICATION_ID
                    + (int) ((Math.random() * 10 * 2));
        } catch (Exception e) {
        }

        // Sends every broadcast to onBCReceive.
        bcr = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onBCReceive(context, intent);
            }
        };
        IntentFilter filter = new IntentFilter();
        // Must run after clickBcName gets its suffix, or the filter would listen for the bare
        // default action.
        addActions(filter);
        // A higher priority puts this receiver earlier in ordered broadcast delivery.
        filter.setPriority(1000);
        registerReceiver(bcr, filter);

        // Written only when the key is absent, so the stored time stays the first creation time
        // across restarts.
        if (AppPrefsHelper.getPref("timestamp") == null) {//第一次
            AppPrefsHelper.put("timestamp", System.currentTimeMillis());
        }

        // The default "," keeps the comma-wrapped form when nothing has been saved yet, so
        // checkShouldNotify can match ids.
        tmpbeenNotifyAdIds = AppPrefsHelper.getString("beenNotifyAdIds", ",");

        super.onCreate();
    }

    public void addActions(IntentFilter filter) {
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(this.clickBcName);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
    }

    /**
     * Dispatches by action; any exception is caught here so it does not leave onReceive.
     */
    public void onBCReceive(Context context, Intent intent) {
        try {
            if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {//屏幕炼灭的时候执行的广播
            } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {//点亮后
            } else if (this.clickBcName.equals(intent.getAction())) {

            } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            }

        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        unregisterReceiver(bcr);
        Log.d("FloatWindowService", "onDestroy");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("onStartCommand", "onStartCommand");
        super.onStartCommand(intent, flags, startId);
        return START_STICKY;
    }


    /**
     * Returns true only when an active network exists and reports connected. Having no active
     * network counts as false.
     */
    public boolean getNetworkState() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkinfo = manager.getActiveNetworkInfo();
        if (!(networkinfo == null || !networkinfo.isConnected())) {
            Log.d("service getNetworkState", "getNetworkState true");

            return true;
        }
        Log.d("service getNetworkState", "getNetworkState false");

        return false;
    }

    /**
     * True when the last update check found a newer version (app.core.update.UpdateChecker
     * stores it).
     */
    public static boolean hasUpdate(Context context) {
        // Returns false when the flag has never been stored.
        return AppPrefsHelper.getBoolean(app.core.update.UpdateChecker.KEY_HAS_UPDATE, false);
    }

    public static void setFloatAllowed(Context context, boolean isAllowed) {
        AppPrefsHelper.put("allow_float", isAllowed);
    }

    public static void closeFloatWindow(Context context) {
        // The small window is removed first, then the service is stopped with an explicit intent.
        UpdateWindowManager.removeSmallWindow(context);
        Intent intent = new Intent(context, UpdateWindowService.class);
        context.stopService(intent);
    }

    /**
     * Resolves activities for the MAIN/HOME intent and returns true if any of them belongs to the
     * named package, compared case-insensitively. An empty result gives false.
     */
    public static boolean isMiuiInstalled(Context context) {
        PackageManager pm = context.getPackageManager();
        Intent mHomeIntent = new Intent(Intent.ACTION_MAIN);
        mHomeIntent.addCategory(Intent.CATEGORY_HOME);
        List<ResolveInfo> home_info = pm.queryIntentActivities(mHomeIntent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo res : home_info) {
            if (res.activityInfo.packageName.equalsIgnoreCase("com.miui.home")) {
                return true;
            }
        }
        return false;

    }

}
