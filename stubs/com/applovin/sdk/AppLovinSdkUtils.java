// Stand-in for AppLovin MAX's AppLovinSdkUtils (an ad service that cannot be had here).
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdkUtils {

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
