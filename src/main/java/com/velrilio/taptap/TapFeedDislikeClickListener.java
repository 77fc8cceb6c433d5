/*
 * Close-click handler for a TapFeedAdData, working like NativeDislikeClickListener. The dislike
 * callback, if set, is told of a selection with fixed values, and then the feed ad is disposed.
 */
package com.velrilio.taptap;

import android.view.View;

public final class TapFeedDislikeClickListener implements View.OnClickListener {
    public final TapFeedAdData adData;

    public TapFeedDislikeClickListener(TapFeedAdData adData) {
        this.adData = adData;
    }

    @Override
    public void onClick(View v) {
        if (adData.dislikeCallback != null) {
            adData.dislikeCallback.onSelected(0, "tap", true);
        }
        // The ad is disposed even when no dislike callback is set.
        if (adData.feedAd != null) adData.feedAd.dispose();
    }
}
