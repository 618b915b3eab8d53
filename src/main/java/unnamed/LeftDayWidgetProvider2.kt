/*
 * Draws a home-screen widget that shows the days left in the year. It inflates an ordinary layout,
 * renders it to a bitmap sized for the widget and sets that bitmap into RemoteViews. render stores
 * the context and draws once, and onDeviceStatusChangeMsg redraws on matching EventBus events.
 * Those events do nothing until render has run, because the drawing method returns early while the
 * context is null.
 */
package unnamed

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LeftDayWidgetProvider2(widgetId: Int, widgetInfo: ExecEntity) : BaseWidgetAdapter(widgetId, widgetInfo) {

    private var context: Context? = null

    private fun updateLeftDayView() {
        val context = this.context ?: return

        // The text is set on a normal inflated view, then passed as a bitmap, so this layout is
        // never placed directly in RemoteViews.
        val mainView = LayoutInflater.from(context).inflate(R.layout.view_super_widget_colorful_46_1, null)
        mainView.findViewById<TextView>(R.id.tvLeftDay).text = MyAppWidgetHelper.daysLeftInYear.toString()
        val widgetView = createRemoteViews(context, R.layout.layout_super_widget_colorful_46_1)
        val size = WidgetHelper.getWidgetSizeFor(context, widgetInfo)
        val bitmap = WidgetHelper.createViewBitmap(mainView, size[0], size[1])


        widgetView.setImageViewBitmap(R.id.girlImg, bitmap)
        // Offsetting the request code by the widget id keeps each widget's PendingIntent separate
        // under FLAG_UPDATE_CURRENT, so widget 5 uses 1005 and widget 6 uses 1006.
        widgetView.setOnClickPendingIntent(
            R.id.layoutRoot, PendingIntent.getActivity(context, widgetId + 1000,
                WidgetHelper.getWidgetIntent(), PendingIntent.FLAG_UPDATE_CURRENT)
        )
        val appWidgetManager = AppWidgetManager.getInstance(context)
        appWidgetManager.updateAppWidget(widgetId, widgetView)
    }

    // 收到匹配的状态变化时刷新组件
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(event: StatusChangeEvent) {
        // Every entry equal to the decoded key triggers a full redraw, so a duplicate in the list
        // redraws twice.
        for (change in event.changes) {
            when (change) {
                StringDecoder.decrypt("") -> {
                    updateLeftDayView()
                }
            }
        }
    }

    override fun render(context: Context, manager: AppWidgetManager, id: AppWidgetEntity, execEntity: ExecEntity) {
        this.context = context
        updateLeftDayView()
    }
}
