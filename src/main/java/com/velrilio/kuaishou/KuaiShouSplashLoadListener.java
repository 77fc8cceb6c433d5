/*
 * Receives KuaiShouNSAdapter's native load: the first ad becomes the adapter's nativeAd, wrapped
 * for the view manager in splashAd, and the adapter is ready. For bidding type 1 the ad's price is
 * reported before the load success; an error or an empty list fails the load.
 */
package com.velrilio.kuaishou;

import android.app.Activity;

import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.models.BidPrice;

import java.util.List;
import java.util.Map;

public final class KuaiShouSplashLoadListener implements KsLoadManager.NativeAdListener {
    public final KuaiShouNSAdapter adapter;
    public final String placementId;
    public final Activity activity;
    public final Map<String, Object> localExtras;

    public KuaiShouSplashLoadListener(KuaiShouNSAdapter adapter, String placementId, Activity activity, Map<String, Object> localExtras) {
        this.adapter = adapter;
        this.placementId = placementId;
        this.activity = activity;
        this.localExtras = localExtras;
    }

    @Override
    public void onError(int code, String message) {
        adapter.callLoadFail(new WMAdapterError(code, message));
    }

    @Override
    public void onNativeAdLoad(List<KsNativeAd> ads) {
        if (ads == null || ads.isEmpty()) {
            adapter.callLoadFail(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "list is null or size be 0 " + placementId));
            return;
        }
        adapter.nativeAd = ads.get(0);
        adapter.splashAd = new KuaiShouNativeAdData(activity, adapter.nativeAd, adapter.getChannelId(), localExtras);
        adapter.adLoaded = true;
        if (adapter.getBiddingType() == 1) {
            adapter.callLoadBiddingSuccess(new BidPrice(String.valueOf(adapter.nativeAd.getECPM())));
        }
        adapter.callLoadSuccess();
    }
}
