// Stand-in for AppLovin MAX's privacy settings (an ad service that cannot be had here): logs the
// consent it is given.
package com.applovin.sdk;

import android.content.Context;
import android.util.Log;

public class AppLovinPrivacySettings {

    public static void setHasUserConsent(boolean hasUserConsent, Context context) {
        Log.d(AppLovinSdk.TAG, "setHasUserConsent " + hasUserConsent);
    }
}
