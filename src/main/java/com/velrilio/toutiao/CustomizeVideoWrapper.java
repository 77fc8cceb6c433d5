/*
 * Adapts a CSJ feed video reporter to WindMill's CustomizeVideo interface by forwarding each
 * report call.
 */
package com.velrilio.toutiao;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.velrilio.sdk.natives.WMNativeAdData;

/**
 * custom video
 */
public final class CustomizeVideoWrapper implements WMNativeAdData.CustomizeVideo {
    public final TTFeedAd.CustomizeVideo feedVideo;

    public CustomizeVideoWrapper(TTFeedAd.CustomizeVideo feedVideo) {
        this.feedVideo = feedVideo;
    }

    @Override
    public String getVideoUrl() {
        return feedVideo.getVideoUrl();
    }

    @Override
    public void reportVideoStart() {
        feedVideo.reportVideoStart();
    }

    /**
     * Completion maps to reportVideoFinish and resume to reportVideoContinue, with the duration
     * passed unchanged.
     */
    @Override
    public void reportVideoCompleted() {
        feedVideo.reportVideoFinish();
    }

    @Override
    public void reportVideoResume(long duration) {
        feedVideo.reportVideoContinue(duration);
    }

    @Override
    public void reportVideoPause(long duration) {
        feedVideo.reportVideoPause(duration);
    }

    /**
     * Preload reports are not forwarded.
     */
    @Override
    public void reportVideoPreload() {

    }

    @Override
    public void reportVideoError(long duration, int errorCode, int extraCode) {
        feedVideo.reportVideoError(duration, errorCode, extraCode);
    }

}
