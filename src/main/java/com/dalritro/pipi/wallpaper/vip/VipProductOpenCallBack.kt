/*
 * A default (VipProductBean) -> Unit callback that ignores the product, for callers that need no
 * action when a product is opened.
 */
package com.dalritro.pipi.wallpaper.vip

import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean

/**
 * 默认的 openCallBack，不做任何处理
 */
object VipProductOpenCallBack : (VipProductBean) -> Unit {
    override fun invoke(bean: VipProductBean) {
    }
}
