/*
 * Click handler for a native ad's dislike button. It shows the CSJ dislike dialog when there is
 * one and otherwise reports the selection directly.
 */
package com.velrilio.toutiao;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.velrilio.sdk.natives.WMNativeAdData;

/**
 * Shows the dislike dialog, or reports a dislike selection directly when no dialog is available.
 */
public final class DislikeClickListener implements View.OnClickListener {
    public final TTAdDislike dislike;
    public final TouTiaoNativeAd adData;

    public DislikeClickListener(TouTiaoNativeAd touTiaoNativeAd, TTAdDislike dislike) {
        adData = touTiaoNativeAd;
        this.dislike = dislike;
    }

    @Override
    public void onClick(View view) {
        // Without a dialog the click is reported as a selection at position 0 with value "csj" and
        // enforce true; with no callback set the click does nothing.
        if (dislike != null) {
            dislike.showDislikeDialog();
        } else {
            final WMNativeAdData.DislikeInteractionCallback callback = adData.dislikeInteractionCallback;
            if (null != callback) {
                callback.onSelected(0, "csj", true);
            }
        }
    }
}
