/*
 * Handles the result of a TapTap feed ad request for the native adapter. From a non-empty list
 * only the first ad is kept. It is wrapped in a TapNativeAdData built from the adapter's adNative
 * and channel id, and the adapter is marked ready before success is reported. An empty or null
 * list ends in a load failure, just like a network error.
 */
package com.velrilio.taptap;

import com.czhj.sdk.logger.SigmobLog;
import com.tapsdk.tapad.TapAdNative;
import com.tapsdk.tapad.TapFeedAd;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.models.BidPrice;

import java.util.List;
import java.util.Map;

public final class TapNIFeedLoadListener implements TapAdNative.FeedAdListener {
    public final TpNIAdapter adapter;
    /**
     * Appended to the empty-list failure message to show which slot returned nothing.
     */
    public final String adSlotId;

    public TapNIFeedLoadListener(TpNIAdapter adapter, String adSlotId) {
        this.adapter = adapter;
        this.adSlotId = adSlotId;
    }

    @Override
    public void onError(int code, String message) {
        SigmobLog.i(adapter.getClass().getSimpleName() + " onError " + code + ":" + message);
        adapter.callLoadFail(new WMAdapterError(code, message));
    }

    @Override
    public void onFeedAdLoad(List<TapFeedAd> list) {
        SigmobLog.i(adapter.getClass().getSimpleName() + " onFeedAdLoad:" + list);
        if (list != null && !list.isEmpty()) {
            adapter.ready = true;
            // Any further ads in the list are ignored; only index 0 is stored and wrapped.
            adapter.feedAd = list.get(0);
            adapter.holder = new TapNativeAdData(adapter.adNative, adapter.feedAd, adapter.getChannelId());
            // When getBiddingType() returns 1, the price is sent through callLoadBiddingSuccess
            // before callLoadSuccess. The price falls back to "0" if the extra info map or its
            // bid_price entry is missing; otherwise it is the entry's String.valueOf text.
            if (adapter.getBiddingType() == 1) {
                Map<String, Object> mediaExtraInfo = adapter.feedAd.getMediaExtraInfo();
                String price = "0";
                if (mediaExtraInfo != null) {
                    Object objPrice = mediaExtraInfo.get("bid_price");
                    if (objPrice != null) price = String.valueOf(objPrice);
                }
                BidPrice bidPrice = new BidPrice(price);
                adapter.callLoadBiddingSuccess(bidPrice);
            }
            adapter.callLoadSuccess();
        } else {
            // Reached for both a null list and an empty one. The adapter's load error code is
            // used, since the network gave no code of its own.
            adapter.callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode()
                    , "list is null or size be 0 " + adSlotId));
        }
    }
}
