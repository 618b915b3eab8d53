package com.dalritro.pipi.wallpaper.detail.model

import androidx.annotation.Keep

/** 设置成功推荐弹窗的一个标签页 */
@Keep
data class SetSuccessRecommendTabBean(
    var tabCode: String? = null,
    var tabName: String? = null
)
