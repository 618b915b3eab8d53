// Stand-in for the Kuaishou Ads SDK (com.kwad.sdk): KsVideoPlayConfig, how a video ad is played.

package com.kwad.sdk.api;

public class KsVideoPlayConfig {

    /**
     * Nothing reads showLandscape in this stub, so it never changes how an ad is shown.
     */
    private boolean showLandscape;
    private boolean videoSoundEnable = true;

    public void setVideoSoundEnable(boolean enable) {
        this.videoSoundEnable = enable;
    }

    public boolean isVideoSoundEnable() {
        return videoSoundEnable;
    }

    public static class Builder {
        private boolean showLandscape;
        private boolean videoSoundEnable = true;

        public Builder showLandscape(boolean landscape) {
            this.showLandscape = landscape;
            return this;
        }

        public Builder videoSoundEnable(boolean enable) {
            this.videoSoundEnable = enable;
            return this;
        }

        public KsVideoPlayConfig build() {
            KsVideoPlayConfig config = new KsVideoPlayConfig();
            config.showLandscape = showLandscape;
            config.videoSoundEnable = videoSoundEnable;
            return config;
        }
    }
}
