// Replacement for the YFDataAgent analytics SDK (which cannot be had here): events are recorded in the
// log with their properties, and the user profile is kept in memory. Set-once takes only keys not yet
// set, set overwrites, add sums numbers. Each call logs what it recorded and the resulting profile.
package com.fineboost.sdk.dataacqu;

import android.util.Log;

import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.Map;
import java.util.TreeMap;

public class YFDataAgent {
    public static final String TAG = "YFDataAgent";
    private static final Map<String, String> profile = new TreeMap<>();

    public static void trackEvents(String eventName, Map<String, String> properties) {
        Log.d(TAG, "event " + eventName + " " + new JSONObject(properties));
    }

    public static synchronized void trackUserSetOnce(Map<String, String> properties) {
        for (Map.Entry<String, String> entry : properties.entrySet()) {
            profile.putIfAbsent(entry.getKey(), entry.getValue());
        }
        logProfile("setOnce", properties);
    }

    public static synchronized void trackUserSet(Map<String, String> properties) {
        profile.putAll(properties);
        logProfile("set", properties);
    }

    public static synchronized void trackUserAdd(Map<String, String> properties) {
        for (Map.Entry<String, String> entry : properties.entrySet()) {
            try {
                BigDecimal sum = new BigDecimal(profile.getOrDefault(entry.getKey(), "0"))
                        .add(new BigDecimal(entry.getValue()));
                profile.put(entry.getKey(), sum.toPlainString());
            } catch (NumberFormatException e) {
                Log.w(TAG, "add " + entry.getKey() + ": not a number, skipped");
            }
        }
        logProfile("add", properties);
    }

    private static void logProfile(String operation, Map<String, String> properties) {
        Log.d(TAG, "user " + operation + " " + new JSONObject(properties) + " profile " + new JSONObject(profile));
    }
}
