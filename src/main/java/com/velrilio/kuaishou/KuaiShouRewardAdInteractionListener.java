/*
 * Reports a Kuaishou reward video's play to KuaiShouRewardVideoAdapter: start as the show, click,
 * end as the completion, the verified reward, a skip, a play error, and the page's dismissal as
 * the close.
 */
package com.velrilio.kuaishou;

import com.kwad.sdk.api.KsRewardVideoAd;
import com.velrilio.sdk.base.WMAdapterError;

public final class KuaiShouRewardAdInteractionListener implements KsRewardVideoAd.RewardAdInteractionListener {
    public final KuaiShouRewardVideoAdapter adapter;

    public KuaiShouRewardAdInteractionListener(KuaiShouRewardVideoAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onVideoPlayStart() {
        adapter.callVideoAdShow();
    }

    @Override
    public void onAdClicked() {
        adapter.callVideoAdClick();
    }

    @Override
    public void onVideoPlayEnd() {
        adapter.callVideoAdPlayComplete();
    }

    @Override
    public void onRewardVerify() {
        adapter.callVideoAdReward(true);
    }

    @Override
    public void onVideoSkipToEnd(long playDuration) {
        adapter.callVideoAdSkipped();
    }

    @Override
    public void onVideoPlayError(int code, int extra) {
        adapter.callVideoAdPlayError(new WMAdapterError(code, String.valueOf(extra)));
    }

    @Override
    public void onPageDismiss() {
        adapter.callVideoAdClosed();
    }
}
