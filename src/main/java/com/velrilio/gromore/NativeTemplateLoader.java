/*
 * Loads GroMore template (express) ads (native type 2) for GroNativeAdAdapter; the host renders
 * them with render().
 */
package com.velrilio.gromore;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.custom.WMCustomNativeAdapter;
import com.velrilio.toutiao.TouTiaoNativeAd;

import java.util.List;

/**
 * The template path: the loaded ads fill the shared list as express ads, and NativeAdLoader then
 * reads their price from expressAd.
 */
public class NativeTemplateLoader extends NativeAdLoader implements TTAdNative.NativeExpressAdListener {
    public NativeTemplateLoader(WMCustomNativeAdapter adapter, NativeAdLoadCallback callback) {
        super(adapter, callback);
    }

    @Override
    protected void load(TTAdNative adNative, AdSlot slot) {
        adNative.loadNativeExpressAd(slot, this);
    }

    @Override
    public void onError(int code, String message) {
        // The SDK's code and message pass through, and GroAdapterProxy.getReason derives the
        // reason from the message.
        callback.onNativeAdFailToLoad(new WMAdapterError(code, GroAdapterProxy.getReason(message), message));
    }

    @Override
    public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
        for (TTNativeExpressAd ad : list) {
            // Each ad is wrapped with a null feed ad, which makes the price and bidding lookups in
            // NativeAdLoader fall through to the express ad; an empty list ends in a load failure.
            ads.add(new TouTiaoNativeAd(null, ad, false, adapter, adapter.getChannelId()));
        }
        loaded();
    }
}
