/*
 * Process-wide singleton that keeps each FreEntity's show count in memory. Both methods
 * synchronize on the instance, so concurrent records are not lost. A count starts at 0, and the
 * shown code never clears one.
 */
package com.velrilio.sdk.strategy;

import com.velrilio.sdk.models.FreEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * Counts the shows of each source since the app started; StrategyChecker reads the counts.
 */
public final class FrequencyRecorder {
    private static final FrequencyRecorder INSTANCE = new FrequencyRecorder();

    private final Map<FreEntity, Integer> shows = new HashMap<>();

    private FrequencyRecorder() {
    }

    public static FrequencyRecorder getInstance() {
        return INSTANCE;
    }

    public synchronized void record(FreEntity entity) {
        Integer count = shows.get(entity);
        // The first record of an entity stores 1 and each later one adds 1, so three records give
        // 3.
        shows.put(entity, count == null ? 1 : count + 1);
    }

    public synchronized int count(FreEntity entity) {
        Integer count = shows.get(entity);
        return count == null ? 0 : count;
    }
}
