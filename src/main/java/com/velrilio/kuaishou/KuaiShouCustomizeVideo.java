/*
 * Exposes a Kuaishou native ad's video URL to the mediation layer and forwards video start and
 * completion reports to the SDK, while pause, resume, preload and error reports are accepted and
 * dropped. Every call reads ksNativeAd through the owning KuaiShouNativeAdData, whose destroy()
 * sets that field to null, so these methods work only before the ad data is destroyed.
 */
package com.velrilio.kuaishou;

import com.velrilio.sdk.natives.WMNativeAdData;

public final class KuaiShouCustomizeVideo implements WMNativeAdData.CustomizeVideo {
    public final KuaiShouNativeAdData nativeAdData;

    public KuaiShouCustomizeVideo(KuaiShouNativeAdData nativeAdData) {
        this.nativeAdData = nativeAdData;
    }

    @Override
    public final String getVideoUrl() {
        return nativeAdData.ksNativeAd.getVideoUrl();
    }

    @Override
    public final void reportVideoCompleted() {
        nativeAdData.ksNativeAd.reportAdVideoPlayEnd();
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
        nativeAdData.ksNativeAd.reportAdVideoPlayStart();
    }
}
