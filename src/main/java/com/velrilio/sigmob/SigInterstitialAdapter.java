/*
 * Loads and shows a Sigmob interstitial through SigmobInterstitialLoader, which reports back
 * through SigInterstitialCallback. The price the SDK reports counts only for client-side bidding.
 */
package com.velrilio.sigmob;

import android.app.Activity;

import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.custom.WMCustomInterstitialAdapter;
import com.velrilio.sdk.models.BidPrice;

import java.util.HashMap;
import java.util.Map;

/**
 * SigInterstitialAdapter implements SigInterstitialCallback and is handed to the loader twice, so
 * the loader's results come back to the on... methods below. Those methods relay each one
 * unchanged to the matching call... method of the base adapter.
 */
public class SigInterstitialAdapter extends WMCustomInterstitialAdapter implements SigInterstitialCallback {
    /**
     * The loader's ad field is the only state this adapter reads. isReady checks it, and destroyAd
     * clears it.
     */
    public final SigmobInterstitialLoader loader = new SigmobInterstitialLoader(this, this);

    @Override
    public void loadAd(Activity activity, Map<String, Object> localExtra, Map<String, Object> serverExtra) {
        // No try/catch wraps this call, so an exception from the cast or from the loader leaves
        // loadAd instead of becoming a load failure.
        loader.load((String) serverExtra.get("placementId"), localExtra, serverExtra);
    }

    @Override
    public void showAd(Activity activity, HashMap<String, String> showOptions, Map<String, Object> localExtra) {
        loader.show(showOptions, localExtra);
    }

    @Override
    public boolean isReady() {
        // Both checks must pass: the loader must hold an ad, and the SDK must call it ready. After
        // destroyAd nulls the ad, this returns false.
        return loader.ad != null && loader.ad.isReady();
    }

    @Override
    public void destroyAd() {
        // Only the reference is dropped; no SDK call is made here.
        loader.ad = null;
    }

    @Override
    public void adapterDidLoadBiddingPriceSuccess(String eCpm) {
        // The price goes on only for bidding type 1. Other types get just the load success, with
        // no bidding callback.
        if (getBiddingType() == 1) {
            callLoadBiddingSuccess(new BidPrice(eCpm));
        }
    }

    @Override
    public void onInterstitialAdLoadSuccess() {
        callLoadSuccess();
    }

    @Override
    public void onInterstitialAdStartPlaying() {
        callVideoAdShow();
    }

    @Override
    public void onInterstitialAdClick() {
        callVideoAdClick();
    }

    @Override
    public void onInterstitialAdClose() {
        callVideoAdClosed();
    }

    @Override
    public void onInterstitialAdFailToLoad(WMAdapterError error) {
        callLoadFail(error);
    }

    @Override
    public void onInterstitialAdFailToPlaying(WMAdapterError error) {
        callVideoAdPlayError(error);
    }
}
