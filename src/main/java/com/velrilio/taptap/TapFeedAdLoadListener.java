/*
 * Receives the result of one loadFeedAd request started by TapFeedAdLoader and reports it to the
 * loader's NativeAdLoadCallback. On success, every TapFeedAd is wrapped in a TapFeedAdData and
 * appended to the owner's feedAds list. The whole list is then reported once, along with a single
 * price. An SDK error, or a null or empty list, is reported as a WMAdapterError.
 */
package com.velrilio.taptap;

import com.tapsdk.tapad.TapAdNative;
import com.tapsdk.tapad.TapFeedAd;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.base.WMLogUtil;

import java.util.List;
import java.util.Map;

public final class TapFeedAdLoadListener implements TapAdNative.FeedAdListener {

    public final TapFeedAdLoader owner;

    public final String slotId;
    public TapFeedAdLoadListener(TapFeedAdLoader owner, String slotId) {
        this.owner = owner;
        this.slotId = slotId;
    }

    @Override
    public void onError(int code, String message) {
        WMLogUtil.d(WMLogUtil.TAG, "-----------onError---------" + code + ":" + message);
        if (owner.listener != null) {
            WMAdapterError error = new WMAdapterError(code, message);
            // The SDK's error code and message are passed through unchanged.
            owner.listener.onNativeAdFailToLoad(error);
        }
    }

    @Override
    public void onFeedAdLoad(List<TapFeedAd> list) {
        if (list != null && !list.isEmpty()) {
            WMLogUtil.d(WMLogUtil.TAG, "-------------onAdLoaded-----------" + list.size());
            Object price = null;
            for (int i = 0; i < list.size(); i++) {
                TapFeedAd ad = list.get(i);
                TapFeedAdData adData = new TapFeedAdData(owner.feedAdNative, ad, owner.adapter);
                owner.feedAds.add(adData);

                // The price comes from the first ad whose media extra info has "bid_price". For
                // example, if ad 0 has none and ad 1 has 5, the price is 5. The price stays null
                // when no ad has one.
                if (price == null) {
                    Map<String, Object> info = ad.getMediaExtraInfo();
                    if (info != null) {
                        price = info.get("bid_price");
                    }
                }
            }

            if (owner.listener != null) {
                owner.listener.onNativeAdLoadSuccess(owner.feedAds, price);
            }
        } else {
            if (owner.listener != null) {
                // The slot id is appended to the message so the failed request can be identified.
                WMAdapterError error = new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "list is null " + slotId);
                owner.listener.onNativeAdFailToLoad(error);
            }
        }
    }
}
