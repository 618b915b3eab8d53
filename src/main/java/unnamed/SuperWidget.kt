/*
 * Draws a widget showing the days left in the year. It writes that count into an inflated view,
 * renders the view to a bitmap at the widget's size and sets the bitmap on the remote layout.
 * render stores the Context before refreshing, and the EventBus subscriber redraws on a matching
 * status change.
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

class SuperWidget(appWidgetId: Int, widgetInfo: ExecEntity) :
    BaseWidgetAdapter(appWidgetId, widgetInfo){

    private var context: Context? = null
    override fun render(
        context: Context,
        appWidgetManager: AppWidgetManager,
        widgetData: AppWidgetEntity,
        widgetInfo: ExecEntity
    ) {
        this.context = context
        refreshWidget()
    }

    private fun refreshWidget(){
        // Returns early before render has supplied a Context, which keeps the later !! accesses
        // from failing.
        context ?: return
        val layoutView = LayoutInflater.from(context!!).inflate(R.layout.view_super_widget_yangyangyang_46_1, null)
        val leftDayTxt = layoutView.findViewById<TextView>(R.id.tvLeftDay)
        val left = MyAppWidgetHelper.daysLeftInYear
        leftDayTxt.text = left.toString()
        val remoteViewsOld = createRemoteViews(context!!, R.layout.layout_super_widget_yangyangyang_46_1)
        val widgetSize = WidgetHelper.getWidgetSizeFor(context!!, widgetInfo)
        // The bitmap is sized from the widget's reported width and height, so the text scales with
        // the placed widget.
        val widgetBitmap = WidgetHelper.createViewBitmap(layoutView, widgetSize[0], widgetSize[1])

        remoteViewsOld.setImageViewBitmap(2131362758, widgetBitmap)

        remoteViewsOld.setOnClickPendingIntent(
            R.id.rl_refresh, PendingIntent.getActivity(
                context!!, (widgetId + 1000), WidgetHelper.getWidgetIntent(),
                PendingIntent.FLAG_UPDATE_CURRENT)
        )
        AppWidgetManager.getInstance(context!!).updateAppWidget(
            widgetId, remoteViewsOld
        )
    }

    /**
     * 监听小部件状态通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(eventMsg: StatusChangeEvent) {
        // A redraw happens for every change that matches the decoded key; other changes are
        // ignored.
        for (statusChange in eventMsg.changes.iterator()) {
            when (statusChange) {
                StringDecoder.decrypt("") -> {
                    refreshWidget()
                }
                else -> { }
            }
        }
    }
}
