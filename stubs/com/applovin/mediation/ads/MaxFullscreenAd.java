// Part of the AppLovin MAX stand-in (an ad service that cannot be had here): what an interstitial and
// a rewarded ad share. An ad is ready from its load until it is shown; a show displays it, lets the
// subclass reward, and then the viewer closes it.
package com.applovin.mediation.ads;

import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdServer;

abstract class MaxFullscreenAd {
    private final String adUnitId;
    private volatile MaxAd readyAd;
    MaxAdListener listener;

    MaxFullscreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd() {
        MaxAdServer.request(adUnitId, ad -> {
            readyAd = ad;
            if (listener != null) {
                listener.onAdLoaded(ad);
            }
        }, (id, error) -> {
            if (listener != null) {
                listener.onAdLoadFailed(id, error);
            }
        });
    }

    public boolean isReady() {
        return readyAd != null;
    }

    public void showAd() {
        showAd(null);
    }

    public void showAd(String placement) {
        MaxAd ad = readyAd;
        if (ad == null) {
            Log.w(MaxAdServer.TAG, "showAd " + adUnitId + ": no ad is ready");
            return;
        }
        readyAd = null;
        Log.d(MaxAdServer.TAG, "showAd " + adUnitId + (placement == null ? "" : " placement " + placement));
        MaxAdServer.post(() -> {
            if (listener != null) {
                listener.onAdDisplayed(ad);
                onWatched(ad);
                listener.onAdHidden(ad);
            }
        });
    }

    void onWatched(MaxAd ad) {
    }

    public void destroy() {
        Log.d(MaxAdServer.TAG, "destroy " + adUnitId);
        listener = null;
        readyAd = null;
    }
}
