/*
 * Draws a robot widget showing the days left in the year. It inflates a layout offscreen, fills in
 * the count, and captures it as a bitmap sized for this widget. It then sends the bitmap to the
 * home screen through RemoteViews, with a click action on the settings icon. render stores the
 * context that later redraws need, so status events that arrive before the first render are
 * ignored.
 */
package unnamed

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.widget.RemoteViews
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RobotRemoteWidget(appWidgetId: Int, execEntity: ExecEntity) :
    BaseWidgetAdapter(appWidgetId, execEntity) {

    private var appContext: Context? = null

    override fun render(
        context: Context, appWidgetManager: AppWidgetManager,
        appWidgetEntity: AppWidgetEntity, execEntity: ExecEntity
    ) {
        appContext = context
        updateViews()
    }

    private fun updateViews() {
        val context = appContext ?: return
        // Inflated with no parent, the view is never attached and only exists to be drawn into a
        // bitmap.
        val tempView = LayoutInflater.from(context).inflate(R.layout.view_super_widget_robot_46_1, null)
        val tvDay = tempView.findViewById<TextView>(R.id.tvLeftDay)
        tvDay.text = MyAppWidgetHelper.getDaysLeftInYear().toString()

        val remoteViews = RemoteViews(context.packageName, R.layout.layout_super_widget_custom_temple)

        // Capture bitmap
        val helper = WidgetHelper
        // wh holds the width, then the height, used for the capture.
        val wh = helper.getWidgetSizeFor(context, widgetInfo)
        val bitmap: Bitmap = helper.createViewBitmap(tempView, wh[0], wh[1])
        remoteViews.setImageViewBitmap(2131362758, bitmap)

        // Click action
        val intent = helper.getWidgetIntent()
        // Adding 1000 to the widget id gives each widget its own request code, so
        // FLAG_UPDATE_CURRENT replaces only this widget's pending intent.
        val pendingIntent = PendingIntent.getActivity(context, appWidgetId + 1000, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        remoteViews.setOnClickPendingIntent(R.id.iv_widget_setting, pendingIntent)

        val manager = AppWidgetManager.getInstance(context)
        manager.updateAppWidget(appWidgetId, remoteViews)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(msg: StatusChangeEvent) {
        // One event can redraw several times if several of its changes match.
        for (status in msg.changes) {
            if (StringDecoder.decode("") == status || StringDecoder.decode("") == status) {
                updateViews()
            }
        }
    }
}
