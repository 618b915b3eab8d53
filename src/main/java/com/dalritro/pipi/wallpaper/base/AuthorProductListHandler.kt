/*
 * Finds the first product in the list that is a sign product, has a positive freeDay and a
 * non-empty showAmount, and copies that showAmount into PayManager's last pay type name and last
 * goods id.
 */
package com.dalritro.pipi.wallpaper.base

import android.text.TextUtils

import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean

import unnamed.StringDecoder

/**
 * 产品列表处理器
 * 找到首个带免费天数且有展示金额的签约产品，并据此设置 PayManager 的展示信息
 */
object AuthorProductListHandler {

    operator fun invoke(list: ArrayList<VipProductBean>) {
        for (vipProductBean in list) {
            if (!PayManager.isSignProduct(vipProductBean) || vipProductBean.freeDay <= 0 || TextUtils.isEmpty(vipProductBean.showAmount)) continue
            PayManager.setLastPayTypeName(vipProductBean.showAmount + StringDecoder.decrypt(""))
            PayManager.setLastGoodsId(vipProductBean.showAmount + StringDecoder.decrypt(""))
            // Stops at the first match, so later matching products never overwrite it; with no
            // match, PayManager is left unchanged.
            return
        }
    }
}
