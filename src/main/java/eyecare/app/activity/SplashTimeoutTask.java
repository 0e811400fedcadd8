package eyecare.app.activity;

import protect.eye.activity.SplashActivity4JS;

/**
 * Runs 6 s after the splash opened and closes it, whatever the ad did.
 */
public class SplashTimeoutTask implements Runnable {
    private final SplashActivity4JS activity;

    public SplashTimeoutTask(SplashActivity4JS activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            SplashActivity4JS.setAdDismissed(activity, true);
            activity.finish();
        }
    }
}
