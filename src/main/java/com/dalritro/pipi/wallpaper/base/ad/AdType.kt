/*
 * Names which of the four display forms an ad takes.
 */
package com.dalritro.pipi.wallpaper.base.ad

/**
 * 广告展示形式：激励视频、插屏、全屏(开屏)、信息流
 */
enum class AdType {
    MOTIVATIONAL,
    INSERT,
    FULL,
    FLOW
}
