/*
 * Fills a calendar widget's RemoteViews with the year and month, day, label text, weekday, and day
 * and week of the year, all read from SystemInfo after a refresh. release then loads the cover
 * image onto the root and sets its click intent. It builds that intent with the refresh interval
 * and preview width as its arguments.
 */
package unnamed

import android.content.Context
import android.widget.RemoteViews
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

class CalendarRemoteViews3(context: Context, widgetBean: WidgetBean) :
    BaseRemoteViews(context, widgetBean) {

    override fun buildContent() {
        val kv = SystemInfo
        // refresh is called before the getters below are read.
        kv.refresh()
        getRemoteViews().setTextViewText(R.id.ym, "" + kv.getYear() + "" + kv.getMonth() + "")
        getRemoteViews().setTextViewText(R.id.day, kv.getDayOfMonth())
        getRemoteViews().setTextViewText(R.id.lunarCalendarMD, kv.getWidgetLabelText())
        getRemoteViews().setTextViewText(R.id.week,  kv.getWeekdayName())
        getRemoteViews().setTextViewText(R.id.someDay, "" + kv.getDayOfYear() + "")
        getRemoteViews().setTextViewText(R.id.someWeek, "" + kv.getWeekOfYear() + "")
    }

    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(context.packageName, R.layout.layout_widget_jianyue_22_1)
    }

    override fun getRefreshInterval(): Int = 2

    override fun getPreviewWidth(): Int = 2

    override fun getPreviewHeight(): Int = BaseRemoteViews.minuteUnit

    override fun release() {
        loadImage(widgetBean.getCoverUrl(), R.id.root)
        // The refresh interval and preview width overrides feed the pending intent here, so
        // changing them changes the click target too.
        val pendingIntent = createPendingIntent(getRefreshInterval(), getPreviewWidth())
        getRemoteViews().setOnClickPendingIntent(R.id.root, pendingIntent)
    }
}
