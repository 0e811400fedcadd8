/* Stand-in for the GDT ad SDK's splash ad (not rebuilt): every fetch answers "no ad" on the main looper. */
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.qq.e.comm.constants.LoadAdParams;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

public class SplashAD {
    private final SplashADListener listener;

    public SplashAD(Activity activity, String posId, SplashADListener listener, int fetchDelay) {
        this.listener = listener;
    }

    public SplashAD(Activity activity, String appId, SplashADListener listener, int fetchDelay, String posId) {
        this(activity, appId, listener, fetchDelay);
    }

    public void setDeveloperLogo(int resId) {
    }

    public void setLoadAdParams(LoadAdParams params) {
    }

    /**
     * Every fetch answers onNoAD in this stub, unlike the GDT SDK, which requests an ad and calls
     * onADLoaded when one arrives.
     */
    public void fetchAdOnly() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onNoAD(AdError.noAd());
            }
        });
    }

    public void fetchFullScreenAdOnly() {
        fetchAdOnly();
    }

    public void showAd(ViewGroup container) {
    }

    public void showFullScreenAd(ViewGroup container) {
    }

    public int getECPM() {
        return -1;
    }

    public String getECPMLevel() {
        return null;
    }

    public Map<String, String> getExtraInfo() {
        return new HashMap<>();
    }
}
