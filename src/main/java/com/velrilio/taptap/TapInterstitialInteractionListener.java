/*
 * Forwards the interstitial ad's show, error and close events to the adapter's video callbacks,
 * one call per event.
 */
package com.velrilio.taptap;

import com.tapsdk.tapad.TapInterstitialAd;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdapterError;

public final class TapInterstitialInteractionListener implements TapInterstitialAd.InterstitialAdInteractionListener {
    public final TpInterstitialAdapter adapter;

    public TapInterstitialInteractionListener(TpInterstitialAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onAdShow() {
        adapter.callVideoAdShow();
    }

    @Override
    public void onAdError() {
        // The network's error event carries no detail, so the adapter's play-error code is used
        // with a fixed message.
        adapter.callVideoAdPlayError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), "tap onVideoError"));
    }

    @Override
    public void onAdClose() {
        adapter.callVideoAdClosed();
    }
}
