/*
 * Fills a date-and-time widget from the shared SystemInfo snapshot: createRemoteViews supplies the
 * layout, buildContent refreshes the snapshot and writes the date, time and weekday texts, and
 * release applies the configured text color, loads the cover image into the card and makes the
 * card clickable.
 */
package unnamed

import android.content.Context
import android.widget.RemoteViews
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

class DateTimeRemoteViews2(context: Context, widgetBean: WidgetBean) : BaseRemoteViews(context, widgetBean) {

    override fun buildContent() {
        val kv = SystemInfo
        // Refreshing first makes all three texts come from one current reading; without it they
        // would show the moment of the last refresh.
        kv.refresh()
        getRemoteViews().setTextViewText(R.id.ymd, "${kv.getYear()}.${kv.getMonth()}.${kv.getDayOfMonth()}")
        getRemoteViews().setTextViewText(R.id.hms, "${kv.getHourString()}:${kv.getMinuteString()}")
        getRemoteViews().setTextViewText(R.id.week, kv.getWeekdayName())
    }

    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(getContext().packageName, R.layout.layout_rv_code_426)
    }

    override fun release() {
        applyTextColor(R.id.ymd, getWidgetBean().textColor)
        applyTextColor(R.id.hms, getWidgetBean().textColor)
        applyTextColor(R.id.week, getWidgetBean().textColor)

        loadImage(getWidgetBean().coverUrl, R.id.card)

        val intent = createPendingIntent(getRefreshInterval(), getPreviewWidth())
        getRemoteViews().setOnClickPendingIntent(R.id.card, intent)
    }

    override fun getPreviewWidth() = 4

    override fun getPreviewHeight() = 5

    override fun getRefreshInterval() = 2
}
