/*
 * Stand-in for the Kuaishou ad SDK: what an ad load asks for.
 */
package com.kwad.sdk.api;

import com.kwad.sdk.api.model.NativeAdExtraData;

import java.util.Map;

/**
 * The Builder drops native extra data and screen orientation here, while the real builder sends
 * them with the request.
 */
public class KsScene {
    final long posId;
    final int adNum;
    final String bidResponse;
    final Map<String, String> rewardExtraData;

    KsScene(Builder builder) {
        this.posId = builder.posId;
        this.adNum = builder.adNum;
        this.bidResponse = builder.bidResponse;
        this.rewardExtraData = builder.rewardExtraData;
    }

    int price() {
        return (int) (posId % 1000);
    }

    public static class Builder {
        private final long posId;
        private int adNum = 1;
        private String bidResponse;
        private Map<String, String> rewardExtraData;

        public Builder(long posId) {
            this.posId = posId;
        }

        public Builder adNum(int adNum) {
            this.adNum = adNum;
            return this;
        }

        public Builder setBidResponseV2(String bidResponse) {
            this.bidResponse = bidResponse;
            return this;
        }

        public Builder setNativeAdExtraData(NativeAdExtraData extraData) {
            return this;
        }

        public Builder screenOrientation(int orientation) {
            return this;
        }

        public Builder rewardCallbackExtraData(Map<String, String> extraData) {
            this.rewardExtraData = extraData;
            return this;
        }

        public KsScene build() {
            return new KsScene(this);
        }
    }
}
