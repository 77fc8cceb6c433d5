/*
 * Stand-in for the Kuaishou ad SDK: how a full-screen video plays.
 */
package com.kwad.sdk.api;

/**
 * Only stores the two flags; showRewardVideoAd in these stubs ignores the config.
 */
public class KsVideoPlayConfig {
    final boolean landscape;
    final boolean soundEnable;

    KsVideoPlayConfig(Builder builder) {
        this.landscape = builder.landscape;
        this.soundEnable = builder.soundEnable;
    }

    public static class Builder {
        private boolean landscape;
        private boolean soundEnable;

        public Builder showLandscape(boolean landscape) {
            this.landscape = landscape;
            return this;
        }

        public Builder videoSoundEnable(boolean enable) {
            this.soundEnable = enable;
            return this;
        }

        public KsVideoPlayConfig build() {
            return new KsVideoPlayConfig(this);
        }
    }
}
