/*
 * Receives KuaiShouRewardVideoAdapter's load: the first ad becomes the adapter's rewardVideoAd;
 * for bidding type 1 its price is reported before the load success. An error or an empty list
 * fails the load.
 */
package com.velrilio.kuaishou;

import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.models.BidPrice;

import java.util.List;

public final class KuaiShouRewardLoadListener implements KsLoadManager.RewardVideoAdListener {
    public final KuaiShouRewardVideoAdapter adapter;
    public final String placementId;

    public KuaiShouRewardLoadListener(KuaiShouRewardVideoAdapter adapter, String placementId) {
        this.adapter = adapter;
        this.placementId = placementId;
    }

    @Override
    public void onError(int code, String message) {
        adapter.callLoadFail(new WMAdapterError(code, message));
    }

    @Override
    public void onRewardVideoAdLoad(List<KsRewardVideoAd> ads) {
        if (ads == null || ads.isEmpty()) {
            adapter.callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "list is null or size be 0 " + placementId));
            return;
        }
        adapter.rewardVideoAd = ads.get(0);
        if (adapter.getBiddingType() == 1) {
            adapter.callLoadBiddingSuccess(new BidPrice(String.valueOf(adapter.rewardVideoAd.getECPM())));
        }
        adapter.callLoadSuccess();
    }
}
