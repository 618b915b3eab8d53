/*
 * Widget provider with no dynamic text: updateWidget only inflates app_widget9 and makes its item
 * view launch an explicitly named activity. Widget number 9 is added to and removed from
 * MyAppWidgetHelper on the first-instance and last-instance events. onUpdate routes to
 * updateWidget, which pushes the views to all instances via the provider's ComponentName.
 */
package com.dalritro.pipi.wallpaper.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import com.dalritro.pipi.wallpaper.R
import unnamed.StringDecoder

class AppWidget9 : AppWidgetProvider() {
    override fun onEnabled(context: Context) {
        MyAppWidgetHelper.addWidgetId(9)
    }

    override fun onDisabled(context: Context) {
        // Enter relevant functionality for when the last widget is disabled
        MyAppWidgetHelper.removeWidgetId(9)
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        for (appWidgetId in appWidgetIds) {

        }
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        // There may be multiple widgets active, so update all of them
        for (appWidgetId in appWidgetIds) {
            AppWidget9Updater.updateWidget(context)
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {

        super.onReceive(context, intent)
    }

    companion object AppWidget9Updater {
        @JvmField
        val TAG = StringDecoder.decrypt("")

        fun updateWidget(context: Context) {
            // 构建经过配置的AppWidgetProvider小部件更新
            val views = RemoteViews(context.packageName, R.layout.app_widget9)

            bindClickIntent(context, views)

            val appWidgetManager = AppWidgetManager.getInstance(context)
            val thisAppWidget = ComponentName(context, AppWidget9::class.java)

            // 更新小部件
            appWidgetManager.updateAppWidget(thisAppWidget, views)
        }

        /**
         * 绑定单击意图
         * @param context Context?
         * @param views RemoteViews
         */
        private fun bindClickIntent(context: Context?, views: RemoteViews) {
            val activityLaunch = Intent(StringDecoder.decrypt(""))
            // This assignment replaces the action given to the constructor on the line above.
            activityLaunch.action = StringDecoder.decrypt("")
            // Setting an explicit component means the activity is picked by package and class name
            // rather than by matching the action.
            val launchActivity = ComponentName(StringDecoder.decrypt(""), StringDecoder.decrypt(""))
            activityLaunch.component = launchActivity
            activityLaunch.putExtra(StringDecoder.decrypt(""), true)
            // NEW_TASK is needed because the launch comes from outside any activity task.
            // CLEAR_TOP closes activities above an existing instance of the target, so that
            // instance comes to the front.
            activityLaunch.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            // FLAG_UPDATE_CURRENT keeps one PendingIntent for request code 10009 and this intent,
            // replacing its extras on each update instead of creating another.
            val activityLaunchPending = PendingIntent.getActivity(context, 10009, activityLaunch, PendingIntent.FLAG_UPDATE_CURRENT)
            views.setOnClickPendingIntent(R.id.llItem, activityLaunchPending)
        }
    }
}
