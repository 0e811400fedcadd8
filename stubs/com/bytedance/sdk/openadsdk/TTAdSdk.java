/* Stand-in for the ByteDance (CSJ/Pangle) ad SDK (not rebuilt): every ad request answers "no ad" (onError) on the main looper. */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class TTAdSdk {
    private static final String TAG = "TTAdSdk";
    /** Error code delivered for "no ad to show". */
    public static final int ERROR_NO_AD = 20001;

    private static TTAdConfig config;

    private static final TTAdManager MANAGER = new TTAdManager() {
        @Override
        public TTAdNative createAdNative(Context context) {
            return new TTAdNative() {
                @Override
                public void loadSplashAd(final AdSlot adSlot, final SplashAdListener listener, int timeoutMillis) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Log.i(TAG, "no ad for " + adSlot);
                            listener.onError(ERROR_NO_AD, "no ad");
                        }
                    });
                }
            };
        }
    };

    private TTAdSdk() {
    }

    public static TTAdManager init(Context context, TTAdConfig adConfig) {
        config = adConfig;
        Log.i(TAG, "init app " + (adConfig == null ? null : adConfig.getAppId()));
        return MANAGER;
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
