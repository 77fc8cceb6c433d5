package com.velrilio.sdk.splash;

/**
 * The small "click-eye" view that some networks leave on screen after their splash closes. The
 * app gets it through SplashListener.onSplashClosed; null when the network has none.
 */
public interface IWMSplashEyeAd {
}
