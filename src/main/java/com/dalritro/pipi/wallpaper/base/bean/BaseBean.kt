/*
 * Abstract serializable base for list items, giving subclasses wallpaper type, page, statistics
 * strings, labels, bean type, list-ad type and effect code. Java serialization throws
 * NotSerializableException if any non-transient field of a subclass holds a non-serializable
 * object.
 */
package com.dalritro.pipi.wallpaper.base.bean

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.base.ListDataHelper

import java.io.Serializable

import unnamed.ExecItem

/**
 *@desc 呈现在列表中的基础数据结构
 */
@Keep
abstract class BaseBean : Serializable, ExecItem {

    //壁纸类型
    var wallpaperType = 0

    /**
     * Starts at -1 rather than 0.
     */
    var pageNo = -1

    // 曝光量
    var wallpaperExposure: String? = ""

    // 意向率
    var wallpaperIntentionPercent: String? = ""

    //一级标签
    var primaryLabel: String? = ""

    // 二级标签
    var secondaryLabel: String? = ""

    // 累计展示量
    var totalWpShowCntStd: String? = ""

    // 累计设置率
    var totalSetWpInteRate: String? = ""

    // 数据类型
    var beanType = BeanType.NONE

    // 列表广告类型
    var coverAdType = ListDataHelper.ListAdType.NULL

    // 特效编码
    var effectCode: String? = ""
}
