package com.velrilio.sdk.models;

import com.velrilio.sdk.WindMillAdRequest;
import com.velrilio.sdk.strategy.AdStrategy;

/**
 * What the app learns about the ad source behind a load or show: the network, its placement and
 * price, and the request that loaded it.
 */
public class AdInfo {
    private final String networkName;
    private final String thirdPlacementId;
    private final double ecpm;
    private String placementId;
    private String loadId;

    public AdInfo(AdStrategy strategy) {
        this.networkName = strategy.getName();
        this.thirdPlacementId = strategy.getThirdPlacementId();
        this.ecpm = strategy.getEcpm();
        this.loadId = strategy.getLoadId();
    }

    public void fillData(WindMillAdRequest request) {
        this.placementId = request.getPlacementId();
        if (loadId == null) {
            this.loadId = request.getLoadId();
        }
    }

    public String getNetworkName() {
        return networkName;
    }

    public String getThirdPlacementId() {
        return thirdPlacementId;
    }

    public double getEcpm() {
        return ecpm;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getLoadId() {
        return loadId;
    }
}
