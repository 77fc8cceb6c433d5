/*
 * Checks two AdStrategy rules: a showCap refuses the strategy once FrequencyRecorder has counted
 * that many shows for its channel, placement and third placement id, and a strategy expires once
 * more than its validTime has passed since its ready time.
 */
package com.velrilio.sdk.strategy;

import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.models.FreEntity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AdStrategyTest {
    static AdStrategy strategy(String placementId, String json) throws Exception {
        return new AdStrategy(placementId, new JSONObject(json));
    }

    @Test
    public void showCapRefusesAfterTheCappedShows() throws Exception {
        // FrequencyRecorder is a shared singleton, so counts for p and q persist into later tests.
        // Only capped sets showCap 2: after one show it passes, after two it returns the limit
        // error, while three shows of q still pass because free has no cap.
        AdStrategy capped = strategy("cap", "{\"name\":\"n\",\"channelId\":5,\"placementId\":\"p\",\"showCap\":2}");
        AdStrategy free = strategy("cap", "{\"name\":\"n\",\"channelId\":5,\"placementId\":\"q\"}");
        FreEntity shows = new FreEntity(5, "cap", "p");
        FrequencyRecorder.getInstance().record(shows);
        assertNull(StrategyChecker.check(capped));
        FrequencyRecorder.getInstance().record(shows);
        assertSame(WindMillError.ERROR_AD_SHOW_LIMIT, StrategyChecker.check(capped));
        FrequencyRecorder.getInstance().record(new FreEntity(5, "cap", "q"));
        FrequencyRecorder.getInstance().record(new FreEntity(5, "cap", "q"));
        FrequencyRecorder.getInstance().record(new FreEntity(5, "cap", "q"));
        assertNull(StrategyChecker.check(free));
    }

    @Test
    public void expiresAfterItsValidTime() throws Exception {
        // With validTime 1000, a ready time 500 ms back is still valid and 1500 ms back is
        // expired.
        AdStrategy s = strategy("p", "{\"validTime\":1000}");
        assertFalse(s.isExpired());
        s.setReadyTime(System.currentTimeMillis() - 500);
        assertFalse(s.isExpired());
        s.setReadyTime(System.currentTimeMillis() - 1500);
        assertTrue(s.isExpired());
    }
}
