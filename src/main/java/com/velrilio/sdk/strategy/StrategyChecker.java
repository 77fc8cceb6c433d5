package com.velrilio.sdk.strategy;

import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.models.FreEntity;

/**
 * Decides whether a strategy may load and show now: a strategy whose source has been shown as
 * often as its show cap allows is refused. A cap of 0 means no cap.
 */
public final class StrategyChecker {
    private StrategyChecker() {
    }

    public static WindMillError check(AdStrategy strategy) {
        int cap = strategy.getShowCap();
        if (cap > 0 && FrequencyRecorder.getInstance().count(new FreEntity(strategy.getChannelId(),
                strategy.getPlacementId(), strategy.getThirdPlacementId())) >= cap) {
            return WindMillError.ERROR_AD_SHOW_LIMIT;
        }
        return null;
    }
}
