/*
 * Handles the load result of a splash ad for TpSplashAdapter. A null ad is reported as a load
 * failure before any adapter state changes. Otherwise the ad is stored and the adapter marked
 * ready. In bidding type 1, the bid price is reported first, and then load success.
 */
package com.velrilio.taptap;

import com.czhj.sdk.logger.SigmobLog;
import com.tapsdk.tapad.TapAdNative;
import com.tapsdk.tapad.TapSplashAd;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.models.BidPrice;

import java.util.Map;

public final class TapSplashAdListener implements TapAdNative.SplashAdListener {

    public final TpSplashAdapter adapter;

    public TapSplashAdListener(TpSplashAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onError(int code, String message) {
        SigmobLog.i(adapter.getClass().getSimpleName() + " onError:" + code + ":" + message);
        adapter.callLoadFail(new WMAdapterError(code, message));
    }

    @Override
    public void onSplashAdLoad(TapSplashAd ad) {
        SigmobLog.i(adapter.getClass().getSimpleName() + " onSplashAdLoad");
        if (ad == null) {
            adapter.callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "splashAd is null"));
            return;
        }
        adapter.splashAd = ad;
        adapter.ready = true;

        // 1 为实时竞价模式
        if (adapter.getBiddingType() == 1) {
            Map<String, Object> extraInfo = ad.getMediaExtraInfo();
            Object priceObj;
            String ecpm = "0";
            // ecpm stays "0" when there is no extra info or no bid_price. Otherwise it is the
            // value's string form.
            if (extraInfo != null && (priceObj = extraInfo.get("bid_price")) != null) {
                ecpm = String.valueOf(priceObj);
            }
            adapter.callLoadBiddingSuccess(new BidPrice(ecpm));
        }
        adapter.callLoadSuccess();
    }
}
