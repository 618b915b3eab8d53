/*
 * Builds a one-value widget whose buildContent writes the battery level text from CalendarData
 * into the day view. release applies the bean's text color to three views, sets the cover image on
 * the root view, and attaches a click intent built from the preview width and refresh interval.
 */
package unnamed

import android.content.Context
import android.widget.RemoteViews
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

class DayRemoteViews2(context: Context, widgetBean: WidgetBean) :
    BaseRemoteViews(context, widgetBean) {
    override fun getPreviewHeight() = BaseRemoteViews.minuteUnit

    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(context.packageName, R.layout.layout_rv_code_229)
    }

    override fun buildContent() {
            val kv = CalendarData
            kv.refresh()
            // Despite the view id, the text shown is the battery level.
            getRemoteViews().setTextViewText(R.id.day, kv.getBatteryLevelText())
    }

    override fun release() {
        applyTextColor(R.id.day, widgetBean.textColor)
        // tv1 and tv2 come from the utils module's R class, not the app's R.
        applyTextColor(com.dalritro.pipi.wallpaper.utils.R.id.tv1, widgetBean.textColor)
        applyTextColor(com.dalritro.pipi.wallpaper.utils.R.id.tv2, widgetBean.textColor)
        loadImage(widgetBean.coverUrl, R.id.rlRoot)

        getRemoteViews().setOnClickPendingIntent(R.id.rlRoot, createPendingIntent(getPreviewWidth(), getRefreshInterval()))
    }

    override fun getRefreshInterval(): Int = 2

    override fun getPreviewWidth(): Int = 2
}
