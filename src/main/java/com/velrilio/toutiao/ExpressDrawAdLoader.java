/*
 * Loads Pangle express draw ads for TouTiaoNativeAdAdapter.
 */
package com.velrilio.toutiao;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.velrilio.sdk.custom.WMCustomNativeAdapter;

public class ExpressDrawAdLoader extends FeedAdHolder {
    public ExpressDrawAdLoader(WMCustomNativeAdapter adapter, NativeAdCallback callback) {
        super(adapter, callback);
    }

    @Override
    protected void load(TTAdNative adNative, AdSlot slot) {
        // This loader is passed as the listener, so results arrive at FeedAdHolder's
        // onNativeExpressAdLoad or onError.
        adNative.loadExpressDrawFeedAd(slot, this);
    }

    @Override
    protected boolean isNativeDrawAd() {
        // true marks every ad this loader wraps as a draw ad.
        return true;
    }
}
