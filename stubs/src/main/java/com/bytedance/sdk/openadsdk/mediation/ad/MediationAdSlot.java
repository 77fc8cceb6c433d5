/*
 * Stand-in for the Pangle (CSJ) ad SDK: what a load asks of the SDK's mediation.
 */
package com.bytedance.sdk.openadsdk.mediation.ad;

import java.util.HashMap;
import java.util.Map;

public class MediationAdSlot {
    final Map<String, Object> extras;

    MediationAdSlot(Builder builder) {
        this.extras = builder.extras;
    }

    public static class Builder {
        private final Map<String, Object> extras = new HashMap<>();

        public Builder setExtraObject(String key, Object value) {
            extras.put(key, value);
            return this;
        }

        public MediationAdSlot build() {
            return new MediationAdSlot(this);
        }
    }
}
