/*
 * Reports what InterstitialViewManager shows of GDTNIAdapter's native ad as the interstitial's
 * events.
 */
package com.velrilio.gdt;

import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.widget.ViewInteractionListener;

/**
 * Each view event maps one to one onto a video callback, so a native ad shown as an interstitial
 * reports show, click, close and error like a video interstitial.
 */
public final class InterstitialShowListener implements ViewInteractionListener {
    public final GDTNIAdapter adapter;

    public InterstitialShowListener(GDTNIAdapter adapter) {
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
        // A show failure becomes a play error, with the error passed unchanged.
        adapter.callVideoAdPlayError(error);
    }
}
