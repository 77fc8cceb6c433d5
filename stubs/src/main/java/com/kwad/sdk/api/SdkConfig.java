/*
 * Stand-in for the Kuaishou ad SDK: its start-up settings.
 */
package com.kwad.sdk.api;

/**
 * appName, appKey and showNotification drop their values here, whereas the real builder hands them
 * to SDK start-up.
 */
public class SdkConfig {
    final String appId;
    final KsCustomController customController;
    final KsInitCallback startCallback;

    SdkConfig(Builder builder) {
        this.appId = builder.appId;
        this.customController = builder.customController;
        this.startCallback = builder.startCallback;
    }

    public static class Builder {
        private String appId;
        private KsCustomController customController;
        private KsInitCallback startCallback;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder appName(String appName) {
            return this;
        }

        public Builder appKey(String appKey) {
            return this;
        }

        public Builder showNotification(boolean show) {
            return this;
        }

        public Builder customController(KsCustomController controller) {
            this.customController = controller;
            return this;
        }

        public Builder setStartCallback(KsInitCallback callback) {
            this.startCallback = callback;
            return this;
        }

        public SdkConfig build() {
            return new SdkConfig(this);
        }
    }
}
