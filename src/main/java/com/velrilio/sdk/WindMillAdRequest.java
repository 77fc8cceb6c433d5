package com.velrilio.sdk;

import java.util.Map;

/**
 * One load request of a placement: its id, the app's user id and the app's options, which reach
 * the adapters as their local extras. The controller stamps each load's id on it.
 */
public class WindMillAdRequest {
    private final String placementId;
    private final String userId;
    private final Map<String, Object> options;
    private String loadId;

    public WindMillAdRequest(String placementId, String userId, Map<String, Object> options) {
        this.placementId = placementId;
        this.userId = userId;
        this.options = options;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getUserId() {
        return userId;
    }

    public Map<String, Object> getOptions() {
        return options;
    }

    public String getLoadId() {
        return loadId;
    }

    public void setLoadId(String loadId) {
        this.loadId = loadId;
    }
}
