package com.veldedex.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the app's small settings, such as the privacy consent, in SharedPreferences.
 * init must be called with a Context before getInstance is used.
 */
public class SpUtil {
    private static final String PREFS_NAME = "veldedex_sdk";
    private static SpUtil instance;

    private final SharedPreferences sp;

    private SpUtil(Context context) {
        sp = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        instance = new SpUtil(context.getApplicationContext());
    }

    public static SpUtil getInstance() {
        return instance;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }
}
