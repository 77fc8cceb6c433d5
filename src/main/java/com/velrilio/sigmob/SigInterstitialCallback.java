/*
 * Callback contract for interstitial load, bidding-price, play, click and close events, with
 * failures carried as WMAdapterError.
 */
package com.velrilio.sigmob;

import com.velrilio.sdk.base.WMAdapterError;

public interface SigInterstitialCallback {
    void adapterDidLoadBiddingPriceSuccess(String eCpm);
    void onInterstitialAdLoadSuccess();
    void onInterstitialAdStartPlaying();
    void onInterstitialAdClick();
    void onInterstitialAdClose();
    void onInterstitialAdFailToLoad(WMAdapterError msg);
    void onInterstitialAdFailToPlaying(WMAdapterError msg);
}
