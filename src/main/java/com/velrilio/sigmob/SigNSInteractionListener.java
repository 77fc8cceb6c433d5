/*
 * Forwards native view events for a SigNSAdapter to its splash callbacks. Show, show error, click
 * and close from the rendered view therefore reach mediation as splash-ad events, and the error is
 * passed through as received.
 */
package com.velrilio.sigmob;

import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.widget.ViewInteractionListener;

public final class SigNSInteractionListener implements ViewInteractionListener {

    public final SigNSAdapter adapter;

    public SigNSInteractionListener(SigNSAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onAdShow() {
        adapter.callSplashAdShow();
    }

    @Override
    public final void onAdShowError(WMAdapterError error) {
        adapter.callSplashAdShowError(error);
    }

    @Override
    public final void onAdClick() {
        adapter.callSplashAdClick();
    }

    @Override
    public final void onAdClose() {
        adapter.callSplashAdClosed();
    }
}
