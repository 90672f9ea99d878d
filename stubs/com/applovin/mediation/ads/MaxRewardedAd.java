// Stand-in for AppLovin MAX's MaxRewardedAd (an ad service that cannot be had here): one instance per
// ad unit; a shown ad is watched to the end and rewards the user before it closes.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;
import java.util.Map;

public class MaxRewardedAd extends MaxFullscreenAd {
    private static final Map<String, MaxRewardedAd> INSTANCES = new HashMap<>();

    private MaxRewardedAd(String adUnitId) {
        super(adUnitId);
    }

    public static synchronized MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        return INSTANCES.computeIfAbsent(adUnitId, MaxRewardedAd::new);
    }

    public void setListener(MaxRewardedAdListener listener) {
        this.listener = listener;
    }

    @Override
    void onWatched(MaxAd ad) {
        ((MaxRewardedAdListener) listener).onUserRewarded(ad, new MaxReward());
    }
}
