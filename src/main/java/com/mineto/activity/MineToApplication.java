/*
 * Application subclass whose only content is process-wide static web URL, title and back-to-web
 * fields.
 */
package com.mineto.activity;

import android.app.Application;

public class MineToApplication extends Application {
    public static String Web_Url = "";
    public static String Web_Title = "";
    public static boolean isBack2Web = false;
}
