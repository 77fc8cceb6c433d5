/*
 * Loads GDT self-rendered native ads (feed, or draw when nativeDrawAd) and wraps each as a
 * GDTNativeAdData that the host renders; the price is the first ad's. adCount ads, with the
 * request's video duration limits.
 */
package com.velrilio.gdt;

import android.app.Activity;
import android.content.Context;

import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.custom.WMCustomNativeAdapter;
import com.velrilio.sdk.natives.WMNativeAdData;

import java.util.List;
import java.util.Map;

/**
 * Acts as its own GDT load listener, so loaded ads go straight into the inherited nativeAdDatas
 * list.
 */
public class NativeTemplateAdWrapper extends NativeAdWrapper implements NativeADUnifiedListener {
    public final Context context;
    public final boolean nativeDrawAd;
    public final WMCustomNativeAdapter adapter;
    public final GDTNativeAdLoadCallback loadCallback;
    /**
     * Replaced on each loadAd and handed to every GDTNativeAdData built from that load.
     */
    public Map<String, Object> localExtra;

    public NativeTemplateAdWrapper(Context context, boolean nativeDrawAd, WMCustomNativeAdapter adapter, GDTNativeAdLoadCallback loadCallback) {
        this.context = context;
        this.nativeDrawAd = nativeDrawAd;
        this.adapter = adapter;
        this.loadCallback = loadCallback;
    }

    @Override
    public void loadAd(String placementId, Map<String, Object> localExtra, Map<String, Object> serverExtra) {
        this.localExtra = localExtra;
        NativeUnifiedAD nativeAD = adapter.getBiddingType() == 0
                ? new NativeUnifiedAD(context, placementId, this, adapter.getHbResponseStr())
                : new NativeUnifiedAD(context, placementId, this);
        // The duration limits from serverExtra are applied before loadData sends the request.
        GDTNSAdapter.setVideoDurationLimits(nativeAD, serverExtra);
        nativeAD.loadData(adapter.getAdCount());
    }

    @Override
    public void onADLoaded(List<NativeUnifiedADData> ads) {
        if (ads == null || ads.isEmpty()) {
            // A null or empty list is a failure, not an empty success, so isReady stays false.
            loadCallback.onNativeAdFailToLoad(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "list is null or size be 0"));
            return;
        }
        // Ads are appended, so a second load on the same wrapper adds to the ads already kept.
        for (NativeUnifiedADData ad : ads) {
            nativeAdDatas.add(new GDTNativeAdData(ad, adapter, localExtra, nativeDrawAd));
        }
        // The whole batch is priced at the first ad's eCPM; with ads at 300 and 500, the price
        // reported is 300.
        loadCallback.onNativeAdLoadSuccess(nativeAdDatas, ads.get(0).getECPM());
    }

    @Override
    public void onNoAD(AdError error) {
        // Keeps GDT's code and message and adds the detail code parsed from the message, an empty
        // string when the message has none.
        loadCallback.onNativeAdFailToLoad(new WMAdapterError(error.getErrorCode(), GDTAdapterProxy.getDetailCode(error.getErrorMsg()), error.getErrorMsg()));
    }

    @Override
    public void sendWinNotification(Map<String, Object> info) {
        // The cast holds because onADLoaded adds only GDTNativeAdData; each ad's GDT data gets the
        // same notice.
        for (WMNativeAdData adData : nativeAdDatas) {
            ((GDTNativeAdData) adData).nativeAdData.sendWinNotification(info);
        }
    }

    @Override
    public void sendLossNotification(Map<String, Object> info) {
        for (WMNativeAdData adData : nativeAdDatas) {
            ((GDTNativeAdData) adData).nativeAdData.sendLossNotification(info);
        }
    }

    @Override
    public void onResume(Activity activity) {
        // Only ads whose stored activity is the one resuming are resumed; ads with no activity
        // reference, or bound in another activity, are left alone.
        for (WMNativeAdData adData : nativeAdDatas) {
            GDTNativeAdData gdtAdData = (GDTNativeAdData) adData;
            if (gdtAdData.activityRef != null && activity.equals(gdtAdData.activityRef.get())) {
                gdtAdData.nativeAdData.resume();
            }
        }
    }
}
