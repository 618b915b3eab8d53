/*
 * Fills a date-and-time widget from SystemInfo. buildContent refreshes SystemInfo and then writes
 * the year, the month and day, the time and the weekday into the RemoteViews returned by
 * createRemoteViews. release attaches a click PendingIntent to one view.
 */
package unnamed

import android.content.Context
import android.widget.RemoteViews
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

/**
 * 日期时间小组件
 */
class DateWidgetRemoteViews(context: Context, widgetBean: WidgetBean) : BaseRemoteViews(context, widgetBean) {
    override fun getPreviewWidth(): Int = 4

    override fun getPreviewHeight(): Int = BaseRemoteViews.minuteUnit

    override fun getRefreshInterval(): Int = 2

    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(context.packageName, R.layout.layout_widget_katongtiantianquan_42_1)
    }

    override fun buildContent() {
        // The refresh runs before any field is read, so all four texts come from the same
        // snapshot.
        SystemInfo.refresh()
        remoteViews.setTextViewText(R.id.years, SystemInfo.year)
        // Month and day go into one view joined by a dot; for example, values 3 and 7 give "3.7".
        remoteViews.setTextViewText(R.id.month, "${SystemInfo.month}.${SystemInfo.dayOfMonth}")
        remoteViews.setTextViewText(R.id.hms, "${SystemInfo.hourString}:${SystemInfo.minuteString}:${SystemInfo.secondString}")
        remoteViews.setTextViewText(R.id.week, SystemInfo.weekdayName)
    }

    override fun release() {
        // The intent is built from this widget's own refresh interval and preview width, here 2
        // and 4.
        val clickPendingIntent = createPendingIntent(getRefreshInterval(), getPreviewWidth())
        remoteViews.setOnClickPendingIntent(2131362664, clickPendingIntent)
    }
}
