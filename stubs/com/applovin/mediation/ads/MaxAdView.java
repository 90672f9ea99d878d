// Stand-in for AppLovin MAX's MaxAdView (an ad service that cannot be had here): a banner or an MREC.
// A loaded ad shows as a solid block, blue for a banner and green for an MREC.
package com.applovin.mediation.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdServer;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.sdk.AppLovinSdkUtils;

public class MaxAdView extends FrameLayout {
    private final String adUnitId;
    private final MaxAdFormat adFormat;
    private MaxAdViewAdListener listener;
    private String placement;

    public MaxAdView(String adUnitId, Context context) {
        this(adUnitId, MaxAdFormat.BANNER, context);
    }

    public MaxAdView(String adUnitId, MaxAdFormat adFormat, Context context) {
        super(context);
        this.adUnitId = adUnitId;
        this.adFormat = adFormat;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void setPlacement(String placement) {
        this.placement = placement;
    }

    public void loadAd() {
        Log.d(MaxAdServer.TAG, adFormat + " loadAd " + adUnitId + " placement " + placement);
        MaxAdServer.request(adUnitId, ad -> {
            if (listener != null) {
                setBackgroundColor(adFormat == MaxAdFormat.MREC ? Color.rgb(46, 125, 50) : Color.rgb(21, 101, 192));
                setMinimumHeight(AppLovinSdkUtils.dpToPx(getContext(), 50));
                listener.onAdLoaded(ad);
            }
        }, (id, error) -> {
            if (listener != null) {
                listener.onAdLoadFailed(id, error);
            }
        });
    }

    /**
     * This and stopAutoRefresh only log in this stub, whereas AppLovin's MaxAdView starts and
     * pauses the timed reloading of its ad.
     */
    public void startAutoRefresh() {
        Log.d(MaxAdServer.TAG, adFormat + " startAutoRefresh " + adUnitId);
    }

    public void stopAutoRefresh() {
        Log.d(MaxAdServer.TAG, adFormat + " stopAutoRefresh " + adUnitId);
    }

    public void destroy() {
        Log.d(MaxAdServer.TAG, adFormat + " destroy " + adUnitId);
        listener = null;
    }
}
