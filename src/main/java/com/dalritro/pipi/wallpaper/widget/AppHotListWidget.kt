/*
 * Widget provider whose only addition to BaseAppWidget is building the WidgetBean for a given id
 * with its own fixed code.
 */
package com.dalritro.pipi.wallpaper.widget

import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import unnamed.StringDecoder

class AppHotListWidget : BaseAppWidget() {
    override fun getWidgetBean(widgetId: Int): WidgetBean {
        return WidgetBean(widgetId).apply {
            code = StringDecoder.decode("")
        }
    }
}
