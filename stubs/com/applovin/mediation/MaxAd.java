// Stand-in for AppLovin MAX's MaxAd (an ad service that cannot be had here): one ad served for an ad
// unit. The stand-in mediates no other network, so every ad comes from AppLovin's own.
package com.applovin.mediation;

public class MaxAd {
    private final String adUnitId;

    MaxAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getNetworkName() {
        return "AppLovin";
    }

    @Override
    public String toString() {
        return "MaxAd{" + adUnitId + "}";
    }
}
