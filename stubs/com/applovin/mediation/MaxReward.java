// Stand-in for AppLovin MAX's MaxReward (an ad service that cannot be had here): the reward that a
// watched rewarded ad grants; the project reads none of its members.
package com.applovin.mediation;

public class MaxReward {
}
