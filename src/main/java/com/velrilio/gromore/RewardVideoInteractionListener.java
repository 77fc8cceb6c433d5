/*
 * Reports a GroMore reward video's play to the adapter of its GroRewardVideoListener: show,
 * click, completion, reward, skip, play error and close.
 */
package com.velrilio.gromore;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdapterError;

/**
 * Every event goes to listener.rewardAdapter, so that adapter must be set on the
 * GroRewardVideoListener before the video plays.
 */
public final class RewardVideoInteractionListener implements TTRewardVideoAd.RewardAdInteractionListener {
    public final GroRewardVideoListener listener;

    public RewardVideoInteractionListener(GroRewardVideoListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAdShow() {
        listener.rewardAdapter.callVideoAdShow();
    }

    @Override
    public void onAdVideoBarClick() {
        listener.rewardAdapter.callVideoAdClick();
    }

    @Override
    public void onVideoComplete() {
        // Play completion is reported separately from the reward, which arrives through
        // onRewardVerify.
        listener.rewardAdapter.callVideoAdPlayComplete();
    }

    @Override
    public void onRewardVerify(boolean rewardValid) {
        // The SDK's verdict passes through unchanged, so a reward event is reported even when
        // rewardValid is false.
        listener.rewardAdapter.callVideoAdReward(rewardValid);
    }

    @Override
    public void onSkippedVideo() {
        listener.rewardAdapter.callVideoAdSkipped();
    }

    @Override
    public void onVideoError() {
        // The SDK gives no detail, so every play error is reported with the same code and text.
        listener.rewardAdapter.callVideoAdPlayError(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_PLAY.getErrorCode(), "video error"));
    }

    @Override
    public void onAdClose() {
        // The close is reported whether or not the video completed or earned a reward.
        listener.rewardAdapter.callVideoAdClosed();
    }
}
