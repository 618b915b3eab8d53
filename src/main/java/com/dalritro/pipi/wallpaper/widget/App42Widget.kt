package com.dalritro.pipi.wallpaper.widget

import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean

/**
 * The 4x2 slot for the code-drawn widgets that WidgetManager2 pins by size; the widget's own bean (code, look)
 * is the one saved when it was pinned.
 */
class App42Widget : BaseAppWidget() {
    override fun getWidgetBean(appWidgetId: Int): WidgetBean {
        return WidgetBean(appWidgetId).apply {
            colNum = 4
            rowNum = 2
        }
    }
}
