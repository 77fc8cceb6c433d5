/*
 * Receives a Pangle reward video for TouTiaoRewardVideoAdapter: the loaded ad becomes the
 * adapter's rewardVideoAd (for bidding type 1 its price is reported first), and its play events
 * become the adapter's show, click, completion, reward, skip, play error and close.
 */
package com.velrilio.toutiao;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.models.BidPrice;

/**
 * One instance is both the load listener and the loaded ad's interaction listener, so every event
 * of the load and of the play reaches the same adapter.
 */
public final class RewardVideoAdListener implements TTAdNative.RewardVideoAdListener, TTRewardVideoAd.RewardAdInteractionListener {
    public final TouTiaoRewardVideoAdapter adapter;

    public RewardVideoAdListener(TouTiaoRewardVideoAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onError(int code, String message) {
        // getReason takes the digits after "reason:" in the message, or gives "" when there are
        // none.
        adapter.callLoadFail(new WMAdapterError(code, TouTiaoAdapterProxy.getReason(message), message));
    }

    @Override
    public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
        // Stored before the load is reported, so the adapter already holds the ad when the host is
        // told.
        adapter.rewardVideoAd = ad;
        ad.setRewardAdInteractionListener(this);
        if (adapter.getBiddingType() == 1) {
            Object price = ad.getMediaExtraInfo().get("price");
            // A missing price is sent as "0"; any other value as its String.valueOf, e.g. 150 as
            // "150".
            adapter.callLoadBiddingSuccess(new BidPrice(price == null ? "0" : String.valueOf(price)));
        }
        adapter.callLoadSuccess();
    }

    /**
     * Neither cache callback reports anything; the load was already reported in
     * onRewardVideoAdLoad.
     */
    @Override
    public void onRewardVideoCached() {
    }

    @Override
    public void onRewardVideoCached(TTRewardVideoAd ad) {
    }

    @Override
    public void onAdShow() {
        adapter.callVideoAdShow();
    }

    @Override
    public void onAdVideoBarClick() {
        adapter.callVideoAdClick();
    }

    @Override
    public void onVideoComplete() {
        adapter.callVideoAdPlayComplete();
    }

    @Override
    public void onRewardVerify(boolean rewardValid) {
        adapter.callVideoAdReward(rewardValid);
    }

    @Override
    public void onSkippedVideo() {
        adapter.callVideoAdSkipped();
    }

    @Override
    public void onVideoError() {
        // The SDK gives no details here, so a fixed play-error code and message are sent.
        adapter.callVideoAdPlayError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), "video error"));
    }

    @Override
    public void onAdClose() {
        adapter.callVideoAdClosed();
    }
}
