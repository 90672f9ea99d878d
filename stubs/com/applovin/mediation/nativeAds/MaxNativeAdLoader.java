// Stand-in for AppLovin MAX's MaxNativeAdLoader (an ad service that cannot be had here): each loaded
// ad comes with a new MaxNativeAdView.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdServer;

/**
 * Passes each ad from MaxAdServer to the listener with a new view; destroy(MaxAd) only logs, while
 * AppLovin's loader frees that ad.
 */
public class MaxNativeAdLoader {
    private final String adUnitId;
    private final Context context;
    private MaxNativeAdListener listener;

    public MaxNativeAdLoader(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
        this.context = context;
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        MaxAdServer.request(adUnitId, ad -> {
            if (listener != null) {
                listener.onNativeAdLoaded(new MaxNativeAdView(context), ad);
            }
        }, (id, error) -> {
            if (listener != null) {
                listener.onNativeAdLoadFailed(id, error);
            }
        });
    }

    public void destroy(MaxAd ad) {
        Log.d(MaxAdServer.TAG, "native destroy " + ad);
    }

    public void destroy() {
        Log.d(MaxAdServer.TAG, "native loader destroy " + adUnitId);
        listener = null;
    }
}
