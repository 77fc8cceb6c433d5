/*
 * Relays TapTap feed ad clicks and impressions for a TapNativeAdData to its interactionListener,
 * read when each event arrives. TapNativeAdData has no adapter, so the listener gets no ad info;
 * a null listener skips the event.
 */
package com.velrilio.taptap;

import android.view.View;

import com.tapsdk.tapad.TapFeedAd;

public final class TapNativeInteractionListener implements TapFeedAd.AdInteractionListener {
    public final TapNativeAdData nativeAd;

    public TapNativeInteractionListener(TapNativeAdData nativeAd) {
        this.nativeAd = nativeAd;
    }

    @Override
    public void onAdClicked(View view, TapFeedAd tapFeedAd) {
        if (nativeAd.interactionListener != null) {
            nativeAd.interactionListener.onADClicked(null);
        }
    }

    @Override
    public void onAdCreativeClick(View view, TapFeedAd tapFeedAd) {
        onAdClicked(view, tapFeedAd);
    }

    @Override
    public void onAdShow(TapFeedAd tapFeedAd) {
        if (nativeAd.interactionListener != null) {
            nativeAd.interactionListener.onADExposed(null);
        }
    }
}
