/*
 * Value key that FrequencyRecorder counts shows by: two entities with the same channel id, app
 * placement id and network placement id are equal and hash alike, so they share one count.
 */
package com.velrilio.sdk.models;

import java.util.Objects;

/**
 * One source of shows for frequency counting: a network channel's placement inside an app
 * placement.
 */
public final class FreEntity {
    private final int channelId;
    private final String placementId;
    private final String thirdPlacementId;

    public FreEntity(int channelId, String placementId, String thirdPlacementId) {
        this.channelId = channelId;
        this.placementId = placementId;
        this.thirdPlacementId = thirdPlacementId;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof is false for null and for every other type, so equals returns false for both
        // without a separate null check.
        if (!(o instanceof FreEntity)) return false;
        FreEntity other = (FreEntity) o;
        return channelId == other.channelId && Objects.equals(placementId, other.placementId)
                && Objects.equals(thirdPlacementId, other.thirdPlacementId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(channelId, placementId, thirdPlacementId);
    }
}
