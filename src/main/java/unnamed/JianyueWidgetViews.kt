/*
 * Builds a home-screen widget that shows the battery level as text over a cover image, with the
 * text color and cover taken from the WidgetBean.
 */
package unnamed

import android.content.Context
import android.widget.RemoteViews
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

class JianyueWidgetViews(
    context: Context,
    widgetBean: WidgetBean
) : BaseRemoteViews(context, widgetBean) {

    override fun getPreviewHeight(): Int {
        return BaseRemoteViews.minuteUnit
    }

    override fun getPreviewWidth(): Int {
        return 4
    }

    override fun getRefreshInterval(): Int {
        return 2
    }

    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(context.packageName, R.layout.layout_widget_jianyue_42_1)
    }

    /**
     * Refreshes SystemInfo first so the battery text is current before it is written.
     */
    override fun buildContent() {
        val info = SystemInfo
        info.refresh()
        remoteViews.setTextViewText(R.id.day, info.getBatteryLevelText())
    }

    override fun release() {
        // All three text views use the widget's single text color.
        applyTextColor(dev.utils.R.id.text, widgetBean.textColor)
        applyTextColor(com.dalritro.pipi.wallpaper.utils.R.id.tv2, widgetBean.textColor)
        applyTextColor(R.id.day, widgetBean.textColor)
        loadImage(widgetBean.coverUrl, R.id.image)
        // Passes the refresh interval 2 and the preview width 4 as the two arguments.
        val pendingIntent =
            createPendingIntent(getRefreshInterval(), getPreviewWidth())
        remoteViews.setOnClickPendingIntent(R.id.image, pendingIntent)
    }
}
