/*
 * Base provider whose subclasses only map a widget id to a WidgetBean. Updates render each id's
 * bean through WidgetManager2, enabling the first instance starts the widget service, and deletion
 * removes each id.
 */
package com.dalritro.pipi.wallpaper.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import unnamed.WidgetManager2

/**
 * 1. 启动widget数据服务；
 * 2. 更新widget。
 */
abstract class BaseAppWidget : AppWidgetProvider() {

    /**
     * Called once per id on every update, so the bean is fetched again each time.
     */
    abstract fun getWidgetBean(appWidgetId: Int): WidgetBean

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        appWidgetIds.forEach {
            WidgetManager2.showWidget(context, getWidgetBean(it))
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
    }

    override fun onEnabled(context: Context) {
        WidgetManager2.startWidgetService(context)
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        appWidgetIds.forEach {
            WidgetManager2.removeWidget(context, it)
        }
    }

    override fun onDisabled(context: Context) {
    }

}
