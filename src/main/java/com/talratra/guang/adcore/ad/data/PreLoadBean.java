/*
 * Plain data holder with public fields for preload settings: a queue size and a list of position
 * id pairs.
 */
package com.talratra.guang.adcore.ad.data;

import java.util.List;

/**
 * 预加载配置：预加载队列长度与需要预加载的广告位。
 */
public class PreLoadBean {
    public int adLoadQueueSize;
    public List<AdConfigBean> positionList;

    public static class AdConfigBean {
        public String adPosId;
        public String vAdPosId;
    }
}
