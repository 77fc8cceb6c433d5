/*
 * Stand-in for the TapTap ad SDK (TapADN): keeps the configuration the app's adapter starts it
 * with. Ads come from TapAdNative.
 */
package com.tapsdk.tapad;

import android.content.Context;

public final class TapAdSdk {
    static TapAdConfig config;

    private TapAdSdk() {
    }

    public static void init(Context context, TapAdConfig adConfig) {
        if (adConfig.mediaId <= 0) {
            throw new IllegalArgumentException("media id must be positive");
        }
        config = adConfig;
    }

    public static void updateAdConfig(TapAdConfig adConfig) {
        config = adConfig;
    }
}
