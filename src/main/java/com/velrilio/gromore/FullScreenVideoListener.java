/*
 * Receives GroFullScreenAdapter's full-screen video: the loaded ad is kept (for bidding type 1
 * with the mediation's price first) and its play events become the interstitial's show, click,
 * completion, skip and close.
 */
package com.velrilio.gromore;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.models.BidPrice;

/**
 * Reaches the adapter through the wrapper, and stores the loaded ad on the wrapper's
 * fullScreenVideoAd.
 */
public final class FullScreenVideoListener implements TTAdNative.FullScreenVideoAdListener, TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {
    public final GroFullScreenAdapter wrapper;

    public FullScreenVideoListener(GroFullScreenAdapter wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void onError(int code, String message) {
        wrapper.adapter.callLoadFail(new WMAdapterError(code, GroAdapterProxy.getReason(message), message));
    }

    @Override
    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
        // The ad is stored and its interaction listener set before success is reported, so a show
        // that follows the success finds both in place.
        wrapper.fullScreenVideoAd = ad;
        ad.setFullScreenVideoAdInteractionListener(this);
        // For bidding type 1 the mediation's eCPM is reported before the load success.
        if (wrapper.adapter.getBiddingType() == 1) {
            wrapper.adapter.callLoadBiddingSuccess(new BidPrice(ad.getMediationManager().getShowEcpm().getEcpm()));
        }
        wrapper.adapter.callLoadSuccess();
    }

    /**
     * Caching is not awaited; success was already reported when the ad loaded.
     */
    @Override
    public void onFullScreenVideoCached() {
    }

    @Override
    public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
    }

    @Override
    public void onAdShow() {
        wrapper.adapter.callVideoAdShow();
    }

    @Override
    public void onAdVideoBarClick() {
        // The video bar click is the only click event the interstitial receives.
        wrapper.adapter.callVideoAdClick();
    }

    @Override
    public void onVideoComplete() {
        wrapper.adapter.callVideoAdPlayComplete();
    }

    @Override
    public void onSkippedVideo() {
        wrapper.adapter.callVideoAdSkipped();
    }

    @Override
    public void onAdClose() {
        wrapper.adapter.callVideoAdClosed();
    }
}
