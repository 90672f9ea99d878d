// Stand-in for AppLovin MAX's SDK configuration (an ad service that cannot be had here): the user is
// one for whom the consent dialog applies.
package com.applovin.sdk;

public class AppLovinSdkConfiguration {

    public enum ConsentDialogState {
        UNKNOWN, APPLIES, DOES_NOT_APPLY
    }

    public ConsentDialogState getConsentDialogState() {
        return ConsentDialogState.APPLIES;
    }
}
