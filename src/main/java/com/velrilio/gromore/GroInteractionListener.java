/*
 * Forwards the four ad view events of a GroNIAdapter (click, close, show and show error) straight
 * to the matching adapter callbacks, passing the show error through unchanged.
 */
package com.velrilio.gromore;

import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.widget.ViewInteractionListener;

public final class GroInteractionListener implements ViewInteractionListener {

    public final GroNIAdapter adapter;

    public GroInteractionListener(GroNIAdapter groNIAdapter) {
        this.adapter = groNIAdapter;
    }

    @Override
    public final void onAdClick() {
        adapter.callVideoAdClick();
    }

    @Override
    public final void onAdClose() {
        adapter.callVideoAdClosed();
    }

    @Override
    public final void onAdShow() {
        adapter.callVideoAdShow();
    }

    @Override
    public final void onAdShowError(WMAdapterError wMAdapterError) {
        adapter.callVideoAdPlayError(wMAdapterError);
    }
}
