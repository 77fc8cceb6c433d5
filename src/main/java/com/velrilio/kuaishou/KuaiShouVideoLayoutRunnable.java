/*
 * Puts a native ad's video view into its container once the container is laid out: the old
 * children go, and the view takes the container's width at the video's aspect ratio (the whole
 * container when the video's size is unknown).
 */
package com.velrilio.kuaishou;

import android.view.View;
import android.view.ViewGroup;

public final class KuaiShouVideoLayoutRunnable implements Runnable {
    public final ViewGroup container;
    public final View videoView;
    public final int videoWidth;
    public final int videoHeight;

    public KuaiShouVideoLayoutRunnable(ViewGroup container, View videoView, int videoWidth, int videoHeight) {
        this.container = container;
        this.videoView = videoView;
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
    }

    @Override
    public void run() {
        int width = container.getWidth();
        int height = videoWidth > 0 && videoHeight > 0 && width > 0
                ? width * videoHeight / videoWidth : ViewGroup.LayoutParams.MATCH_PARENT;
        container.removeAllViews();
        container.addView(videoView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
    }
}
