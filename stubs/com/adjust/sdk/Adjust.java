// Stand-in for Adjust (an attribution service that cannot be had here): logs each tracked event's
// token.
package com.adjust.sdk;

import android.util.Log;

public class Adjust {

    public static void trackEvent(AdjustEvent event) {
        Log.d("Adjust", "trackEvent " + event.eventToken);
    }
}
