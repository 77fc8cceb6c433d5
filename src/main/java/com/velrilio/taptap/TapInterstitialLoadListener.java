/*
 * Receives the TapTap interstitial load result and hands it to the adapter. A network error
 * becomes a load failure carrying the network's own code and message. A loaded ad is stored on the
 * adapter and marked ready, then reported as a load success. When the adapter's bidding type is 1,
 * a price report comes before that success.
 */
package com.velrilio.taptap;

import com.czhj.sdk.logger.SigmobLog;
import com.tapsdk.tapad.TapAdNative;
import com.tapsdk.tapad.TapInterstitialAd;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.models.BidPrice;

import java.util.Map;

public final class TapInterstitialLoadListener implements TapAdNative.InterstitialAdListener {
    public final TpInterstitialAdapter adapter;

    public TapInterstitialLoadListener(TpInterstitialAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onError(int code, String message) {
        SigmobLog.i(adapter.getClass().getSimpleName() + " onError " + code + ":" + message);
        adapter.callLoadFail(new WMAdapterError(code, message));
    }

    @Override
    public void onInterstitialAdLoad(TapInterstitialAd tapInterstitialAd) {
        SigmobLog.i(adapter.getClass().getSimpleName() + " onInterstitialAdLoad:" + tapInterstitialAd);
        // Stored and marked ready before any callback, so the adapter already holds the ad when
        // success is reported. A null ad is still stored and still reported as success; only the
        // price report is skipped.
        adapter.interstitialAd = tapInterstitialAd;
        adapter.ready = true;
        if (adapter.getBiddingType() == 1) {
            if (tapInterstitialAd != null) {
                Map<String, Object> mediaExtraInfo = tapInterstitialAd.getMediaExtraInfo();
                // The price stays "0" when the extra info map or its "bid_price" entry is missing.
                // Any other value becomes text through String.valueOf, so the number 12 becomes
                // "12".
                String price = "0";
                if (mediaExtraInfo != null) {
                    Object objPrice = mediaExtraInfo.get("bid_price");
                    if (objPrice != null) price = String.valueOf(objPrice);
                }
                BidPrice bidPrice = new BidPrice(price);
                adapter.callLoadBiddingSuccess(bidPrice);
            }
        }
        adapter.callLoadSuccess();
    }
}
