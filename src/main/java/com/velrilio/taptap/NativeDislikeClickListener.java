/*
 * Click handler set by TapNativeAdData.bindViewForInteraction on the view passed as
 * downloadConfirmLayout. A click notifies the dislike callback, if one is set, and then disposes
 * the feed ad.
 */
package com.velrilio.taptap;

import android.view.View;

public final class NativeDislikeClickListener implements View.OnClickListener {
    public final TapNativeAdData nativeAd;

    public NativeDislikeClickListener(TapNativeAdData nativeAd) {
        this.nativeAd = nativeAd;
    }

    @Override
    public void onClick(View v) {
        if (nativeAd.dislikeCallback != null) {
            // Fixed arguments; nothing is read from the clicked view.
            nativeAd.dislikeCallback.onSelected(0, "tap", true);
        }
        if (nativeAd.feedAd != null) nativeAd.feedAd.dispose();
    }
}
