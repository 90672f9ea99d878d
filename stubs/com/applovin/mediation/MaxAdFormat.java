// Stand-in for AppLovin MAX's MaxAdFormat (an ad service that cannot be had here).
package com.applovin.mediation;

public enum MaxAdFormat {
    BANNER, MREC
}
