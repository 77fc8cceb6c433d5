/*
 * Stand-in for the TapTap ad SDK: what an ad load asks for.
 */
package com.tapsdk.tapad;

public final class AdRequest {
    final int spaceId;
    final int width;
    final int height;
    final String extra1;
    final String userId;
    /** The context of the loader that sent the request, for the views of its ads. */
    android.content.Context context;

    AdRequest(Builder builder) {
        this.spaceId = builder.spaceId;
        this.width = builder.width;
        this.height = builder.height;
        this.extra1 = builder.extra1;
        this.userId = builder.userId;
    }

    public static final class Builder {
        private int spaceId;
        private int width;
        private int height;
        private String extra1;
        private String userId;

        public Builder withSpaceId(int spaceId) {
            this.spaceId = spaceId;
            return this;
        }

        public Builder withExpressViewAcceptedSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder withExtra1(String extra1) {
            this.extra1 = extra1;
            return this;
        }

        public Builder withUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
