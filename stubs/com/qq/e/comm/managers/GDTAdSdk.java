/* Stand-in for the GDT ad SDK (not rebuilt): it keeps the app id and reports a successful start. */
package com.qq.e.comm.managers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class GDTAdSdk {
    public static String appId;

    public interface OnStartListener {
        void onStartSuccess();

        void onStartFailed(Exception e);
    }

    public static void initWithoutStart(Context context, String id) {
        appId = id;
    }

    public static void start(final OnStartListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStartSuccess();
            }
        });
    }
}
