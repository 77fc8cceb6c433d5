/*
 * The click-eye of a GroMore splash, kept like Toutiao's: the app shows it and learns when it is
 * closed.
 */
package com.velrilio.gromore;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.velrilio.toutiao.SplashEyeAd;

public final class SplashEyeHolder extends SplashEyeAd {
    public SplashEyeHolder(CSJSplashAd splashAd, View eyeView, ViewGroup splashContainer) {
        super(splashAd, eyeView, splashContainer);
    }
}
