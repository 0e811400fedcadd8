/* Stand-in for the PingStart ad SDK (not rebuilt): hears how an ad load went (the listener type that b_2.a(...) takes). */
package com.pingstart.adsdk;

import com.pingstart.adsdk.a.a_2;

public interface AdLoadListener {
    void onAdLoaded(a_2 ad);

    void onAdError(String message);
}
