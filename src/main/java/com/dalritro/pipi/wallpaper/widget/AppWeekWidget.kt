/*
 * Widget provider that builds its WidgetBean for a given id with a fixed code. When instances are
 * deleted, it lets BaseAppWidget handle the deletion first and then reports one analytics event.
 */
package com.dalritro.pipi.wallpaper.widget

import android.content.Context
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import unnamed.AnalyticsHelper
import unnamed.StringDecoder

class AppWeekWidget : BaseAppWidget() {
    override fun getWidgetBean(widgetId: Int): WidgetBean {
        return WidgetBean(widgetId).apply {
            code = StringDecoder.decode("")
        }
    }

    /**
     * One event is sent per callback, not per id, so removing several instances in one call
     * reports only once.
     */
    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        super.onDeleted(context, appWidgetIds)
        AnalyticsHelper.track(
            StringDecoder.decode(""), AnalyticsHelper.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                action = StringDecoder.decode(""),
                entrance = StringDecoder.decode(""),
            )
        )
    }
}
