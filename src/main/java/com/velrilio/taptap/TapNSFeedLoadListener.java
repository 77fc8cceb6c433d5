/*
 * Handles the result of a TapTap feed ad request for TpNSAdapter, in the same way as the native
 * feed listener. From a non-empty list only the first ad is kept and wrapped in a TapNativeAdData.
 * The adapter is marked ready and, for bidding type 1, sent a price before success is reported. A
 * null or empty list, or a network error, ends in a load failure.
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

public final class TapNSFeedLoadListener implements TapAdNative.FeedAdListener {
    public final TpNSAdapter adapter;
    /**
     * Appended to the empty-list failure message to show which slot returned nothing.
     */
    public final String adSlotId;

    public TapNSFeedLoadListener(TpNSAdapter adapter, String adSlotId) {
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
            adapter.feedAd = list.get(0);
            // The wrapper is kept as splashHolder; it is the same TapNativeAdData type the native
            // flow builds, so both flows share one data wrapper.
            adapter.splashHolder = new TapNativeAdData(adapter.adNative, adapter.feedAd, adapter.getChannelId());
            // When getBiddingType() returns 1, a price is sent first, defaulting to "0" if the
            // extra info map or its bid_price entry is absent. It is followed by callLoadSuccess.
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
            // Covers both a null list and an empty one, using the adapter's load error code with
            // the slot id in the message.
            adapter.callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode()
                    , "list is null or size be 0 " + adSlotId));
        }
    }
}
