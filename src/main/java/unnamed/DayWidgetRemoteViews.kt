/*
 * Builds a widget two units wide whose day text is SystemInfo.batteryLevelText, read after a
 * refresh. release applies widgetBean.textColor to three text views and loads widgetBean.coverUrl
 * into an image view. It then sets the click PendingIntent on that same view id.
 */
package unnamed

import android.content.Context
import android.widget.RemoteViews
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews

class DayWidgetRemoteViews(context: Context, widgetBean: WidgetBean) : BaseRemoteViews(context, widgetBean) {
    override fun getPreviewWidth(): Int = 2

    override fun getPreviewHeight(): Int = BaseRemoteViews.dayUnit

    override fun getRefreshInterval(): Int = 2

    override fun createRemoteViews(): RemoteViews {
        return RemoteViews(context.packageName, R.layout.layout_rv_code_226)
    }

    override fun buildContent() {
        SystemInfo.refresh()
        // The refresh comes first, so the text shows the values current at build time rather than
        // stale ones.
        remoteViews.setTextViewText(R.id.day, SystemInfo.batteryLevelText)
    }

    override fun release() {
        applyTextColor(com.dalritro.pipi.wallpaper.utils.R.id.tv1, widgetBean.textColor)
        applyTextColor(com.dalritro.pipi.wallpaper.utils.R.id.tv2, widgetBean.textColor)
        applyTextColor(R.id.day, widgetBean.textColor)
        // The cover image and the click target below share one view id, so tapping the image fires
        // the intent.
        loadImage(widgetBean.coverUrl, 2131362664)
        // The arguments are this widget's refresh interval and preview width, 2 and 2.
        val clickPendingIntent = createPendingIntent(getRefreshInterval(), getPreviewWidth())
        remoteViews.setOnClickPendingIntent(2131362664, clickPendingIntent)
    }
}
