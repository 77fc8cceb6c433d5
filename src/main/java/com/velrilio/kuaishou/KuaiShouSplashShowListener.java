/*
 * Reports what SplashViewManager shows of KuaiShouNSAdapter's native ad as the splash's events.
 */
package com.velrilio.kuaishou;

import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.widget.ViewInteractionListener;

/**
 * Each view event maps to exactly one adapter splash callback, and the listener keeps no state of
 * its own.
 */
public final class KuaiShouSplashShowListener implements ViewInteractionListener {
    public final KuaiShouNSAdapter adapter;

    public KuaiShouSplashShowListener(KuaiShouNSAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onAdShow() {
        adapter.callSplashAdShow();
    }

    @Override
    public void onAdClick() {
        adapter.callSplashAdClick();
    }

    @Override
    public void onAdClose() {
        adapter.callSplashAdClosed();
    }

    @Override
    public void onAdShowError(WMAdapterError error) {
        // The view's error is passed through unchanged, with no code of its own added.
        adapter.callSplashAdShowError(error);
    }
}
