package com.velrilio.sdk.widget;

import com.velrilio.sdk.base.WMAdapterError;

/**
 * What SplashViewManager and InterstitialViewManager report of the native ad they show.
 */
public interface ViewInteractionListener {
    void onAdShow();

    void onAdClick();

    void onAdClose();

    void onAdShowError(WMAdapterError error);
}
