// Stand-in for Adjust's AdjustEvent (an attribution service that cannot be had here).
package com.adjust.sdk;

public class AdjustEvent {
    final String eventToken;

    public AdjustEvent(String eventToken) {
        this.eventToken = eventToken;
    }
}
