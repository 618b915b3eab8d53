/*
 * Builds a home-screen widget that shows the battery level as text and a cover image which fires a
 * pending intent when tapped.
 */
package unnamed

import android.content.Context
import android.widget.RemoteViews
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

class DayRemoteViews(context: Context, widgetBean: WidgetBean) : BaseRemoteViews(context, widgetBean) {
    override fun getRefreshInterval(): Int {
        return 2
    }

    override fun getPreviewWidth(): Int {
        return 2
    }

    override fun getPreviewHeight(): Int {
        return BaseRemoteViews.minuteUnit
    }

    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(context.packageName, R.layout.layout_rv_code_228)
    }

    /**
     * SystemInfo.refresh runs first so that the battery text read next comes from the refreshed
     * state.
     */
    override fun buildContent() {
        SystemInfo.refresh()
        remoteViews.setTextViewText(R.id.day, SystemInfo.getBatteryLevelText())
    }

    override fun release() {
        loadImage(widgetBean.coverUrl, R.id.coverImage)
        // The preview width and refresh interval (2 and 2) are passed as the intent's arguments.
        // How they are used is decided inside createPendingIntent.
        val pendingIntent = createPendingIntent(getPreviewWidth(), getRefreshInterval())
        remoteViews.setOnClickPendingIntent(R.id.coverImage, pendingIntent)
    }
}
