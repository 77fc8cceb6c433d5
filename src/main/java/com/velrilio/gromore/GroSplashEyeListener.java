/*
 * Handles splash click-eye events for a GroSplashAdAdapter. A click is forwarded as a splash
 * click, readiness stores a SplashEyeHolder on the adapter, and close tells that holder's eye
 * listener the ad was dismissed.
 */
package com.velrilio.gromore;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.velrilio.sdk.splash.WMSplashEyeAdListener;

public final class GroSplashEyeListener implements CSJSplashAd.SplashClickEyeListener {

    public final GroSplashAdAdapter splashAdapter;
    public final CSJSplashAd splashAd;
    public final View eyeView;
    public final ViewGroup eyeContainer;

    public GroSplashEyeListener(GroSplashAdAdapter splashAdapter, CSJSplashAd splashAd, View eyeView, ViewGroup eyeContainer) {
        this.splashAdapter = splashAdapter;
        this.splashAd = splashAd;
        this.eyeView = eyeView;
        this.eyeContainer = eyeContainer;
    }

    @Override
    public final void onSplashClickEyeClick() {
        splashAdapter.callSplashAdClick();
    }

    @Override
    public final void onSplashClickEyeClose() {
        // A close that arrives before onSplashClickEyeReadyToShow, or when the holder has no eye
        // listener, is ignored.
        SplashEyeHolder splashEyeHolder = splashAdapter.splashEyeHolder;
        if (splashEyeHolder != null) {
            WMSplashEyeAdListener listener = splashEyeHolder.splashEyeAdListener;
            if (listener != null) {
                listener.onAdDismiss(true);
            }
        }
    }

    @Override
    public final void onSplashClickEyeReadyToShow(CSJSplashAd ad) {
        // The holder is built from the ad and views given to the constructor, and the ad passed to
        // this callback is not used.
        splashAdapter.splashEyeHolder = new SplashEyeHolder(splashAd, eyeView, eyeContainer);
    }
}
