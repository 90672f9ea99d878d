// Part of the AppLovin MAX stand-in (an ad service that cannot be had here): serves the ads. A request
// for a non-empty ad unit fills, one for an empty unit gets no fill. Answers come on the main looper,
// as the SDK's callbacks do.
package com.applovin.mediation;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.function.BiConsumer;
import java.util.function.Consumer;

public final class MaxAdServer {
    public static final String TAG = "MaxAdServer";
    public static final int NO_FILL = 204;

    private MaxAdServer() {
    }

    public static void request(String adUnitId, Consumer<MaxAd> loaded, BiConsumer<String, MaxError> failed) {
        Log.d(TAG, "request " + adUnitId);
        post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                failed.accept(adUnitId, new MaxError(NO_FILL, "No fill"));
            } else {
                loaded.accept(new MaxAd(adUnitId));
            }
        });
    }

    public static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
