/*
 * Stand-in for the TapTap ad SDK: the SDK's start-up settings. The builder changes itself and
 * returns itself.
 */
package com.tapsdk.tapad;

public final class TapAdConfig {
    final long mediaId;
    final String data;
    final TapAdCustomController customController;

    TapAdConfig(Builder builder) {
        this.mediaId = builder.mediaId;
        this.data = builder.data;
        this.customController = builder.customController;
    }

    public static final class Builder {
        private long mediaId;
        private String data;
        private TapAdCustomController customController;

        public Builder withMediaId(long mediaId) {
            this.mediaId = mediaId;
            return this;
        }

        /**
         * In this stub the media name is dropped, and so are the key, version, game channel and
         * debug flag below it; the SDK's own builder keeps these in the config it builds.
         */
        public Builder withMediaName(String mediaName) {
            return this;
        }

        public Builder withMediaKey(String mediaKey) {
            return this;
        }

        public Builder withMediaVersion(String mediaVersion) {
            return this;
        }

        public Builder withGameChannel(String gameChannel) {
            return this;
        }

        public Builder enableDebug(boolean debug) {
            return this;
        }

        public Builder withData(String data) {
            this.data = data;
            return this;
        }

        public Builder withCustomController(TapAdCustomController customController) {
            this.customController = customController;
            return this;
        }

        public TapAdConfig build() {
            return new TapAdConfig(this);
        }
    }
}
