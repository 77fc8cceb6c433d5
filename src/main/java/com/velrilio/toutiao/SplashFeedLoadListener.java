/*
 * Receives TouTiaoNSAdapter's feed load: the first ad becomes the adapter's feedAd, wrapped for
 * the view manager in adContainer, and the adapter is ready. For bidding type 1 the ad's price is
 * reported before the load success; an error or an empty list fails the load.
 */
package com.velrilio.toutiao;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.models.BidPrice;

import java.util.List;

public final class SplashFeedLoadListener implements TTAdNative.FeedAdListener {
    public final TouTiaoNSAdapter adapter;
    public final String placementId;

    public SplashFeedLoadListener(TouTiaoNSAdapter adapter, String placementId) {
        this.adapter = adapter;
        this.placementId = placementId;
    }

    @Override
    public void onError(int code, String message) {
        adapter.callLoadFail(new WMAdapterError(code, TouTiaoAdapterProxy.getReason(message), message));
    }

    @Override
    public void onFeedAdLoad(List<TTFeedAd> ads) {
        if (ads == null || ads.isEmpty()) {
            adapter.callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "list is null or size be 0 " + placementId));
            return;
        }
        adapter.feedAd = ads.get(0);
        adapter.adContainer = new TouTiaoNativeAd(adapter.feedAd, null, false, null, adapter.getChannelId());
        adapter.adLoaded = true;
        if (adapter.getBiddingType() == 1) {
            Object price = adapter.feedAd.getMediaExtraInfo().get("price");
            adapter.callLoadBiddingSuccess(new BidPrice(price == null ? "0" : String.valueOf(price)));
        }
        adapter.callLoadSuccess();
    }
}
