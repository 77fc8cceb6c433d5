/*
 * Stand-in for the Sigmob ad SDK: a splash load request.
 */
package com.sigmob.windad.Splash;

import java.util.Map;

public class WindSplashAdRequest {
    final String placementId;

    public WindSplashAdRequest(String placementId, String userId, Map<String, Object> options) {
        this.placementId = placementId;
    }

    public void setExtOptions(Map<String, Object> options) {
    }

    public void setDisableAutoHideAd(boolean disable) {
    }
}
