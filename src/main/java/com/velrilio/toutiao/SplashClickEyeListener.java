/*
 * Relays the click-eye events of a Pangle splash to TouTiaoSplashAdAdapter: when the eye is ready
 * the adapter gets its SplashEyeAd (handed to the app with the close), a click on the eye is the
 * splash's click, and closing it reaches the listener the app gave the eye.
 */
package com.velrilio.toutiao;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.CSJSplashAd;

public final class SplashClickEyeListener implements CSJSplashAd.SplashClickEyeListener {
    public final TouTiaoSplashAdAdapter adapter;
    public final CSJSplashAd splashAd;
    public final View eyeView;
    public final ViewGroup container;

    public SplashClickEyeListener(TouTiaoSplashAdAdapter adapter, CSJSplashAd splashAd, View eyeView, ViewGroup container) {
        this.adapter = adapter;
        this.splashAd = splashAd;
        this.eyeView = eyeView;
        this.container = container;
    }

    @Override
    public void onSplashClickEyeReadyToShow(CSJSplashAd ad) {
        adapter.splashEyeAd = new SplashEyeAd(splashAd, eyeView, container);
    }

    @Override
    public void onSplashClickEyeClick() {
        adapter.callSplashAdClick();
    }

    @Override
    public void onSplashClickEyeClose() {
        SplashEyeAd eyeAd = adapter.splashEyeAd;
        if (eyeAd != null && eyeAd.splashEyeAdListener != null) {
            eyeAd.splashEyeAdListener.onAdDismiss(true);
        }
    }
}
