/*
 * Routes the native view interaction events of the splash flow to TpNSAdapter's splash callbacks,
 * not to the video callbacks the native flow uses. Each event maps one-to-one.
 */
package com.velrilio.taptap;

import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.widget.ViewInteractionListener;

public final class TapNSInteractionListener implements ViewInteractionListener {
    public final TpNSAdapter adapter;

    public TapNSInteractionListener(TpNSAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onAdClick() {
        adapter.callSplashAdClick();
    }

    @Override
    public void onAdShow() {
        adapter.callSplashAdShow();
    }

    @Override
    public void onAdClose() {
        adapter.callSplashAdClosed();
    }

    @Override
    public void onAdShowError(WMAdapterError error) {
        // The show error is passed on unchanged as a splash show error.
        adapter.callSplashAdShowError(error);
    }
}
