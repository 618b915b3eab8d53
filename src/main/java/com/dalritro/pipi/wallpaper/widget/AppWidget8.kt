/*
 * Widget provider that shows the number returned by MyAppWidgetHelper.getDaysLeftInYear alongside
 * a formatted current date, with a tap handler bound through the same helper. The first-instance
 * and last-instance events add and remove widget number 8 with the helper. onUpdate routes to the
 * companion's updateWidget, which rebuilds app_widget8 and pushes it to every instance of this
 * provider.
 */
package com.dalritro.pipi.wallpaper.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import com.dalritro.pipi.wallpaper.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import unnamed.StringDecoder

class AppWidget8 : AppWidgetProvider() {

    override fun onEnabled(context: Context) {
        MyAppWidgetHelper.addWidgetId(8)
    }

    override fun onDisabled(context: Context) {
        // Enter relevant functionality for when the last widget is disabled
        MyAppWidgetHelper.removeWidgetId(8)
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        for (appWidgetId in appWidgetIds) {
        }
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        // There may be multiple widgets active, so update all of them
        for (appWidgetId in appWidgetIds) {
            // The id is unused here, so each iteration rebuilds and sends identical views for all
            // instances.
            AppWidget8Updater.updateWidget(context)
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {

        super.onReceive(context, intent)
    }

    companion object AppWidget8Updater {
        @JvmField
        val TAG = StringDecoder.decrypt("")

        fun updateWidget(context: Context) {

            // 构建经过配置的AppWidgetProvider小部件更新
            val views = RemoteViews(context.packageName, R.layout.app_widget8)

            // 获取当前时间
            val nowTime = Date()
            val format = SimpleDateFormat(StringDecoder.decrypt(""), Locale.CHINA)
            val dateText = format.format(nowTime)

            // 设置日期
            views.setTextViewText(R.id.tvDay, MyAppWidgetHelper.getDaysLeftInYear().toString())
            views.setTextViewText(R.id.tvDate, dateText)

            bindClickIntent(context, views)

            val appWidgetManager = AppWidgetManager.getInstance(context)
            val thisAppWidget = ComponentName(context, AppWidget8::class.java)

            // 更新小部件
            appWidgetManager.updateAppWidget(thisAppWidget, views)
        }

        /**
         * 绑定单击意图
         * @param context Context?
         * @param views RemoteViews
         */
        private fun bindClickIntent(context: Context?, views: RemoteViews) {
            // Widget number 8 and request code 10008 follow the same numbering as the sibling
            // widgets.
            MyAppWidgetHelper.setPendingIntentClick(context, 8, StringDecoder.decrypt(""), 10008, views, R.id.llItem)
        }
    }
}
