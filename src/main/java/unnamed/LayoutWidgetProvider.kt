/*
 * Picks a widget layout by the entity's category name and adds a click that opens
 * AppWidgetSelectAct for this widget and category. It then pushes the views through updateWidget.
 */
package unnamed

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.act.AppWidgetSelectAct

class LayoutWidgetProvider(widgetId: Int, entity: ExecEntity) : BaseWidgetAdapter(widgetId, entity, false) {
    override fun render(context: Context, manager: AppWidgetManager, appWidget: AppWidgetEntity, entity: ExecEntity) {
        // Branches are tested in order, so the first decoded name equal to categoryName wins; no
        // match gives the new_widget_default_2_2 layout.
        val layoutId = when (entity.categoryName) {
            StringDecoder.decrypt("") -> R.layout.new_widget_default_2_1
            StringDecoder.decrypt("") -> R.layout.new_widget_default_4_2
            StringDecoder.decrypt("") -> R.layout.new_widget_default_4_4
            StringDecoder.decrypt("") -> R.layout.new_widget_default_1_2
            StringDecoder.decrypt("") -> R.layout.new_widget_default_4_6
            else -> R.layout.new_widget_default_2_2
        }
        val remoteViews = createRemoteViews(context, layoutId)
        val intent = AppWidgetSelectAct.createIntent(context, widgetId, entity.categoryName)
        // The request code widgetId + 1000 (1007 for widget 7) keeps one PendingIntent per widget,
        // so FLAG_UPDATE_CURRENT replaces only that widget's intent.
        val pi = PendingIntent.getActivity(context, widgetId + 1000, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        remoteViews.setOnClickPendingIntent(R.id.layoutDefaultContainer, pi)
        updateWidget(context, remoteViews)
    }
}
