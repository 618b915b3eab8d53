// Stand-in for the Kuaishou Ads SDK (com.kwad.sdk): KsScene, the request of one ad position.

package com.kwad.sdk.api;

import java.util.Map;

public class KsScene {

    private final Builder builder;

    private KsScene(Builder builder) {
        this.builder = builder;
    }

    public long getPosId() {
        return builder.posId;
    }

    public int getAdNum() {
        return builder.adNum;
    }

    public static class Builder {
        private final long posId;
        private int adNum = 1;
        private int width;
        /**
         * Width, bid response and reward callback data are stored but never read by this stub, so
         * they do not change what a load returns.
         */
        private String bidResponse;
        private Map<String, String> rewardCallbackExtraData;

        public Builder(long posId) {
            this.posId = posId;
        }

        public Builder adNum(int adNum) {
            this.adNum = adNum;
            return this;
        }

        public Builder width(int width) {
            this.width = width;
            return this;
        }

        public Builder setBidResponse(String bidResponse) {
            this.bidResponse = bidResponse;
            return this;
        }

        public Builder rewardCallbackExtraData(Map<String, String> data) {
            this.rewardCallbackExtraData = data;
            return this;
        }

        public KsScene build() {
            return new KsScene(this);
        }
    }
}
