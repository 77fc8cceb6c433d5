/*
 * Wraps a GDT CustomizeVideo so that code written against WMNativeAdData.CustomizeVideo can read
 * the video URL and report playback events to it. Each method forwards its call and arguments to
 * the wrapped object unchanged.
 */
package com.velrilio.gdt;

import com.qq.e.ads.nativ.CustomizeVideo;
import com.velrilio.sdk.natives.WMNativeAdData;

public final class CustomizeVideoAdapter implements WMNativeAdData.CustomizeVideo {
    /**
     * Set once in the constructor. If null is passed there, every method throws
     * NullPointerException.
     */
    public final CustomizeVideo customizeVideo;

    public CustomizeVideoAdapter(CustomizeVideo gdtCusVideo) {
        customizeVideo = gdtCusVideo;
    }

    @Override
    public final String getVideoUrl() {
        return customizeVideo.getVideoUrl();
    }

    @Override
    public final void reportVideoCompleted() {
        customizeVideo.reportVideoCompleted();
    }

    @Override
    public final void reportVideoError(long currentPosition, int whatError, int extra) {
        customizeVideo.reportVideoError(currentPosition, whatError, extra);
    }

    @Override
    public final void reportVideoPause(long currentPosition) {
        customizeVideo.reportVideoPause(currentPosition);
    }

    @Override
    public final void reportVideoPreload() {
        customizeVideo.reportVideoPreload();
    }

    @Override
    public final void reportVideoResume(long currentPosition) {
        customizeVideo.reportVideoResume(currentPosition);
    }

    @Override
    public final void reportVideoStart() {
        customizeVideo.reportVideoStart();
    }
}
