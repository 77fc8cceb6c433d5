/*
 * Relays TapTap feed ad clicks and impressions for a TapNativeAdData2 to two receivers. One is its
 * interactionListener, which gets the ad info that the adapter returns for customAdapter; the
 * other is the adapter's native click or show callback. Both are read from customAdapter when each
 * event arrives. A null adapter skips both receivers, while a null listener skips only the first.
 */
package com.velrilio.taptap;

import android.view.View;

import com.tapsdk.tapad.TapFeedAd;
import com.velrilio.sdk.base.WMLogUtil;

public final class TapFeedInteractionListener implements TapFeedAd.AdInteractionListener {
    public final TapNativeAdData2 customAdapter;

    public TapFeedInteractionListener(TapNativeAdData2 customAdapter) {
        this.customAdapter = customAdapter;
    }

    @Override
    public void onAdClicked(View view, TapFeedAd tapFeedAd) {
        // A plain click and a creative click, handled below, take the same path and both count as
        // a click for both receivers.
        if (customAdapter.interactionListener != null && customAdapter.adapter != null) {
            // The host listener is told before the adapter callback runs.
            customAdapter.interactionListener.onADClicked(customAdapter.adapter.getAdInFo(customAdapter));
        }
        if (tapFeedAd != null) {
            // The title is logged only when the network passes the ad; a null tapFeedAd changes
            // nothing else.
            WMLogUtil.d(WMLogUtil.TAG, "onAdClicked:" + tapFeedAd.getTitle());
        }

        if (customAdapter.adapter != null) {
            customAdapter.adapter.callNativeAdClick(customAdapter);
        }
    }

    @Override
    public void onAdCreativeClick(View view, TapFeedAd tapFeedAd) {
        if (customAdapter.interactionListener != null && customAdapter.adapter != null) {
            customAdapter.interactionListener.onADClicked(customAdapter.adapter.getAdInFo(customAdapter));
        }
        if (tapFeedAd != null) {
            WMLogUtil.d(WMLogUtil.TAG, "onAdCreativeClick:" + tapFeedAd.getTitle());
        }

        if (customAdapter.adapter != null) {
            customAdapter.adapter.callNativeAdClick(customAdapter);
        }
    }

    @Override
    public void onAdShow(TapFeedAd tapFeedAd) {
        if (customAdapter.interactionListener != null && customAdapter.adapter != null) {
            // An impression goes to onADExposed and then to callNativeAdShow, in that order.
            customAdapter.interactionListener.onADExposed(customAdapter.adapter.getAdInFo(customAdapter));
        }
        if (tapFeedAd != null) {
            WMLogUtil.d(WMLogUtil.TAG, "onAdShow:" + tapFeedAd.getTitle());
        }

        if (customAdapter.adapter != null) {
            customAdapter.adapter.callNativeAdShow(customAdapter);
        }

    }
}
