package com.velrilio.sdk;

/**
 * What the app hands to the SDK at start: the strategy configuration of its placements as JSON
 * text (see the README) and its privacy controller, which may be null.
 */
public class WMAdConfig {
    private final String strategyConfig;
    private final WMCustomController customController;

    public WMAdConfig(String strategyConfig, WMCustomController customController) {
        this.strategyConfig = strategyConfig;
        this.customController = customController;
    }

    public String getStrategyConfig() {
        return strategyConfig;
    }

    public WMCustomController getCustomController() {
        return customController;
    }
}
