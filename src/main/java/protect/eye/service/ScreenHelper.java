/*
 * Static helpers: the display width in pixels from the resources' metrics, and adding or clearing
 * FLAG_KEEP_SCREEN_ON on an activity's window, which keeps the screen on only while that window is
 * visible.
 */
package protect.eye.service;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

/**
 * Screen size and keep-screen-on helpers.
 */
public class ScreenHelper {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static void setKeepScreenOn(Activity activity, boolean keepOn) {
        if (keepOn) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
