/*
 * Forwards the Ks SDK's native video playback events to the media listener held on a
 * KuaiShouNativeAdData, and logs each one. The listener is read from nativeAd.mediaListener on
 * every event. A listener assigned after this object is created still receives later events, and a
 * null one turns the event into a no-op. Ready maps to onVideoLoad; start, pause, resume and
 * complete map to the matching media callbacks.
 */
package com.velrilio.kuaishou;

import com.kwad.sdk.api.KsNativeAd;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.base.WMLogUtil;
import com.velrilio.sdk.natives.WMNativeAdData;

public final class KsNativeVideoListener implements KsNativeAd.VideoPlayListener {
    /**
     * Holds the native ad only so that its current mediaListener can be read on each event.
     */
    public final KuaiShouNativeAdData nativeAd;

    public KsNativeVideoListener(KuaiShouNativeAdData nativeAd) {
        this.nativeAd = nativeAd;
    }

    @Override
    public final void onVideoPlayComplete() {
        WMLogUtil.d(WMLogUtil.TAG, "onVideoPlayComplete");
        // Copied to a local variable once, so the null check and the call use the same reference.
        WMNativeAdData.NativeADMediaListener mediaListener = nativeAd.mediaListener;
        if (mediaListener != null) {
            mediaListener.onVideoCompleted();
        }
    }

    @Override
    public final void onVideoPlayError(int what, int extra) {
        WMLogUtil.d(WMLogUtil.TAG, "onVideoPlayError:" + what + ":" + extra);
        // Errors are sent as WindMillError.ERROR_AD_PLAY with the message "what-extra"; for
        // example, what 1 and extra 5 give "1-5".
        if (nativeAd.mediaListener != null) {
            WindMillError error = WindMillError.ERROR_AD_PLAY;
            error.setMessage(what + "-" + extra);
            nativeAd.mediaListener.onVideoError(error);
        }
    }

    @Override
    public final void onVideoPlayPause() {
        WMLogUtil.d(WMLogUtil.TAG, "onVideoPlayPause");
        WMNativeAdData.NativeADMediaListener mediaListener = nativeAd.mediaListener;
        if (mediaListener != null) {
            mediaListener.onVideoPause();
        }
    }

    @Override
    public final void onVideoPlayReady() {
        WMLogUtil.d(WMLogUtil.TAG, "onVideoPlayReady");
        WMNativeAdData.NativeADMediaListener mediaListener = nativeAd.mediaListener;
        if (mediaListener != null) {
            mediaListener.onVideoLoad();
        }
    }

    @Override
    public final void onVideoPlayResume() {
        WMLogUtil.d(WMLogUtil.TAG, "onVideoPlayResume");
        WMNativeAdData.NativeADMediaListener mediaListener = nativeAd.mediaListener;
        if (mediaListener != null) {
            mediaListener.onVideoResume();
        }
    }

    @Override
    public final void onVideoPlayStart() {
        WMLogUtil.d(WMLogUtil.TAG, "onVideoPlayStart");
        WMNativeAdData.NativeADMediaListener mediaListener = nativeAd.mediaListener;
        if (mediaListener != null) {
            mediaListener.onVideoStart();
        }
    }
}
