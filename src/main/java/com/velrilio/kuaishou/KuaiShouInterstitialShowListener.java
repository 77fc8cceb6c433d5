/*
 * Reports what InterstitialViewManager shows of KuaiShouNIAdapter's native ad as the
 * interstitial's events.
 */
package com.velrilio.kuaishou;

import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.widget.ViewInteractionListener;

/**
 * The native ad shown as an interstitial reports through the adapter's video callbacks, mapped one
 * to one from the view manager's events.
 */
public final class KuaiShouInterstitialShowListener implements ViewInteractionListener {
    public final KuaiShouNIAdapter adapter;

    public KuaiShouInterstitialShowListener(KuaiShouNIAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onAdShow() {
        adapter.callVideoAdShow();
    }

    @Override
    public void onAdClick() {
        adapter.callVideoAdClick();
    }

    @Override
    public void onAdClose() {
        adapter.callVideoAdClosed();
    }

    @Override
    public void onAdShowError(WMAdapterError error) {
        // A show error from the view manager is reported as a video play error, with the error
        // passed through unchanged.
        adapter.callVideoAdPlayError(error);
    }
}
