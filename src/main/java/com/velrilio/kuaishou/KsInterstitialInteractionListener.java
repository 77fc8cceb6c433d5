/*
 * Turns the SDK's interaction events for a shown interstitial into calls on the adapter's
 * InterstitialAdCallback, and logs each event with the adapter's tag. Show, click, video end,
 * video error and page dismiss are forwarded; close, skip and video start are only logged.
 */
package com.velrilio.kuaishou;

import com.czhj.sdk.logger.SigmobLog;
import com.kwad.sdk.api.KsInterstitialAd;
import com.velrilio.sdk.base.WMAdapterError;

public final class KsInterstitialInteractionListener implements KsInterstitialAd.AdInteractionListener {
    /**
     * Holds the adapter for its tag and its callback; the adapter builds a new listener on each
     * show.
     */
    public final KsInterstitialAdapter adapter;
    public KsInterstitialInteractionListener(KsInterstitialAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onAdClicked() {
        SigmobLog.d(adapter.tag + " onAdClicked");
        if (adapter.callback != null) {
            adapter.callback.onInterstitialAdClick();
        }
    }

    @Override
    public final void onAdClosed() {
        SigmobLog.d(adapter.tag + " onAdClosed");
    }

    @Override
    public final void onAdShow() {
        SigmobLog.d(adapter.tag + " onAdShow");
        // The SDK's show event is reported as the start of playing.
        if (adapter.callback != null) {
            adapter.callback.onInterstitialAdStartPlaying();
        }
    }

    @Override
    public final void onPageDismiss() {
        SigmobLog.d(adapter.tag + " onPageDismiss");
        // Closing is reported on page dismiss, not in onAdClosed.
        if (adapter.callback != null) {
            adapter.callback.onInterstitialAdClose();
        }
    }

    @Override
    public final void onSkippedAd() {
        SigmobLog.d(adapter.tag + " onSkippedAd");
    }

    @Override
    public final void onVideoPlayEnd() {
        SigmobLog.d(adapter.tag + " onVideoPlayEnd");
        if (adapter.callback != null) {
            adapter.callback.onInterstitialAdPlayEnd();
        }
    }

    @Override
    public final void onVideoPlayError(int code, int extra) {
        SigmobLog.d(adapter.tag + " onVideoPlayError:" + code + ":" + extra);
        if (adapter.callback != null) {
            // The SDK code becomes the error code and extra becomes the message; for example, (5,
            // -3) gives WMAdapterError(5, "-3").
            WMAdapterError adapterError = new WMAdapterError(code, String.valueOf(extra));
            adapter.callback.onInterstitialAdFailToPlaying(adapterError);
        }
    }

    @Override
    public final void onVideoPlayStart() {
        SigmobLog.d(adapter.tag + " onVideoPlayStart");
    }
}
