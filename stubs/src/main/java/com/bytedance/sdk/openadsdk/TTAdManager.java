/*
 * Stand-in for the Pangle (CSJ) ad SDK: makes the loaders of ads.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    TTAdManager() {
    }

    public String getSDKVersion() {
        return "1.0.0";
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
