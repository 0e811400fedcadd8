/* Stand-in for the helper of the third-party "shenmi" screen-ad API that Popwin can show (not rebuilt): the ad type, where its answer is kept, and the request arguments. */
package com.mineto.util.shenmi;

import android.content.Context;
import android.net.Uri;

public class ShenmiUtils {
    /** The "user_info" preference key under which the last screen-ad answer is kept. */
    public static final String SPKEY_SCREEN = "shenmi_screen";
    /** The ad type of a full-screen ad. */
    public static final String TYPE_SCREEN = "screen";

    /** The query arguments of a request for one ad of the type. */
    public static String getParam(Context context, String adType) {
        return "?adtype=" + Uri.encode(adType) + "&pkg=" + Uri.encode(context.getPackageName());
    }
}
