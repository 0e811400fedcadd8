package eyecare.app.activity;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import eyecare.app.util.SplashAdManager;
import protect.eye.activity.SplashActivity4JS;

/**
 * Hears the splash-ad load of SplashActivity4JS. A loaded ad shows the skip button, which closes the
 * splash; without an ad nothing is left to wait for, and AdDelayTask closes the splash once the
 * tip has been shown.
 */
public class SplashAdCallback implements SplashAdManager.AdCallback {
    private final SplashActivity4JS activity;

    public SplashAdCallback(SplashActivity4JS activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded() {
        SplashActivity4JS.setAdReady(activity, true);
        TextView skip = SplashActivity4JS.getSkipButton(activity);
        skip.setVisibility(View.VISIBLE);
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAdClosed();
            }
        });
    }

    @Override
    public void onNoAd(String reason) {
        Log.i("SplashActivity4JS", "no splash ad: " + reason);
        SplashActivity4JS.setAdReady(activity, false);
        SplashActivity4JS.setAdDismissed(activity, true);
    }

    @Override
    public void onAdClosed() {
        SplashActivity4JS.setAdDismissed(activity, true);
        activity.finish();
    }
}
