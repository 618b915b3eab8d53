/*
 * Device-level holder with an optional nested DevicesUserInfo, VIP copy and Int popup and A/B
 * switches. All switches default to 0 except qqWxSkinAB, which defaults to 1.
 */
package com.dalritro.pipi.wallpaper.base.bean

import androidx.annotation.Keep

import unnamed.StringDecoder

/**
 *@description 设备信息
 */
@Keep
class DeviceInfo {
    // 登录后的用户信息
    var userInfo: DevicesUserInfo? = null

    //会员页面文案
    var vipDoc: String? = ""

    //是否触发弹窗会员
    var popVipWindows = 0

    // 任务A/B组
    var taskAB: Int = 0

    // 首页列表滑动时是否弹出广告
    var isPopAdForSlideHomeList = 0

    // 启动展示广告A/B
    var firstStartAdPositionAB = 0

    // QQ/WX皮肤A/B，默认值 1
    var qqWxSkinAB = 1


    /**
     * A null userInfo prints as "null". The A/B fields are left out.
     */
    override fun toString(): String {
        return StringDecoder.decode("") + userInfo +
                StringDecoder.decode("") + vipDoc +
                StringDecoder.decode("") + popVipWindows + ")"
    }


}
