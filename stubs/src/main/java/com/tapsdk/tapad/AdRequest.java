/*
 * Stand-in for the TapTap ad SDK: what an ad load asks for.
 */
package com.tapsdk.tapad;

public final class AdRequest {
    final int spaceId;
    final int width;
    final int height;

    AdRequest(Builder builder) {
        this.spaceId = builder.spaceId;
        this.width = builder.width;
        this.height = builder.height;
    }

    public static final class Builder {
        private int spaceId;
        private int width;
        private int height;

        public Builder withSpaceId(int spaceId) {
            this.spaceId = spaceId;
            return this;
        }

        public Builder withExpressViewAcceptedSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
