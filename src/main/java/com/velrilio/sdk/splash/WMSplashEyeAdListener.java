package com.velrilio.sdk.splash;

/**
 * What the app learns of a click-eye view it shows: that it was closed.
 */
public interface WMSplashEyeAdListener {
    void onAdDismiss(boolean isSupportAnim);
}
