package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import com.dalritro.pipi.wallpaper.widget_new.receiver.BaseAppWidgetProvider

/**
 * Draws a placed widget that has no saved widget yet: its provider's empty layout, whose tap opens the page that
 * fills it (AppWidgetSelectAct), as the provider itself does on update.
 */
class DefaultWidgetAdapter(widgetId: Int, widgetInfo: WidgetInfo) : BaseWidgetAdapter(widgetId, widgetInfo, false) {

    override fun render(
        context: Context,
        appWidgetManager: AppWidgetManager,
        widgetEntity: WidgetEntity,
        widgetInfo: WidgetInfo
    ) {
        val providerName = appWidgetManager.getAppWidgetInfo(appWidgetId)?.provider?.className ?: return
        val provider = Class.forName(providerName).newInstance() as? BaseAppWidgetProvider ?: return
        val remoteViews = createRemoteViews(context, provider.getLayoutId())
        remoteViews.setOnClickPendingIntent(provider.getClickViewId(), provider.createPendingIntent(context, appWidgetId))
        updateWidget(context, remoteViews)
    }
}
