/*
 * Receives GroNSAdapter's feed load like GroFeedAdListener does for GroNIAdapter: the first
 * self-rendered ad becomes the adapter's feedAd, wrapped for the view manager in splashAd, and the
 * adapter is ready; for bidding type 1 its price is reported before the load success.
 */
package com.velrilio.gromore;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.models.BidPrice;

import java.util.List;

public final class SplashFeedLoadListener implements TTAdNative.FeedAdListener {
    public final GroNSAdapter adapter;
    public final String placementId;

    public SplashFeedLoadListener(GroNSAdapter adapter, String placementId) {
        this.adapter = adapter;
        this.placementId = placementId;
    }

    @Override
    public void onError(int code, String message) {
        adapter.callLoadFail(new WMAdapterError(code, GroAdapterProxy.getReason(message), message));
    }

    @Override
    public void onFeedAdLoad(List<TTFeedAd> ads) {
        TTFeedAd selfRendered = null;
        for (int i = 0; ads != null && i < ads.size() && selfRendered == null; i++) {
            if (ads.get(i).getMediationManager() != null && !ads.get(i).getMediationManager().isExpress()) {
                selfRendered = ads.get(i);
            }
        }
        if (selfRendered == null) {
            adapter.callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "no self-rendered ad " + placementId));
            return;
        }
        adapter.feedAd = selfRendered;
        adapter.splashAd = new FeedAdHolder(selfRendered, adapter.getChannelId());
        adapter.ready = true;
        if (adapter.getBiddingType() == 1) {
            adapter.callLoadBiddingSuccess(new BidPrice(String.valueOf(PangleHelper.getFeedPrice(selfRendered))));
        }
        adapter.callLoadSuccess();
    }
}
