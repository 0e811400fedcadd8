/* Stand-in for an obfuscated helper class of unknown origin (not rebuilt, name kept), written from ConfigActivity's and AboutUsActivity's calls: the app version as a float and the upgrade hand-off. */
package com.stericson.b;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class a_2 {
    private static final String TAG = "VersionHelper";
    private static final Pattern LEADING_NUMBER = Pattern.compile("^\\D*(\\d+(?:\\.\\d+)?)");

    private a_2() {
    }

    /** The app's versionName as a float: its leading "major.minor" number ("5.3.1" gives 5.3), 0 if it has none. */
    public static float a(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            if (name != null) {
                Matcher m = LEADING_NUMBER.matcher(name);
                if (m.find()) {
                    return Float.parseFloat(m.group(1));
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(TAG, "no package info", e);
        } catch (NumberFormatException e) {
            Log.w(TAG, "bad version name", e);
        }
        return 0f;
    }

    /** Whether the app was upgraded since the last version that ran, so the upgrade path is taken. */
    public static boolean a(Activity activity, float currentVersion, float lastVersion) {
        return currentVersion > lastVersion;
    }

    /**
     * The upgrade path: the upgraded app starts again from its launcher screen, and the calling
     * screen closes. The locale flag is only logged.
     */
    public static void a(Activity activity, boolean chineseLocale) {
        Log.i(TAG, "upgraded; restarting from the launcher screen (chinese locale: " + chineseLocale + ")");
        Intent launch = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        if (launch != null) {
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(launch);
        }
        activity.finish();
    }
}
