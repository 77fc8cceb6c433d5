/*
 * Stand-in for the TapTap ad SDK: makes the loaders of ads.
 */
package com.tapsdk.tapad;

import android.content.Context;

public final class TapAdManager {
    private static final TapAdManager INSTANCE = new TapAdManager();

    private TapAdManager() {
    }

    public static TapAdManager get() {
        return INSTANCE;
    }

    public TapAdNative createAdNative(Context context) {
        return new TapAdNative(context);
    }
}
