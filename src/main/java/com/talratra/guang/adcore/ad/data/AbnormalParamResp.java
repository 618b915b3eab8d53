/*
 * Holds the risk platform list as plain getter and setter beans with no logic of their own. A
 * reader must handle a null riskPlatforms, and null adIds or adPosTypes in any entry, because each
 * stays null until set.
 */
package com.talratra.guang.adcore.ad.data;

import java.util.List;

/**
 * 风险（异常）平台参数：这些平台下命中的广告 ID / 广告位类型在 ecpm 不高于阈值时不予加载。
 */
public class AbnormalParamResp {
    private List<AbnormalParam> riskPlatforms;

    public List<AbnormalParam> getRiskPlatforms() {
        return riskPlatforms;
    }

    public void setRiskPlatforms(List<AbnormalParam> riskPlatforms) {
        this.riskPlatforms = riskPlatforms;
    }

    public static class AbnormalParam {
        private String platform;
        /**
         * Ad ids are held as strings, while the position types are Integer values.
         */
        private List<String> adIds;
        private List<Integer> adPosTypes;
        /**
         * A primitive double, so an entry whose ecpm was never set reads 0.0.
         */
        private double ecpm;
        /**
         * Reads false when never set.
         */
        private boolean includeBid;

        public String getPlatform() {
            return platform;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }

        public List<String> getAdIds() {
            return adIds;
        }

        public void setAdIds(List<String> adIds) {
            this.adIds = adIds;
        }

        public List<Integer> getAdPosTypes() {
            return adPosTypes;
        }

        public void setAdPosTypes(List<Integer> adPosTypes) {
            this.adPosTypes = adPosTypes;
        }

        public double getEcpm() {
            return ecpm;
        }

        public void setEcpm(double ecpm) {
            this.ecpm = ecpm;
        }

        public boolean isIncludeBid() {
            return includeBid;
        }

        public void setIncludeBid(boolean includeBid) {
            this.includeBid = includeBid;
        }
    }
}
