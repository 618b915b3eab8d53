/*
 * Draws a days-left-in-year widget in three steps: it inflates an ordinary view, renders that view
 * to a bitmap and pushes the bitmap into a RemoteViews template. render stores the context and
 * triggers the first draw. Later redraws come from EventBus status-change events on the main
 * thread, and they reuse that stored context, so nothing is drawn before render has run. The
 * refresh button opens an activity intent.
 */
package unnamed

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.view.LayoutInflater
import android.widget.RemoteViews
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 剩余天数的超级小部件
 */
class LeftDayWidgetProvider: BaseWidgetAdapter {
    private var context: Context? = null

    constructor(widgetId: Int, widgetInfo: ExecEntity) : super(widgetId, widgetInfo)

    private fun updateWidget(){
        val context = context ?: return
        val customView =
            LayoutInflater.from(context).inflate(R.layout.view_super_widget_cartoonbear_46_1, null)
        customView.findViewById<TextView>(R.id.tvLeftDay).text =
            MyAppWidgetHelper.daysLeftInYear.toString()
        val baseRemoteViews: RemoteViews =
            createRemoteViews(context, R.layout.layout_super_widget_custom_temple)
        val widgetHelper: WidgetHelper = WidgetHelper
        // Index 0 and index 1 are passed as the two size arguments of createViewBitmap.
        val widgetSize: IntArray = widgetHelper.getWidgetSizeFor(context, widgetInfo)
        baseRemoteViews.setImageViewBitmap(
            R.id.ivTemple,
            widgetHelper.createViewBitmap(customView, widgetSize[0], widgetSize[1])
        )
        // The request code is widgetId + 1000, so each widget instance gets its own PendingIntent
        // (widget 7 uses 1007). FLAG_UPDATE_CURRENT updates an existing one instead of creating
        // another.
        baseRemoteViews.setOnClickPendingIntent(
            R.id.civRefresh,
            PendingIntent.getActivity(
                context,
                widgetId + 1000,
                widgetHelper.getWidgetIntent(),
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        )
        val appWidgetManager = AppWidgetManager.getInstance(context)
        appWidgetManager.updateAppWidget(widgetId, baseRemoteViews)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(eventMsg: StatusChangeEvent) {
        for (change in eventMsg.changes) {
            // Each matching entry triggers a redraw, so a change list with two matches redraws
            // twice.
            if (change == StringDecoder.decode("") || change == StringDecoder.decode("")) {
                updateWidget()
            }
        }
    }

    override fun render(
        context: Context,
        widgetManager: AppWidgetManager,
        widgetInfo: AppWidgetEntity,
        widget: ExecEntity
    ) {
        this.context = context
        updateWidget()
    }
}
