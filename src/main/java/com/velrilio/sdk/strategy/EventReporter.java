package com.velrilio.sdk.strategy;

import com.velrilio.sdk.base.WMLogUtil;

/**
 * Writes an ad source's ready (0) and start (1) events to the log; there is no reporting server.
 */
public final class EventReporter {
    private static final EventReporter INSTANCE = new EventReporter();

    private EventReporter() {
    }

    public static EventReporter getInstance() {
        return INSTANCE;
    }

    public void report(int event, String placementId, AdStrategy strategy, Object adapterInfo) {
        WMLogUtil.i(WMLogUtil.TAG, "event " + (event == 0 ? "ready" : "start") + " placement " + placementId
                + " " + strategy.getName() + ":" + strategy.getThirdPlacementId() + " " + adapterInfo);
    }
}
