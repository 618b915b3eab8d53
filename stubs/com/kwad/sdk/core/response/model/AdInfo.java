// Stand-in for the Kuaishou Ads SDK (com.kwad.sdk): AdInfo, the description of one ad.

package com.kwad.sdk.core.response.model;

public class AdInfo {

    public AdBaseInfo adBaseInfo = new AdBaseInfo();

    public static class AdBaseInfo {
        public String adDescription = "Ad";
        public String appName = "";
        public String appPackageName = "";
        public String corporationName = "";
        public String productName = "";
    }
}
