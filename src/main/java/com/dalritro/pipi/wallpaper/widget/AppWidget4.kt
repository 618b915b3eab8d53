/*
 * Fills a home-screen widget with the current time, date and weekday, battery level, storage, the
 * on or off states of Wi-Fi, mobile data and Bluetooth, and the device maker and model.
 * updateWidget in the companion does all of this: it queries MyAppWidgetHelper, writes each value
 * into one RemoteViews inflated from app_widget4, wires the tap and hands the views to
 * AppWidgetManager. The provider callbacks add or remove id 4 with the helper, or call
 * updateWidget.
 */
package com.dalritro.pipi.wallpaper.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.TimeUtils
import com.dalritro.pipi.wallpaper.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import unnamed.StringDecoder

//日历电池存储
class AppWidget4 : AppWidgetProvider() {
    companion object {
        /**
         * Computed once at companion initialization and shared by all callers.
         */
        val label: String = StringDecoder.decrypt("")

        /**
         * Uses id 4 and request code 10004 on the llRoot view; the handler lives in these
         * RemoteViews, so it must be set before updateAppWidget sends them.
         */
        private fun setClickIntent(context: Context, remoteViews: RemoteViews) {
            val widgetOrderHelper = MyAppWidgetHelper
            widgetOrderHelper.setPendingIntentClick(context, 4, StringDecoder.decrypt(""),
                10004, remoteViews, R.id.llRoot)
        }

        fun updateWidget(context: Context) {
            val remoteViews = RemoteViews(context.packageName, R.layout.app_widget4)
            // Sharing one Date between both formatters and the weekday lookup prevents the time
            // and date from coming from different moments.
            val date: java.util.Date = java.util.Date()
            val timeFormat = SimpleDateFormat(StringDecoder.decrypt(""), Locale.CHINA)
            val time = timeFormat.format(date)
            val dateFormat = SimpleDateFormat(StringDecoder.decrypt(""), Locale.CHINA)
            val dateStr = dateFormat.format(date)
            val week = TimeUtils.getChineseWeek(date)

            remoteViews.setTextViewText(R.id.tvTime, time)
            remoteViews.setTextViewText(R.id.tvDateWeek, "$dateStr $week")

            //电池
            val widgetOrderHelper = MyAppWidgetHelper
            // The same integer is used for the label and for pbCharge with a max of 100; a level
            // of 80 shows "80%" and an 80-percent-full bar.
            val batteryLevel = widgetOrderHelper.getBatteryLevel()
            remoteViews.setTextViewText(R.id.tvElectricity2, StringDecoder.decrypt("") + batteryLevel+"%")
            remoteViews.setProgressBar(R.id.pbCharge, 100, batteryLevel, false)

            //存储空间
            val freeStorageSize = widgetOrderHelper.getFreeStorageSize()
            remoteViews.setTextViewText(R.id.tvStorageNum, StringDecoder.decrypt("") + freeStorageSize)
            // The storage bar tracks used space, while the text reports free space.
            val storageUsedPercent = widgetOrderHelper.getStorageUsedPercent()
            remoteViews.setProgressBar(R.id.pbStorage, 100, storageUsedPercent, false)

            //WIFI开关状态
            val wifiEnabled = widgetOrderHelper.isWifiEnabled()
            // Each label follows only the current boolean, so it refreshes only when updateWidget
            // runs again.
            remoteViews.setTextViewText(R.id.tvWifiSwitch, if (wifiEnabled) StringDecoder.decrypt("") else StringDecoder.decrypt(""))

            //数据开关状态
            val mobileDataAvailable = widgetOrderHelper.isMobileDataAvailable()
            remoteViews.setTextViewText(R.id.tvDataSwitch, if (mobileDataAvailable) StringDecoder.decrypt("") else StringDecoder.decrypt(""))

            //蓝牙开关状态
            val bluetoothEnabled=widgetOrderHelper.isBluetoothEnabled()
            remoteViews.setTextViewText(R.id.tv41, if (bluetoothEnabled) StringDecoder.decrypt("") else StringDecoder.decrypt(""))

            //设备型号
            //设备品牌：DeviceUtils.getManufacturer()
            remoteViews.setTextViewText(R.id.tvModel, "${DeviceUtils.getManufacturer()} ${widgetOrderHelper.getDeviceModel()}")

            //添加点击事件
            setClickIntent(context, remoteViews)

            //更新小部件显示
            val appWidgetManager = AppWidgetManager.getInstance(context)
            // Addressing the provider's ComponentName overwrites the views of every placed
            // instance, not a single widget id.
            appWidgetManager.updateAppWidget(ComponentName(context,AppWidget4::class.java),remoteViews)
        }
    }


    /**
     * The platform calls this only for the first instance, which keeps id 4 registered a single
     * time.
     */
    override fun onEnabled(context: Context) {
        MyAppWidgetHelper.addWidgetId(4)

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
     * The counterpart of onEnabled, removing id 4 after the last instance is gone.
     */
    override fun onDisabled(context: Context) {
        // Enter relevant functionality for when the last widget is disabled
        MyAppWidgetHelper.removeWidgetId(4)
    }

    /**
     * Calling super is what routes incoming widget broadcasts to onUpdate, onEnabled, onDeleted
     * and onDisabled.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
    }
}
