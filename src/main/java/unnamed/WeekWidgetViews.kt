/*
 * Fills a week-view widget from layout_widget_katonglvgezi_42_1. buildContent refreshes
 * SystemInfo, writes the year, month.day and hour:minute:second text, and then restyles the seven
 * weekday labels so today's stands out. release loads the cover image as the background and wires
 * the background click to a pending intent built from the refresh interval and preview width. All
 * writes go to remoteViews from BaseRemoteViews.
 */
package unnamed

import android.content.Context
import android.graphics.Color
import android.widget.RemoteViews
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews
import java.util.Calendar

internal class WeekWidgetViews(context: Context, widgetBean: WidgetBean) :
    BaseRemoteViews(context, widgetBean) {

    override fun getPreviewWidth(): Int {
        return 4
    }

    override fun getPreviewHeight(): Int {
        // Height comes from BaseRemoteViews.minuteUnit, while the day widget uses dayUnit.
        return BaseRemoteViews.minuteUnit
    }

    override fun getRefreshInterval(): Int {
        return 2
    }

    override fun release() {
        loadImage(widgetBean.coverUrl, R.id.clBg)
        // This resolves to createPendingIntent(2, 4), against (2, 2) in the day widget.
        val pi = createPendingIntent(getRefreshInterval(), getPreviewWidth())
        remoteViews.setOnClickPendingIntent(R.id.clBg, pi)
    }

    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(context.packageName, R.layout.layout_widget_katonglvgezi_42_1)
    }

    override fun buildContent() {
        // Refreshed before every read below, so the date, time and weekday all come from the same
        // refresh.
        SystemInfo.refresh()
        remoteViews.setTextViewText(R.id.years, SystemInfo.getYear())
        // Plain concatenation: month "3" and day "14" give "3.14", and any zero-padding comes from
        // the getters.
        remoteViews.setTextViewText(R.id.month, SystemInfo.getMonth() + "." + SystemInfo.getDayOfMonth())
        // For example, "9", "05" and "07" join as "9:05:07".
        remoteViews.setTextViewText(R.id.hms, SystemInfo.getHourString() + ":" + SystemInfo.getMinuteString() + ":" + SystemInfo.getSecondString())
        updateWeekColors()
    }

    /**
     * Resetting all seven labels before highlighting makes the result depend only on today's
     * weekday, so at most one label ends up highlighted.
     */
    private fun updateWeekColors() {
        // 1. 先全部设为默认色
        remoteViews.setTextColor(R.id.monday, Color.parseColor(StringDecoder.decrypt("")))
        // RemoteViews.setInt invokes on the view the int setter whose name is decoded here,
        // passing a parsed color.
        remoteViews.setInt(R.id.monday, StringDecoder.decrypt(""), Color.parseColor(StringDecoder.decrypt("")))
        remoteViews.setTextColor(R.id.tuesday, Color.parseColor(StringDecoder.decrypt("")))
        remoteViews.setInt(R.id.tuesday, StringDecoder.decrypt(""), Color.parseColor(StringDecoder.decrypt("")))
        remoteViews.setTextColor(R.id.wednesday, Color.parseColor(StringDecoder.decrypt("")))
        remoteViews.setInt(R.id.wednesday, StringDecoder.decrypt(""), Color.parseColor(StringDecoder.decrypt("")))
        remoteViews.setTextColor(R.id.thursday, Color.parseColor(StringDecoder.decrypt("")))
        remoteViews.setInt(R.id.thursday, StringDecoder.decrypt(""), Color.parseColor(StringDecoder.decrypt("")))
        remoteViews.setTextColor(R.id.friday, Color.parseColor(StringDecoder.decrypt("")))
        remoteViews.setInt(R.id.friday, StringDecoder.decrypt(""), Color.parseColor(StringDecoder.decrypt("")))
        remoteViews.setTextColor(R.id.saturday, Color.parseColor(StringDecoder.decrypt("")))
        remoteViews.setInt(R.id.saturday, StringDecoder.decrypt(""), Color.parseColor(StringDecoder.decrypt("")))
        remoteViews.setTextColor(R.id.sunday, Color.parseColor(StringDecoder.decrypt("")))
        remoteViews.setInt(R.id.sunday, StringDecoder.decrypt(""), Color.parseColor(StringDecoder.decrypt("")))

        // 2. 根据 dayOfWeek 设置高亮颜色
        when (SystemInfo.getDayOfWeek()) {
            Calendar.MONDAY -> {
                remoteViews.setTextColor(R.id.monday, Color.parseColor(StringDecoder.decrypt("")))
                // Passes a drawable resource id, not a color, as the int argument, unlike the
                // reset step above.
                remoteViews.setInt(R.id.monday, StringDecoder.decrypt(""), R.drawable.bg_ff222222_c7)
            }

            Calendar.TUESDAY -> {
                remoteViews.setTextColor(R.id.tuesday, Color.parseColor(StringDecoder.decrypt("")))
                remoteViews.setInt(R.id.tuesday, StringDecoder.decrypt(""), R.drawable.bg_ff222222_c7)
            }

            Calendar.WEDNESDAY -> {
                remoteViews.setTextColor(R.id.wednesday, Color.parseColor(StringDecoder.decrypt("")))
                remoteViews.setInt(R.id.wednesday, StringDecoder.decrypt(""), R.drawable.bg_ff222222_c7)
            }

            Calendar.THURSDAY -> {
                remoteViews.setTextColor(R.id.thursday, Color.parseColor(StringDecoder.decrypt("")))
                remoteViews.setInt(R.id.thursday, StringDecoder.decrypt(""), R.drawable.bg_ff222222_c7)
            }

            Calendar.FRIDAY -> {
                remoteViews.setTextColor(R.id.friday, Color.parseColor(StringDecoder.decrypt("")))
                remoteViews.setInt(R.id.friday, StringDecoder.decrypt(""), R.drawable.bg_ff222222_c7)
            }

            Calendar.SATURDAY -> {
                remoteViews.setTextColor(R.id.saturday, Color.parseColor(StringDecoder.decrypt("")))
                remoteViews.setInt(R.id.saturday, StringDecoder.decrypt(""), R.drawable.bg_ff222222_c7)
            }

            Calendar.SUNDAY -> {
                remoteViews.setTextColor(R.id.sunday, Color.parseColor(StringDecoder.decrypt("")))
                remoteViews.setInt(R.id.sunday, StringDecoder.decrypt(""), R.drawable.bg_ff222222_c7)
            }
        }
    }
}
