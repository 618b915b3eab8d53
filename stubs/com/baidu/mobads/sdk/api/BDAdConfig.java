// Stand-in for the Baidu Mobads SDK (com.baidu.mobads.sdk.api): BDAdConfig, the SDK configuration; init always succeeds.

package com.baidu.mobads.sdk.api;

import android.content.Context;

public class BDAdConfig {

    private final String appName;
    private final String appsid;
    private boolean initialized;

    private BDAdConfig(Builder builder) {
        this.appName = builder.appName;
        this.appsid = builder.appsid;
    }

    /**
     * Only sets a flag here, unlike the real SDK, where init starts the ad service.
     */
    public void init() {
        initialized = true;
    }

    public static class Builder {
        private String appName;
        private String appsid;

        public Builder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder setAppsid(String appsid) {
            this.appsid = appsid;
            return this;
        }

        public BDAdConfig build(Context context) {
            return new BDAdConfig(this);
        }
    }
}
