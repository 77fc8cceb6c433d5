/*
 * Lets a custom video player report progress for a native ad. Start and completion reports are
 * forwarded to the wrapped nativeAd.ksNativeAd; error, pause, preload and resume reports are
 * accepted and dropped.
 */
package com.velrilio.kuaishou;

import com.velrilio.sdk.natives.WMNativeAdData;

public final class KsCustomizeVideo implements WMNativeAdData.CustomizeVideo {
    public final KuaiShouNativeAdData nativeAd;

    public KsCustomizeVideo(KuaiShouNativeAdData nativeAd) {
        this.nativeAd = nativeAd;
    }

    @Override
    public final String getVideoUrl() {
        // Reads the URL from the SDK ad on each call instead of caching it.
        return nativeAd.ksNativeAd.getVideoUrl();
    }

    @Override
    public final void reportVideoCompleted() {
        this.nativeAd.ksNativeAd.reportAdVideoPlayEnd();
    }

    @Override
    public final void reportVideoError(long totalBufferDurationMs, int errorWhat, int errorExtra) {
    }

    @Override
    public final void reportVideoPause(long pausePosition) {
    }

    @Override
    public final void reportVideoPreload() {
    }

    @Override
    public final void reportVideoResume(long currentPosition) {
    }

    @Override
    public final void reportVideoStart() {
        this.nativeAd.ksNativeAd.reportAdVideoPlayStart();
    }
}
