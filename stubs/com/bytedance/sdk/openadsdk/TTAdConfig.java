// Stand-in for the CSJ / Pangle SDK (com.bytedance.sdk.openadsdk): TTAdConfig, the SDK configuration.

package com.bytedance.sdk.openadsdk;

/**
 * The SDK settings, assembled by Builder. TTAdConfig keeps the builder itself, so later builder
 * calls still show through. Only app id and custom controller can be read back; this stub stores
 * the rest and never reads them.
 */
public class TTAdConfig {

    private final Builder builder;

    private TTAdConfig(Builder builder) {
        this.builder = builder;
    }

    public String getAppId() {
        return builder.appId;
    }

    public TTCustomController getCustomController() {
        return builder.customController;
    }

    public static class Builder {
        private String appId;
        private String appName;
        private boolean allowShowNotify;
        private boolean debug;
        private int[] directDownloadNetworkType;
        private boolean supportMultiProcess;
        private int titleBarTheme;
        private String data;
        private TTCustomController customController;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder appName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder allowShowNotify(boolean allow) {
            this.allowShowNotify = allow;
            return this;
        }

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder directDownloadNetworkType(int... types) {
            this.directDownloadNetworkType = types;
            return this;
        }

        public Builder supportMultiProcess(boolean support) {
            this.supportMultiProcess = support;
            return this;
        }

        public Builder titleBarTheme(int theme) {
            this.titleBarTheme = theme;
            return this;
        }

        public Builder data(String data) {
            this.data = data;
            return this;
        }

        public Builder customController(TTCustomController controller) {
            this.customController = controller;
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig(this);
        }
    }
}
