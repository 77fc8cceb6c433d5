/*
 * Relays CSJ dislike dialog events (selection, cancel and show) to the dislikeInteractionCallback
 * of a TouTiaoNativeAd.
 */
package com.velrilio.toutiao;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.velrilio.sdk.natives.WMNativeAdData;

/**
 * Forwards dislike events to the native ad's dislike callback.
 */
public final class DislikeCallbackWrapper implements TTAdDislike.DislikeInteractionCallback {
    public final TouTiaoNativeAd adData;

    public DislikeCallbackWrapper(TouTiaoNativeAd adData) {
        this.adData = adData;
    }

    @Override
    public void onSelected(int position, String value, boolean enforce) {
        // The callback is read from the ad on every event, so one set after this wrapper is built
        // is still reached; when it is null the event is dropped.
        final WMNativeAdData.DislikeInteractionCallback callback = adData.dislikeInteractionCallback;
        if (null != callback) {
            callback.onSelected(position, value, enforce);
        }
    }

    @Override
    public void onCancel() {
        final WMNativeAdData.DislikeInteractionCallback callback = adData.dislikeInteractionCallback;
        if (null != callback) {
            callback.onCancel();
        }
    }

    @Override
    public void onShow() {
        final WMNativeAdData.DislikeInteractionCallback callback = adData.dislikeInteractionCallback;
        if (null != callback) {
            callback.onShow();
        }
    }
}
