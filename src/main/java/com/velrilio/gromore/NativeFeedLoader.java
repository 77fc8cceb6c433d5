/*
 * Loads GroMore self-rendered feed ads (native type 1) for GroNativeAdAdapter.
 */
package com.velrilio.gromore;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.custom.WMCustomNativeAdapter;
import com.velrilio.toutiao.TouTiaoNativeAd;

import java.util.List;

/**
 * The self-rendered path: the loaded ads fill the shared list as feed ads, and NativeAdLoader then
 * reads their price from feedAd.
 */
public class NativeFeedLoader extends NativeAdLoader implements TTAdNative.FeedAdListener {
    public NativeFeedLoader(WMCustomNativeAdapter adapter, NativeAdLoadCallback callback) {
        super(adapter, callback);
    }

    @Override
    protected void load(TTAdNative adNative, AdSlot slot) {
        adNative.loadFeedAd(slot, this);
    }

    @Override
    public void onError(int code, String message) {
        // The SDK's code and message pass through, and GroAdapterProxy.getReason derives the
        // reason from the message.
        callback.onNativeAdFailToLoad(new WMAdapterError(code, GroAdapterProxy.getReason(message), message));
    }

    @Override
    public void onFeedAdLoad(List<TTFeedAd> list) {
        for (TTFeedAd ad : list) {
            // Each ad is wrapped with no express ad and with the host adapter and its channel; an
            // empty list adds nothing, and loaded() reports that as a failure.
            ads.add(new TouTiaoNativeAd(ad, null, false, adapter, adapter.getChannelId()));
        }
        loaded();
    }
}
