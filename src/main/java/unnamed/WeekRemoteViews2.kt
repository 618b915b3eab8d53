/*
 * Fills a RemoteViews time widget with the year, a month.day line, an hour:minute line and a
 * highlighted weekday. buildContent refreshes SystemInfo before reading any of its values, then
 * calls highlightToday to set each weekday background. release loads the cover image into mainBox
 * and attaches the click intent. The preview size of 4 by 5 and the refresh interval of 2 are the
 * values returned to the base class.
 */
package unnamed

import android.content.Context
import android.widget.RemoteViews
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

/**
 * @des 时间组件 年月日时间-周一 周二周三周四周五周六周日
 */
class WeekRemoteViews2(context: Context, widgetBean: WidgetBean) : BaseRemoteViews(context, widgetBean) {

    override fun getPreviewWidth(): Int {
        return 4
    }

    override fun getPreviewHeight(): Int {
        return 5
    }

    override fun getRefreshInterval(): Int {
        return 2
    }

    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(context.packageName, R.layout.layout_rv_code_428)
    }

    /**
     * SystemInfo.refresh() has to come before the getters so that they read current values. If the
     * getters return "03" and "09", the month line reads "03.09".
     */
    override fun buildContent() {
        SystemInfo.refresh()
        remoteViews.setTextViewText(R.id.years, SystemInfo.getYear())
        remoteViews.setTextViewText(R.id.month, SystemInfo.getMonth() + "." + SystemInfo.getDayOfMonth())
        remoteViews.setTextViewText(R.id.hm, SystemInfo.getHourString() + ":" + SystemInfo.getMinuteString())
        highlightToday()
    }

    override fun release() {
        loadImage(widgetBean.coverUrl, R.id.mainBox)
        // The refresh interval and preview width are passed as the two arguments to
        // createPendingIntent, so changing either override also changes this intent.
        remoteViews.setOnClickPendingIntent(R.id.mainBox, createPendingIntent(getRefreshInterval(), getPreviewWidth()))
    }

    private fun highlightToday() {
        // All seven days are reset to bg_transparent first, so exactly one day holds
        // bg_ffffff_c4_s2 after the switch below. The same decoded method name is passed to every
        // setInt call here.
        remoteViews.setInt(R.id.monday, StringDecoder.decrypt(""), R.drawable.bg_transparent)
        remoteViews.setInt(R.id.tuesday, StringDecoder.decrypt(""), R.drawable.bg_transparent)
        remoteViews.setInt(R.id.wednesday, StringDecoder.decrypt(""), R.drawable.bg_transparent)
        remoteViews.setInt(R.id.thursday, StringDecoder.decrypt(""), R.drawable.bg_transparent)
        remoteViews.setInt(R.id.friday, StringDecoder.decrypt(""), R.drawable.bg_transparent)
        remoteViews.setInt(R.id.saturday, StringDecoder.decrypt(""), R.drawable.bg_transparent)
        remoteViews.setInt(R.id.sunday, StringDecoder.decrypt(""), R.drawable.bg_transparent)
        // The numbering runs from 1 for Sunday to 7 for Saturday, so a Wednesday value of 4
        // highlights R.id.wednesday. Any value outside 1 to 7 leaves every day transparent.
        when (SystemInfo.getDayOfWeek()) {
            1 -> // Sunday
                remoteViews.setInt(R.id.sunday, StringDecoder.decrypt(""), R.drawable.bg_ffffff_c4_s2)

            2 -> // Monday
                remoteViews.setInt(R.id.monday, StringDecoder.decrypt(""), R.drawable.bg_ffffff_c4_s2)

            3 -> // Tuesday
                remoteViews.setInt(R.id.tuesday, StringDecoder.decrypt(""), R.drawable.bg_ffffff_c4_s2)

            4 -> // Wednesday
                remoteViews.setInt(R.id.wednesday, StringDecoder.decrypt(""), R.drawable.bg_ffffff_c4_s2)

            5 -> // Thursday
                remoteViews.setInt(R.id.thursday, StringDecoder.decrypt(""), R.drawable.bg_ffffff_c4_s2)

            6 -> // Friday
                remoteViews.setInt(R.id.friday, StringDecoder.decrypt(""), R.drawable.bg_ffffff_c4_s2)

            7 -> // Saturday
                remoteViews.setInt(R.id.saturday, StringDecoder.decrypt(""), R.drawable.bg_ffffff_c4_s2)
        }
    }
}
