/* Stand-in for the ByteDance (CSJ/Pangle) ad SDK (not rebuilt): the ad loader. */
package com.bytedance.sdk.openadsdk;

public interface TTAdNative {
    /** Loads one splash ad; the listener hears onSplashAdLoad, onError or onTimeout. */
    void loadSplashAd(AdSlot adSlot, SplashAdListener listener, int timeoutMillis);

    interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }
}
