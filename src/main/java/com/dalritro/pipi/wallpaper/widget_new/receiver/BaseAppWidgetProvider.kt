/*
 * Holds the lifecycle common to all widget sizes: the system broadcasts reach onReceive, which
 * dispatches to onEnabled, onUpdate, onDeleted, onDisabled or onRestored. Each callback logs and
 * forwards the event to NewAppWidgetManager. On update it also rebuilds each widget's RemoteViews
 * from the layout and PendingIntent that a subclass supplies. Subclasses only implement
 * getLayoutId, getClickViewId and createPendingIntent.
 */
package com.dalritro.pipi.wallpaper.widget_new.receiver

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import unnamed.Logger
import unnamed.StringDecoder

abstract class BaseAppWidgetProvider : AppWidgetProvider() {

    /**
     * Appending javaClass lets the log lines show which size subclass produced them.
     */
    private val TAG = StringDecoder.decode("") + javaClass

    abstract fun getLayoutId(): Int

    abstract fun getClickViewId(): Int

    /**
     * Runs when the first instance of this provider is placed; NewAppWidgetManager is told before
     * any onUpdate follows.
     */
    override fun onEnabled(context: Context) {
        Logger.log(TAG, StringDecoder.decode(""))
        Logger.log(TAG, StringDecoder.decode(""))
        NewAppWidgetManager.onWidgetEnabled(context)
    }

    /**
     * Runs after the last instance of this provider is removed, after onDeleted has already
     * reported the ids.
     */
    override fun onDisabled(context: Context) {
        Logger.log(TAG, StringDecoder.decode(""))
        Logger.log(TAG, StringDecoder.decode(""))
        NewAppWidgetManager.onWidgetDisabled(context)
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        Logger.log(TAG, StringDecoder.decode(""))
        Logger.log(TAG, StringDecoder.decode("") + appWidgetIds.joinToString(separator = StringDecoder.decode("")))
        NewAppWidgetManager.onWidgetDeleted(context,appWidgetIds)
    }

    override fun onUpdate(
        context: Context?, appWidgetManager: AppWidgetManager?, appWidgetIds: IntArray?
    ) {
        Logger.log(TAG, StringDecoder.decode(""))
        Logger.log(TAG, StringDecoder.decode("") + appWidgetIds?.joinToString(separator = StringDecoder.decode("")))
        //当用户第一次添加widget到桌面就会回调该方法，也就是说onEnabled后一定会调用onUpdate方法。
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        updateWidgets(context, appWidgetManager, appWidgetIds)
        // With a null context, updateWidgets has already returned without doing anything and
        // NewAppWidgetManager is skipped.
        if (context == null) return
        NewAppWidgetManager.onWidgetUpdate(context, appWidgetManager, appWidgetIds)
    }

    private fun updateWidgets(
        context: Context?,
        appWidgetManager: AppWidgetManager?,
        appWidgetIds: IntArray?,
    ) {
        // Each id gets a freshly inflated RemoteViews with its own click intent. A null
        // appWidgetIds array updates nothing. A null appWidgetManager builds the views but never
        // pushes them.
        if (context == null) return
        appWidgetIds?.forEach {
            val remoteViews = RemoteViews(context.packageName, getLayoutId())
            // the whole widget is the click target
            remoteViews.setOnClickPendingIntent(2131364037, createPendingIntent(context, it))
            appWidgetManager?.updateAppWidget(it, remoteViews)
        }
        Logger.log(
            TAG,
            StringDecoder.decode("") + appWidgetIds?.joinToString(StringDecoder.decode("")) + StringDecoder.decode("") + appWidgetManager
        )
    }

    abstract fun createPendingIntent(context: Context, appWidgetId: Int): PendingIntent

    /**
     * Only logs the old-to-new id mapping; no stored state is remapped here.
     */
    override fun onRestored(context: Context?, oldWidgetIds: IntArray?, newWidgetIds: IntArray?) {
        Logger.log(TAG, StringDecoder.decode(""))
        Logger.log(
            TAG,
            StringDecoder.decode("") + oldWidgetIds?.joinToString(StringDecoder.decode("")) + StringDecoder.decode("") + newWidgetIds?.joinToString(StringDecoder.decode(""))
        )
        super.onRestored(context, oldWidgetIds, newWidgetIds)
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // super first dispatches the standard widget broadcasts to the callbacks above. Then every
        // intent, including those broadcasts, is also passed to NewAppWidgetManager.
        super.onReceive(context, intent)
        if (context == null) return
        if (intent == null) return
        NewAppWidgetManager.onWidgetReceive(context, intent)
    }
}
