/*
 * Drives a home-screen widget showing the date, a time line with the Chinese weekday and lunar
 * date, battery level and storage figures, all drawn into one RemoteViews. Each update rebuilds
 * the whole view from current values and pushes it to every instance of this provider at once. A
 * click on the root layout is wired through MyAppWidgetHelper. Enabling and disabling the provider
 * add and remove id 1 with MyAppWidgetHelper.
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
import unnamed.StringDecoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class AppWidget1 : AppWidgetProvider() {
    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        // updateWidgets ignores the id and refreshes all instances by component, so three ids
        // cause three identical full refreshes.
        appWidgetIds.forEach { appWidgetId ->
            updateWidgets(context)
        }
    }

    override fun onEnabled(context: Context) {
        // Called when the first instance is placed; the same literal 1 is passed to
        // setPendingIntentClick in bindClick.
        MyAppWidgetHelper.addWidgetId(1)
    }

    override fun onDisabled(context: Context) {
        // Called when the last instance is removed.
        MyAppWidgetHelper.removeWidgetId(1)
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        for (appWidgetId in appWidgetIds) {
        }
    }

    companion object {
        fun updateWidgets(
            context: Context,
            ) {
            // A new RemoteViews is built on every call and replaces the old one, so every field
            // the widget needs must be set here.
            val views = RemoteViews(context.packageName, R.layout.app_widget1)
            // One Date feeds both formats and the weekday, so all three describe the same instant.
            val now = Date()

            val dateSdf = SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA)
            val dateStr = dateSdf.format(now)
            val secondSdf = SimpleDateFormat(StringDecoder.decode(""), Locale.CHINA)
            val secondStr = secondSdf.format(now)
            val chineseWeek = TimeUtils.getChineseWeek(now)
            views.setTextViewText(R.id.tvDate, dateStr)

            views.setTextViewText(R.id.tvLunar, secondStr + " " + chineseWeek + " " + MyAppWidgetHelper.getLunarDateText())

            // 电池
            val batteryLevel = MyAppWidgetHelper.getBatteryLevel()
            // The battery level serves as both the label and the progress out of 100, e.g. 57
            // shows "57%" and fills the bar to 57/100.
            views.setTextViewText(R.id.tvBatteryNum, "$batteryLevel%")
            views.setProgressBar(R.id.pbCharge, 100, batteryLevel, false)

            // The label shows the free size as returned, while the bar uses the used percentage
            // out of 100, so the two describe opposite quantities.
            views.setTextViewText(R.id.tvStorageNum, "${MyAppWidgetHelper.getFreeStorageSize()}")
            views.setProgressBar(R.id.pbStorage, 100,MyAppWidgetHelper.getStorageUsedPercent(), false)

            bindClick(context, views)

            val appWidgetManager = AppWidgetManager.getInstance(context)
            val thisAppWidget = ComponentName(context, AppWidget1::class.java)
            // Updating by ComponentName applies these views to every placed AppWidget1 instance.
            appWidgetManager.updateAppWidget(thisAppWidget, views)
        }

        private fun bindClick(context: Context, views: RemoteViews?) {
            // Hands id 1, a key and request code 10001 to MyAppWidgetHelper, which attaches the
            // click to the root layout.
            MyAppWidgetHelper
                .setPendingIntentClick(context, 1, StringDecoder.decode(""), 10001, views, R.id.constraintlayoutRoot)
        }

        @JvmField
        val extraKey: String = StringDecoder.decode("")
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // Defers entirely to AppWidgetProvider, which dispatches the broadcast to onUpdate,
        // onEnabled, onDisabled or onDeleted.
        super.onReceive(context, intent)
    }
}
