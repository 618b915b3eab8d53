// Stand-in for the Baidu Mobads SDK (com.baidu.mobads.sdk.api): RequestParameters, the size and extras of an ad request.

package com.baidu.mobads.sdk.api;

import java.util.HashMap;
import java.util.Map;

/**
 * The size and extras of an ad request, taken from the Builder; addExtra and addCustExt write into
 * the same map, so equal keys overwrite each other.
 */
public class RequestParameters {

    private final int width;
    private final int height;
    private final Map<String, String> extras;

    private RequestParameters(Builder builder) {
        this.width = builder.width;
        this.height = builder.height;
        this.extras = builder.extras;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public Map<String, String> getExtras() {
        return extras;
    }

    public static class Builder {
        private int width;
        private int height;
        private final Map<String, String> extras = new HashMap<>();

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder addExtra(String key, String value) {
            extras.put(key, value);
            return this;
        }

        public Builder addCustExt(String key, String value) {
            extras.put(key, value);
            return this;
        }

        public RequestParameters build() {
            return new RequestParameters(this);
        }
    }
}
