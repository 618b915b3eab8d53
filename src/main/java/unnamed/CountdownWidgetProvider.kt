/*
 * Renders a home-screen widget that shows the days left in the year. render stores the context and
 * rebuilds the widget, and a main-thread EventBus handler rebuilds it again when a matching status
 * change arrives. Each rebuild inflates an ordinary view, draws it into a bitmap sized for this
 * widget, and pushes that bitmap and a click intent through RemoteViews.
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

class CountdownWidgetProvider(
    widgetId: Int,
    widgetInfo: ExecEntity
) : BaseWidgetAdapter(widgetId, widgetInfo, false) {
    /**
     * Held so the event handler can rebuild the widget later. It stays null until render runs, and
     * any rebuild requested before then is skipped.
     */
    private var context: Context? = null

    override fun render(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetProviderInfo: AppWidgetEntity,
        widgetInfo: ExecEntity
    ) {
        this.context = context
        updateWidgetView()
    }

    private fun updateWidgetView() {
        val localContext = context ?: return
        // Inflated without a parent only so it can be drawn into the bitmap below; it is never
        // attached to a window.
        val view = LayoutInflater.from(localContext).inflate(R.layout.view_super_widget_weiniwu_46_1, null)
        view.findViewById<TextView>(R.id.tvLeftDay).text = MyAppWidgetHelper.daysLeftInYear.toString()

        val remoteViews: RemoteViews = createRemoteViews(localContext, R.layout.layout_super_widget_weiniwu_46_1)
        val helper = WidgetHelper
        val size = helper.getWidgetSizeFor(localContext, widgetInfo)
        val bitmap = helper.createViewBitmap(view, size[0], size[1])
        remoteViews.setImageViewBitmap(R.id.image_bg, bitmap)

        // The request code widgetId + 1000 gives each widget instance its own PendingIntent, so
        // FLAG_UPDATE_CURRENT does not replace another widget's intent. For example, widget 7 uses
        // request code 1007.
        val pendingIntent = PendingIntent.getActivity(
            localContext,
            widgetId + 1000,
            helper.widgetIntent,
            PendingIntent.FLAG_UPDATE_CURRENT
        )
        remoteViews.setOnClickPendingIntent(R.id.rl_change_wallpaper, pendingIntent)

        AppWidgetManager.getInstance(localContext).updateAppWidget(widgetId, remoteViews)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(q: StatusChangeEvent) {
        // The widget is rebuilt once for each matching entry in changes, so a key that appears
        // twice triggers two rebuilds.
        val iterator: Iterator<String?> = q.changes.iterator()
        while (iterator.hasNext()) {
            when (iterator.next()) {
                StringDecoder.decrypt(
                    ""
                ) -> {
                    updateWidgetView()
                }
            }
        }
    }
}
