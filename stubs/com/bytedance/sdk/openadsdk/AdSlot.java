// Stand-in for the CSJ / Pangle SDK (com.bytedance.sdk.openadsdk): AdSlot, the request of one ad.

package com.bytedance.sdk.openadsdk;

/**
 * One ad request, assembled by Builder. AdSlot keeps the builder itself rather than copying its
 * fields, so a setter called on that builder after build still changes what the getters return.
 * Only code id, ad count (1 unless set) and bid adm can be read back; this stub stores the other
 * settings and never reads them.
 */
public class AdSlot {

    private final Builder builder;

    private AdSlot(Builder builder) {
        this.builder = builder;
    }

    public String getCodeId() {
        return builder.codeId;
    }

    public int getAdCount() {
        return builder.adCount;
    }

    public String getBidAdm() {
        return builder.bidAdm;
    }

    public static class Builder {
        private String codeId;
        private boolean supportDeepLink;
        private int adCount = 1;
        private int imageWidth;
        private int imageHeight;
        private float expressWidth;
        private float expressHeight;
        private String mediaExtra;
        private int nativeAdType;
        private int orientation;
        private String userId;
        private String bidAdm;
        private boolean renderControl;
        private String primeRit;
        private int adloadSeq;

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        public Builder setSupportDeepLink(boolean support) {
            this.supportDeepLink = support;
            return this;
        }

        public Builder setAdCount(int count) {
            this.adCount = count;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            this.imageWidth = width;
            this.imageHeight = height;
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            this.expressWidth = width;
            this.expressHeight = height;
            return this;
        }

        public Builder setMediaExtra(String extra) {
            this.mediaExtra = extra;
            return this;
        }

        public Builder setNativeAdType(int type) {
            this.nativeAdType = type;
            return this;
        }

        public Builder setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public Builder setUserID(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder withBid(String adm) {
            this.bidAdm = adm;
            return this;
        }

        public Builder setPrimeRit(String primeRit) {
            this.primeRit = primeRit;
            return this;
        }

        public Builder setAdloadSeq(int adloadSeq) {
            this.adloadSeq = adloadSeq;
            return this;
        }

        public Builder supportRenderControl() {
            this.renderControl = true;
            return this;
        }

        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
