package com.talratra.guang.adcore.ad.loader.config;

/**
 * 产品 ID 到广告位 ID 的映射（assets 与服务端下发的 JSON 数组中的一项）。
 */
public class AdProdID2PosAdIDBean {
    public String productID;
    public String positionId;
}
