package com.velrilio.sdk.custom;

/**
 * Base of the interstitial adapters (interstitial, full-screen video, and native shown as
 * interstitial): they load, show and report like the reward adapters, without a reward.
 */
public abstract class WMCustomInterstitialAdapter extends WMCustomRewardAdapter {
    /** The network's kind of interstitial, from the strategy's extras (interstitialAdType). */
    public int getInterstitialAdType() {
        return getExtraInt("interstitialAdType");
    }
}
