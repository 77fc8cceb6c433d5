/*
 * Relays video playback events from the network SDK to the media listener held on a
 * SigmobNativeAdWrapper. The listener is read when each event arrives, so one set after this
 * object is registered still gets later events. Events that arrive while it is null are dropped.
 */
package com.velrilio.sigmob;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.natives.WindNativeAdData;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.natives.WMNativeAdData;

public final class SigNativeMediaListener implements WindNativeAdData.NativeADMediaListener {

    public final SigmobNativeAdWrapper nativeAd;

    public SigNativeMediaListener(SigmobNativeAdWrapper nativeAd) {
        this.nativeAd = nativeAd;
    }

    @Override
    public final void onVideoCompleted() {
        // Copied to a local so the null check and the call see the same listener.
        WMNativeAdData.NativeADMediaListener mediaListener = nativeAd.mediaListener;
        if (mediaListener != null) {
            mediaListener.onVideoCompleted();
        }
    }

    @Override
    public final void onVideoError(WindAdError error) {
        if (nativeAd.mediaListener != null) {
            WindMillError windMillError = WindMillError.ERROR_AD_PLAY;
            // Uses the SDK error's toString as the message on the ERROR_AD_PLAY value, so the text
            // is whatever that method produces rather than only the error message.
            windMillError.setMessage(error.toString());
            nativeAd.mediaListener.onVideoError(windMillError);
        }
    }

    @Override
    public final void onVideoLoad() {
        WMNativeAdData.NativeADMediaListener mediaListener = nativeAd.mediaListener;
        if (mediaListener != null) {
            mediaListener.onVideoLoad();
        }
    }

    @Override
    public final void onVideoPause() {
        WMNativeAdData.NativeADMediaListener mediaListener = nativeAd.mediaListener;
        if (mediaListener != null) {
            mediaListener.onVideoPause();
        }
    }

    @Override
    public final void onVideoResume() {
        WMNativeAdData.NativeADMediaListener mediaListener = nativeAd.mediaListener;
        if (mediaListener != null) {
            mediaListener.onVideoResume();
        }
    }

    @Override
    public final void onVideoStart() {
        WMNativeAdData.NativeADMediaListener mediaListener = nativeAd.mediaListener;
        if (mediaListener != null) {
            mediaListener.onVideoStart();
        }
    }
}
