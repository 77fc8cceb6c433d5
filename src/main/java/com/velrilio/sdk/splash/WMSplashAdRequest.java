package com.velrilio.sdk.splash;

import com.velrilio.sdk.WindMillAdRequest;

import java.util.Map;

/**
 * A splash load request. With an app title the splash is shown above a bottom bar with the app's
 * icon, title and description; with auto-hide disabled the app hides the ad's container itself.
 */
public class WMSplashAdRequest extends WindMillAdRequest {
    private final String appTitle;
    private final String appDesc;
    private boolean disableAutoHideAd;

    public WMSplashAdRequest(String placementId, String userId, Map<String, Object> options, String appTitle, String appDesc) {
        super(placementId, userId, options);
        this.appTitle = appTitle;
        this.appDesc = appDesc;
    }

    public String getAppTitle() {
        return appTitle;
    }

    public String getAppDesc() {
        return appDesc;
    }

    public boolean isDisableAutoHideAd() {
        return disableAutoHideAd;
    }

    public void setDisableAutoHideAd(boolean disableAutoHideAd) {
        this.disableAutoHideAd = disableAutoHideAd;
    }
}
