/*
 * Stand-in for the Pangle (CSJ) ad SDK: what an ad load asks for. The builder changes itself.
 */
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    final String codeId;
    final int adCount;
    final String userId;
    final String mediaExtra;

    AdSlot(Builder builder) {
        this.codeId = builder.codeId;
        this.adCount = builder.adCount;
        this.userId = builder.userId;
        this.mediaExtra = builder.mediaExtra;
    }

    public static class Builder {
        private String codeId;
        private int adCount = 1;
        private String userId;
        private String mediaExtra;

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        /**
         * This stub ignores the deep-link flag, image size, express view size and mediation slot;
         * the SDK's builder keeps them for the request.
         */
        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        public Builder setAdCount(int adCount) {
            this.adCount = adCount;
            return this;
        }

        public Builder setUserID(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            return this;
        }

        public Builder setMediationAdSlot(com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot mediationAdSlot) {
            return this;
        }

        public Builder setMediaExtra(String mediaExtra) {
            this.mediaExtra = mediaExtra;
            return this;
        }

        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
