/*
 * Passes a GDT native ad's video events on to the ad's media listener, when the host set one.
 */
package com.velrilio.gdt;

import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.comm.util.AdError;
import com.velrilio.sdk.WindMillError;

/**
 * adData.mediaListener is read at each event, so a listener set after loading still gets later
 * events, and each event is dropped while it is null.
 */
public final class GDTMediaEventListener implements NativeADMediaListener {
    public final GDTNativeAdData adData;

    public GDTMediaEventListener(GDTNativeAdData adData) {
        this.adData = adData;
    }

    @Override
    public void onVideoLoaded(int duration) {
        // GDT's duration is not passed on, since onVideoLoad takes no argument.
        if (adData.mediaListener != null) adData.mediaListener.onVideoLoad();
    }

    @Override
    public void onVideoStart() {
        if (adData.mediaListener != null) adData.mediaListener.onVideoStart();
    }

    @Override
    public void onVideoPause() {
        if (adData.mediaListener != null) adData.mediaListener.onVideoPause();
    }

    @Override
    public void onVideoResume() {
        if (adData.mediaListener != null) adData.mediaListener.onVideoResume();
    }

    @Override
    public void onVideoCompleted() {
        if (adData.mediaListener != null) adData.mediaListener.onVideoCompleted();
    }

    @Override
    public void onVideoError(AdError error) {
        if (adData.mediaListener != null) {
            // The host gets the ERROR_AD_PLAY constant, with its message replaced by the toString
            // text of GDT's error.
            WindMillError windMillError = WindMillError.ERROR_AD_PLAY;
            windMillError.setMessage(error.toString());
            adData.mediaListener.onVideoError(windMillError);
        }
    }
}
