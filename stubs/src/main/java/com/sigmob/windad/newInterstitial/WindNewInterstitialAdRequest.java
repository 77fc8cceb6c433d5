/*
 * Stand-in for the Sigmob ad SDK: an interstitial load request.
 */
package com.sigmob.windad.newInterstitial;

import java.util.Map;

public class WindNewInterstitialAdRequest {
    final String placementId;

    public WindNewInterstitialAdRequest(String placementId, String userId, Map<String, Object> options) {
        this.placementId = placementId;
    }

    public void setExtOptions(Map<String, Object> options) {
    }
}
