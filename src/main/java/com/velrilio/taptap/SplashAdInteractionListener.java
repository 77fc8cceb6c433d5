/*
 * Maps TapAd splash interaction events onto the adapter: the timer running out is reported as a
 * close, and the skip button as a skip.
 */
package com.velrilio.taptap;

import com.tapsdk.tapad.TapSplashAd;

public final class SplashAdInteractionListener implements TapSplashAd.AdInteractionListener {
    public final TpSplashAdapter adapter;

    public SplashAdInteractionListener(TpSplashAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onAdTimeOver() {
        this.adapter.callSplashAdClosed();
    }

    @Override
    public final void onAdSkip() {
        this.adapter.callSplashAdSkipped();
    }
}
