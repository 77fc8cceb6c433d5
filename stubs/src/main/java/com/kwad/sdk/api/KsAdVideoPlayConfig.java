/*
 * Stand-in for the Kuaishou ad SDK: how a native ad's video plays.
 */
package com.kwad.sdk.api;

public class KsAdVideoPlayConfig {
    final boolean soundEnable;

    KsAdVideoPlayConfig(Builder builder) {
        this.soundEnable = builder.soundEnable;
    }

    public static class Builder {
        private boolean soundEnable;

        public Builder videoSoundEnable(boolean enable) {
            this.soundEnable = enable;
            return this;
        }

        /**
         * Ignored here; the Kuaishou SDK uses it for video autoplay on mobile data.
         */
        public Builder dataFlowAutoStart(boolean autoStart) {
            return this;
        }

        public KsAdVideoPlayConfig build() {
            return new KsAdVideoPlayConfig(this);
        }
    }
}
