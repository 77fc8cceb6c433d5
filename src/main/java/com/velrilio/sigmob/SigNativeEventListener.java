/*
 * Relays the network SDK's native ad events to the interaction listener stored on a
 * SigmobNativeAdWrapper. The listener is read at each event, so one attached later still receives
 * it, and with none attached the events are dropped. The ad-data argument is always passed as
 * null.
 */
package com.velrilio.sigmob;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.natives.NativeADEventListener;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.natives.WMNativeAdData;

public final class SigNativeEventListener implements NativeADEventListener {

    public final SigmobNativeAdWrapper nativeAd;

    public SigNativeEventListener(SigmobNativeAdWrapper nativeAd) {
        this.nativeAd = nativeAd;
    }

    @Override
    public final void onAdClicked() {
        WMNativeAdData.NativeAdInteractionListener interactionListener = nativeAd.interactionListener;
        if (interactionListener != null) {
            interactionListener.onADClicked(null);
        }
    }

    @Override
    public final void onAdError(WindAdError error) {
        if (nativeAd.interactionListener != null) {
            WindMillError windMillError = WindMillError.ERROR_AD_ADAPTER_PLAY;
            // The SDK's message is copied onto the ERROR_AD_ADAPTER_PLAY value before it is
            // forwarded.
            windMillError.setMessage(error.getMessage());
            nativeAd.interactionListener.onADError(null, windMillError);
        }
    }

    @Override
    public final void onAdDetailShow() {
        WMNativeAdData.NativeAdInteractionListener interactionListener = nativeAd.interactionListener;
        if (interactionListener != null) {
            // Opening the detail page is reported through onADClicked as well, in the same way as
            // a click.
            interactionListener.onADClicked(null);
        }
    }

    @Override
    public final void onAdDetailDismiss() {
    }

    @Override
    public final void onAdExposed() {
        WMNativeAdData.NativeAdInteractionListener interactionListener = nativeAd.interactionListener;
        if (interactionListener != null) {
            interactionListener.onADExposed(null);
        }
    }
}
