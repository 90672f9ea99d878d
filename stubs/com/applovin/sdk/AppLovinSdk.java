// Stand-in for the AppLovin MAX SDK (an ad service that cannot be had here): initialisation answers on
// the main looper with a configuration in which the consent dialog applies.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class AppLovinSdk {
    static final String TAG = "AppLovinSdk";
    private static AppLovinSdk instance;

    private final AppLovinSdkSettings settings = new AppLovinSdkSettings();

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk();
        }
        return instance;
    }

    public AppLovinSdkSettings getSettings() {
        return settings;
    }

    public void setMediationProvider(String mediationProvider) {
        Log.d(TAG, "setMediationProvider " + mediationProvider);
    }

    public static void initializeSdk(Context context, SdkInitializationListener listener) {
        Log.d(TAG, "initializeSdk");
        new Handler(Looper.getMainLooper()).post(() -> listener.onSdkInitialized(new AppLovinSdkConfiguration()));
    }

    public void showMediationDebugger() {
        Log.d(TAG, "showMediationDebugger: the stand-in mediates no networks");
    }

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }
}
