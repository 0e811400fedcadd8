/*
 * Static holder for online parameters. Each Context accessor asks
 * Controller.getinstance(context).getConfigParams for one key and uses its own fallback when the
 * value is null or "". The NOTIFY getters and the LOCATION getter also copy a non-empty value into
 * the static field of the same name. The plain static fields start from the defaults shown and can
 * be changed at run time.
 */
package com.mineto.adwindow;

import android.content.Context;
import android.util.Log;

import com.mineto.database.Controller;

public class Constants {
    public static String APP_ID = "YOUR_WECHAT_APP_ID";

    public static boolean ON_LINE_PARA_FIX_ADWIN(Context context) {
        String ON_LINE_PARA_FIX_ADWIN = Controller.getinstance(context).getConfigParams(context,"on_line_para_fix_adwin");


        // Only the exact text "true" gives true, so values such as "TRUE" or "1" count as false.
        if(ON_LINE_PARA_FIX_ADWIN.equals("true"))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public static boolean ON_LINE_PARA_AD_WIN = true;
    public static boolean ON_LINE_PARA_AD_GLOBAL_FLAG = true;
    public static int ON_LINE_PARA_AD_X = 0;
    public static int ON_LINE_PARA_AD_Y = 0;
    public static int ON_LINE_PARA_AD_WIDTH = 0;
    public static int ON_LINE_PARA_AD_HEIGHT = 0;

    public static boolean ON_LINE_PARA_SMALL_WIN = false;

    public static float ON_LINE_PARA_AD_PERIOD = 99999;

    public static int ON_LINE_PARA_AD_ID = 0;

    public static final String DEFAULT_URL_IMAGE_LINK = "";
    public static final String DEFAULT_URL_APK_LINK = "";
    public static final String DEFAULT_URL_CLICK_LINK = "";

    /**
     * Share texts returned by the share-link getters when the matching online parameter is unset.
     */
    public static String DEFAULT_SHARE_LINK_TW = "安卓護眼寶過濾有害光 https://play.google.com/store/apps/details?id=protect.eye";
    public static String DEFAULT_SHARE_LINK_CN = "安卓护眼宝过滤有害光线 http://m.app.so.com/detail/index?pname=protect.eye&id=1585644";
    public static String DEFAULT_SHARE_LINK_OTHER = "android Eye Protection filter unsafe light! https://play.google.com/store/apps/details?id=protect.eye";
    public static String DEFAULT_WX_TITLE = "【分享】请点我下载免费使用";

    public static String ON_LINE_PARA_NOTIFY_ICONNAME = "";
    public static String ON_LINE_PARA_NOTIFY_CONTENT = "";
    public static String ON_LINE_PARA_LOCATION = "";

    public static int ON_LINE_PARA_NOTIFY_ID = 0;


    public static int NOTIFY_WAIT_HOURS(Context context)
    {
        String NOTIFY_WAIT_HOURS = Controller.getinstance(context).getConfigParams(context,"notify_wait_hours");

        // Without a configured value this returns Integer.MAX_VALUE.
        if(NOTIFY_WAIT_HOURS == null || NOTIFY_WAIT_HOURS.equals(""))
        {
            return Integer.MAX_VALUE;
        }

        // Integer.parseInt throws NumberFormatException on text that is not a whole number, for
        // example "12h".
        return Integer.parseInt(NOTIFY_WAIT_HOURS);
    }

    /**
     * Must be set before allwAdFree4AdFreeChannel is called. While it is null or empty, that
     * method returns false.
     */
    public static String myChannel;

    /**
     * True when this build's channel (myChannel) is one of the ";"-separated channels of the
     * online parameter "ad_free_channels", which show no ads.
     */
    public static boolean allwAdFree4AdFreeChannel(Context context) {
        String channels = Controller.getinstance(context).getConfigParams(context, "ad_free_channels");
        // Wrapping both strings in ";" matches whole entries only. With channels "a;bc", myChannel
        // "b" looks for ";b;" in ";a;bc;" and gives false, while "bc" gives true.
        return myChannel != null && myChannel.length() > 0
                && (";" + channels + ";").contains(";" + myChannel + ";");
    }

    public static Long ON_LINE_TIME_BEFORE(Context context)
    {
        String ON_LINE_TIME_BEFORE = Controller.getinstance(context).getConfigParams(context,"ON_LINE_TIME_BEFORE");

        // An unset value returns the fixed default 4444444444444L.
        if(ON_LINE_TIME_BEFORE == null || ON_LINE_TIME_BEFORE.equals(""))
        {
            return 4444444444444L;
        }

        // Long.parseLong throws NumberFormatException on text that is not a whole number.
        return Long.parseLong(ON_LINE_TIME_BEFORE);
    }

    public static String URL_IMAGE_LINK(Context context)
    {
        // Reads the image address that UpdateWindowManager.createAdWindow downloads, and falls
        // back to DEFAULT_URL_IMAGE_LINK.
        String url_image_link = Controller.getinstance(context).getConfigParams(context,"url_image_link");
        if(url_image_link == null || url_image_link.equals(""))
        {
            return DEFAULT_URL_IMAGE_LINK;
        }

        return url_image_link;
    }

    public static String URL_APK_LINK(Context context)
    {
        // Same null-or-empty fallback, reading key "url_apk_link" with DEFAULT_URL_APK_LINK as the
        // fallback.
        String url_apk_link = Controller.getinstance(context).getConfigParams(context,"url_apk_link");

        if(url_apk_link == null || url_apk_link.equals(""))
        {
            return DEFAULT_URL_APK_LINK;
        }

        return url_apk_link;
    }

    public static String URL_CLICK_LINK(Context context)
    {
        // Reads the link that a touch on the ad window opens, and falls back to
        // DEFAULT_URL_CLICK_LINK.
        String url_click_link = Controller.getinstance(context).getConfigParams(context,"url_click_link");

        if(url_click_link == null || url_click_link.equals(""))
        {
            return DEFAULT_URL_CLICK_LINK;
        }

        return url_click_link;
    }

    public static String ON_LINE_PARA_FB_CLICK_LINK(Context context)
    {
        // The fallback here is DEFAULT_SHARE_LINK_TW, although the key names an fb click link.
        String fb_click_link = Controller.getinstance(context).getConfigParams(context,"on_line_para_fb_click_link");
        if(fb_click_link == null || fb_click_link.equals(""))
        {
            return DEFAULT_SHARE_LINK_TW;
        }

        return fb_click_link;
    }

    public static String ON_LINE_PARA_WX_CLICK_LINK(Context context)
    {
        // The fallback here is DEFAULT_SHARE_LINK_CN.
        String wx_click_link = Controller.getinstance(context).getConfigParams(context,"on_line_para_wx_click_link");
        if(wx_click_link == null || wx_click_link.equals(""))
        {
            return DEFAULT_SHARE_LINK_CN;
        }

        return wx_click_link;
    }

    public static String ON_LINE_PARA_OTHER_SHARE_LINK(Context context)
    {
        // The key is "on_line_para_other_click_link", and the fallback is
        // DEFAULT_SHARE_LINK_OTHER.
        String other_click_link = Controller.getinstance(context).getConfigParams(context,"on_line_para_other_click_link");
        if(other_click_link == null || other_click_link.equals(""))
        {
            return DEFAULT_SHARE_LINK_OTHER;
        }

        return other_click_link;
    }

    public static String ON_LINE_PARA_WX_TITLE(Context context)
    {
        // The fallback here is DEFAULT_WX_TITLE.
        String wx_title = Controller.getinstance(context).getConfigParams(context,"on_line_para_wx_title");
        if(wx_title == null || wx_title.equals(""))
        {
            return DEFAULT_WX_TITLE;
        }

        return wx_title;
    }

    public static String ON_LINE_PARA_LOCATION(Context context)
    {
        // A non-empty value is saved in the static field and kept. Later calls that find the value
        // unset return the last saved one. For example, after "x" is fetched once, an unset
        // parameter still yields "x".
        String on_line_para_location = Controller.getinstance(context).getConfigParams(context,"ON_LINE_PARA_LOCATION");

        if(on_line_para_location == null || on_line_para_location.equals(""))
        {

        }
        else
        {
            ON_LINE_PARA_LOCATION = on_line_para_location;
        }

        return ON_LINE_PARA_LOCATION;
    }

    public static String ON_LINE_PARA_NOTIFY_CONTENT(Context context)
    {
        // Caches like ON_LINE_PARA_LOCATION: an unset value returns the last non-empty content
        // seen, or the initial field value.
        String on_line_para_notify_msg = Controller.getinstance(context).getConfigParams(context,"ON_LINE_PARA_NOTIFY_CONTENT");

        if(on_line_para_notify_msg == null || on_line_para_notify_msg.equals(""))
        {

        }
        else
        {
            ON_LINE_PARA_NOTIFY_CONTENT = on_line_para_notify_msg;
        }

        return ON_LINE_PARA_NOTIFY_CONTENT;
    }

    public static String ON_LINE_PARA_NOTIFY_ICONNAME(Context context)
    {
        // Caches the same way as the other NOTIFY getters.
        String on_line_para_notify_iconname = Controller.getinstance(context).getConfigParams(context,"ON_LINE_PARA_NOTIFY_ICONNAME");

        if(on_line_para_notify_iconname == null || on_line_para_notify_iconname.equals(""))
        {

        }
        else
        {
            ON_LINE_PARA_NOTIFY_ICONNAME = on_line_para_notify_iconname;
        }
        // Logs the value that is returned, whether it is cached or new.
        Log.d("Constants", "ON_LINE_PARA_NOTIFY_ICONNAME"+ON_LINE_PARA_NOTIFY_ICONNAME);

        return ON_LINE_PARA_NOTIFY_ICONNAME;
    }

    public static int ON_LINE_PARA_NOTIFY_ID(Context context)
    {
        String on_line_para_notify_id = Controller.getinstance(context).getConfigParams(context,"ON_LINE_PARA_NOTIFY_ID");

        if(on_line_para_notify_id == null || on_line_para_notify_id.equals(""))
        {

        }
        else
        {
            // Integer.parseInt throws NumberFormatException on non-numeric text. The static ID is
            // only replaced when parsing succeeds.
            ON_LINE_PARA_NOTIFY_ID = Integer.parseInt(on_line_para_notify_id);
        }

        return ON_LINE_PARA_NOTIFY_ID;
    }
}
