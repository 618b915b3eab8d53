/*
 * Home-screen widget provider that shows the current time, plus the date with its Chinese weekday,
 * and has a tappable area. When the first instance is added, onEnabled reports widget number 6 to
 * MyAppWidgetHelper, and onDisabled removes it when the last instance goes. onUpdate hands off to
 * the companion's updateWidget. That method builds a RemoteViews from app_widget6, fills its
 * texts, attaches the click through bindClickIntent, and pushes the result to every instance at
 * once.
 */
package com.dalritro.pipi.wallpaper.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import com.blankj.utilcode.util.TimeUtils
import com.dalritro.pipi.wallpaper.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import unnamed.StringDecoder

class AppWidget6 : AppWidgetProvider() {
    override fun onEnabled(context: Context) {
        MyAppWidgetHelper.addWidgetId(6)
    }

    override fun onDisabled(context: Context) {
        // Enter relevant functionality for when the last widget is disabled
        MyAppWidgetHelper.removeWidgetId(6)
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        for (appWidgetId in appWidgetIds) {
        }
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        // There may be multiple widgets active, so update all of them
        for (appWidgetId in appWidgetIds) {
            // updateWidget takes no id and targets the provider's ComponentName, so every pass of
            // this loop pushes the same views to all instances.
            AppWidget6Updater.updateWidget(context)
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {

        // The super call is what routes the enable, update, disable and delete broadcasts to the
        // methods above, so it must stay.
        super.onReceive(context, intent)
    }

    companion object AppWidget6Updater {
        @JvmField
        val TAG = StringDecoder.decrypt("")

        fun updateWidget(context: Context) {
            // 构建经过配置的AppWidgetProvider小部件更新
            val views = RemoteViews(context.packageName, R.layout.app_widget6)

            // 获取当前时间
            val nowTime = Date()
            val format = SimpleDateFormat(StringDecoder.decrypt(""), Locale.CHINA)
            // Both formatters read the same nowTime, so the two texts always describe the same
            // instant.
            val dateTimeText = format.format(nowTime)

            // 设置日期
            val dateFormat = SimpleDateFormat(StringDecoder.decrypt(""), Locale.CHINA)
            val dateText = dateFormat.format(nowTime)

            val weekText = TimeUtils.getChineseWeek(nowTime)

            // 更新布局中的时间和日期
            views.setTextViewText(R.id.tvTime, dateTimeText)
            // The date and weekday share one view, joined by a single space.
            views.setTextViewText(R.id.tvDate, "$dateText $weekText")

            // The click must be bound before updateAppWidget, because the views are sent to the
            // host as they stand at that call.
            bindClickIntent(context, views)

            val appWidgetManager = AppWidgetManager.getInstance(context)
            val thisAppWidget = ComponentName(context, AppWidget6::class.java)

            // 更新小部件
            appWidgetManager.updateAppWidget(thisAppWidget, views)
        }

        /**
         * 绑定单击意图
         * @param context Context?
         * @param views RemoteViews
         */
        private fun bindClickIntent(context: Context?, views: RemoteViews) {
            val myAppWidgetHelper = MyAppWidgetHelper
            // Request code 10006 is kept apart from 10007, 10008 and 10009, which the sibling
            // widgets use.
            val requestCode = 10006
            val linearLayoutId = R.id.llItem
            myAppWidgetHelper.setPendingIntentClick(context, 6, StringDecoder.decrypt(""), requestCode, views, linearLayoutId)
        }
    }
}
