package com.dalritro.pipi.wallpaper.widget.bean

import com.dalritro.pipi.wallpaper.push.WidgetCustomBean

/**
 * An old-style (code-drawn) desktop widget: which widget it is ([code], [name]), the system id it is placed
 * under, its size in cells and the look the user chose. Kept as JSON in SPUtils by WidgetManager2.
 */
data class WidgetBean(
    var appWidgetId: Int = -1,
) {
    var code: String? = null
    var name: String? = null
    var coverUrl: String? = null
    var textColor: String? = null
    var colNum: Int = 2
    var rowNum: Int = 2
    var customBean: WidgetCustomBean? = null
}
