/*
 * Loads Pangle express feed ads for TouTiaoNativeAdAdapter.
 */
package com.velrilio.toutiao;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.velrilio.sdk.custom.WMCustomNativeAdapter;

public class ExpressFeedAdLoader extends FeedAdHolder {
    public ExpressFeedAdLoader(WMCustomNativeAdapter adapter, NativeAdCallback callback) {
        super(adapter, callback);
    }

    @Override
    protected void load(TTAdNative adNative, AdSlot slot) {
        // This loader is the listener, so results reach FeedAdHolder's onNativeExpressAdLoad or
        // onError.
        adNative.loadNativeExpressAd(slot, this);
    }

    @Override
    protected boolean isNativeDrawAd() {
        // false marks the wrapped ads as ordinary feed ads rather than draw ads.
        return false;
    }
}
