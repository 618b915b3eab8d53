/*
 * Builds a date-and-time home-screen widget on RemoteViews. buildContent refreshes SystemInfo and
 * writes the month and day, the year, the hour and minute, and the weekday into four text views.
 * release applies the widget's text color, cover image and click intent. The refresh interval is
 * one minute unit so that the hour:minute text stays current, and the preview size is reported as
 * 2 by 4.
 */
package unnamed

import android.content.Context
import android.widget.RemoteViews
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

class DateTimeWidgetViews(context: Context, widgetBean: WidgetBean) : BaseRemoteViews(context, widgetBean) {
    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(context.packageName, R.layout.layout_rv_code_4215)
    }

    override fun buildContent() {
        with(SystemInfo) {
            refresh()
            // For example, month 3 and day 7 are joined as "3.7".
            remoteViews.setTextViewText(R.id.ymd, "$month.$dayOfMonth")
            remoteViews.setTextViewText(R.id.yyyy, year)
            remoteViews.setTextViewText(R.id.hms, "$hourString:$minuteString")
            remoteViews.setTextViewText(R.id.week, weekdayName)
        }
    }


    override fun release() {
        applyTextColor(R.id.hms, widgetBean.textColor)
        applyTextColor(R.id.ymd, widgetBean.textColor)
        applyTextColor(R.id.week, widgetBean.textColor)
        applyTextColor(R.id.yyyy, widgetBean.textColor)
        loadImage(widgetBean.coverUrl, R.id.ww_container)
        // The pending intent is built from the preview height and width (2 and 4) and attached to
        // the same container that shows the cover image.
        val createPendingIntent = createPendingIntent(getPreviewHeight(), getPreviewWidth())
        remoteViews.setOnClickPendingIntent(R.id.ww_container, createPendingIntent)
    }


    override fun getRefreshInterval(): Int {
        return BaseRemoteViews.minuteUnit
    }

    override fun getPreviewHeight(): Int {
        return 2
    }

    override fun getPreviewWidth(): Int {
        return 4
    }
}
