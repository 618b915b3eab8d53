// Stand-in for the Kuaishou Ads SDK (com.kwad.sdk): SdkConfig, the app id and name given to KsAdSDK.init.

package com.kwad.sdk.api;

public class SdkConfig {

    final String appId;
    final String appName;

    private SdkConfig(Builder builder) {
        this.appId = builder.appId;
        this.appName = builder.appName;
    }

    public static class Builder {
        private String appId;
        private String appName;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder appName(String appName) {
            this.appName = appName;
            return this;
        }

        public SdkConfig build() {
            return new SdkConfig(this);
        }
    }
}
