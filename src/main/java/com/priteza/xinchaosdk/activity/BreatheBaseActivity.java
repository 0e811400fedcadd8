/*
 * Base for activities that bind views and listeners as soon as a layout is set, run a numbered
 * sequence of steps through a main-looper Handler, and fade views in and out. Subclasses post step
 * numbers with postStep or postStepDelayed and receive them in handleStep on the main thread.
 * onDestroy drops any pending steps. The camera permission answer is passed on to
 * onActivityResult.
 */
package com.priteza.xinchaosdk.activity;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

/**
 * Base of the breathing screens: binds views and listeners right after the layout is set, runs
 * numbered steps through a main-thread handler, and fades views in and out.
 */
public abstract class BreatheBaseActivity extends Activity {
    /**
     * Each message's what field carries the step number. Delivery on the main looper lets
     * handleStep touch views directly.
     */
    private final Handler stepHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            handleStep(msg.what);
        }
    };

    protected abstract void bindViews();

    protected abstract void bindListeners();

    protected abstract void handleStep(int step);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Gives PermissionHelper its context before any subclass calls hasPermission.
        PermissionHelper.init(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // bindViews runs only after the layout is inflated, so findViewById can find the views;
        // bindListeners comes next so listeners can use the views just bound.
        super.setContentView(layoutResID);
        bindViews();
        bindListeners();
    }

    protected void postStep(int step) {
        stepHandler.sendEmptyMessage(step);
    }

    protected void postStepDelayed(int step, long delayMillis) {
        stepHandler.sendEmptyMessageDelayed(step, delayMillis);
    }

    protected void showView(View view, int millis) {
        // Cancelling first stops a running hideView, whose end action would otherwise make the
        // view invisible again after this show.
        view.animate().cancel();
        // Only a view that is not visible starts from alpha 0; a view that is already visible
        // fades up from its current alpha.
        if (view.getVisibility() != View.VISIBLE) view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        view.animate().alpha(1f).setDuration(millis).start();
    }

    protected void hideView(final View view, int millis) {
        view.animate().cancel();
        view.animate().alpha(0f).setDuration(millis).withEndAction(new Runnable() {
            @Override
            public void run() {
                // INVISIBLE rather than GONE, so the layout keeps the view's space.
                view.setVisibility(View.INVISIBLE);
            }
        }).start();
    }

    protected String getLocalizedString(int resId) {
        return getString(resId);
    }

    /**
     * The camera permission answer comes back as an activity result (RESULT_OK when granted),
     * which is where the screens expect it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is read, because requests here ask for the camera permission
        // alone. An empty array counts as denied.
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        onActivityResult(requestCode, granted ? RESULT_OK : RESULT_CANCELED, null);
    }

    @Override
    protected void onDestroy() {
        // Removes every pending step so that none reaches handleStep after the activity is
        // destroyed.
        stepHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
