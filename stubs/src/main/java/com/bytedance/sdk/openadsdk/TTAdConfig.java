/*
 * Stand-in for the Pangle (CSJ) ad SDK: its start-up settings. The builder changes itself.
 */
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {
    final String appId;
    final TTCustomController customController;
    String data;

    TTAdConfig(Builder builder) {
        this.appId = builder.appId;
        this.customController = builder.customController;
        this.data = builder.data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public static class Builder {
        private String appId;
        private TTCustomController customController;
        private String data;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        /**
         * The app name, texture view, title bar theme, notifications, multi-process, download
         * network types and the mediation flag are all ignored by this stub; the SDK's builder
         * applies them.
         */
        public Builder appName(String appName) {
            return this;
        }

        public Builder useTextureView(boolean use) {
            return this;
        }

        public Builder titleBarTheme(int theme) {
            return this;
        }

        public Builder allowShowNotify(boolean allow) {
            return this;
        }

        public Builder supportMultiProcess(boolean support) {
            return this;
        }

        public Builder customController(TTCustomController controller) {
            this.customController = controller;
            return this;
        }

        public Builder data(String data) {
            this.data = data;
            return this;
        }

        public Builder directDownloadNetworkType(int... types) {
            return this;
        }

        public Builder useMediation(boolean use) {
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig(this);
        }
    }
}
