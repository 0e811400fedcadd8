/* Stand-in for the splash-ad SDK wrapper of SplashActivity4JS (not rebuilt): every load answers "no ad" on the main looper. */
package eyecare.app.util;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class SplashAdManager {
    private static final String TAG = "SplashAdManager";

    /** What a splash-ad load tells its caller. */
    public interface AdCallback {
        /** The ad is loaded and shown. */
        void onAdLoaded();

        /** No ad can be shown. */
        void onNoAd(String reason);

        /** The shown ad was closed (skipped, clicked or run out). */
        void onAdClosed();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());

    public SplashAdManager(Activity activity) {
    }

    /** Loads one splash ad: there is none, so the callback hears onNoAd. */
    public void loadAd(final String appId, final String posId, Activity activity, final AdCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "no ad for app " + appId + " position " + posId);
                callback.onNoAd("no ad");
            }
        });
    }

    /** Drops a load still pending for the activity. */
    public void release(Activity activity) {
        handler.removeCallbacksAndMessages(null);
    }
}
