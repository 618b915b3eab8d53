/*
 * Renders a home-screen widget with time, date, weekday and lunar-calendar text, battery level and
 * storage usage. The companion's updateWidget gathers these from MyAppWidgetHelper into a
 * RemoteViews from app_widget3, attaches a tap handler and pushes it to all instances of this
 * provider. Lifecycle callbacks register id 3 with the helper when the first instance appears and
 * remove it after the last is gone.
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

//日历电池存储
class AppWidget3 : AppWidgetProvider() {
    companion object {
        val label: String = StringDecoder.decrypt("")
        /**
         * Hands id 3, request code 10003 and the llRoot view to the helper; it has to run before
         * the views are pushed.
         */
        private fun setClickIntent(context: Context, remoteViews: RemoteViews) {
            val widgetOrderHelper = MyAppWidgetHelper
            widgetOrderHelper.setPendingIntentClick(context, 3,StringDecoder.decrypt("")
                , 10003, remoteViews, R.id.llRoot)
        }

        fun updateWidget(context: Context) {
            val remoteViews = RemoteViews(context.packageName, R.layout.app_widget3)
            // A single Date keeps time, date and weekday consistent with each other.
            val date: Date = Date()
            val timeFormat = SimpleDateFormat(StringDecoder.decrypt(""), Locale.CHINA)
            val time = timeFormat.format(date)
            val dateFormat = SimpleDateFormat(StringDecoder.decrypt(""), Locale.CHINA)
            val dateStr = dateFormat.format(date)
            val week = TimeUtils.getChineseWeek(date)
            //黄历
            val widgetOrderHelper = MyAppWidgetHelper
            // The lunar text is appended after the weekday, so tvDateWeek reads date, weekday and
            // lunar text joined by single spaces.
            val lunarDateText =widgetOrderHelper.getLunarDateText()

            remoteViews.setTextViewText(R.id.tvTime, time)
            remoteViews.setTextViewText(R.id.tvDateWeek, "$dateStr $week $lunarDateText")

            //电池
            val batteryLevel = widgetOrderHelper.getBatteryLevel()
            // The level is shown with only a percent sign and also fills pbCharge out of 100.
            remoteViews.setTextViewText(R.id.tvElectricity2, batteryLevel.toString()+"%")
            remoteViews.setProgressBar(R.id.pbCharge, 100, batteryLevel, false)

            //存储空间
            val freeStorageSize = widgetOrderHelper.getFreeStorageSize()
            remoteViews.setTextViewText(R.id.tvStorageNum, freeStorageSize)
            // Used percent, not free size, sets pbStorage against a max of 100.
            val storageUsedPercent = widgetOrderHelper.getStorageUsedPercent()
            remoteViews.setProgressBar(R.id.pbStorage, 100, storageUsedPercent, false)

            //添加点击事件
            setClickIntent(context, remoteViews)

            // 更新小部件显示
            val appWidgetManager = AppWidgetManager.getInstance(context)
            // Updating by ComponentName reaches every instance of AppWidget3 in one call.
            appWidgetManager.updateAppWidget(ComponentName(context,AppWidget3::class.java),remoteViews)
        }
    }


    /**
     * Called once for the first instance, so id 3 is added once.
     */
    override fun onEnabled(context: Context) {
        MyAppWidgetHelper.addWidgetId(3)

    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        for (appWidgetId in appWidgetIds) {
            updateWidget(context)
        }
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        for (appWidgetId in appWidgetIds) {
        }
    }

    /**
     * Mirrors onEnabled with the same id 3 once the last instance is removed.
     */
    override fun onDisabled(context: Context) {
        // Enter relevant functionality for when the last widget is disabled
        MyAppWidgetHelper.removeWidgetId(3)
    }

    /**
     * The base class dispatches the widget broadcasts to the callbacks above.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
    }


}
