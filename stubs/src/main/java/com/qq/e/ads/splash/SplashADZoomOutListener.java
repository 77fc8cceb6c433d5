/*
 * Stand-in for the GDT (Tencent) ad SDK: a splash listener that may shrink the splash into a
 * corner view after it closes.
 */
package com.qq.e.ads.splash;

public interface SplashADZoomOutListener extends SplashADListener {
    boolean isSupportZoomOut();

    void onZoomOut();

    void onZoomOutPlayFinish();
}
