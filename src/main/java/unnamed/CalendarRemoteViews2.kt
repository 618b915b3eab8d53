/*
 * Fills a calendar widget layout. buildContent refreshes the shared CalendarData, then writes the
 * year and month, day, lunar month-day, weekday, day of year and week of year into text views.
 * release sets the cover image on the root view and attaches a click intent built from the preview
 * width and refresh interval.
 */
package unnamed

import android.content.Context
import android.widget.RemoteViews
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

class CalendarRemoteViews2(context: Context, widgetBean: WidgetBean) :
    BaseRemoteViews(context, widgetBean) {
    /**
     * Inflates the calendar widget layout for this app's package.
     */
    override fun  createRemoteViews(): RemoteViews {
        return RemoteViews(context.packageName, R.layout.layout_widget_xuankuqipao_22_1)
    }

    /**
     * The preview height reuses the base class's minuteUnit.
     */
    override fun getPreviewHeight() = BaseRemoteViews.minuteUnit

    override fun buildContent() {
        val kv = CalendarData
        // refresh runs before any getter, so all six fields are read after one update.
        kv.refresh()
        //年/月
        getRemoteViews().setTextViewText(R.id.ym, kv.getYearText() + "" + kv.getMonthText() + "")
        //日
        getRemoteViews().setTextViewText(R.id.day, kv.getDayText())
        //农历
        getRemoteViews().setTextViewText(R.id.lunarCalendarMD, kv.getLunarMonthDay())
        //周几
        getRemoteViews().setTextViewText(R.id.week, kv.getWeekdayName())
        //第几天
        getRemoteViews().setTextViewText(R.id.someDay, "" + (kv.getDayOfYear()) + "")
        //第几周
        getRemoteViews().setTextViewText(R.id.someWeek, "" + kv.getWeekOfYear() + "")
    }

    override fun release() {
        loadImage(widgetBean.coverUrl, R.id.rlRoot)

        // Both arguments are 2 here, from the overrides below.
        getRemoteViews().setOnClickPendingIntent(R.id.rlRoot, createPendingIntent(getPreviewWidth(), getRefreshInterval()))
    }

    override fun getRefreshInterval(): Int = 2

    override fun getPreviewWidth(): Int = 2
}
