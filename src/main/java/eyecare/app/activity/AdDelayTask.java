package eyecare.app.activity;

import protect.eye.activity.SplashActivity4JS;

/**
 * Runs 2 s after the splash opened: without a ready ad the splash closes; a shown ad stays until it
 * is closed or SplashTimeoutTask runs.
 */
public class AdDelayTask implements Runnable {
    private final SplashActivity4JS activity;

    public AdDelayTask(SplashActivity4JS activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!SplashActivity4JS.getAdReady(activity)) {
            activity.finish();
        }
    }
}
