/*
 * A plain holder of public fields; bidType is a boxed Integer and may stay null.
 */
package com.talratra.guang.adcore.ad.loader.config;

/**
 * 广告平台的账号参数（服务端下发，按 platform 缓存）：appId/appKey/appSecret 与竞价方式 bidType。
 */
public class AdSourceIDConfig {
    public String platform;
    public String appId;
    public String appKey;
    public String appSecret;
    public Integer bidType;
}
