package com.dalritro.pipi.wallpaper.widget.bean

import androidx.annotation.Keep

/** One tab of the widget page: a widget category as the server lists it. */
@Keep
data class WidgetCategoryDto(
    val categoryCode: String? = null,
    val categoryName: String? = null,
    // 1: the tab shown first
    val checkStatus: Int? = null,
)
