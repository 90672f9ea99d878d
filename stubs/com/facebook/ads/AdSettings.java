// Stand-in for Facebook Audience Network's AdSettings (an ad service that cannot be had here): logs
// the data processing options it is given.
package com.facebook.ads;

import android.util.Log;

import java.util.Arrays;

public class AdSettings {

    public static void setDataProcessingOptions(String[] dataProcessingOptions) {
        Log.d("AdSettings", "setDataProcessingOptions " + Arrays.toString(dataProcessingOptions));
    }
}
