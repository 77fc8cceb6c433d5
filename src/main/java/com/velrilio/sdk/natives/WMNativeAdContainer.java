package com.velrilio.sdk.natives;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The host's view that a native ad is rendered into.
 */
public class WMNativeAdContainer extends FrameLayout {
    public WMNativeAdContainer(Context context) {
        super(context);
    }
}
