/*
 * Fills a home-screen widget's RemoteViews with the date, time and weekday from CalendarInfo,
 * using a fixed layout. In release it then applies the bean's text color to the three texts, loads
 * the cover image as background and attaches a click PendingIntent. buildContent refreshes
 * CalendarInfo before reading its fields so all three texts come from one snapshot.
 */
package unnamed

import android.app.PendingIntent
import android.content.Context
import android.widget.RemoteViews
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

class ClockRemoteViews2(context: Context, widgetBean: WidgetBean) : BaseRemoteViews(context, widgetBean) {
    override fun buildContent() {
        // Must run before the reads below, or the texts would show whatever CalendarInfo held from
        // its last refresh.
        CalendarInfo.refresh()

        // Year, month and day are joined with slashes exactly as CalendarInfo gives them, with no
        // padding added here.
        remoteViews.setTextViewText(R.id.ymd, "${CalendarInfo.year}/${CalendarInfo.month}/${CalendarInfo.dayOfMonth}")
        remoteViews.setTextViewText(R.id.hms, "${CalendarInfo.hourString}:${CalendarInfo.minuteString}")
        remoteViews.setTextViewText(R.id.week, CalendarInfo.weekdayName)
    }

    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(context.packageName, R.layout.layout_rv_code_429)
    }

    override fun release() {
        applyTextColor(R.id.ymd, widgetBean.textColor)
        applyTextColor(R.id.hms, widgetBean.textColor)
        applyTextColor(R.id.week, widgetBean.textColor)

        loadImage(widgetBean.coverUrl, R.id.widget_bg)

        // The intent is built from the refresh interval 2 and the preview width 4, in that order.
        val pendingIntent: PendingIntent = createPendingIntent(getRefreshInterval(), getPreviewWidth())
        remoteViews.setOnClickPendingIntent(R.id.widget_bg, pendingIntent)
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
}
