/*
 * Receives the TapAd banner load result, hands the ad and its view to TpBannerAdapter, and only
 * then reports success. An SDK error or a null ad becomes a load failure.
 */
package com.velrilio.taptap;

import com.czhj.sdk.logger.SigmobLog;
import com.tapsdk.tapad.TapAdNative;
import com.tapsdk.tapad.TapBannerAd;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.models.BidPrice;

import java.util.Map;

public final class BannerAdLoadListener implements TapAdNative.BannerAdListener {
    public final TpBannerAdapter adapter;

    public BannerAdLoadListener(TpBannerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onBannerAdLoad(TapBannerAd bannerAd) {
        if (bannerAd != null) {
            SigmobLog.i(this.adapter.getClass().getSimpleName() + " onBannerAdLoad()");
            // The interaction listener, ad and view are all set before callLoadSuccess, so they
            // are in place when the adapter is told the banner is ready.
            bannerAd.setBannerInteractionListener(new BannerInteractionListener(this));
            adapter.bannerAd = bannerAd;
            adapter.bannerView = bannerAd.getBannerView();
            // Bidding type 1 reports bid_price from getMediaExtraInfo, or "0" when the map or the
            // key is missing; for example, a value of 200 is sent as "200".
            if (adapter.getBiddingType() == 1) {
				Map<String, Object> bidInfo = bannerAd.getMediaExtraInfo();
				String price = "0";
				if (bidInfo != null) {
					Object object = bidInfo.get("bid_price");
					if (object != null) {
						price = String.valueOf(object);
					}
				}
                adapter.callLoadBiddingSuccess(new BidPrice(price));
            }
            adapter.callLoadSuccess();
        } else {
            adapter.callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "bannerAd is null"));
        }
    }

    @Override
    public final void onError(int code, String message) {
        SigmobLog.i(adapter.getClass().getSimpleName() + " onError:" + code + ":" + message);
        // The SDK's own error code and message are passed through unchanged.
        adapter.callLoadFail(new WMAdapterError(code, message));
    }
}
