package com.dalritro.pipi.wallpaper.widget

import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean

/**
 * The 2x2 slot for the code-drawn widgets that WidgetManager2 pins by size; the widget's own bean (code, look)
 * is the one saved when it was pinned.
 */
class App22Widget : BaseAppWidget() {
    override fun getWidgetBean(appWidgetId: Int): WidgetBean {
        return WidgetBean(appWidgetId).apply {
            colNum = 2
            rowNum = 2
        }
    }
}
