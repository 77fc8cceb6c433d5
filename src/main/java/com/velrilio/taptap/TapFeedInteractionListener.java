/*
 * Relays TapTap feed ad clicks and impressions for a TapFeedAdData to two receivers. One is its
 * interactionListener, which gets the ad info that the adapter returns for adData; the
 * other is the adapter's native click or show callback. Both are read from adData when each
 * event arrives. A null adapter skips both receivers, while a null listener skips only the first.
 */
package com.velrilio.taptap;

import android.view.View;

import com.tapsdk.tapad.TapFeedAd;
import com.velrilio.sdk.base.WMLogUtil;

public final class TapFeedInteractionListener implements TapFeedAd.AdInteractionListener {
    public final TapFeedAdData adData;

    public TapFeedInteractionListener(TapFeedAdData adData) {
        this.adData = adData;
    }

    @Override
    public void onAdClicked(View view, TapFeedAd tapFeedAd) {
        // A plain click and a creative click, handled below, take the same path and both count as
        // a click for both receivers.
        if (adData.interactionListener != null && adData.adapter != null) {
            // The host listener is told before the adapter callback runs.
            adData.interactionListener.onADClicked(adData.adapter.getAdInFo(adData));
        }
        if (tapFeedAd != null) {
            // The title is logged only when the network passes the ad; a null tapFeedAd changes
            // nothing else.
            WMLogUtil.d(WMLogUtil.TAG, "onAdClicked:" + tapFeedAd.getTitle());
        }

        if (adData.adapter != null) {
            adData.adapter.callNativeAdClick(adData);
        }
    }

    @Override
    public void onAdCreativeClick(View view, TapFeedAd tapFeedAd) {
        if (adData.interactionListener != null && adData.adapter != null) {
            adData.interactionListener.onADClicked(adData.adapter.getAdInFo(adData));
        }
        if (tapFeedAd != null) {
            WMLogUtil.d(WMLogUtil.TAG, "onAdCreativeClick:" + tapFeedAd.getTitle());
        }

        if (adData.adapter != null) {
            adData.adapter.callNativeAdClick(adData);
        }
    }

    @Override
    public void onAdShow(TapFeedAd tapFeedAd) {
        if (adData.interactionListener != null && adData.adapter != null) {
            // An impression goes to onADExposed and then to callNativeAdShow, in that order.
            adData.interactionListener.onADExposed(adData.adapter.getAdInFo(adData));
        }
        if (tapFeedAd != null) {
            WMLogUtil.d(WMLogUtil.TAG, "onAdShow:" + tapFeedAd.getTitle());
        }

        if (adData.adapter != null) {
            adData.adapter.callNativeAdShow(adData);
        }

    }
}
