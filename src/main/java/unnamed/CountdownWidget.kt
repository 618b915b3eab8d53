/*
 * Draws a countdown widget showing the days left in the year as one bitmap inside RemoteViews.
 * render saves the context and draws at once; the EventBus subscriber redraws when a status change
 * event lists the matching change type, and it reuses that saved context. A tap on the config view
 * opens the activity from WidgetHelper.getWidgetIntent.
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

class CountdownWidget(widgetId: Int, widgetInfo: ExecEntity) : BaseWidget(widgetId, widgetInfo) {
    /**
     * Null until render, so refreshView returns without drawing before then.
     */
    private var appContext: Context? = null

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(msg: StatusChangeEvent) {
        // Redraws once for each matching entry, so a list that holds the type twice redraws twice.
        for (statusType in msg.changes) {
            when (statusType) {
                StringDecoder.decode("") -> {
                    refreshView()
                }
            }
        }
    }

    override fun render(context: Context, appWidgetManager: AppWidgetManager, ability: AppWidgetEntity, appWidgetArray: ExecEntity) {
        appContext = context
        refreshView()
    }

    private fun refreshView() {
        val context = this.appContext ?: return
        val previewView = LayoutInflater.from(context).inflate(R.layout.view_super_widget_mianchaodahai_46_1, null)
        // The day count is recomputed on each redraw and appended to a decoded prefix.
        previewView.findViewById<TextView>(R.id.tvLeftDay).text = StringDecoder.decode("") + MyAppWidgetHelper.getDaysLeftInYear() + ""
        val layoutID = R.layout.layout_super_widget_mianchaodahai_46_1
        val remoteViews = createRemoteViews(context, layoutID)
        val widgetSize = WidgetHelper.getWidgetSizeFor(context, widgetInfo)
        // Rendered at the size WidgetHelper reports for this widget, so the image fits the
        // background view.
        val bitmap = WidgetHelper.createViewBitmap(previewView, widgetSize[0], widgetSize[1])
        val containerView = R.id.ivBackground
        remoteViews.setImageViewBitmap(containerView, bitmap)
        val intentConfig = WidgetHelper.getWidgetIntent()
        // The request code is offset by 1000 per widget, so each instance gets its own
        // PendingIntent.
        val pendingIntentConfig = PendingIntent.getActivity(context, widgetId + 1000, intentConfig, PendingIntent.FLAG_UPDATE_CURRENT)
        remoteViews.setOnClickPendingIntent(R.id.ivConfig, pendingIntentConfig)
        AppWidgetManager.getInstance(context).updateAppWidget(widgetId, remoteViews)
    }
}
