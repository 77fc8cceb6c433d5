/*
 * Forwards native view events for a SigNIAdapter to its video-ad callbacks. Show, show error,
 * click and close map one to one, and the error object is passed on unchanged.
 */
package com.velrilio.sigmob;

import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.widget.ViewInteractionListener;

public final class SigNIInteractionListener implements ViewInteractionListener {

    public final SigNIAdapter adapter;

    public SigNIInteractionListener(SigNIAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onAdShow() {
        adapter.callVideoAdShow();
    }

    @Override
    public final void onAdShowError(WMAdapterError adapterError) {
        adapter.callVideoAdPlayError(adapterError);
    }

    @Override
    public final void onAdClick() {
        adapter.callVideoAdClick();
    }

    @Override
    public final void onAdClose() {
        adapter.callVideoAdClosed();
    }
}
