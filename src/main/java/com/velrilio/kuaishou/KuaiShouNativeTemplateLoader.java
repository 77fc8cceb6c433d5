/*
 * Loads Kuaishou self-rendered native ads for KuaiShouNativeAdAdapter (native ad type 0, native
 * type 1); each ad is a KuaiShouNativeAdData that reports to the adapter. The price is the first
 * ad's.
 */
package com.velrilio.kuaishou;

import android.app.Activity;
import android.content.Context;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.custom.WMCustomNativeAdapter;
import com.velrilio.sdk.natives.WMNativeAdData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Unlike the feed and draw loaders, this one keeps the load's local extras and hands each wrapped
 * ad the adapter, so the ad data can report back on its own.
 */
public class KuaiShouNativeTemplateLoader extends BaseAdController implements KsLoadManager.NativeAdListener {
    public final Context context;
    public final WMCustomNativeAdapter adapter;
    public final NativeAdLoadCallback callback;
    public final ArrayList<WMNativeAdData> ads = new ArrayList<>();
    /**
     * Set by loadAd and read when the ads arrive, so it holds the extras of the latest load.
     */
    public Map localExtras;

    public KuaiShouNativeTemplateLoader(Context context, WMCustomNativeAdapter adapter, NativeAdLoadCallback callback) {
        this.context = context;
        this.adapter = adapter;
        this.callback = callback;
    }

    /** The scene of a native load: adCount ads, from the bid response for bidding type 0. */
    static KsScene scene(WMCustomNativeAdapter adapter, String placementId) {
        // Long.parseLong throws NumberFormatException on a non-numeric placement id before any
        // request is made. adNum asks for the adapter's ad count in one request.
        KsScene.Builder builder = new KsScene.Builder(Long.parseLong(placementId)).adNum(adapter.getAdCount());
        // Bidding type 0 passes the adapter's bid response string into the scene; other types load
        // without one.
        if (adapter.getBiddingType() == 0) {
            builder.setBidResponseV2(adapter.getHbResponseStr());
        }
        return builder.build();
    }

    @Override
    public void loadAd(String placementId, Map localExtra, Map serverExtra) {
        // Stored before the request so onNativeAdLoad can pass the same extras to every ad it
        // wraps.
        this.localExtras = localExtra;
        KsAdSDK.getLoadManager().loadNativeAd(scene(adapter, placementId), this);
    }

    @Override
    public void onError(int code, String message) {
        callback.onNativeAdFailToLoad(new WMAdapterError(code, message));
    }

    @Override
    public void onNativeAdLoad(List<KsNativeAd> list) {
        if (list == null || list.isEmpty()) {
            callback.onNativeAdFailToLoad(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "list is null or size be 0"));
            return;
        }
        for (KsNativeAd ad : list) {
            // The ad data gets the context only when it is an Activity; an application context
            // becomes null.
            KuaiShouNativeAdData adData = new KuaiShouNativeAdData(context instanceof Activity ? (Activity) context : null,
                    ad, adapter.getChannelId(), localExtras);
            // Set after construction because the constructor takes only the activity, ad, channel
            // id and extras.
            adData.adapter = adapter;
            ads.add(adData);
        }
        // Reports every ad held, priced at the first returned ad's eCPM; for example, eCPM 800
        // gives "800".
        callback.onNativeAdLoadSuccess(ads, String.valueOf(list.get(0).getECPM()));
    }

    @Override
    public void notifyResult(boolean isWin, Map info) {
        for (WMNativeAdData adData : ads) {
            KsNativeAd ad = ((KuaiShouNativeAdData) adData).ksNativeAd;
            if (isWin) {
                ad.setBidEcpm(Long.parseLong((String) info.get("bidEcpm")), Long.parseLong((String) info.get("lossBidEcpm")));
            } else {
                // The reason code is unboxed from Integer, so a missing code throws
                // NullPointerException.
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
