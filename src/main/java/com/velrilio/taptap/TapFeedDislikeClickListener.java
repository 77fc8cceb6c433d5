/*
 * Close-click handler for a TapNativeAdData2, working like NativeDislikeClickListener. The dislike
 * callback, if set, is told of a selection with fixed values, and then the feed ad is disposed.
 */
package com.velrilio.taptap;

import android.view.View;

public final class TapFeedDislikeClickListener implements View.OnClickListener {
    public final TapNativeAdData2 customAdapter;

    public TapFeedDislikeClickListener(TapNativeAdData2 customAdapter) {
        this.customAdapter = customAdapter;
    }

    @Override
    public void onClick(View v) {
        if (customAdapter.dislikeCallback != null) {
            customAdapter.dislikeCallback.onSelected(0, "tap", true);
        }
        // The ad is disposed even when no dislike callback is set.
        if (customAdapter.feedAd != null) customAdapter.feedAd.dispose();
    }
}
