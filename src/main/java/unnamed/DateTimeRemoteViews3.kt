/*
 * Builds a RemoteViews widget showing the year, month.day and hh:mm:ss from SystemInfo, plus a row
 * of weekday labels with today's label recolored. createRemoteViews supplies the layout that
 * buildContent fills through remoteViews, and release attaches the click PendingIntent built from
 * the refresh interval and preview width.
 */
package unnamed

import android.content.Context
import android.graphics.Color
import android.widget.RemoteViews

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

import java.util.Calendar

class DateTimeRemoteViews3(context: Context, widgetBean: WidgetBean) : BaseRemoteViews(context, widgetBean) {

    override fun getPreviewWidth(): Int = 4

    override fun getPreviewHeight(): Int = BaseRemoteViews.minuteUnit

    override fun getRefreshInterval(): Int = 2

    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(context.packageName, R.layout.layout_widget_katongdae_42_1)
    }

    override fun buildContent() {
        // refresh runs before any field is read so all values come from one snapshot; let then
        // receives SystemInfo itself as it.
        SystemInfo.apply {
            refresh()
        }.let {
            // 拼接数据
            remoteViews.apply {
                setTextViewText(R.id.years, it.year)
                setTextViewText(R.id.month, "${it.month}.${it.dayOfMonth}")
                setTextViewText(R.id.hms, "${it.hourString}:${it.minuteString}:${it.secondString}")
                setWeekdayColors()
            }
        }
    }

    private fun setWeekdayColors() {
        // Every label first gets the base color, so the highlight below ends up on exactly one
        // label.
        remoteViews.setTextColor(R.id.monday, Color.parseColor(StringDecryptor.decrypt("")))
        remoteViews.setTextColor(R.id.tuesday, Color.parseColor(StringDecryptor.decrypt("")))
        remoteViews.setTextColor(R.id.wednesday, Color.parseColor(StringDecryptor.decrypt("")))
        remoteViews.setTextColor(R.id.thursday, Color.parseColor(StringDecryptor.decrypt("")))
        remoteViews.setTextColor(R.id.friday, Color.parseColor(StringDecryptor.decrypt("")))
        remoteViews.setTextColor(R.id.saturday, Color.parseColor(StringDecryptor.decrypt("")))
        remoteViews.setTextColor(R.id.sunday, Color.parseColor(StringDecryptor.decrypt("")))

        // 高亮今天
        when (SystemInfo.getDayOfWeek()) {
            Calendar.SUNDAY -> remoteViews.setTextColor(R.id.sunday, Color.parseColor(StringDecryptor.decrypt("")))
            Calendar.MONDAY -> remoteViews.setTextColor(R.id.monday, Color.parseColor(StringDecryptor.decrypt("")))
            Calendar.TUESDAY -> remoteViews.setTextColor(R.id.tuesday, Color.parseColor(StringDecryptor.decrypt("")))
            Calendar.WEDNESDAY -> remoteViews.setTextColor(R.id.wednesday, Color.parseColor(StringDecryptor.decrypt("")))
            Calendar.THURSDAY -> remoteViews.setTextColor(R.id.thursday, Color.parseColor(StringDecryptor.decrypt("")))
            Calendar.FRIDAY -> remoteViews.setTextColor(R.id.friday, Color.parseColor(StringDecryptor.decrypt("")))
            Calendar.SATURDAY -> remoteViews.setTextColor(R.id.saturday, Color.parseColor(StringDecryptor.decrypt("")))
        }
    }

    override fun release() {
        // Arguments are the refresh interval 2 and the preview width 4, in that order.
        createPendingIntent(getRefreshInterval(), getPreviewWidth()).let {
            remoteViews.setOnClickPendingIntent(R.id.iv_control, it)
        }
    }
}
