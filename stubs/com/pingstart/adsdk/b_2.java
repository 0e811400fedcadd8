/* Stand-in for the PingStart ad SDK (not rebuilt, obfuscated name kept): the ad loader; a load answers "no ad" on the main looper. */
package com.pingstart.adsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

public class b_2 {
    private static final String TAG = "PingStart";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int channelId;
    private final int appId;
    private final String placementId;
    private final String fallbackPlacementId;
    private AdLoadListener listener;
    private View registeredView;
    private boolean destroyed;

    public b_2(Context context, int channelId, int appId, String placementId, String fallbackPlacementId) {
        this.channelId = channelId;
        this.appId = appId;
        this.placementId = placementId;
        this.fallbackPlacementId = fallbackPlacementId;
    }

    /** Sets the listener of the loads. */
    public void a(AdLoadListener listener) {
        this.listener = listener;
    }

    /** Loads an ad: there is none, so the listener hears onAdError. */
    public void a() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                Log.i(TAG, "no ad for app " + appId + " channel " + channelId + " (" + placementId + ", " + fallbackPlacementId + ")");
                if (listener != null) {
                    listener.onAdError("no ad");
                }
            }
        });
    }

    /** Registers the view that opens the ad when tapped. */
    public void a(View view) {
        registeredView = view;
    }

    /** Releases the loader: pending answers are dropped. */
    public void b() {
        destroyed = true;
        listener = null;
        registeredView = null;
        handler.removeCallbacksAndMessages(null);
    }
}
