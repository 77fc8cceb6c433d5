/*
 * Bridges the network SDK's dislike dialog callbacks to a mediation DislikeInteractionCallback,
 * passing the selection index, text and flag through unchanged.
 */
package com.velrilio.sigmob;

import com.sigmob.windad.natives.WindNativeAdData;
import com.velrilio.sdk.natives.WMNativeAdData;

public final class SigDislikeCallback implements WindNativeAdData.DislikeInteractionCallback {

    public final WMNativeAdData.DislikeInteractionCallback callback;

    public SigDislikeCallback(WMNativeAdData.DislikeInteractionCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onCancel() {
        // A null callback is allowed, and every event is then silently dropped.
        if (callback != null) {
            callback.onCancel();
        }
    }

    @Override
    public final void onSelected(int position, String value, boolean enforce) {
        if (callback != null) {
            callback.onSelected(position, value, enforce);
        }
    }

    @Override
    public final void onShow() {
        if (callback != null) {
            callback.onShow();
        }
    }
}
