/*
 * Fills a RemoteViews widget with the current date, hour:minute and weekday, then styles it and
 * wires its click. buildContent refreshes the shared SystemInfo object before reading its fields.
 * release applies the bean's text color to the three text views, loads the cover image into the
 * background view and puts a pending intent on that view. All of this acts on views inflated by
 * createRemoteViews from one fixed layout.
 */
package unnamed

import android.content.Context
import android.widget.RemoteViews
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

class CodeRemoteViews2(context: Context, widgetBean: WidgetBean) :
    BaseRemoteViews(context, widgetBean) {

    override fun getPreviewWidth() = 4
    override fun getPreviewHeight() = 5
    override fun getRefreshInterval() = 2

    override fun buildContent() {
        val systemInfo = SystemInfo
        // refresh must run before the three reads below so that all of them come from the same
        // refresh.
        systemInfo.refresh();
        remoteViews.setTextViewText(R.id.ymd, "${systemInfo.year}.${systemInfo.month}.${systemInfo.dayOfMonth}")
        remoteViews.setTextViewText(R.id.hms,  "${systemInfo.hourString}:${systemInfo.minuteString}")
        remoteViews.setTextViewText(R.id.week, systemInfo.getWeekdayName())
    }

    override fun release() {
        applyTextColor(R.id.ymd, widgetBean.textColor)
        applyTextColor(R.id.hms, widgetBean.textColor)
        applyTextColor(R.id.week, widgetBean.textColor)

        // 设置背景
        loadImage(widgetBean.coverUrl, R.id.ic_cover)


        // 点击事件
        val pendingIntent = createPendingIntent(getRefreshInterval(), getPreviewWidth())
        remoteViews.setOnClickPendingIntent(R.id.ic_cover, pendingIntent)
    }

    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(context.packageName, R.layout.layout_rv_code_427)
    }
}
