/*
 * Fills an app widget's RemoteViews from the layout_rv_code_2211 layout. buildContent refreshes
 * SystemInfo and writes its battery-level text into R.id.day. release tints three text views with
 * the bean's text color, loads the cover image as the background and makes that background
 * clickable through a pending intent from createPendingIntent.
 */
package unnamed

import android.content.Context
import android.widget.RemoteViews
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

internal class DayWidgetViews(context: Context, widgetBean: WidgetBean) :
    BaseRemoteViews(context, widgetBean) {

    override fun getPreviewWidth(): Int {
        return 2
    }

    override fun getPreviewHeight(): Int {
        return BaseRemoteViews.dayUnit
    }

    override fun getRefreshInterval(): Int {
        return 2
    }

    override fun release() {
        applyTextColor(R.id.day, widgetBean.textColor)
        applyTextColor(R.id.tv1, widgetBean.textColor)
        applyTextColor(R.id.tv2, widgetBean.textColor)
        loadImage(widgetBean.coverUrl, R.id.clBg)
        // The arguments resolve to createPendingIntent(2, 2) here.
        val pi = createPendingIntent(getRefreshInterval(), getPreviewWidth())
        remoteViews.setOnClickPendingIntent(R.id.clBg, pi)
    }

    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(context.packageName, R.layout.layout_rv_code_2211)
    }

    override fun buildContent() {
        SystemInfo.refresh()
        remoteViews.setTextViewText(R.id.day, SystemInfo.getBatteryLevelText())
    }
}
