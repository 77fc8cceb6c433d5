package com.velrilio.sdk.base;

import com.velrilio.sdk.custom.AdAdapter;
import com.velrilio.sdk.models.AdInfo;
import com.velrilio.sdk.strategy.AdStrategy;

import java.util.List;

/**
 * How adapters report to the controller that loads and shows them. The adapter may be null where
 * the controller itself reports for a strategy that has none.
 */
public interface WMAdConnector {
    void adapterDidLoadBiddingPriceSuccess(AdAdapter adapter, AdStrategy strategy, String price);

    void adapterDidLoadAdReady(AdAdapter adapter, AdStrategy strategy);

    void adapterDidLoadAdSuccessAd(AdAdapter adapter, AdStrategy strategy);

    void adapterDidFailToLoadAd(AdAdapter adapter, AdStrategy strategy, WMAdapterError error);

    void notifyPreloadTimeout(AdStrategy strategy, WMAdapterError error);

    void adapterDidStartPlayingAd(AdAdapter adapter, AdStrategy strategy);

    void adapterDidPlayEndAd(AdAdapter adapter, AdStrategy strategy);

    void adapterDidRewardAd(AdAdapter adapter, AdStrategy strategy, boolean isReward);

    void adapterDidCloseAd(AdAdapter adapter, AdStrategy strategy);

    void adapterDidSkipAd(AdAdapter adapter, AdStrategy strategy);

    void adapterDidAdClick(AdAdapter adapter, AdStrategy strategy);

    void adapterDidFailToPlayingAd(AdAdapter adapter, AdStrategy strategy, WMAdapterError error);

    List<AdInfo> getReadyAdInfos();
}
