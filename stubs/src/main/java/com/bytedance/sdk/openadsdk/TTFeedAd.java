/*
 * Stand-in for the Pangle (CSJ) ad SDK: a feed ad (self-rendered), whose video the app may also
 * play with its own player.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTFeedAd extends TTNativeAd {
    TTFeedAd(AdSlot slot, int index, Context context) {
        super(slot, index, context);
    }

    public CustomizeVideo getCustomVideo() {
        return null;
    }

    public interface CustomizeVideo {
        String getVideoUrl();

        void reportVideoStart();

        void reportVideoPause(long position);

        void reportVideoContinue(long position);

        void reportVideoFinish();

        void reportVideoError(long position, int what, int extra);
    }
}
