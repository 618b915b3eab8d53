/*
 * Supplies the new_widget_default_1_2 variant of the widget to BaseAppWidgetProvider: its layout
 * and a tap intent that opens AppWidgetSelectAct for the tapped widget id.
 */
package com.dalritro.pipi.wallpaper.widget_new.receiver

import android.app.PendingIntent
import android.content.Context
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.act.AppWidgetSelectAct
import unnamed.StringDecoder

class AppWidget12Provider : BaseAppWidgetProvider() {

    override fun getLayoutId(): Int {
        return R.layout.new_widget_default_1_2
    }

    override fun getClickViewId(): Int {
        return 2131364037
    }

    override fun createPendingIntent(context: Context, appWidgetId: Int): PendingIntent {
        // The request code is the widget id plus 1000, so widget 7 uses 1007 and each placed
        // widget keeps its own PendingIntent.
        val pendingIntent = PendingIntent.getActivity(
            context,
            appWidgetId + 1000,
            AppWidgetSelectAct.createIntent(context, appWidgetId, StringDecoder.decode("")),
            PendingIntent.FLAG_UPDATE_CURRENT
        )
        return pendingIntent
    }
}
