/*
 * Fills the quick-start bar widget from the saved QuickStartBarConfig, or from one made for the
 * widget's code. Five fixed icon slots take the first five barItems in order. Slots without an
 * item are hidden. Filled slots show the item's icon and, when a shortcut intent exists for its
 * package, open that app on tap.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.View
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartBarConfig
import unnamed.AppWidgetEntity
import unnamed.BaseWidgetAdapter
import unnamed.ExecEntity
import unnamed.WidgetHelper

/** The quick-start bar on the desktop: up to five app icons, each tap opens its app. */
class QuickStartBarAdapter(widgetId: Int, widgetInfo: ExecEntity) : BaseWidgetAdapter(widgetId, widgetInfo, false) {
    private val slots = intArrayOf(R.id.ivQuickApp0, R.id.ivQuickApp1, R.id.ivQuickApp2, R.id.ivQuickApp3, R.id.ivQuickApp4)

    override fun render(
        context: Context,
        appWidgetManager: AppWidgetManager,
        widgetEntity: AppWidgetEntity,
        widgetInfo: ExecEntity
    ) {
        val config = widgetInfo.parseConfig(QuickStartBarConfig::class.java) ?: QuickStartBarConfig.createForWidgetType(widgetInfo.code)
        val remoteViews = createRemoteViews(context, R.layout.layout_widget_quick_start_bar)
        // getOrNull gives null past the end of the list, so with three items slots 3 and 4 are set
        // GONE; items after the fifth are never shown.
        slots.forEachIndexed { index, slot ->
            val app = config.barItems.getOrNull(index)
            if (app == null) {
                remoteViews.setViewVisibility(slot, View.GONE)
                return@forEachIndexed
            }
            remoteViews.setViewVisibility(slot, View.VISIBLE)
            val bean = app.toBean()
            // A zero resId leaves the slot's image as it already is.
            if (bean.resId != 0) remoteViews.setImageViewResource(slot, bean.resId)
            // Request code widgetId * 10 + index differs for each of a widget's five slots (widget
            // 7, slot 2 gives 72), so FLAG_UPDATE_CURRENT updates only that slot's own
            // PendingIntent.
            WidgetHelper.getShortcutIntent(app.appPackName)?.let { intent ->
                remoteViews.setOnClickPendingIntent(
                    slot, PendingIntent.getActivity(context, widgetId * 10 + index, intent, PendingIntent.FLAG_UPDATE_CURRENT)
                )
            }
        }
        appWidgetManager.updateAppWidget(widgetId, remoteViews)
    }
}
