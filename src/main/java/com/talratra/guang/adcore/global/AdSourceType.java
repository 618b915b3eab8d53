/*
 * A plain enum whose constants carry only their names and ordinals.
 */
package com.talratra.guang.adcore.global;

/**
 * 广告源的形式：信息流、插屏、激励视频、开屏、全屏视频、横幅、其他、错误
 */
public enum AdSourceType {
    FEED,
    INTERACTION,
    REWARD_VIDEO,
    SPLASH,
    FULL_VIDEO,
    BANNER,
    OTHER,
    ERROR
}
