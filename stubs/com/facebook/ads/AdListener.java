/* Stand-in for the Facebook Audience Network ad SDK (not rebuilt): hears how an ad load went. */
package com.facebook.ads;

public interface AdListener {
    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onError(Ad ad, AdError error);
}
