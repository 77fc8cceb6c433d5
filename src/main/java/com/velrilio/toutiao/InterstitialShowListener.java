/*
 * Reports what InterstitialViewManager shows of TouTiaoNIAdapter's feed ad as the interstitial's
 * events.
 */
package com.velrilio.toutiao;

import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.widget.ViewInteractionListener;

/**
 * Each view event maps one-to-one onto the adapter's video callbacks, so an interstitial built
 * from a feed ad reports like a video interstitial.
 */
public final class InterstitialShowListener implements ViewInteractionListener {
    public final TouTiaoNIAdapter adapter;

    public InterstitialShowListener(TouTiaoNIAdapter adapter) {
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
        // The manager's error is passed on unchanged as the play error.
        adapter.callVideoAdPlayError(error);
    }
}
