/*
 * Loads Kuaishou express feed ads for KuaiShouNativeAdAdapter (native ad type 0, native type 2);
 * each ad is a KsFeedNativeAd. The price is the first ad's.
 */
package com.velrilio.kuaishou;

import android.content.Context;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.custom.WMCustomNativeAdapter;
import com.velrilio.sdk.natives.WMNativeAdData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * loadAd asks the Kuaishou load manager for feed ads. One of the two load callbacks then reports
 * to callback, and ads keeps the wrapped ads for notifyResult, getCachedAds and release.
 */
public class KuaiShouNativeFeedLoader extends BaseAdController implements KsLoadManager.FeedAdListener {
    public final Context context;
    public final WMCustomNativeAdapter adapter;
    public final NativeAdLoadCallback callback;
    /**
     * Holds only KsFeedNativeAd objects, which lets notifyResult cast each entry. Only release
     * clears it, so a second load appends to the ads of the first.
     */
    public final ArrayList<WMNativeAdData> ads = new ArrayList<>();

    public KuaiShouNativeFeedLoader(Context context, WMCustomNativeAdapter adapter, NativeAdLoadCallback callback) {
        this.context = context;
        this.adapter = adapter;
        this.callback = callback;
    }

    @Override
    public void loadAd(String placementId, Map localExtra, Map serverExtra) {
        // KuaiShouNativeTemplateLoader.scene builds the scene, so the placement id must parse as a
        // long, and the ad count and bid response come from the adapter.
        KsAdSDK.getLoadManager().loadFeedAd(KuaiShouNativeTemplateLoader.scene(adapter, placementId), this);
    }

    @Override
    public void onError(int code, String message) {
        callback.onNativeAdFailToLoad(new WMAdapterError(code, message));
    }

    @Override
    public void onFeedAdLoad(List<KsFeedAd> list) {
        if (list == null || list.isEmpty()) {
            callback.onNativeAdFailToLoad(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "list is null or size be 0"));
            return;
        }
        for (KsFeedAd ad : list) {
            ads.add(new KsFeedNativeAd(context, ad, adapter));
        }
        // The price is the first ad's eCPM as text: a first ad at 1500 reports "1500" for the
        // whole list. The list passed is ads itself.
        callback.onNativeAdLoadSuccess(ads, String.valueOf(list.get(0).getECPM()));
    }

    @Override
    public void notifyResult(boolean isWin, Map info) {
        for (WMNativeAdData adData : ads) {
            KsFeedAd ad = ((KsFeedNativeAd) adData).feedAd;
            if (isWin) {
                // Both values are read as strings and parsed as longs; a missing key or
                // non-numeric value makes Long.parseLong throw NumberFormatException, so later ads
                // go unreported.
                ad.setBidEcpm(Long.parseLong((String) info.get("bidEcpm")), Long.parseLong((String) info.get("lossBidEcpm")));
            } else {
                ad.reportAdExposureFailed((Integer) info.get("adExposureFailedReasonCode"), (AdExposureFailedReason) info.get("adExposureFailedReason"));
            }
        }
    }

    @Override
    public ArrayList getCachedAds() {
        return ads;
    }

    @Override
    public boolean isLoaded() {
        return !ads.isEmpty();
    }

    @Override
    public void release() {
        for (WMNativeAdData adData : ads) {
            adData.destroy();
        }
        ads.clear();
    }
}
