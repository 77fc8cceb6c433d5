/*
 * Events an interstitial adapter reports upward: load, preload, playing and click outcomes, with
 * every failure carried as a WMAdapterError.
 */
package com.velrilio.kuaishou;

import com.velrilio.sdk.base.WMAdapterError;

public interface InterstitialAdCallback {
    void onInterstitialAdLoadSuccess();
    void onInterstitialAdPreLoadSuccess();
    void onInterstitialAdFailToLoad(WMAdapterError error);
    void onInterstitialAdClick();
    void onInterstitialAdClose();
    void onInterstitialAdStartPlaying();
    void onInterstitialAdPlayEnd();
    void onInterstitialAdFailToPlaying(WMAdapterError error);
    /**
     * Receives the bid price as a decimal string; for example, an SDK price of 350 arrives as
     * "350".
     */
    void adapterDidLoadBiddingPriceSuccess(String ecpm);
}
