/*
 * Keeps Widget4DynamicWallpaperManager in step with the home-screen instances of this widget and
 * logs each lifecycle broadcast. An update registers every id it is given, and a deletion removes
 * every deleted id and then sends one analytics event. onEnabled and onDisabled only log.
 */
package com.dalritro.pipi.wallpaper.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.base.constants.Tag
import unnamed.AnalyticsHelper
import unnamed.StringDecoder

class AppWidgetDynamicWallpaper : AppWidgetProvider() {
    override fun onReceive(context: Context?, intent: Intent?) {
        Tag.log(StringDecoder.decode(""))
        super.onReceive(context, intent)
    }
    /**
     * @param context Context
     * @param manager AppWidgetManager
     * @param widgetIdAry IntArray
     */
    override fun onUpdate(
        context: Context,
        manager: AppWidgetManager,
        widgetIdAry: IntArray
    ) {
        Tag.log(StringDecoder.decode(""))
        // Every id in an update broadcast is passed to addWidget again, so it receives ids it has
        // already seen as well as new ones.
        widgetIdAry.iterator().forEach { i ->
            Tag.log(StringDecoder.decode("") + i)
            Widget4DynamicWallpaperManager.addWidget(context, i)
        }
    }

    /**
     * @param context Context
     */
    override fun onEnabled(context: Context) {
        Tag.log(StringDecoder.decode(""))
    }

    /**
     * 当该Widget的最后一个实例被删除的时候回调该方法
     * @param context Context
     */
    override fun onDisabled(context: Context) {
        Tag.log(StringDecoder.decode(""))
    }

    /**
     *
     * @param context Context
     * @param widgetIdAry IntArray
     */
    override fun onDeleted(context: Context, widgetIdAry: IntArray) {
        Tag.log(StringDecoder.decode(""))
        // This is overwritten on each pass, so the event carries the name of the last deleted id
        // only; an empty array leaves it as "".
        var widgetName = ""
        widgetIdAry.iterator().forEach { i ->
            widgetName = Widget4DynamicWallpaperManager.getWidgetName(i)
            Widget4DynamicWallpaperManager.removeWidget(i)
        }

        //统计
        AnalyticsHelper.track2(
            StringDecoder.decode(""),
            AnalyticsHelper.packageParams(
                eventPage = StringDecoder.decode(""),
                eventModel = StringDecoder.decode(""),
                eventDesc = StringDecoder.decode(""),
                widgetName = widgetName
            )
        )
    }
}
