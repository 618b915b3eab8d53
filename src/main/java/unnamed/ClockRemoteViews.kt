/*
 * Clock widget on BaseRemoteViews: buildContent fills three text views with date, time and weekday
 * from SystemInfo, and release() colors those views, loads the cover image into the root layout
 * and attaches a click intent to it.
 */
package unnamed

import android.content.Context
import android.widget.RemoteViews
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

class ClockRemoteViews(
    context: Context,
    widgetBean: WidgetBean
) : BaseRemoteViews(context = context, widgetBean = widgetBean) {

    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(context.packageName, R.layout.layout_rv_code_4214)
    }

    override fun getPreviewWidth(): Int {
        return 4
    }

    override fun getPreviewHeight(): Int {
        return BaseRemoteViews.minuteUnit
    }

    override fun release() {
        applyTextColor(R.id.hms, widgetBean.textColor)
        applyTextColor(R.id.ymd, widgetBean.textColor)
        applyTextColor(R.id.week, widgetBean.textColor)
        loadImage(widgetBean.coverUrl, R.id.root_layout)
        // 设置组件的点击事件
        val pendingIntent = createPendingIntent(getRefreshInterval(), getPreviewWidth())
        remoteViews.setOnClickPendingIntent(R.id.root_layout, pendingIntent)
    }

    override fun getRefreshInterval(): Int {
        return 2
    }

    override fun buildContent() {
        SystemInfo.apply {
            // refresh() runs before any field is read; the date text joins year, month and day
            // with slashes, and the time text joins hour and minute with a colon.
            refresh()
            remoteViews.setTextViewText(
                R.id.ymd, "$year/$month/$dayOfMonth"
            )
            remoteViews.setTextViewText(
                R.id.hms, "$hourString:$minuteString"
            )
            remoteViews.setTextViewText(R.id.week, weekdayName)
        }
    }
}
