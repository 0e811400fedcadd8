/* Stand-in for an obfuscated helper of the download-notification library (not rebuilt, name kept), written from ImageAdDialog's calls: platform-level checks. */
package com.notification.progress.util;

import android.os.Build;

public final class f {
    private f() {
    }

    /** Whether property animators (API 11) are there. */
    public static boolean a() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    /** Whether View.setBackground (API 16) is there. */
    public static boolean b() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }
}
