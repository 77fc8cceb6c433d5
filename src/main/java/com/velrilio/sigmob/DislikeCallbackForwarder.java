/*
 * Relays the SDK's dislike-dialog events (option selected, cancelled, shown) to the mediation
 * callback given at construction, passing the position, text and enforce flag through unchanged. A
 * null callback is accepted and turns every event into a no-op.
 */
package com.velrilio.sigmob;

import com.sigmob.windad.natives.WindNativeAdData;
import com.velrilio.sdk.natives.WMNativeAdData;

public final class DislikeCallbackForwarder implements WindNativeAdData.DislikeInteractionCallback {

    public final WMNativeAdData.DislikeInteractionCallback callback;

    public DislikeCallbackForwarder(WMNativeAdData.DislikeInteractionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSelected(int position, String value, boolean enforce) {
        if (callback != null) {
            callback.onSelected(position, value, enforce);

        }
    }

    @Override
    public void onCancel() {
        if (callback != null) {
            callback.onCancel();

        }
    }

    @Override
    public void onShow() {
        if (callback != null) {
            callback.onShow();
        }

    }
}
