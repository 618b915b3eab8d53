// Stand-in for the GDT (Tencent Ads) SDK: com.qq.e.ads.cfg.VideoOption, video play options of an ad.

package com.qq.e.ads.cfg;

/**
 * The options are kept in private fields with no getters, so unlike the SDK they affect no
 * playback.
 */
public class VideoOption {

    private final boolean autoPlayMuted;
    private final boolean detailPageMuted;
    private final int autoPlayPolicy;

    private VideoOption(Builder builder) {
        this.autoPlayMuted = builder.autoPlayMuted;
        this.detailPageMuted = builder.detailPageMuted;
        this.autoPlayPolicy = builder.autoPlayPolicy;
    }

    public static class Builder {
        private boolean autoPlayMuted = true;
        private boolean detailPageMuted;
        private int autoPlayPolicy;

        public Builder setAutoPlayMuted(boolean value) {
            autoPlayMuted = value;
            return this;
        }

        public Builder setDetailPageMuted(boolean value) {
            detailPageMuted = value;
            return this;
        }

        public Builder setAutoPlayPolicy(int value) {
            autoPlayPolicy = value;
            return this;
        }

        public VideoOption build() {
            return new VideoOption(this);
        }
    }
}
