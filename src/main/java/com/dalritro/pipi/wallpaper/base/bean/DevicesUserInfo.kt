/*
 * Per-user record with product, level, usage and VIP fields, an optional WallpaperVipDto, and the
 * same popup and A/B switches DeviceInfo carries. Both classes default qqWxSkinAB to 1.
 */
package com.dalritro.pipi.wallpaper.base.bean

import androidx.annotation.Keep

import unnamed.StringDecoder

@Keep
class DevicesUserInfo {
    /**
     * 产品id
     */
    var prdId = 0

    // 用户等级
    var userLevel = 0

    // 使用次数
    var useNum = 0

    // 会员功能
    var vipFeatures = 0

    // 性别
    var sex = 0

    /**
     * deviceId and vipDoc are non-null here, whereas DeviceInfo declares its vipDoc nullable.
     */
    var deviceId: String = ""

    // 是否会员
    var vip = 0

    var id = 0

    // 会员文案
    var vipDoc: String = ""

    // 是否是第一天
    var firstDay = true

    // 当前会员名称
    var curVipName: String? = ""

    // 是否触发弹窗会员
    var popVipWindows = 0

    // 首页列表滑动时是否弹出广告
    var isPopAdForSlideHomeList = 0

    // 启动展示广告A/B
    var firstStartAdPositionAB = 0

    // 会员信息
    var wallpaperVipDto: WallpaperVipDto? = null

    // QQ/WX皮肤A/B
    var qqWxSkinAB = 1


    /**
     * Prints prdId, userLevel, useNum, id, deviceId and vip in that order. The VIP details, sex
     * and switches are omitted.
     */
    override fun toString(): String {
        return StringDecoder.decode("") + prdId +
                StringDecoder.decode("") + userLevel +
                StringDecoder.decode("") + useNum +
                StringDecoder.decode("") + id +
                StringDecoder.decode("") + deviceId +
                StringDecoder.decode("") + vip + ")"
    }
}
