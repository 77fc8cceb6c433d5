/*
 * Maps the view interaction events of a native ad to the native adapter's video callbacks. Click,
 * show, close and show error each call the matching adapter method, with no filtering.
 */
package com.velrilio.taptap;

import com.velrilio.sdk.base.WMAdapterError;
import com.velrilio.sdk.widget.ViewInteractionListener;

public final class TapNIInteractionListener implements ViewInteractionListener {
    public final TpNIAdapter adapter;

    public TapNIInteractionListener(TpNIAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onAdClick() {
        adapter.callVideoAdClick();
    }

    @Override
    public void onAdShow() {
        adapter.callVideoAdShow();
    }

    @Override
    public void onAdClose() {
        adapter.callVideoAdClosed();
    }

    @Override
    public void onAdShowError(WMAdapterError error) {
        // The error object is passed through unchanged.
        adapter.callVideoAdPlayError(error);
    }
}
