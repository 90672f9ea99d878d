// Stand-in for AppLovin MAX's MaxNativeAdView (an ad service that cannot be had here): the rendered
// native ad, a solid orange block of 300 x 100 dp.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.applovin.sdk.AppLovinSdkUtils;

public class MaxNativeAdView extends FrameLayout {

    public MaxNativeAdView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(239, 108, 0));
        setMinimumWidth(AppLovinSdkUtils.dpToPx(context, 300));
        setMinimumHeight(AppLovinSdkUtils.dpToPx(context, 100));
    }
}
