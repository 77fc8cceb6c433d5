/*
 * One Pangle native load for TouTiaoNativeAdAdapter (NativeFeedAdLoader, NativeDrawAdLoader,
 * ExpressFeedAdLoader, ExpressDrawAdLoader): it keeps the loaded ads, reports them with the first
 * one's price, and passes the auction's result on to them.
 */
package com.velrilio.toutiao;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTClientBidding;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.custom.WMCustomNativeAdapter;
import com.velrilio.sdk.natives.WMNativeAdData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class FeedAdHolder implements TTAdNative.FeedAdListener, TTAdNative.NativeExpressAdListener {
    public final WMCustomNativeAdapter adapter;
    public final NativeAdCallback callback;
    /**
     * Each load callback appends to this list, and only destroy empties it.
     */
    public final List<WMNativeAdData> ads = new ArrayList<>();
    /**
     * loadAd stores the context, but nothing in this class reads it.
     */
    public Context context;

    public FeedAdHolder(WMCustomNativeAdapter adapter, NativeAdCallback callback) {
        this.adapter = adapter;
        this.callback = callback;
    }

    /** Starts the load of this loader's kind of ad. */
    protected abstract void load(TTAdNative adNative, AdSlot slot);

    public void loadAd(Context context, String placementId, Map<String, Object> localExtra, Map<String, Object> serverExtra) {
        this.context = context;
        // The ad count and user id come from the adapter, and deep links are always enabled.
        AdSlot slot = new AdSlot.Builder().setCodeId(placementId).setSupportDeepLink(true)
                .setAdCount(adapter.getAdCount()).setUserID(adapter.getUserId()).build();
        // The subclass picks the Pangle load call and passes this holder as the listener, so
        // results come to the callbacks below.
        load(TouTiaoAdapterProxy.getTTAdNative(), slot);
    }

    @Override
    public void onError(int code, String message) {
        // Pangle's code is kept as is. Its message becomes the error text and also goes to
        // TouTiaoAdapterProxy.getReason.
        callback.onNativeAdFailToLoad(new WMAdapterError(code, TouTiaoAdapterProxy.getReason(message), message));
    }

    @Override
    public void onFeedAdLoad(List<TTFeedAd> list) {
        for (TTFeedAd ad : list) {
            // Feed ads are wrapped with a null express ad, and the subclass supplies the draw
            // flag.
            ads.add(new TouTiaoNativeAd(ad, null, isNativeDrawAd(), adapter, adapter.getChannelId()));
        }
        loaded();
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
        for (TTNativeExpressAd ad : list) {
            // Express ads are wrapped with a null feed ad; bidding and getMediaExtraInfo rely on
            // exactly one of the two being set.
            ads.add(new TouTiaoNativeAd(null, ad, isNativeDrawAd(), adapter, adapter.getChannelId()));
        }
        loaded();
    }

    /** Whether this loader's ads are draw (full-screen video feed) ads. */
    protected abstract boolean isNativeDrawAd();

    private void loaded() {
        // Failing on an empty list also keeps getMediaExtraInfo from calling ads.get(0) on
        // nothing.
        if (ads.isEmpty()) {
            callback.onNativeAdFailToLoad(new WMAdapterError(WindMillError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "list is null or size be 0"));
        } else {
            // The price comes from the first ad's extra info only. If that map has no "price" key,
            // the value passed is null.
            callback.onNativeAdLoadSuccess(ads, getMediaExtraInfo().get("price"));
        }
    }

    private TTClientBidding bidding(WMNativeAdData ad) {
        TouTiaoNativeAd nativeAd = (TouTiaoNativeAd) ad;
        // The feed ad is used when present, otherwise the express ad; either one serves as the
        // TTClientBidding.
        return nativeAd.feedAd != null ? nativeAd.feedAd : nativeAd.expressAd;
    }

    public boolean isAdReady() {
        return !ads.isEmpty();
    }

    public List<WMNativeAdData> getNativeAdDataList() {
        return ads;
    }

    /** The first ad's extra info (request_id, price). */
    public Map<String, Object> getMediaExtraInfo() {
        // Requires a non-empty ads list; on an empty one get(0) throws IndexOutOfBoundsException.
        TouTiaoNativeAd first = (TouTiaoNativeAd) ads.get(0);
        return first.feedAd != null ? first.feedAd.getMediaExtraInfo() : first.expressAd.getMediaExtraInfo();
    }

    public void win(double price) {
        // Every loaded ad is told it won, at the same price.
        for (WMNativeAdData ad : ads) bidding(ad).win(price);
    }

    public void loss(double price, String lossReason, String winBidder) {
        // Every loaded ad gets the same loss price, reason and winning bidder.
        for (WMNativeAdData ad : ads) bidding(ad).loss(price, lossReason, winBidder);
    }

    public void destroy() {
        // Destroying, then clearing, leaves isAdReady false until a later load adds ads.
        for (WMNativeAdData ad : ads) ad.destroy();
        ads.clear();
    }
}
