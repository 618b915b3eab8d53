/*
 * Renders one gossip widget by building its content views, wiring a click on the tag view, nesting
 * that content inside an animation container and passing the container to AppWidgetManager for
 * this widget id.
 */
package unnamed

import android.appwidget.AppWidgetManager
import android.content.Context
import android.widget.RemoteViews
import com.dalritro.pipi.wallpaper.R

/**
 * 八卦 4*6
 *
 */
class GossipWidgetProvider(widgetId: Int, widgetInfo: WidgetInfo) : BaseWidgetProvider(
    widgetId, widgetInfo, false
) {
    override fun render(
        context: Context, manager: AppWidgetManager,
        options: WidgetOptions, info: WidgetInfo
    ) {
        val content = createRemoteViews(context, R.layout.layout_super_widget_gossip_46_1)
        WidgetHelper.setClickIntent(content, context, R.id.gossip_internet_tag,
            widgetId + 1000, WidgetHelper.getWidgetIntent())
        val container = createRemoteViews(context, R.layout.layout_widget_anim_container_46)
        // Removes any children the container layout declares, so the content added next is the
        // container's only child.
        container.removeAllViews(R.id.flAnimationContainer)
        container.addView(R.id.flAnimationContainer, content)
        manager.updateAppWidget(widgetId, container)
    }
}
