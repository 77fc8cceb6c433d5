/*
 * One GroMore native load for GroNativeAdAdapter (NativeFeedLoader, NativeTemplateLoader): the
 * loaded ads, rendered like Toutiao's, reported with the mediation's price of the first one, and
 * the auction's result passed on to them.
 */
package com.velrilio.gromore;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTClientBidding;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.custom.WMCustomNativeAdapter;
import com.velrilio.sdk.natives.WMNativeAdData;
import com.velrilio.toutiao.TouTiaoNativeAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Subclasses choose the SDK call and fill ads from its callback, then call loaded(); the base
 * class reports the result, answers readiness and passes the auction result to every loaded ad.
 */
public abstract class NativeAdLoader {
    public final WMCustomNativeAdapter adapter;
    public final NativeAdLoadCallback callback;
    /**
     * Filled by the subclasses and emptied only by destroy().
     */
    public final List<WMNativeAdData> ads = new ArrayList<>();

    public NativeAdLoader(WMCustomNativeAdapter adapter, NativeAdLoadCallback callback) {
        this.adapter = adapter;
        this.callback = callback;
    }

    protected abstract void load(TTAdNative adNative, AdSlot slot);

    /**
     * The slot takes its ad count and user ID from the host adapter.
     */
    public void load(Context context, String placementId, Map<String, Object> localExtra) {
        load(TTAdSdk.getAdManager().createAdNative(context), new AdSlot.Builder().setCodeId(placementId)
                .setAdCount(adapter.getAdCount()).setUserID(adapter.getUserId()).build());
    }

    /**
     * An empty list is reported as a load failure, so load success is reported only when at least
     * one ad was loaded.
     */
    protected void loaded() {
        if (ads.isEmpty()) {
            callback.onNativeAdFailToLoad(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "ads is null or size be 0"));
            return;
        }
        // Every item is a TouTiaoNativeAd holding either a feed ad or an express ad; only the
        // first ad's price is reported for the whole list.
        TouTiaoNativeAd first = (TouTiaoNativeAd) ads.get(0);
        String price = first.feedAd != null ? first.feedAd.getMediationManager().getShowEcpm().getEcpm()
                : first.expressAd.getMediationManager().getShowEcpm().getEcpm();
        callback.onNativeAdLoadSuccess(ads, price);
    }

    /**
     * Stays true after the ads are shown, until destroy() clears the list.
     */
    public boolean isReady() {
        return !ads.isEmpty();
    }

    public List<WMNativeAdData> getNativeAdDataList() {
        return ads;
    }

    /**
     * Every loaded ad receives the same winning price.
     */
    public void win(double price) {
        for (WMNativeAdData ad : ads) bidding(ad).win(price);
    }

    /**
     * Every loaded ad receives the same loss price, reason and winner.
     */
    public void loss(double price, String lossReason, String winBidder) {
        for (WMNativeAdData ad : ads) bidding(ad).loss(price, lossReason, winBidder);
    }

    private static TTClientBidding bidding(WMNativeAdData ad) {
        TouTiaoNativeAd nativeAd = (TouTiaoNativeAd) ad;
        // The feed ad when one is set, otherwise the express ad; both types serve as
        // TTClientBidding.
        return nativeAd.feedAd != null ? nativeAd.feedAd : nativeAd.expressAd;
    }

    public void destroy() {
        for (WMNativeAdData ad : ads) ad.destroy();
        // Cleared after each ad is destroyed, so isReady() turns false and a later auction result
        // reaches no ad.
        ads.clear();
    }
}
