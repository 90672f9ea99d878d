// Stand-in for AppLovin MAX's SDK settings (an ad service that cannot be had here): logs each setting.
package com.applovin.sdk;

import android.util.Log;

public class AppLovinSdkSettings {

    public void setVerboseLogging(boolean verboseLogging) {
        Log.d(AppLovinSdk.TAG, "setVerboseLogging " + verboseLogging);
    }

    public void setCreativeDebuggerEnabled(boolean enabled) {
        Log.d(AppLovinSdk.TAG, "setCreativeDebuggerEnabled " + enabled);
    }
}
