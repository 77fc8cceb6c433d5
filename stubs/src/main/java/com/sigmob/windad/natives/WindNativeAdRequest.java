/*
 * Stand-in for the Sigmob ad SDK: a native load request.
 */
package com.sigmob.windad.natives;

import java.util.Map;

public class WindNativeAdRequest {
    final String placementId;

    public WindNativeAdRequest(String placementId, String userId, Map<String, String> options) {
        this.placementId = placementId;
    }

    public void setExtOptions(Map<String, Object> options) {
    }
}
