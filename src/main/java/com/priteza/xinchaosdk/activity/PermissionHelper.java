/*
 * Static helper for the camera permission. init stores the context that hasPermission checks
 * against, requestPermission asks the system, and showTip shows a short toast. init must run
 * before hasPermission; BreatheBaseActivity.onCreate calls it.
 */
package com.priteza.xinchaosdk.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

/**
 * The camera permission the heart-rate detector needs.
 */
class PermissionHelper {
    /**
     * Holds the application context, so this static field does not keep an activity alive.
     */
    private static Context appContext;

    static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    static boolean hasPermission() {
        return ContextCompat.checkSelfPermission(appContext, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    /** The answer reaches the activity's onActivityResult with the request code (BreatheBaseActivity). */
    static void requestPermission(Activity activity, int requestCode) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, requestCode);
    }

    static void showTip(Context context, String tip) {
        Toast.makeText(context, tip, Toast.LENGTH_SHORT).show();
    }
}
