package com.velrilio.sdk.splash;

import android.view.ViewGroup;

/**
 * The small "click-eye" view that some networks leave after their splash closes. The app gets it
 * through SplashListener.onSplashClosed (null when the network has none) and shows it in a
 * container of its own; the listener learns when the user closes it.
 */
public interface IWMSplashEyeAd {
    void show(ViewGroup container, WMSplashEyeAdListener listener);
}
