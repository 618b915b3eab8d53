/*
 * Renders a date-and-time widget into RemoteViews. createRemoteViews inflates the layout.
 * buildContent refreshes SystemInfo and writes the date, time and weekday text. release loads the
 * cover image into the container and binds a click PendingIntent to it.
 */
package unnamed

import android.content.Context
import android.widget.RemoteViews
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

class CodeRemoteViews(context: Context, widgetBean: WidgetBean) : BaseRemoteViews(context, widgetBean) {
    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(context.packageName, R.layout.layout_rv_code_4211)
    }

    override fun getPreviewWidth(): Int {
        return 4
    }

    override fun getPreviewHeight(): Int {
        return 5
    }

    override fun getRefreshInterval(): Int {
        return 2
    }

    override fun buildContent() {
        // The refresh call comes before the getters, so all three texts are built from values read
        // after it.
        SystemInfo.refresh()
        // The date is joined as year/month/day from raw Int values with no zero padding. The time
        // uses the string getters for hour and minute.
        remoteViews.setTextViewText(R.id.ymd, SystemInfo.getYear().toString() + "/" + SystemInfo.getMonth().toString() + "/" + SystemInfo.getDayOfMonth())
        remoteViews.setTextViewText(R.id.hm, SystemInfo.getHourString() + ":" + SystemInfo.getMinuteString())
        remoteViews.setTextViewText(R.id.week, SystemInfo.getWeekdayName())
    }

    override fun release() {
        loadImage(widgetBean.coverUrl, R.id.rv_container)
        // Passes getRefreshInterval() = 2 and getPreviewWidth() = 4 as the two arguments, then
        // binds the intent to clicks anywhere on the container.
        val intent = createPendingIntent(getRefreshInterval(), getPreviewWidth())
        remoteViews.setOnClickPendingIntent(R.id.rv_container, intent)
    }
}
