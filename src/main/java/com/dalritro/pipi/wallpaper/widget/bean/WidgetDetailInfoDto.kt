package com.dalritro.pipi.wallpaper.widget.bean

import androidx.annotation.Keep

/** The server's answer for one widget family: its widgets, one per size/style. */
@Keep
data class WidgetDetailInfoDto(
    val widgetInfoList: List<WidgetInfoBean>? = null,
)
