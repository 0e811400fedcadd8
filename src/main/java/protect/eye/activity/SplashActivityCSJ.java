/*
 * Shows a splash ad from the ad SDK in a full-screen container, then closes the activity when the
 * ad is skipped, ends, fails or times out, or when the screen is left and returned to. onCreate
 * inflates the layout, creates the TTAdNative and calls requestSplashAd. Its load listener adds
 * the ad view to mSplashContainer, and the finishing callbacks go through clearAndFinish. The
 * stoped flag set in onStop makes the next onResume finish.
 */
package protect.eye.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;

import core.app.ads.TTAdManagerHolder;

import protect.eye.R;
import protect.eye.TabMainActivity;

/**
 * 展示开屏广告的activity
 */
public class SplashActivityCSJ extends Activity {

    private static final String TAG = "SplashA";
    public TTAdNative mTTAdNative;
    public FrameLayout mSplashContainer;
    public boolean stoped;

    /**
     * Empties the container before finishing so the ad view is detached; called from the SDK
     * callbacks and from onResume.
     */
    public final void clearAndFinish() {
        mSplashContainer.removeAllViews();
        finish();
    }


    public final void logMessage(String msg) {
        Log.d(TAG, msg);
    }

    public final void requestSplashAd() {
        // Asks for the slot TabMainActivity.adPosId with a 1080x1920 accepted image size and deep
        // links allowed.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(TabMainActivity.adPosId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();

        // The trailing 3000 is the load timeout handed to the SDK; if it passes, onTimeout
        // finishes the activity.
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                logMessage("onError==" + message);
                clearAndFinish();
            }

            @Override
            public void onTimeout() {
                logMessage("onTimeout");
                clearAndFinish();
            }


            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                logMessage("开屏 onSplashAdLoad");

                // A null ad has nothing to show, so the activity is finished.
                if (ad == null) {
                    clearAndFinish();
                    return;
                }
                //获取SplashView
                View view = ad.getSplashView();
                //把SplashView 添加到ViewGroup中
                mSplashContainer.addView(view);

                // Skip and time-over finish the activity; the other callbacks only log.
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        logMessage("开屏 onAdClicked");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        logMessage("开屏 onAdShow");
                    }

                    @Override
                    public void onAdSkip() {
                        logMessage("开屏 onAdSkip");
                        clearAndFinish();
                    }

                    @Override
                    public void onAdTimeOver() {
                        logMessage("开屏 onAdTimeOver");
                        clearAndFinish();
                    }
                });

            }
        }, 3000);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.splash_activity);
        // The container must be found before requestSplashAd runs, since the load callback adds
        // the ad view to it.
        mSplashContainer = (FrameLayout) findViewById(R.id.layout);

        //创建TTAdNative对象
        mTTAdNative = TTAdManagerHolder.get().createAdNative(this);
        requestSplashAd();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and Home are consumed so a key press cannot close the splash; other keys get the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        // stoped is false on the first resume, so the ad shows; after onStop, returning to the
        // screen closes it instead of showing the ad again.
        if (stoped) {
            //离开页面后再返回时直接关闭开屏
            clearAndFinish();
        }
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        stoped = true;
    }


}
