/*
 * Reports what SplashViewManager shows of TouTiaoNSAdapter's feed ad as the splash's events.
 */
package com.velrilio.toutiao;

import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.widget.ViewInteractionListener;

/**
 * Works like InterstitialShowListener but routes each view event to TouTiaoNSAdapter's splash
 * callbacks, so a feed ad shown as a splash reports as a splash.
 */
public final class SplashShowListener implements ViewInteractionListener {
    public final TouTiaoNSAdapter adapter;

    public SplashShowListener(TouTiaoNSAdapter adapter) {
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
        // The view manager's error is forwarded unchanged as the splash show error.
        adapter.callSplashAdShowError(error);
    }
}
