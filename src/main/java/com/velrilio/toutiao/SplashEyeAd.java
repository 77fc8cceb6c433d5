/*
 * The click-eye of a Pangle splash: after the splash closes, its view stays as a small view that
 * the app shows in a container of its own; closing it reaches the app's listener.
 */
package com.velrilio.toutiao;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.velrilio.sdk.splash.IWMSplashEyeAd;
import com.velrilio.sdk.splash.WMSplashEyeAdListener;

public class SplashEyeAd implements IWMSplashEyeAd {
    public final CSJSplashAd splashAd;
    public final View eyeView;
    public final ViewGroup splashContainer;
    public WMSplashEyeAdListener splashEyeAdListener;

    public SplashEyeAd(CSJSplashAd splashAd, View eyeView, ViewGroup splashContainer) {
        this.splashAd = splashAd;
        this.eyeView = eyeView;
        this.splashContainer = splashContainer;
    }

    @Override
    public void show(ViewGroup container, WMSplashEyeAdListener listener) {
        splashEyeAdListener = listener;
        if (eyeView.getParent() instanceof ViewGroup) {
            ((ViewGroup) eyeView.getParent()).removeView(eyeView);
        }
        container.addView(eyeView);
    }
}
