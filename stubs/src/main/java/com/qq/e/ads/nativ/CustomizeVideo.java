/*
 * Stand-in for the GDT (Tencent) ad SDK: a native video the app plays with its own player.
 */
package com.qq.e.ads.nativ;

public interface CustomizeVideo {
    String getVideoUrl();

    void reportVideoStart();

    void reportVideoPause(long position);

    void reportVideoResume(long position);

    void reportVideoCompleted();

    void reportVideoError(long position, int what, int extra);

    void reportVideoPreload();
}
