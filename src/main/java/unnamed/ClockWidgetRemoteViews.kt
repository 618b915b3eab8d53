/*
 * Renders a home-screen widget showing date, hours:minutes and weekday text over a cover image, as
 * a BaseRemoteViews subclass. createRemoteViews supplies the layout, buildContent fills the three
 * text fields from SystemInfo, and release applies the bean's text colour to each field, loads the
 * cover and makes the cover clickable.
 */
package unnamed

import android.content.Context
import android.widget.RemoteViews
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

/**
 * 日期、时间与星期小部件
 */
class ClockWidgetRemoteViews(context: Context, widgetBean: WidgetBean) :
    BaseRemoteViews(context, widgetBean) {

    override fun getPreviewWidth(): Int {
        return 4
    }

    override fun getPreviewHeight(): Int {
        return BaseRemoteViews.minuteUnit
    }

    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(context.packageName, R.layout.layout_rv_code_4213)
    }

    override fun release() {
        applyTextColor(R.id.hms, widgetBean.getTextColor())
        applyTextColor(R.id.ymd, widgetBean.getTextColor())
        applyTextColor(R.id.week, widgetBean.getTextColor())
        loadImage(widgetBean.getCoverUrl(), R.id.cover)
        // The click intent is built from the refresh interval (2) and the preview width (4)
        // returned by this class.
        val intent = createPendingIntent(getRefreshInterval(), getPreviewWidth())
        remoteViews.setOnClickPendingIntent(R.id.cover, intent)
    }

    override fun getRefreshInterval(): Int {
        return 2
    }

    override fun buildContent() {
        val kv = SystemInfo

        // refresh() runs before any getter, so every build reads the values after this refresh.
        kv.refresh()

        val yyyy = kv.getYear()
        val mm = kv.getMonth()
        val dd = kv.getDayOfMonth()
        remoteViews.setTextViewText(R.id.ymd, "$yyyy/$mm/$dd")

        val hh = kv.getHourString()
        val mi = kv.getMinuteString()
        remoteViews.setTextViewText(R.id.hms, "$hh:$mi")

        remoteViews.setTextViewText(R.id.week, kv.getWeekdayName())
    }
}
