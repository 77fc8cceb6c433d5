/*
 * Translates events from a shown reward video into the matching call methods on
 * TpRewardVideoAdapter, one for one, without keeping any state of its own.
 */
package com.velrilio.taptap;

import com.tapsdk.tapad.TapRewardVideoAd;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdapterError;

public final class TapRewardInteractionListener implements TapRewardVideoAd.RewardAdInteractionListener {

    public final TpRewardVideoAdapter adapter;

    public TapRewardInteractionListener(TpRewardVideoAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onAdShow() {
        adapter.callVideoAdShow();
    }

    @Override
    public void onAdClick() {
        adapter.callVideoAdClick();
    }

    @Override
    public void onAdClose() {
        adapter.callVideoAdClosed();
    }

    @Override
    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int code, String message) {
        // Only the verification flag is forwarded. The other reward arguments are not used.
        adapter.callVideoAdReward(rewardVerify);
    }

    @Override
    public void onVideoError() {
        // The SDK callback carries no error detail, so a fixed play error code and message are
        // reported.
        adapter.callVideoAdPlayError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), "tap onVideoError"));
    }

    @Override
    public void onSkippedVideo() {
        adapter.callVideoAdSkipped();
    }

    @Override
    public void onVideoComplete() {
        adapter.callVideoAdPlayComplete();
    }
}
